/*
 * Builds the SQL for one table from column definitions that subclasses set by index and from
 * foreign keys they add. Each column is stored as a finished SQL fragment: every setColumn
 * overload writes the base text and then appends its own clause. The statement builders take
 * column names and emit "?" placeholders, which callers bind in order.
 */
package com.obrenor.mobile.database;

import java.util.ArrayList;
import java.util.List;

/**
 * A table's columns and foreign keys, and the SQL built from them. Statements take their values
 * as parameters ("?").
 */
public class DatabaseTable {
	private String tableName;
	private String[] columns;
	private List<String> foreignKeys = new ArrayList<String>();

	public DatabaseTable(String tableName, int columnCount) {
		this.tableName = tableName;
		// The array has a fixed size. Every index from 0 to columnCount - 1 needs a setColumn call
		// before getCreateSQL, which joins the array as it stands.
		this.columns = new String[columnCount];
	}

	protected void setColumn(int index, String name, String type, boolean notNull) {
		columns[index] = name + " " + type + (notNull ? " NOT NULL" : "");
	}

	protected void setColumn(int index, String name, String type, boolean notNull, boolean primaryKey) {
		setColumn(index, name, type, notNull);
		if (primaryKey)
			columns[index] += " PRIMARY KEY";
	}

	protected void setColumn(int index, String name, String type, boolean notNull, String defaultValue) {
		setColumn(index, name, type, notNull);
		// The default is appended as raw SQL, not quoted, so a text default must bring its own
		// quotes. For example, (3, "DELETED", "INTEGER", false, "0") gives "DELETED INTEGER
		// DEFAULT 0".
		columns[index] += " DEFAULT " + defaultValue;
	}

	protected void addForeignKey(String column, String referencedTable, String referencedColumn) {
		foreignKeys.add("FOREIGN KEY (" + column + ") REFERENCES " + referencedTable + "(" + referencedColumn + ")");
	}

	public String getTableName() {
		return tableName;
	}

	public String getCreateSQL() {
		List<String> parts = new ArrayList<String>();
		for (String column : columns)
			parts.add(column);
		parts.addAll(foreignKeys);
		// Foreign key clauses come after all the columns, because SQLite expects table constraints
		// after the column definitions.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + String.join(", ", parts) + ")";
	}

	public String getDropSQL() {
		return "DROP TABLE IF EXISTS " + tableName;
	}

	protected String getInsertSQL(String[] columnNames) {
		return "INSERT INTO " + tableName + " (" + String.join(", ", columnNames) + ") VALUES ("
				+ placeholders(columnNames.length) + ")";
	}

	protected String getReplaceSQL(String[] columnNames) {
		// In SQLite, REPLACE INTO deletes any row that conflicts on a unique or primary key and
		// then inserts the new row.
		return "REPLACE INTO " + tableName + " (" + String.join(", ", columnNames) + ") VALUES ("
				+ placeholders(columnNames.length) + ")";
	}

	/**
	 * Sets every column but the key, in array order; the key's value comes last, so it must be the
	 * last of the columns.
	 */
	protected String getUpdateSQL(String[] columnNames, String keyColumn) {
		List<String> sets = new ArrayList<String>();
		for (String column : columnNames) {
			if (!column.equals(keyColumn))
				sets.add(column + "=?");
		}
		// With columns {"NAME", "LAST_MODIFIED", "_id"} and key "_id", this gives "UPDATE t SET
		// NAME=?, LAST_MODIFIED=? WHERE _id=?".
		return "UPDATE " + tableName + " SET " + String.join(", ", sets) + " WHERE " + keyColumn + "=?";
	}

	private static String placeholders(int count) {
		StringBuilder marks = new StringBuilder();
		// A count of 3 gives "?,?,?", and a count of 0 gives an empty string.
		for (int i = 0; i < count; i++)
			marks.append(i == 0 ? "?" : ",?");
		return marks.toString();
	}
}

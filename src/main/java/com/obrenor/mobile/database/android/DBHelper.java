/*
 * Opens the app's SQLite database, creates or rebuilds its tables, and runs parameterised SQL for
 * the DAO helpers through the DatabaseManagerInterface methods. One instance is kept in a static
 * field, and getInstance returns null until init has run. Each public call passes any Android SQL
 * error through convert. query returns its result wrapped in AndroidCursor, which the caller must
 * close.
 */
package com.obrenor.mobile.database.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.obrenor.app.db.CursorInterface;
import com.obrenor.mobile.database.ArtistTable;
import com.obrenor.mobile.database.ArtistVideoTable;
import com.obrenor.mobile.database.DatabaseManagerInterface;
import com.obrenor.mobile.database.DatabaseTable;
import com.obrenor.mobile.database.FavoriteTable;

import java.sql.SQLException;

/**
 * The app's SQLite database. With failHard an SQLite error is thrown as it is, otherwise it
 * reaches the caller as an SQLException.
 */
public class DBHelper extends SQLiteOpenHelper implements DatabaseManagerInterface {
	private static DBHelper instance;
	/**
	 * Tables are created in array order and dropped in reverse order. favorites references
	 * artists, so artists must come before it in the array.
	 */
	private static final DatabaseTable[] TABLES = { new ArtistTable(), new FavoriteTable(), new ArtistVideoTable() };

	private boolean failHard;

	private DBHelper(Context context, String name, CursorFactory factory, int version, boolean failHard) {
		super(context, name, factory, version);
		this.failHard = failHard;
	}

	public static DBHelper getInstance() {
		return instance;
	}

	public static synchronized void init(Context context, String name, CursorFactory factory, int version,
			boolean failHard) {
		// The application context is stored instead of the given one, so the singleton does not
		// keep a shorter-lived context alive.
		instance = new DBHelper(context.getApplicationContext(), name, factory, version, failHard);
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		// SQLite leaves foreign keys off by default. Turning them on here, for each connection as
		// it is configured, makes the favorites reference to artists enforced.
		db.setForeignKeyConstraintsEnabled(true);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (DatabaseTable table : TABLES)
			db.execSQL(table.getCreateSQL());
	}

	/**
	 * The tables hold copies of server data, so an upgrade starts them afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping from the end removes the referencing tables first. With foreign keys on,
		// dropping a referenced table while referencing rows still exist would be blocked.
		for (int i = TABLES.length - 1; i >= 0; i--)
			db.execSQL(TABLES[i].getDropSQL());
		onCreate(db);
	}

	@Override
	public CursorInterface query(String sql, String[] args) throws SQLException {
		try {
			return new AndroidCursor(getReadableDatabase().rawQuery(sql, args));
		} catch (android.database.SQLException e) {
			throw convert(e);
		}
	}

	@Override
	public long insert(String sql, String[] args) throws SQLException {
		try {
			SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
			try {
				// Bind indexes start at 1. A null value goes through bindNull, because bindString
				// does not accept null.
				for (int i = 0; i < args.length; i++) {
					if (args[i] == null)
						statement.bindNull(i + 1);
					else
						statement.bindString(i + 1, args[i]);
				}
				return statement.executeInsert();
			} finally {
				statement.close();
			}
		} catch (android.database.SQLException e) {
			throw convert(e);
		}
	}

	@Override
	public void execute(String sql, String[] args) throws SQLException {
		try {
			getWritableDatabase().execSQL(sql, args);
		} catch (android.database.SQLException e) {
			throw convert(e);
		}
	}

	/**
	 * With failHard, the Android exception is rethrown unchecked from here. Otherwise the returned
	 * SQLException keeps the original as its cause, and the caller's throw statement raises it.
	 */
	private SQLException convert(android.database.SQLException e) {
		if (failHard)
			throw e;
		return new SQLException(e.getMessage(), e);
	}

	/**
	 * An Android cursor as the tables read it.
	 */
	private static class AndroidCursor implements CursorInterface {
		private Cursor cursor;

		AndroidCursor(Cursor cursor) {
			this.cursor = cursor;
		}

		@Override
		public boolean isResultEmpty() {
			// getCount counts the rows without moving the cursor, so moveToFirst is still needed
			// before reading any value.
			return cursor.getCount() == 0;
		}

		@Override
		public boolean moveToFirst() {
			return cursor.moveToFirst();
		}

		@Override
		public boolean moveToNext() {
			return cursor.moveToNext();
		}

		@Override
		public String[] getColumnNames() {
			return cursor.getColumnNames();
		}

		@Override
		public String getString(int column) {
			return cursor.getString(column);
		}

		@Override
		public int getInt(int column) {
			return cursor.getInt(column);
		}

		@Override
		public long getLong(int column) {
			return cursor.getLong(column);
		}

		@Override
		public void close() {
			cursor.close();
		}
	}
}

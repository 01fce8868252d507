package com.obrenor.mobile.database;

import com.obrenor.app.db.CursorInterface;

import java.sql.SQLException;

/**
 * Runs SQL on the local database; values go as parameters for the "?" in the SQL.
 */
public interface DatabaseManagerInterface {

	CursorInterface query(String sql, String[] args) throws SQLException;

	/**
	 * Runs an INSERT and returns the new row id.
	 */
	long insert(String sql, String[] args) throws SQLException;

	void execute(String sql, String[] args) throws SQLException;
}

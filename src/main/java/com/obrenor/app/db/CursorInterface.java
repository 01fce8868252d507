package com.obrenor.app.db;

/**
 * The rows of a query, read one at a time.
 */
public interface CursorInterface {

	boolean isResultEmpty();

	boolean moveToFirst();

	boolean moveToNext();

	String[] getColumnNames();

	String getString(int column);

	int getInt(int column);

	long getLong(int column);

	void close();
}

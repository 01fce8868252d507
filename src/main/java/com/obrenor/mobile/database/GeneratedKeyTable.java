package com.obrenor.mobile.database;

import com.obrenor.app.db.CursorInterface;
import com.obrenor.app.model.AbstractEntity;

import java.sql.SQLException;

/**
 * A table whose rows get their key from the database on insert: its SQL, values and row mapping.
 */
public interface GeneratedKeyTable {

	String getInsertSQL();

	String getUpdateSQL();

	String getSelectNewRowSQL(AbstractEntity entity);

	String[] getInsertValues(AbstractEntity entity);

	Object mapRow(CursorInterface c) throws SQLException;

	android.content.ContentValues getContentValues(Object item);
}

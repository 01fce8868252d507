/*
 * Saves an artist into the artists table, keyed by its TAP_ID. It updates the matching row or
 * inserts a new one, then writes the resulting local row id back onto the Artist and returns it.
 */
package com.obrenor.mobile.database;

import com.obrenor.app.db.ArtistDAO;
import com.obrenor.app.db.CursorInterface;
import com.obrenor.app.model.Artist;
import com.obrenor.mobile.database.android.DBHelper;

import java.sql.SQLException;

/**
 * Stores artists in the "artists" table.
 */
public class ArtistSQLHelper implements ArtistDAO {
	private static final String SELECT_ID_SQL = "SELECT _id FROM artists WHERE TAP_ID=?";
	private static final String INSERT_SQL = "INSERT INTO artists (TAP_ID, ARTIST_NAME, DELETED, LAST_MODIFIED) VALUES (?,?,0,?)";
	private static final String UPDATE_SQL = "UPDATE artists SET ARTIST_NAME=?, DELETED=0, LAST_MODIFIED=? WHERE _id=?";

	private DBHelper dbHelper;

	public ArtistSQLHelper(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	@Override
	public long upsertArtist(Artist artist) throws SQLException {
		String now = Long.toString(System.currentTimeMillis());
		// -1 stands for "no row found"; the check below treats only a positive id as an existing
		// row.
		long id = -1;
		CursorInterface c = dbHelper.query(SELECT_ID_SQL, new String[] { artist.getTapId() });
		try {
			// If several rows share a TAP_ID, only the first one returned is used.
			if (!c.isResultEmpty() && c.moveToFirst())
				id = c.getLong(0);
		} finally {
			c.close();
		}
		if (id > 0) {
			// An update also clears DELETED, so saving a soft-deleted artist again revives it. For
			// example, a found id 7 updates row 7, then setId("7") runs and 7 is returned.
			dbHelper.execute(UPDATE_SQL, new String[] { artist.getArtistName(), now, Long.toString(id) });
		} else {
			id = dbHelper.insert(INSERT_SQL, new String[] { artist.getTapId(), artist.getArtistName(), now });
		}
		artist.setId(Long.toString(id));
		return id;
	}
}

/*
 * Keeps the favourite state of each artist as a row that is soft-deleted rather than removed.
 * Favouriting inserts a row, or clears DELETED on a row that already exists. Un-favouring sets
 * DELETED to 1, and the check reads DELETED back. No method here deletes a row.
 */
package com.obrenor.mobile.database;

import com.obrenor.app.db.CursorInterface;
import com.obrenor.app.db.FavoriteDAO;

import java.sql.SQLException;

/**
 * Stores the favourite artists in the "favorites" table, by the artist's local row id.
 */
public class FavoriteSQLHelper implements FavoriteDAO {
	/**
	 * Column order matters here, because isArtistFavorite reads DELETED as column 1.
	 */
	private static final String SELECT_SQL = "SELECT _id, DELETED FROM favorites WHERE ARTIST_ID=?";
	private static final String INSERT_SQL = "INSERT INTO favorites (ARTIST_ID, DELETED, LAST_MODIFIED) VALUES (?,0,?)";
	private static final String SET_DELETED_SQL = "UPDATE favorites SET DELETED=?, LAST_MODIFIED=? WHERE ARTIST_ID=?";

	private DatabaseManagerInterface manager;

	public FavoriteSQLHelper(DatabaseManagerInterface manager) {
		this.manager = manager;
	}

	@Override
	public void upsertFavoriteArtist(String artistId) throws SQLException {
		String now = Long.toString(System.currentTimeMillis());
		// hasRow also counts soft-deleted rows, so favouriting again revives the existing row
		// instead of inserting a second row for the same artist.
		if (hasRow(artistId))
			manager.execute(SET_DELETED_SQL, new String[] { "0", now, artistId });
		else
			manager.insert(INSERT_SQL, new String[] { artistId, now });
	}

	@Override
	public void deleteFavoriteArtist(String artistId) throws SQLException {
		// If the artist has no row, the update matches nothing and nothing changes.
		manager.execute(SET_DELETED_SQL, new String[] { "1", Long.toString(System.currentTimeMillis()), artistId });
	}

	@Override
	public boolean isArtistFavorite(String artistId) throws SQLException {
		CursorInterface c = manager.query(SELECT_SQL, new String[] { artistId });
		try {
			// A row with DELETED 1 gives false, and so does no row at all. Only a row whose
			// DELETED is 0 gives true.
			return !c.isResultEmpty() && c.moveToFirst() && c.getInt(1) == 0;
		} finally {
			c.close();
		}
	}

	private boolean hasRow(String artistId) throws SQLException {
		CursorInterface c = manager.query(SELECT_SQL, new String[] { artistId });
		try {
			return !c.isResultEmpty();
		} finally {
			c.close();
		}
	}
}

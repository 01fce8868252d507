package com.obrenor.app.db;

import java.sql.SQLException;

/**
 * Local store of the favourite artists, keyed by the artist's local row id.
 */
public interface FavoriteDAO {

	void upsertFavoriteArtist(String artistId) throws SQLException;

	void deleteFavoriteArtist(String artistId) throws SQLException;

	boolean isArtistFavorite(String artistId) throws SQLException;
}

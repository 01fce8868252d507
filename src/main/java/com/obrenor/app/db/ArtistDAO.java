package com.obrenor.app.db;

import com.obrenor.app.model.Artist;

import java.sql.SQLException;

/**
 * Local store of artists.
 */
public interface ArtistDAO {

	/**
	 * Stores the artist, or updates the row of the same ticketing id, and returns the row id.
	 */
	long upsertArtist(Artist artist) throws SQLException;
}

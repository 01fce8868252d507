package com.obrenor.mobile.database;

/**
 * The "artists" table: an artist's local row and ticketing id.
 */
public class ArtistTable extends DatabaseTable {

	public ArtistTable() {
		super("artists", 5);
		setColumn(0, "_id", "INTEGER", false, true);
		setColumn(1, "TAP_ID", "TEXT", false);
		setColumn(2, "ARTIST_NAME", "TEXT", false);
		setColumn(3, "DELETED", "INTEGER", false, "0");
		setColumn(4, "LAST_MODIFIED", "INTEGER", false);
	}
}

package com.obrenor.mobile.database;

/**
 * The "favorites" table: one row per favourite artist; un-favouring sets DELETED.
 */
public class FavoriteTable extends DatabaseTable {

	public FavoriteTable() {
		super("favorites", 4);
		setColumn(0, "_id", "INTEGER", false, true);
		setColumn(1, "ARTIST_ID", "INTEGER", true);
		setColumn(2, "DELETED", "INTEGER", false, "0");
		setColumn(3, "LAST_MODIFIED", "INTEGER", false);
		addForeignKey("ARTIST_ID", "artists", "_id");
	}
}

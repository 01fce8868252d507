/*
 * Maps Video entities to and from the artistvideo table, whose eight columns and ARTIST_ID foreign
 * key to artists._id are declared in the constructor. The SQL getters pass fixed column lists to
 * DatabaseTable, and getValues and getContentValues turn a Video into values matching those lists.
 * mapRows walks a cursor from its first row, and mapRow builds each Video with a nested Artist by
 * column name. getSelectNewRowSQL finds the live row for an artist id and URL.
 */
package com.obrenor.mobile.database;

import com.obrenor.app.db.CursorInterface;
import com.obrenor.app.model.AbstractEntity;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Video;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ArtistVideoTable extends DatabaseTable implements GeneratedKeyTable {

	/**
	 * Omits _id; UPDATE_COLUMNS is the same list with _id appended last, and it backs the replace
	 * and update statements as well as getUpdateValues.
	 */
	private static final String[] INSERT_COLUMNS = new String[] { "DELETED", "LAST_MODIFIED", "VIDEO_NAME", "VIDEO_IMAGE", "ARTIST_NAME", "ARTIST_ID", "URL"};
	private static final String[] UPDATE_COLUMNS = new String[] { "DELETED", "LAST_MODIFIED", "VIDEO_NAME", "VIDEO_IMAGE", "ARTIST_NAME", "ARTIST_ID", "URL", "_id"};

	public ArtistVideoTable() {
		super("artistvideo", 8);
		setColumn(0, "_id", "INTEGER", false, true);
		setColumn(1, "VIDEO_NAME", "TEXT(25)", false);
		setColumn(2, "VIDEO_IMAGE", "TEXT(25)", false);
		setColumn(3, "ARTIST_NAME", "TEXT(25)", false);
		setColumn(4, "URL", "TEXT(25)", false);
		setColumn(5, "ARTIST_ID", "INTEGER", false);
		setColumn(6, "DELETED", "INTEGER", false, "0");
		setColumn(7, "LAST_MODIFIED", "INTEGER", false);
		addForeignKey("ARTIST_ID", "artists", "_id");
	}

	public String getReplaceSQL() {
		return super.getReplaceSQL(UPDATE_COLUMNS);
	}
	
	@Override
	public String getUpdateSQL() {
		return super.getUpdateSQL(UPDATE_COLUMNS, "_id");
	}
	
	@Override
	public String getInsertSQL() {
		return super.getInsertSQL(INSERT_COLUMNS);
	}
	
	/**
	 * A null or empty cursor gives an empty list rather than null; otherwise rows are added in
	 * cursor order from the first row.
	 */
	public List<Video> mapRows(CursorInterface c) throws SQLException {
	    List<Video> videos = new ArrayList<Video>();
        if (c != null && !c.isResultEmpty() && c.moveToFirst()) {
            videos.add(mapRow(c));
            while (c.moveToNext()) {
            	videos.add(mapRow(c));
            }
        }
	    return videos;
	}

	@Override
	public Video mapRow(CursorInterface c) throws SQLException {
		// Returns null for a null or empty cursor, unlike mapRows, which returns an empty list.
		if (c == null || c.isResultEmpty()) {
			return null;
		}
		String[] columnNames = c.getColumnNames();
		Video video = new Video();
		Artist artist = new Artist();
		video.setArtist(artist);
		// Any column outside the eight known names throws SQLException, so a query that adds or
		// renames columns cannot be mapped here. DELETED is true for any positive value.
		for (int i = 0; i < columnNames.length; i++) {
			if ("_id".equals(columnNames[i])) {
				video.setId(c.getString(i));
			} else if ("ARTIST_ID".equals(columnNames[i])) {
				artist.setId(c.getString(i));
			} else if ("VIDEO_NAME".equals(columnNames[i])) {
				video.setVideoName(c.getString(i));
			} else if ("ARTIST_NAME".equals(columnNames[i])) {
				artist.setArtistName(c.getString(i));
			} else if ("VIDEO_IMAGE".equals(columnNames[i])) {
				video.setVideoImage(c.getString(i));
			} else if ("URL".equals(columnNames[i])) {
				video.setVideoUrl(c.getString(i));
			} else if ("DELETED".equals(columnNames[i])) {
				video.setDeleted(c.getInt(i) > 0 ? true : false);
			} else if ("LAST_MODIFIED".equals(columnNames[i])) {
				video.setLastModified(c.getLong(i));
			} else {
				throw new SQLException("video column <" + columnNames[i]
						+ "> is not mapped to an attribute in the Video object");
			}
		}
		return video;
	}

	/**
	 * Fills values in the order of the columns argument, and an unknown name leaves null in its
	 * slot; for example, INSERT_COLUMNS yields seven strings, with DELETED as "1" or "0".
	 */
	public static String[] getValues(String[] columns, Video video) {
		int len = columns.length;
        String[] values = new String[len];
        for (int i = 0; i < len; i++) {
			if ("_id".equals(columns[i])) {
				values[i] = video.getId();
			} else if ("VIDEO_NAME".equals(columns[i])) {
				values[i] = video.getVideoName();
			} else if ("VIDEO_IMAGE".equals(columns[i])) {
				values[i] = video.getVideoImageURL();
			} else if ("ARTIST_NAME".equals(columns[i])) {
				values[i] = video.getArtist().getArtistName();
			}  else if ("ARTIST_ID".equals(columns[i])) {
				values[i] = video.getArtist().getId();
			} else if ("URL".equals(columns[i])) {
				values[i] = video.getVideoUrl();
			} else if ("DELETED".equals(columns[i])) {
				values[i] = video.isDeleted() ? "1" : "0";
			} else if ("LAST_MODIFIED".equals(columns[i])) { 
				values[i] = Long.toString(video.getLastModified());
			}
		}
        return values;
	}

	@Override
	public String getSelectNewRowSQL(AbstractEntity entity) {
		Video video = (Video) entity;
		// Quotes are doubled so the values stay inside their SQL literals.
		String artistId = String.valueOf(video.getArtist().getId()).replace("'", "''");
		String videoUrl = String.valueOf(video.getVideoUrl()).replace("'", "''");
		// String.valueOf turns a null id or URL into the text null, and a quote is doubled, so the
		// URL it's becomes URL='it''s'.
		String sql = "SELECT * FROM " + getTableName() + " WHERE ARTIST_ID='" + artistId + "' AND URL='" + videoUrl + "' AND DELETED=0";
		return sql;
	}

	@Override
	public String[] getInsertValues(AbstractEntity entity) {
		Video video = (Video) entity;
        return getValues(INSERT_COLUMNS, video);
	}

	public String[] getUpdateValues(AbstractEntity entity) {
		Video video = (Video) entity;
        return getValues(UPDATE_COLUMNS, video);
	}

	@Override
	public android.content.ContentValues getContentValues(Object item)
	{
	    Video entity = (Video)item;

	    // The size is only a capacity hint; _id is never put, and DELETED and LAST_MODIFIED are
	    // stored as strings.
	    android.content.ContentValues values = new android.content.ContentValues(INSERT_COLUMNS.length);
	    values.put("VIDEO_NAME",entity.getVideoName());
	    values.put("ARTIST_ID",entity.getArtist().getId());
	    values.put("URL", entity.getVideoUrl());
	    values.put("VIDEO_IMAGE",entity.getVideoImageURL());
	    values.put("ARTIST_NAME",entity.getArtist().getArtistName());
	    values.put("DELETED",entity.isDeleted()?"1":"0");
	    values.put("LAST_MODIFIED",Long.toString(entity.getLastModified()));

	    return values;
	}
}

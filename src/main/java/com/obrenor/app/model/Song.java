/*
 * Describes a song by its title, its artist's name and a preview URL. The artist is a plain name
 * string here, not an Artist object.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class Song implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String artistName;
	private String previewUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
}

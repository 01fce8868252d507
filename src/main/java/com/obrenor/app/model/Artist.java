/*
 * Holds one artist of an event's line-up as fields with getters and setters, extending
 * AbstractEntity. Two checks report whether a biography and an image address are present, and they
 * judge presence differently.
 */
package com.obrenor.app.model;

public class Artist extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private String tapId;
	private String artistName;
	private String musicBrainzId;
	private String biography;
	private String imageUrl;

	public String getTapId() {
		return tapId;
	}

	public void setTapId(String tapId) {
		this.tapId = tapId;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getMusicBrainzId() {
		return musicBrainzId;
	}

	public void setMusicBrainzId(String musicBrainzId) {
		this.musicBrainzId = musicBrainzId;
	}

	public String getBiography() {
		return biography;
	}

	public void setBiography(String biography) {
		this.biography = biography;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isBioSet() {
		// Only null counts as unset here, so an empty biography string still gives true, unlike
		// hasUrlImage.
		return biography != null;
	}

	public boolean hasUrlImage() {
		// Needs a non-null, non-empty value; the null check must come first, since calling
		// length() on null would throw.
		return imageUrl != null && imageUrl.length() > 0;
	}
}

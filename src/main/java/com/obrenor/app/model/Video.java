/*
 * Describes a video by name, image, URL and Artist. The image value written by setVideoImage is
 * read back through getVideoImageURL, which returns that same field unchanged.
 */
package com.obrenor.app.model;

public class Video extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private String videoName;
	private String videoImage;
	private String videoUrl;
	private Artist artist;

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public Artist getArtist() {
		return artist;
	}

	public void setArtist(Artist artist) {
		this.artist = artist;
	}

	public String getVideoImageURL() {
		return videoImage;
	}
}

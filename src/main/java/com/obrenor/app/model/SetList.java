/*
 * Records one performance of an artist: the songs played, the venue name, the venue's city-state
 * text and the date. The songs list and the Date are stored by reference, not copied, so a caller
 * that changes either after setting it also changes this object.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SetList implements Serializable {

	private static final long serialVersionUID = 1L;

	private Artist artist;
	private List<Song> songs;
	private String venueName;
	private String venueCityState;
	private Date performanceDate;

	public Artist getArtist() {
		return artist;
	}

	public void setArtist(Artist artist) {
		this.artist = artist;
	}

	public List<Song> getSongs() {
		return songs;
	}

	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public String getVenueCityState() {
		return venueCityState;
	}

	public void setVenueCityState(String venueCityState) {
		this.venueCityState = venueCityState;
	}

	public Date getPerformanceDate() {
		return performanceDate;
	}

	public void setPerformanceDate(Date performanceDate) {
		this.performanceDate = performanceDate;
	}
}

/*
 * Describes a venue's address, time zone, market, coordinates and count of upcoming concerts, and
 * builds display text from the address parts. getFormattedAddress builds on
 * getFormattedCityStateZip, so both skip null and empty parts the same way, and neither returns
 * null.
 */
package com.obrenor.app.model;

public class Venue extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private String venueName;
	private String street;
	private String city;
	private String region;
	private String postCode;
	private String timeZone;
	private String marketId;
	/**
	 * Latitude and longitude are boxed Doubles, so an unknown position is null rather than 0.
	 */
	private Double latitude;
	private Double longitude;
	private int upcomingConcertCount;

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public int getUpcomingConcertCount() {
		return upcomingConcertCount;
	}

	public void setUpcomingConcertCount(int upcomingConcertCount) {
		this.upcomingConcertCount = upcomingConcertCount;
	}

	/**
	 * For example "Sydney NSW 2000"; parts that are not set are left out.
	 */
	public String getFormattedCityStateZip() {
		StringBuilder builder = new StringBuilder();
		// Parts are taken in the order city, region, post code, and a space goes only between two
		// non-empty parts. With city "Sydney", region null and post code "2000" the result is
		// "Sydney 2000"; with all three unset it is the empty string.
		for (String part : new String[] { city, region, postCode }) {
			if (part != null && part.length() > 0) {
				if (builder.length() > 0) {
					builder.append(' ');
				}
				builder.append(part);
			}
		}
		return builder.toString();
	}

	/**
	 * The street line and the city line, joined by ", " when both are present.
	 */
	public String getFormattedAddress() {
		String cityStateZip = getFormattedCityStateZip();
		if (street == null || street.length() == 0) {
			return cityStateZip;
		}
		// With street "1 Main St" and city line "Sydney NSW 2000" this gives "1 Main St, Sydney
		// NSW 2000". With an empty city line it gives "1 Main St" with no trailing comma.
		return cityStateZip.length() == 0 ? street : street + ", " + cityStateZip;
	}
}

/*
 * Serializable holder for one postal address: a street line, city, region, post code and numeric
 * country id, each read and written through a plain getter and setter that stores the value as
 * given, with no checks.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	private String streetLine1;
	private String city;
	private String region;
	private String postCode;
	/**
	 * This is an int, so it reads 0 rather than null when no country was ever set.
	 */
	private int countryId;

	public String getStreetLine1() {
		return streetLine1;
	}

	public void setStreetLine1(String streetLine1) {
		this.streetLine1 = streetLine1;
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

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}
}

/*
 * Pairs an int id with a country name in a serializable bean; the id reads 0 until set.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String countryName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}

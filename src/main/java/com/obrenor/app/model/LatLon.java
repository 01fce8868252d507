/*
 * Holds a latitude and longitude pair fixed at construction; no range is checked, so any double is
 * kept.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class LatLon implements Serializable {

	private static final long serialVersionUID = 1L;

	private double lat;
	private double lon;

	public LatLon(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}

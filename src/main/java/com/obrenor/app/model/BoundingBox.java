/*
 * Holds a market id with four double edges, north, south, east and west, in a serializable bean.
 * The setters store values as given, with no check that they form a box, and unset edges read as
 * 0.0.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class BoundingBox implements Serializable {

	private static final long serialVersionUID = 1L;

	private String marketId;
	private double north;
	private double south;
	private double east;
	private double west;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public double getNorth() {
		return north;
	}

	public void setNorth(double north) {
		this.north = north;
	}

	public double getSouth() {
		return south;
	}

	public void setSouth(double south) {
		this.south = south;
	}

	public double getEast() {
		return east;
	}

	public void setEast(double east) {
		this.east = east;
	}

	public double getWest() {
		return west;
	}

	public void setWest(double west) {
		this.west = west;
	}
}

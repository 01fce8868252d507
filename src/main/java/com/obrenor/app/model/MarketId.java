/*
 * Pairs a market's id string with its name in a serializable bean; both stay null until set.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class MarketId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String marketName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}
}

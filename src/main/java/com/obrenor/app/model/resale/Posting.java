/*
 * Describes a resale posting by id, status text and a price held as a double, which defaults to
 * 0.0 until it is set.
 */
package com.obrenor.app.model.resale;

import java.io.Serializable;

public class Posting implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String status;
	private double price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}

/*
 * Describes one cart offer by a description text and a quantity, which defaults to 0 until it is
 * set.
 */
package com.obrenor.app.model.resale;

import java.io.Serializable;

public class CartOffer implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	private int quantity;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}

/*
 * Holds the state of a cart as it is set from outside: the requested and available ticket
 * quantities, a hold time, the event partners, whether inventory is mixed, the resale offers in
 * it, and the fee and grand totals. No method derives one field from another, so totals and
 * quantities agree only as far as whoever sets them keeps them in step.
 */
package com.obrenor.app.model;

import com.obrenor.app.model.resale.CartOffer;

import java.io.Serializable;
import java.util.List;

public class Cart implements Serializable {

	private static final long serialVersionUID = 1L;

	private int quantity;
	/**
	 * Separate from quantity; nothing here keeps the requested quantity at or below this one.
	 */
	private int availableQuantity;
	private int holdTime;
	private List<String> eventPartners;
	private boolean mixedInventory;
	private List<CartOffer> offers;
	/**
	 * Both amounts are doubles, so sums of them can carry binary rounding error, and totalFees is
	 * not added into total here.
	 */
	private double totalFees;
	private double total;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getAvailableQuantity() {
		return availableQuantity;
	}

	public void setAvailableQuantity(int availableQuantity) {
		this.availableQuantity = availableQuantity;
	}

	public int getHoldTime() {
		return holdTime;
	}

	public void setHoldTime(int holdTime) {
		this.holdTime = holdTime;
	}

	public List<String> getEventPartners() {
		return eventPartners;
	}

	public void setEventPartners(List<String> eventPartners) {
		this.eventPartners = eventPartners;
	}

	public boolean isMixedInventory() {
		return mixedInventory;
	}

	public void setMixedInventory(boolean mixedInventory) {
		this.mixedInventory = mixedInventory;
	}

	public List<CartOffer> getOffers() {
		return offers;
	}

	public void setOffers(List<CartOffer> offers) {
		this.offers = offers;
	}

	public double getTotalFees() {
		return totalFees;
	}

	public void setTotalFees(double totalFees) {
		this.totalFees = totalFees;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}
}

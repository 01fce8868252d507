/*
 * Represents one order: its id, the tickets bought in it, resale and voided flags, and two
 * descriptor strings. Orders sort by their id as text, and a null ticket list counts as no
 * tickets.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable, Comparable<Order> {

	private static final long serialVersionUID = 1L;

	private String id;
	private List<PurchasedTicket> purchasedTickets;
	private boolean resale;
	private boolean voided;
	private String secnamDescriptorE;
	private String secnamDescriptorF;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<PurchasedTicket> getPurchasedTickets() {
		return purchasedTickets;
	}

	public void setPurchasedTickets(List<PurchasedTicket> purchasedTickets) {
		this.purchasedTickets = purchasedTickets;
	}

	public boolean isResale() {
		return resale;
	}

	public void setResale(boolean resale) {
		this.resale = resale;
	}

	public boolean isVoided() {
		return voided;
	}

	public void setVoided(boolean voided) {
		this.voided = voided;
	}

	public String getSecnamDescriptorE() {
		return secnamDescriptorE;
	}

	public void setSecnamDescriptorE(String secnamDescriptorE) {
		this.secnamDescriptorE = secnamDescriptorE;
	}

	public String getSecnamDescriptorF() {
		return secnamDescriptorF;
	}

	public void setSecnamDescriptorF(String secnamDescriptorF) {
		this.secnamDescriptorF = secnamDescriptorF;
	}

	public int getPurchasedTicketCount() {
		// Null is treated as zero, so callers can count without a null check.
		return purchasedTickets == null ? 0 : purchasedTickets.size();
	}

	/**
	 * Orders sort by their id; an order without one comes first.
	 */
	@Override
	public int compareTo(Order other) {
		// Mapping a null id to "" puts it before any non-empty id, e.g. null against "A1" gives a
		// negative result; ids compare as text, so "10" sorts before "9".
		String mine = id == null ? "" : id;
		return mine.compareTo(other.id == null ? "" : other.id);
	}
}

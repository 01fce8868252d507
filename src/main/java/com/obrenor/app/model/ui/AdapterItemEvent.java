/*
 * Keeps one list row, an event or a section header, with ticket and upsell counts per order id
 * held in two separate maps. The getters turn a missing key into 0.
 */
package com.obrenor.app.model.ui;

import com.obrenor.app.model.Event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One row of the event list: an event with its tickets and upsells counted per order id, or a section header.
 */
public class AdapterItemEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Event event;
	private String section;
	private boolean sectionHeader;
	/**
	 * HashMap accepts a null key, so a null order id is stored and read like any other key.
	 */
	private Map<String, Integer> ticketCounts = new HashMap<String, Integer>();
	private Map<String, Integer> upsellCounts = new HashMap<String, Integer>();

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public boolean isSectionHeader() {
		return sectionHeader;
	}

	public void setSectionHeader(boolean sectionHeader) {
		this.sectionHeader = sectionHeader;
	}

	/**
	 * After setNumberOfTickets("A1", 3), this returns 3 for "A1" and 0 for any id never set. A
	 * second set for "A1" replaces the count; it does not add to it.
	 */
	public int getNumberOfTickets(String orderId) {
		Integer count = ticketCounts.get(orderId);
		return count == null ? 0 : count;
	}

	public void setNumberOfTickets(String orderId, int count) {
		ticketCounts.put(orderId, count);
	}

	public int getNumberOfUpsells(String orderId) {
		Integer count = upsellCounts.get(orderId);
		return count == null ? 0 : count;
	}

	public void setNumberOfUpsells(String orderId, int count) {
		upsellCounts.put(orderId, count);
	}
}

/*
 * Carries the two inputs of a ticket reservation, a count of tickets and a section name, as a
 * serializable bean with no checks.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class ReserveTicketsParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ticketCount;
	private String section;

	public int getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}
}

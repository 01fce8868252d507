/*
 * Binds an event, an order and a ticket count, all given once through the constructor. There are
 * no setters, so the references and the count cannot be replaced after construction.
 */
package com.obrenor.app.model.ui;

import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;

import java.io.Serializable;

public class AdapterOrderEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Event event;
	private Order order;
	private int numberOfTickets;

	public AdapterOrderEvent(Event event, Order order, int numberOfTickets) {
		this.event = event;
		this.order = order;
		this.numberOfTickets = numberOfTickets;
	}

	public Event getEvent() {
		return event;
	}

	public Order getOrder() {
		return order;
	}

	public int getNumberOfTickets() {
		return numberOfTickets;
	}
}

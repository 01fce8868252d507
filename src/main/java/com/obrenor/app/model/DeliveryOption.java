/*
 * Describes one way tickets can be delivered: a carrier, a title, a service level and a list of
 * ETicketDeliveryMethod entries, all null until set.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.List;

public class DeliveryOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String carrier;
	private String description;
	private String title;
	/**
	 * A service level string; DeliveryServiceType.isETicket tells whether it is one of the four
	 * e-ticket levels.
	 */
	private String serviceLevel;
	/**
	 * Null until set; the getter returns this same list and not a copy, so changes made through it
	 * change this option.
	 */
	private List<ETicketDeliveryMethod> deliveryOptionServiceLevels;

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getServiceLevel() {
		return serviceLevel;
	}

	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public List<ETicketDeliveryMethod> getDeliveryOptionServiceLevels() {
		return deliveryOptionServiceLevels;
	}

	public void setDeliveryOptionServiceLevels(List<ETicketDeliveryMethod> deliveryOptionServiceLevels) {
		this.deliveryOptionServiceLevels = deliveryOptionServiceLevels;
	}
}

/*
 * Describes one e-ticket delivery method: a service level with a short and a long description.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class ETicketDeliveryMethod implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceLevel;
	private String shortDescription;
	private String longDescription;

	/**
	 * The value set here is the one getServiceLevelType returns.
	 */
	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	/**
	 * The service level, one of the {@link DeliveryServiceType} e-ticket constants.
	 */
	public String getServiceLevelType() {
		return serviceLevel;
	}
}

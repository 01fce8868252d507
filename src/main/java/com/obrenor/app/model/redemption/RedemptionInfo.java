/*
 * Reads one redemption's id, event id, status and quantity from JSON and ignores any other
 * properties in the payload. quantity is a primitive int, so a reply that omits it leaves the
 * value at 0 rather than null.
 */
package com.obrenor.app.model.redemption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedemptionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String eventId;
	private String status;
	private int quantity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}

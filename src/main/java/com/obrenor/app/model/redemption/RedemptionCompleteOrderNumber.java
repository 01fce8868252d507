/*
 * Holds the order number returned when a redemption completes, as a single text field.
 */
package com.obrenor.app.model.redemption;

import java.io.Serializable;

public class RedemptionCompleteOrderNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNumber;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
}

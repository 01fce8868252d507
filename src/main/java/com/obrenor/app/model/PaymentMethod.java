/*
 * Ties a payment method id to its card, an Address and a PaymentType that tells whether it is a
 * Google Wallet or a credit card method. Each of these may be null until set.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class PaymentMethod implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private PaymentCard paymentCard;
	private Address address;
	private PaymentType type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PaymentCard getPaymentCard() {
		return paymentCard;
	}

	public void setPaymentCard(PaymentCard paymentCard) {
		this.paymentCard = paymentCard;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public PaymentType getType() {
		return type;
	}

	public void setType(PaymentType type) {
		this.type = type;
	}
}

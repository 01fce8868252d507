/*
 * Describes a stored payment card by issuer, sub-issuer, brand, expiry month and year, and a
 * validated flag; none of its fields holds a card number.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class PaymentCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String issuer;
	private String subIssuer;
	private String brand;
	/**
	 * Month and year are plain ints with no range check; unset, they read 0, so a card never
	 * filled in shows an expiry of 0/0.
	 */
	private int expirationMonth;
	private int expirationYear;
	private boolean cinValidated;

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getSubIssuer() {
		return subIssuer;
	}

	public void setSubIssuer(String subIssuer) {
		this.subIssuer = subIssuer;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getExpirationMonth() {
		return expirationMonth;
	}

	public void setExpirationMonth(int expirationMonth) {
		this.expirationMonth = expirationMonth;
	}

	public int getExpirationYear() {
		return expirationYear;
	}

	public void setExpirationYear(int expirationYear) {
		this.expirationYear = expirationYear;
	}

	public boolean isCinValidated() {
		return cinValidated;
	}

	public void setCinValidated(boolean cinValidated) {
		this.cinValidated = cinValidated;
	}
}

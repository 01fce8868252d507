/*
 * Lists the two payment kinds a PaymentMethod can carry.
 */
package com.obrenor.app.model;

public enum PaymentType {

	GOOGLE_WALLET,
	CREDIT_CARD
}

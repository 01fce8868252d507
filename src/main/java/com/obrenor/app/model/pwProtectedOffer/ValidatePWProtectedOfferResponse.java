/*
 * Reports whether a password-protected offer passed its check and which offer id it matched. valid
 * defaults to false until it is set.
 */
package com.obrenor.app.model.pwProtectedOffer;

import java.io.Serializable;

public class ValidatePWProtectedOfferResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean valid;
	private String offerId;

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
}

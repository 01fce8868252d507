/*
 * Pairs a transfer request token with the Recipient who is to receive the tickets. Both are stored
 * as given and stay null until set.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class TicketTransfer implements Serializable {

	private static final long serialVersionUID = 1L;

	private String requestTransferToken;
	private Recipient recipient;

	public String getRequestTransferToken() {
		return requestTransferToken;
	}

	public void setRequestTransferToken(String requestTransferToken) {
		this.requestTransferToken = requestTransferToken;
	}

	public Recipient getRecipient() {
		return recipient;
	}

	public void setRecipient(Recipient recipient) {
		this.recipient = recipient;
	}
}

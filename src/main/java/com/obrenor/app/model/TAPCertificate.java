/*
 * Wraps one certificate string as a serializable bean, with no parsing or checks.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class TAPCertificate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String certificate;

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
}

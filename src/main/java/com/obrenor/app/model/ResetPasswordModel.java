/*
 * Holds the single status text of a password reset as a serializable bean.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class ResetPasswordModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

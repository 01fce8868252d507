/*
 * Holds one error entry of a helios reply, a status and a message, both as text. Jackson ignores
 * any other JSON properties when it reads the entry.
 */
package com.obrenor.app.model.helios;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Error implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

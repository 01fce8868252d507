/*
 * Reads the reply to an authorisation request: a status text, a list of errors and, when present,
 * polling details. The class and its nested Polling both ignore unknown JSON properties, so extra
 * fields in a reply are dropped instead of making Jackson fail. Any part the reply leaves out
 * stays null; for Polling's wait, it stays 0.0.
 */
package com.obrenor.app.model.helios;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthRequestResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	/**
	 * Inside this package, Error resolves to the helios Error class, not to java.lang.Error.
	 */
	private List<Error> errors;
	private Polling polling;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Error> getErrors() {
		return errors;
	}

	public void setErrors(List<Error> errors) {
		this.errors = errors;
	}

	public Polling getPolling() {
		return polling;
	}

	public void setPolling(Polling polling) {
		this.polling = polling;
	}

	/**
	 * Where and how often to ask whether the authorisation has finished.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Polling implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;
		private double wait;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public double getWait() {
			return wait;
		}

		public void setWait(double wait) {
			this.wait = wait;
		}
	}
}

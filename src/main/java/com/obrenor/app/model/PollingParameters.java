/*
 * Holds a URL to poll and a wait time as a double; no unit is fixed here, and the wait reads 0.0
 * until set.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class PollingParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private double waitTime;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(double waitTime) {
		this.waitTime = waitTime;
	}
}

/*
 * Serializable holder for a region, a version string and an app server URL; each setter stores its
 * argument unchanged, and each field stays null until it is set.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class AppServerConfigParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String region;
	private String version;
	private String appServerUrl;

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppServerUrl() {
		return appServerUrl;
	}

	public void setAppServerUrl(String appServerUrl) {
		this.appServerUrl = appServerUrl;
	}
}

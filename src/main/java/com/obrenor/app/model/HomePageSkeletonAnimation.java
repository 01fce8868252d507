/*
 * Holds the settings of a home page animation: a version number, an enabled flag and a URL. All
 * three are fixed in the constructor, and toString lists them.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class HomePageSkeletonAnimation implements Serializable {

	private static final long serialVersionUID = 1L;

	private int version;
	private boolean enabled;
	private String url;

	public HomePageSkeletonAnimation(int version, boolean enabled, String url) {
		this.version = version;
		this.enabled = enabled;
		this.url = url;
	}

	public int getVersion() {
		return version;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "HomePageSkeletonAnimation{version=" + version + ", enabled=" + enabled + ", url=" + url + "}";
	}
}

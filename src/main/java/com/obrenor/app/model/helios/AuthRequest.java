/*
 * Carries the fields of a request asking a member to authorise an operation: the member's user id,
 * a source id, a request type, a domain, a deep link and a locale. All six are plain strings
 * stored without checks. The bean sets no defaults, so any field the sender leaves unset stays
 * null.
 */
package com.obrenor.app.model.helios;

import java.io.Serializable;

/**
 * A request for the member to authorise an operation from another device.
 */
public class AuthRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String sourceId;
	private String type;
	private String domain;
	private String deepLink;
	private String locale;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDeepLink() {
		return deepLink;
	}

	public void setDeepLink(String deepLink) {
		this.deepLink = deepLink;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}

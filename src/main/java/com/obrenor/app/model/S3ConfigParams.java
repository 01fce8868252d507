/*
 * Groups four text settings for reaching a storage host: a bucket, a user agent, a
 * search-suggestion path and the host itself. Each is kept as a plain string with no checks, so
 * empty or null values pass unchanged to whatever reads them.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class S3ConfigParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String prefBucket;
	private String userAgent;
	private String tmolSearchSuggestPath;
	private String s3Host;

	public String getPrefBucket() {
		return prefBucket;
	}

	public void setPrefBucket(String prefBucket) {
		this.prefBucket = prefBucket;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getTmolSearchSuggestPath() {
		return tmolSearchSuggestPath;
	}

	public void setTmolSearchSuggestPath(String tmolSearchSuggestPath) {
		this.tmolSearchSuggestPath = tmolSearchSuggestPath;
	}

	public String getS3Host() {
		return s3Host;
	}

	public void setS3Host(String s3Host) {
		this.s3Host = s3Host;
	}
}

/*
 * Holds the content of one pop-up: a version string, header, body and button texts, a general
 * link, and links for the US, for Canada and for Canada in French. Every value is fixed in the
 * constructor; only the shown flag can change afterwards, through setShown.
 */
package com.obrenor.app.model;

import java.io.Serializable;

/**
 * The pop-up shown on the order list: its texts in English and French and its links.
 */
public class MyOrderPopup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private String headerText;
	private String headerTextFr;
	private String bodyText;
	private String bodyTextFr;
	private String buttonText;
	private String buttonTextFr;
	private String url;
	private String urlUs;
	private String urlCa;
	private String urlCaFr;
	private boolean shown;

	/**
	 * Takes the twelve values in field order; because many String parameters sit side by side,
	 * swapping two, such as urlUs and urlCa, still compiles but shows the wrong link.
	 */
	public MyOrderPopup(String version, String headerText, String headerTextFr, String bodyText, String bodyTextFr, String buttonText, String buttonTextFr, String url, String urlUs, String urlCa, String urlCaFr, boolean shown) {
		this.version = version;
		this.headerText = headerText;
		this.headerTextFr = headerTextFr;
		this.bodyText = bodyText;
		this.bodyTextFr = bodyTextFr;
		this.buttonText = buttonText;
		this.buttonTextFr = buttonTextFr;
		this.url = url;
		this.urlUs = urlUs;
		this.urlCa = urlCa;
		this.urlCaFr = urlCaFr;
		this.shown = shown;
	}

	public String getVersion() {
		return version;
	}

	public String getHeaderText() {
		return headerText;
	}

	public String getHeaderTextFr() {
		return headerTextFr;
	}

	public String getBodyText() {
		return bodyText;
	}

	public String getBodyTextFr() {
		return bodyTextFr;
	}

	public String getButtonText() {
		return buttonText;
	}

	public String getButtonTextFr() {
		return buttonTextFr;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlUs() {
		return urlUs;
	}

	public String getUrlCa() {
		return urlCa;
	}

	public String getUrlCaFr() {
		return urlCaFr;
	}

	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}
}

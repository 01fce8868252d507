/*
 * Carries an event's branding: a color and the addresses of a top and a bottom banner image.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class BrandingDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int with no unit or format fixed here; it reads 0 until set.
	 */
	private int color;
	private String bannerTopImgUrl;
	private String bannerBottomImgUrl;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getBannerTopImgUrl() {
		return bannerTopImgUrl;
	}

	public void setBannerTopImgUrl(String bannerTopImgUrl) {
		this.bannerTopImgUrl = bannerTopImgUrl;
	}

	public String getBannerBottomImgUrl() {
		return bannerBottomImgUrl;
	}

	public void setBannerBottomImgUrl(String bannerBottomImgUrl) {
		this.bannerBottomImgUrl = bannerBottomImgUrl;
	}
}

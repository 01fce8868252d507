package com.obrenor.app.model;

/**
 * An advertisement shown on a screen.
 */
public class MobileAd {

	/** The screens that show one. */
	public enum DisplayKey {
		ArtistDetails,
		SetList
	}
}

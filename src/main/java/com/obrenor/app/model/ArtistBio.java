/*
 * Pairs an id with a biography text in a serializable holder; both fields start null and are set
 * through setters.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class ArtistBio implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String bio;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}
}

/*
 * Carries only an insurance id string, null until setId is called.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class Insurance implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}

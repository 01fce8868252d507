/*
 * Describes one search suggestion by its id, its type and its display name, each held as free text
 * with no checks.
 */
package com.obrenor.app.model;

import java.io.Serializable;

public class SearchSuggestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

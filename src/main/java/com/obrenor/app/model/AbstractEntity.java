package com.obrenor.app.model;

import java.io.Serializable;

/**
 * Base of the models that the local database stores: the row id, its last change and its soft-delete flag.
 */
public abstract class AbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private long lastModified;
	private boolean deleted;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}

package com.obrenor.app.model;

import java.io.Serializable;

/**
 * A message shown in the drop-down banner to app versions up to versionsUpTo.
 */
public class DropdownMessageItem implements Serializable, Comparable<DropdownMessageItem> {

	private static final long serialVersionUID = 1L;

	private Double versionsUpTo;
	private String copy;

	public DropdownMessageItem(Double versionsUpTo, String copy) {
		this.versionsUpTo = versionsUpTo;
		this.copy = copy;
	}

	public Double getVersionsUpTo() {
		return versionsUpTo;
	}

	public String getCopy() {
		return copy;
	}

	@Override
	public int compareTo(DropdownMessageItem other) {
		return versionsUpTo.compareTo(other.versionsUpTo);
	}
}

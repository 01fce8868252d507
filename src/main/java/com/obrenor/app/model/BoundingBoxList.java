package com.obrenor.app.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The bounding boxes of a download, with the Last-Modified of the file they came from.
 */
public class BoundingBoxList extends ArrayList<BoundingBox> implements LastModifiedHeaderInformer {

	private static final long serialVersionUID = 1L;

	private String lastModified;

	public BoundingBoxList(Collection<BoundingBox> boxes) {
		super(boxes);
	}

	public String getLastModified() {
		return lastModified;
	}

	@Override
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}

package com.obrenor.app.model;

/**
 * A result that keeps the Last-Modified header of its response.
 */
public interface LastModifiedHeaderInformer {

	void setLastModified(String lastModified);
}

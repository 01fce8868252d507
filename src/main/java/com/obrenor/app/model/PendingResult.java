package com.obrenor.app.model;

/**
 * A request in flight; its result reaches the DataCallback it was started with.
 */
public interface PendingResult<T> {

	void cancel();
}

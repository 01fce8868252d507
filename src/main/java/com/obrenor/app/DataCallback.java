package com.obrenor.app;

/**
 * Receives the outcome of an asynchronous data operation.
 */
public interface DataCallback<T> {

	void onSuccess(T result);

	void onFailure(Throwable throwable);

	void onProgress(Progress progress);

	void onFinish();
}

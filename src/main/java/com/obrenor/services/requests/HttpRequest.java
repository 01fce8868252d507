package com.obrenor.services.requests;

import java.util.concurrent.Callable;

import org.apache.http.client.HttpClient;

/**
 * A request that runs on an executor with the HttpClient it is given. It is a raw Callable, so
 * the services can hand its Future back under their own result type.
 */
@SuppressWarnings("rawtypes")
public abstract class HttpRequest<T> implements Callable {
	protected HttpClient httpClient;

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	@Override
	public abstract T call() throws Exception;
}

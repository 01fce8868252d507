/*
 * Holds what every web service shares: the HttpClient and ExecutorService given at construction,
 * plus the installation id and language, which start as null and are set later through the
 * setters. Subclasses implement makeAPICall, which takes an operation code, its parameter map and
 * a DataCallback and returns a Future of the same result type. The DAOs are passed in on each call
 * rather than held as fields of the service.
 */
package com.obrenor.services;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.db.ArtistDAO;
import com.obrenor.app.db.CategoryDAO;
import com.obrenor.app.db.EventDAO;
import com.obrenor.app.db.FavoriteDAO;
import com.obrenor.app.db.VenueDAO;
import com.obrenor.app.ws.ParameterKey;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.http.client.HttpClient;

/**
 * Base of the web services: builds the request for an operation code and runs it on the executor
 * with the shared HttpClient.
 */
public abstract class AbstractWebService {
	protected HttpClient httpClient;
	protected ExecutorService executor;
	private String installationId;
	private String language;

	public AbstractWebService(HttpClient httpClient, ExecutorService executor) {
		this.httpClient = httpClient;
		this.executor = executor;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public String getInstallationId() {
		return installationId;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	public abstract <T> Future<T> makeAPICall(int operation, Map<ParameterKey, Object> parameters,
			DataCallback<T> callback, EventDAO eventDAO, VenueDAO venueDAO, ArtistDAO artistDAO,
			FavoriteDAO favoriteDAO, CategoryDAO categoryDAO) throws DataOperationException;
}

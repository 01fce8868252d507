/*
 * Maps integer operation codes to ticketing API requests. Each request gets this service's
 * HttpClient and is submitted to the executor, and the resulting Future is returned. The class
 * also holds one static ServiceTokenManager that AbstractTAPRequest reads when building headers,
 * so every service instance and request shares the same token.
 */
package com.obrenor.services.tap;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.db.ArtistDAO;
import com.obrenor.app.db.CategoryDAO;
import com.obrenor.app.db.EventDAO;
import com.obrenor.app.db.FavoriteDAO;
import com.obrenor.app.db.VenueDAO;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.AbstractWebService;
import com.obrenor.services.requests.AbstractTAPRequest;
import com.obrenor.services.requests.ArtistBioRequest;
import com.obrenor.services.requests.AvailableOffersRequest;
import com.obrenor.services.requests.InitTicketTransferRequest;
import com.obrenor.services.requests.RedemptionInfoRequest;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.http.client.HttpClient;

/**
 * Routes ticketing API operations to request objects and keeps the service token of ticket
 * purchases.
 */
public abstract class AbstractTapWebService extends AbstractWebService {
	/**
	 * Static and created once, so all services and requests see one token manager.
	 */
	private static ServiceTokenManager serviceTokenManager = new ServiceTokenManager();
	protected static String APP_IDENTIFIER;
	protected boolean supportsV2 = true;

	public AbstractTapWebService(HttpClient httpClient, ExecutorService executor) {
		super(httpClient, executor);
	}

	public static ServiceTokenManager getServiceTokenManager() {
		return serviceTokenManager;
	}

	/**
	 * Does nothing in this class.
	 */
	public void prepareForTicketPurchase(boolean requestServiceTokenPush, String gcmId) {
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> Future<T> makeAPICall(int operation, Map<ParameterKey, Object> parameters, DataCallback<T> callback,
			EventDAO eventDAO, VenueDAO venueDAO, ArtistDAO artistDAO, FavoriteDAO favoriteDAO,
			CategoryDAO categoryDAO) throws DataOperationException {
		AbstractTAPRequest request;
		// Only codes 41, 80, 125 and 150 build a request; any other code reaches the default
		// branch.
		switch (operation) {
		case 41: // artist bio
			// Request constructors declare DataOperationException; if one is thrown, it leaves
			// makeAPICall before anything is submitted.
			request = new ArtistBioRequest(parameters, (DataCallback) callback);
			break;
		case 80: // resale offers of an event
			request = new AvailableOffersRequest(parameters, (DataCallback) callback);
			break;
		case 125: // start a ticket transfer
			request = new InitTicketTransferRequest(parameters, (DataCallback) callback);
			break;
		case 150: // ticket redemption info of an order
			request = new RedemptionInfoRequest(parameters, (DataCallback) callback);
			break;
		default:
			// The message names the concrete service class and the code. For example, operation 7
			// gives a message ending in "operation "7" is not supported by this API".
			throw new UnsupportedOperationException(getClass().getSimpleName()
					+ ".makeAPICall(), operation \"" + operation + "\" is not supported by this API");
		}
		// Set before submission, so the request holds this service's client when the executor runs
		// it.
		request.setHttpClient(httpClient);
		// The raw Callable is submitted, so the Future is returned as Future<T> without a type
		// check.
		return executor.submit(request);
	}
}

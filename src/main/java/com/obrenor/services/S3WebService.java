/*
 * Maps an operation code to a request object, submits it to the executor and returns its Future.
 * First it adds the installation id to the parameter map. Most requests receive the S3ConfigParams
 * given at construction. Operations 124 and 79 instead pass a base request through
 * S3_TAPRequestWrapper and submit what build() returns. Two static getters decrypt stored
 * credential strings with Utils.decrypt.
 */
package com.obrenor.services;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.Utils;
import com.obrenor.app.db.ArtistDAO;
import com.obrenor.app.db.CategoryDAO;
import com.obrenor.app.db.EventDAO;
import com.obrenor.app.db.FavoriteDAO;
import com.obrenor.app.db.VenueDAO;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.requests.AlphaIndexedArtistsRequest;
import com.obrenor.services.requests.AppSettingsRequest;
import com.obrenor.services.requests.ArtistSetListsFMRequest;
import com.obrenor.services.requests.ArtistSetListsRequest;
import com.obrenor.services.requests.ArtistVideoListRequest;
import com.obrenor.services.requests.BoundingBoxesRequest;
import com.obrenor.services.requests.FastAltSearchSuggestRequest;
import com.obrenor.services.requests.HistogramRequest;
import com.obrenor.services.requests.HttpRequest;
import com.obrenor.services.requests.MarketDetailRequest;
import com.obrenor.services.requests.OpeEventWhiteListRequest;
import com.obrenor.services.requests.S3AllEventsDetailsRequest;
import com.obrenor.services.requests.S3EventDetailRequest;
import com.obrenor.services.requests.S3_TAPRequestWrapper;
import com.obrenor.services.requests.SetListDetailRequest;
import com.obrenor.services.requests.StartTicketTransferAcceptRequest;
import com.obrenor.services.requests.UserPreferencesRequest;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.http.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class S3WebService extends AbstractWebService {
	public static final boolean DEBUG_ENABLED = false;

	private static final String S_THREE_ACC_KEY_ID = "cjh8XmGzlH2yr/HwYmAOWLbmwVmNDokJ";
	private static final String S_THREE_ACC_KEY_SECRET = "UM7EcmmUQNJ2TQVYKW2KYjlASAIgXtp888b61DpojLokoccp5ybRFrZKaDXPYZet";

	private static Logger logger = LoggerFactory.getLogger(S3WebService.class);

	private S3ConfigParams s3ConfigParams;

	/**
	 * On GeneralSecurityException or IOException the error is logged and the stored, undecrypted
	 * string is returned instead of throwing.
	 */
	public final static String getAccessId() {
		String accessId = S_THREE_ACC_KEY_ID;
		try {
			accessId = Utils.decrypt(accessId);
		} catch (GeneralSecurityException | IOException e) {
			logger.error("S3 key encryption failed: " + e.getMessage());
		}

		return accessId;
	}

	/**
	 * Same fallback as getAccessId: if decryption fails, the stored value is returned as is.
	 */
	public final static String getAccessSecret() {
		String accessSecret = S_THREE_ACC_KEY_SECRET;
		try {
			accessSecret = Utils.decrypt(accessSecret);
		} catch (GeneralSecurityException | IOException e) {
			logger.error("S3WebService","S3 secret encryption failed: " + e.getMessage());
		}

		return accessSecret;
	}

	/**
	 * The config is kept for the service's lifetime; no setter replaces it.
	 */
	public S3WebService(String inInstallationId, HttpClient httpClient, ExecutorService executor,
			S3ConfigParams s3ConfigParams) {
		super(httpClient, executor);

		setInstallationId(inInstallationId);
		this.s3ConfigParams = s3ConfigParams;
	}

	/**
	 * Empty override, so a language set on this service changes nothing in the requests it builds.
	 */
	@Override
	public void setLanguage(String language) {
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T> Future<T> makeAPICall(int operation, Map<ParameterKey, Object> extraRequestParams,
			DataCallback<T> callback, EventDAO eventDAO, VenueDAO venueDAO, ArtistDAO artistDAO,
			FavoriteDAO favoriteDAO, CategoryDAO categoryDAO) throws DataOperationException {
		// Adds INSTALLATION_ID only when absent, changing the caller's map in place unless it was
		// null.
		Map<ParameterKey, Object> requestParams = addInstallationId(extraRequestParams);

		HttpRequest request = null;

		// Each case builds one request; unknown codes reach default and throw.
		switch (operation) {

		case 36: // Retrieve app page detail
			request = new AppSettingsRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;

		case 35: // Get alpha indexed list of artists
			request = new AlphaIndexedArtistsRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;

		case 40: // Get videos by artist
			request = new ArtistVideoListRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;

		case 39: // Get artist setlists
			request = new ArtistSetListsRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;

		case 87: // Get event detail
			request = new S3EventDetailRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;

		case 86:
			request = new S3AllEventsDetailsRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;

		case 171:
			request = new OpeEventWhiteListRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;

		case 88:
			request = new SetListDetailRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;

		// The base request is built without the S3 config; the wrapper receives the config, and
		// the object from build() replaces the base request as the one submitted.
		case 124:
			request = new StartTicketTransferAcceptRequest(requestParams, (DataCallback) callback);
			request = new S3_TAPRequestWrapper<>(
					(StartTicketTransferAcceptRequest)request, requestParams, callback, s3ConfigParams)
					.build();
			break;

		// Both codes share MarketDetailRequest, the only request here given the DAO arguments.
		case 58:
		case 103:
			request = new MarketDetailRequest(requestParams, (DataCallback) callback, eventDAO, venueDAO, artistDAO,
					categoryDAO, s3ConfigParams);
			break;

		// Before build(), the wrapper registers a path pattern (event/<alphanumeric
		// id>/resale/offers/histogram/get) paired with the file name histogram_1.json.
		case 79:
			request = new HistogramRequest(requestParams, (DataCallback) callback);
			request = new S3_TAPRequestWrapper<>(
					(HistogramRequest) request, requestParams, callback, s3ConfigParams)
							.mapPathExtension("event/[a-zA-Z0-9]+/resale/offers/histogram/get",
									"histogram_1.json")
							.build();
			break;

		case 102:
			request = new FastAltSearchSuggestRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;


		case 44: // Get bounding boxes
			request = new BoundingBoxesRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;

		case 96:
			request = new UserPreferencesRequest(requestParams, (DataCallback) callback, s3ConfigParams);
			break;

		// Built from the parameters and callback only, with neither the S3 config nor a wrapper.
		case 168:
			request = new ArtistSetListsFMRequest(requestParams, (DataCallback) callback);
			break;

		default:

			throw new UnsupportedOperationException(this.getClass().getSimpleName()
					+ ".makeAPICall(), operation \"" + operation + "\" is not supported by this API");
		}

		// Every case other than 124 and 79 assigns a newly constructed object, so request can be
		// null only if a wrapper's build() returns null.
		if (request != null) {
			request.setHttpClient(httpClient);
			// Submit request to the executor
			return executor.submit(request);
		} else {
			// The caller then gets null instead of a Future, and nothing is submitted.
			return null;
		}
	}

	/**
	 * Unlike the app-server variant, only null is checked, so an empty installation id is still
	 * added.
	 */
	private Map<ParameterKey, Object> addInstallationId(Map<ParameterKey, Object> parameters) {
		if (getInstallationId() == null)
			return parameters;

		logger.info("adding installationID to parameters, installationId={}", getInstallationId());

		if (parameters == null) {
			parameters = new HashMap<>();
		}

		// A caller-supplied INSTALLATION_ID is never overwritten.
		if (!parameters.containsKey(ParameterKey.INSTALLATION_ID))
			parameters.put(ParameterKey.INSTALLATION_ID, getInstallationId());

		return parameters;
	}

}

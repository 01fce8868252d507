/*
 * Sends app-server requests asynchronously: makeAPICall fills the caller's parameter map with the
 * installation id, app version and region, builds a request for the operation code and submits it
 * to the executor. The version and region come from the shared AppServerConfigParams field, which
 * the setter can replace between calls. Operation 43 builds a BrandingDetailRequest. Any other
 * code throws before anything is submitted.
 */
package com.obrenor.services;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.db.ArtistDAO;
import com.obrenor.app.db.CategoryDAO;
import com.obrenor.app.db.EventDAO;
import com.obrenor.app.db.FavoriteDAO;
import com.obrenor.app.db.VenueDAO;
import com.obrenor.app.model.AppServerConfigParams;
import com.obrenor.app.model.BrandingDetail;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.requests.AbstractIASRequest;
import com.obrenor.services.requests.BrandingDetailRequest;
import com.dranotix.common.TmUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.http.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IASWebService extends AbstractWebService {
	private static Logger logger = LoggerFactory.getLogger(IASWebService.class);

	/**
	 * Static and not final, so turning it on affects every instance; when true, each call logs its
	 * operation code, every parameter entry and the submit step.
	 */
	public static boolean DEBUG_ENABLED = false;
	public static final String IAS_USER = "iapp_user";
	public static final String IAS_PASSWORD = "IAS_PASSWORD_PLACEHOLDER";

	/**
	 * May be null. Then neither version nor region is added, and null is passed to
	 * BrandingDetailRequest.
	 */
	private AppServerConfigParams appServerConfigParams;

	public IASWebService(String inInstallationId, AppServerConfigParams inAppServerConfigParams,
			HttpClient httpClient, ExecutorService executor) {
		super(httpClient, executor);
		setInstallationId(inInstallationId);
		appServerConfigParams = inAppServerConfigParams;
	}

	/**
	 * Later makeAPICall calls read version and region from the new object. Requests already built
	 * keep the config they were given.
	 */
	public void setAppServerConfigParams(AppServerConfigParams inAppServerConfigParams) {
		logger.debug("appServer IASWebService.setAppServerConfigParams() appServerConfigParams={}", inAppServerConfigParams);
		appServerConfigParams = inAppServerConfigParams;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Future<T> makeAPICall(int operation, Map<ParameterKey, Object> parameters,
			DataCallback<T> callback, EventDAO eventDAO, VenueDAO venueDAO, ArtistDAO artistDAO,
			FavoriteDAO favoriteDAO, CategoryDAO categoryDAO)
			throws DataOperationException {
		AbstractIASRequest<BrandingDetail> request;
		// Each helper adds its key only when absent, so values the caller supplied win. A caller's
		// map is changed in place; a null map becomes a new HashMap once any value is added.
		parameters = addRegionCode(addVersion(addUserId(parameters)));

		if (DEBUG_ENABLED) {
			logger.info("==== Starting Action: {}, with PARAMETERS: ====", operation);
			if (parameters != null)
				for (Map.Entry<ParameterKey, Object> entry : parameters.entrySet())
					logger.debug("{} : {}", entry.getKey(), entry.getValue());
			else
				logger.info("<no parameters>");
			logger.info("==== END PARAMETERS: ====");
		}

		// For example, 43 builds a branding request, while 36 throws UnsupportedOperationException
		// naming this class.
		switch (operation) {
		case 43: // branding detail
			// Both casts are unchecked, so nothing checks at runtime that the caller's T is
			// BrandingDetail.
			request=(AbstractIASRequest<BrandingDetail>)new BrandingDetailRequest(appServerConfigParams, parameters,
					(DataCallback<BrandingDetail>)callback);
			break;
		default:
			throw new UnsupportedOperationException(getClass().getSimpleName()
					+ ".makeAPICall(), operation \"" + operation + "\" is not supported by this API");
		}

		// The request needs the shared HttpClient before the executor runs it.
		request.setHttpClient(httpClient);
		if (DEBUG_ENABLED)
			logger.debug("submitting request");
		return executor.submit(request);
	}

	private Map<ParameterKey, Object> addUserId(Map<ParameterKey, Object> parameters) {
		// With no usable installation id, the map is returned untouched, possibly null.
		if (TmUtil.isEmpty(getInstallationId()))
			return parameters;

		String userId = getInstallationId();

		if (userId == null)
			return parameters;

		logger.info("adding userId to parameters, userId={}", userId);

		if (parameters == null) {
			parameters = new HashMap<>();
		}

		// If the caller already set INSTALLATION_ID, that value is kept.
		if (!parameters.containsKey(ParameterKey.INSTALLATION_ID))
			parameters.put(ParameterKey.INSTALLATION_ID, userId);

		return parameters;
	}

	/**
	 * Example: with a configured region and a null map, the result is a new map whose only entry
	 * is REGION. With a map already holding REGION, the map comes back unchanged.
	 */
	private Map<ParameterKey, Object> addRegionCode(Map<ParameterKey, Object> parameters) {
		if (appServerConfigParams==null)
			return parameters;
		String regionCode = appServerConfigParams.getRegion();
		if (regionCode==null)
			return parameters;
		if (parameters == null)
			parameters = new HashMap<ParameterKey, Object>();
		if (!parameters.containsKey(ParameterKey.REGION))
			parameters.put(ParameterKey.REGION, regionCode);
		return parameters;
	}

	/**
	 * Same pattern as addRegionCode, using the config's version under VERSION, and it runs before
	 * it.
	 */
	private Map<ParameterKey, Object> addVersion(Map<ParameterKey, Object> parameters) {
		if (appServerConfigParams==null)
			return parameters;
		String appVersion = appServerConfigParams.getVersion();
		if (appVersion==null)
			return parameters;
		if (parameters == null)
			parameters = new HashMap<ParameterKey, Object>();
		if (!parameters.containsKey(ParameterKey.VERSION))
			parameters.put(ParameterKey.VERSION, appVersion);
		return parameters;
	}
}

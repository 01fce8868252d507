/*
 * Sends GET requests to the app server named in the configuration. The scheme, host, port and base
 * path come from that URL, which is parsed once in the constructor. The query carries only the
 * installation id, region and version parameters. Every request and every poll sends Basic
 * credentials through the header map.
 */
package com.obrenor.services.requests;

import android.util.Base64;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.AppServerConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.IASWebService;
import com.obrenor.services.RequestMethod;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A request to the app server whose URL the configuration gives; the installation id, region and
 * version go in the query.
 */
public abstract class AbstractIASRequest<T> extends AbstractHttpRequest<T> {
	/**
	 * Fixed order of the query keys. Each name is the lowercase enum name, so INSTALLATION_ID
	 * becomes installation_id.
	 */
	private static final ParameterKey[] QUERY_KEYS = { ParameterKey.INSTALLATION_ID, ParameterKey.REGION,
			ParameterKey.VERSION };
	private URI appServer;

	public AbstractIASRequest(AppServerConfigParams appServerConfigParams, Map<ParameterKey, Object> parameters,
			DataCallback<T> callback) throws DataOperationException {
		super(callback);
		// Parsed before init, because validateParameters in a subclass may rely on it. URI.create
		// throws IllegalArgumentException for a malformed URL.
		appServer = URI.create(appServerConfigParams.getAppServerUrl());
		init(parameters);
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.GET;
	}

	@Override
	protected String getURIScheme() {
		return appServer.getScheme();
	}

	@Override
	protected String getURIHost() {
		return appServer.getHost();
	}

	@Override
	protected int getURIPort() {
		// getPort returns -1 when the configured URL has no port, leaving buildURL to use the
		// scheme's default.
		return appServer.getPort();
	}

	@Override
	protected String getURIPath() {
		return appServer.getPath();
	}

	@Override
	protected String getQueryString(Map map) {
		StringBuilder query = new StringBuilder();
		for (ParameterKey key : QUERY_KEYS) {
			// Keys with null values are left out, and other parameters never reach the query. For
			// example, id abc and version 3 give "installation_id=abc&version=3".
			if (map.get(key) != null)
				query.append(query.length() > 0 ? "&" : "").append(key.name().toLowerCase()).append('=')
						.append(map.get(key));
		}
		return query.toString();
	}

	@Override
	protected Map<String, String> buildHeaderMap(Map<ParameterKey, Object> paramsIn) throws DataOperationException {
		Map<String, String> headerMap = super.buildHeaderMap(paramsIn);
		String credentials = IASWebService.IAS_USER + ":" + IASWebService.IAS_PASSWORD;
		// NO_WRAP keeps the Base64 text free of line breaks, which would otherwise break the
		// header value.
		headerMap.put("Authorization",
				"Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
		return headerMap;
	}
}

/*
 * Sets the shared behaviour of ticketing API requests. Subclasses supply the path extension and
 * the parser, and may override the endpoint, the minor version, the method and whether the service
 * token is sent. The constructor hands the callback to the parent before init gets the parameters.
 * buildHeaderMap adds to the parent's headers: a JSON content type, the user agent and minor
 * version when set, Basic credentials when both USERNAME and PASSWORD are present, and a token
 * from the ServiceTokenManager that AbstractTapWebService holds statically.
 */
package com.obrenor.services.requests;

import android.util.Base64;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.tap.AbstractTapWebService;
import com.obrenor.services.tap.TAPWebService;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A request to the ticketing API: the path is the endpoint's root plus the request's extension. A
 * member's USERNAME and PASSWORD, when given, go as Basic authorization.
 */
public abstract class AbstractTAPRequest<T> extends AbstractUWDRequest<T> {

	/**
	 * The API versions and their root paths.
	 */
	public enum TAPEndpoint {
		V1("tap/endpoint/restv1"), V2("tap/v2");

		private final String path;

		TAPEndpoint(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}
	}

	public AbstractTAPRequest(Map<ParameterKey, Object> parameters, DataCallback<T> callback)
			throws DataOperationException {
		super(callback);
		init(parameters);
	}

	/**
	 * V1 unless a subclass overrides it, so getURIPath gives "tap/endpoint/restv1" by default.
	 */
	protected TAPEndpoint getTAPEndpoint() {
		return TAPEndpoint.V1;
	}

	/**
	 * Null leaves out the Minor-Version header.
	 */
	protected String getMinorVersion() {
		return null;
	}

	protected boolean usesServiceToken() {
		return true;
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.GET;
	}

	@Override
	protected String getURIPath() {
		return getTAPEndpoint().getPath();
	}

	@Override
	protected Map<String, String> buildHeaderMap(Map<ParameterKey, Object> paramsIn) throws DataOperationException {
		Map<String, String> headerMap = super.buildHeaderMap(paramsIn);
		headerMap.put("Content-Type", "application/json");
		if (TAPWebService.USER_AGENT != null)
			headerMap.put("User-Agent", TAPWebService.USER_AGENT);
		if (getMinorVersion() != null)
			headerMap.put("Minor-Version", getMinorVersion());
		// If only one of the two values is present, no Authorization header is sent. The pair is
		// joined as "user:password", encoded as UTF-8 and Base64 with NO_WRAP, so the header value
		// has no line break.
		if (paramsIn.get(ParameterKey.USERNAME) != null && paramsIn.get(ParameterKey.PASSWORD) != null) {
			String credentials = paramsIn.get(ParameterKey.USERNAME) + ":" + paramsIn.get(ParameterKey.PASSWORD);
			headerMap.put("Authorization", "Basic "
					+ Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
		}
		if (usesServiceToken()) {
			String serviceToken = AbstractTapWebService.getServiceTokenManager().getValidServiceToken();
			// A null token from the manager leaves the header out.
			if (serviceToken != null)
				headerMap.put("Service-Token", serviceToken);
		}
		return headerMap;
	}
}

/*
 * Supplies what an AbstractTAPRequest needs to ask the ticketing API to push a service token: a
 * POST to servicetoken/push whose JSON body carries the device's GCM id, platform and GCM
 * application key, with ServiceTokenParser turning the answer into a ServiceToken. It returns
 * false from usesServiceToken.
 */
package com.obrenor.services.tap;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.ServiceTokenParser;
import com.obrenor.services.requests.AbstractTAPRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the ticketing API to push a service token to the device's GCM id; the answer names the
 * request id and the key of the pushed token.
 */
public class PushServiceTokenRequest extends AbstractTAPRequest<ServiceToken> {

	public PushServiceTokenRequest(Map<ParameterKey, Object> parameters, DataCallback<ServiceToken> callback)
			throws DataOperationException {
		super(parameters, callback);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		// All three keys are required, and they are the only values buildPostData reads into the
		// body.
		validateParameters(map, new ParameterKey[] { ParameterKey.GCM_ID, ParameterKey.PLATFORM,
				ParameterKey.GCM_APPLICATION_KEY });
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.POST;
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		return "servicetoken/push";
	}

	@Override
	protected String buildPostData(Map<ParameterKey, Object> parameters) throws DataOperationException {
		try {
			// The body names the map's GCM_ID as device_id. A JSONException from put is rethrown
			// as DataOperationException with the same message and cause, so callers handle a
			// single exception type.
			return new JSONObject().put("device_id", parameters.get(ParameterKey.GCM_ID))
					.put("platform", parameters.get(ParameterKey.PLATFORM))
					.put("application_key", parameters.get(ParameterKey.GCM_APPLICATION_KEY)).toString();
		} catch (JSONException e) {
			throw new DataOperationException(e.getMessage(), e);
		}
	}

	@Override
	protected Class getParserClass() {
		return ServiceTokenParser.class;
	}

	@Override
	protected boolean usesServiceToken() {
		return false;
	}
}

/*
 * Sends a member's verification code as a JSON POST to the "verify" path of the two factor
 * service. The body comes from the constructor arguments, not from request parameters.
 */
package com.obrenor.services.requests;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.helios.AuthRequestResponse;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts the code a member received for an auth request to the two factor authentication service's
 * verify endpoint.
 */
public class TwoFactorVerificationRequest extends AbstractTwoFactorAuthenticationRequest<AuthRequestResponse> {

	/**
	 * A LinkedHashMap keeps insertion order, so Jackson writes the fields as userId, sourceId,
	 * type, code.
	 */
	private final Map<String, String> body = new LinkedHashMap<>();

	public TwoFactorVerificationRequest(String userId, String code, String sourceId, String type,
			DataCallback<AuthRequestResponse> callback) throws DataOperationException {
		// No parameter map is passed. userId and sourceId also go into inherited fields, not only
		// the body.
		super(null, callback);
		this.userId = userId;
		this.sourceId = sourceId;
		body.put("userId", userId);
		body.put("sourceId", sourceId);
		body.put("type", type);
		body.put("code", code);
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.POST;
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		return "verify";
	}

	@Override
	protected String buildPostData(Map<ParameterKey, Object> parameters) throws DataOperationException {
		try {
			// The parameters argument is ignored, and a null constructor argument is written as a
			// JSON null.
			return new ObjectMapper().writeValueAsString(body);
		} catch (JsonProcessingException e) {
			// A serialization failure is rethrown as a DataOperationException with the same
			// message.
			throw new DataOperationException(e.getMessage(), e);
		}
	}
}

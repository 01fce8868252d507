package com.obrenor.services.requests;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.helios.AuthRequest;
import com.obrenor.app.model.helios.AuthRequestResponse;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;

import java.util.Map;

/**
 * Posts an AuthRequest to the two factor authentication service, which sends the member a code
 * and answers with the polling that leads to the request's status.
 */
public class TwoFactorAuthorizationRequest extends AbstractTwoFactorAuthenticationRequest<AuthRequestResponse> {

	private final AuthRequest authRequest;

	public TwoFactorAuthorizationRequest(AuthRequest authRequest, DataCallback<AuthRequestResponse> callback)
			throws DataOperationException {
		super(null, callback);
		this.authRequest = authRequest;
		userId = authRequest.getUserId();
		sourceId = authRequest.getSourceId();
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.POST;
	}

	@Override
	protected String buildPostData(Map<ParameterKey, Object> parameters) throws DataOperationException {
		try {
			return new ObjectMapper().writeValueAsString(authRequest);
		} catch (JsonProcessingException e) {
			throw new DataOperationException(e.getMessage(), e);
		}
	}
}

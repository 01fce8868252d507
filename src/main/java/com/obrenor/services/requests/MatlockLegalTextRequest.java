package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.AppServerConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.MatlockLegalTextParser;

import java.util.Map;

/**
 * An app server GET of the VIP (Matlock) legal text in LANGUAGE for the offer password PASSWORD.
 */
public class MatlockLegalTextRequest extends AbstractIASRequest<String> {

	public MatlockLegalTextRequest(AppServerConfigParams appServerConfigParams, Map<ParameterKey, Object> parameters,
			DataCallback<String> callback) throws DataOperationException {
		super(appServerConfigParams, parameters, callback);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.LANGUAGE, ParameterKey.PASSWORD });
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		return "matlock/legal_text";
	}

	@Override
	protected String getQueryString(Map map) {
		String query = super.getQueryString(map);
		return (query.isEmpty() ? "" : query + "&") + "language=" + map.get(ParameterKey.LANGUAGE) + "&password1="
				+ map.get(ParameterKey.PASSWORD);
	}

	@Override
	protected Class getParserClass() {
		return MatlockLegalTextParser.class;
	}
}

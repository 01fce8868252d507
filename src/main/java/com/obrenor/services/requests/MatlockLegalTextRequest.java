package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.AppServerConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.MatlockLegalTextParser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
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
		return (query.isEmpty() ? "" : query + "&") + "language=" + map.get(ParameterKey.LANGUAGE);
	}

	/**
	 * The URI constructor leaves '&', '+' and '=' as they are and quotes '%', so the form-encoded
	 * password is appended to the URL it built.
	 */
	@Override
	protected URI buildURL(Map parameters) throws URISyntaxException {
		return new URI(super.buildURL(parameters) + "&password1=" + encodeQueryValue(parameters.get(ParameterKey.PASSWORD)));
	}

	private static String encodeQueryValue(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected Class getParserClass() {
		return MatlockLegalTextParser.class;
	}
}

package com.obrenor.services.parsers;

import com.obrenor.services.tap.ServiceToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads {"request_id", "encryption_key"} of a pushed service token; the token itself comes by push.
 */
public class ServiceTokenParser extends DefaultJSONParser<ServiceToken> {

	@Override
	protected ServiceToken parse(JSONObject input) throws ParseException {
		try {
			ServiceToken serviceToken = new ServiceToken();
			serviceToken.setRequestId(input.getString("request_id"));
			serviceToken.setEncryptionKey(input.getString("encryption_key"));
			return serviceToken;
		} catch (JSONException e) {
			throw new ParseException(getClass().getSimpleName() + ".parse(JSONObject) " + e.getMessage());
		}
	}
}

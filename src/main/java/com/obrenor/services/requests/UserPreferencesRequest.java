/*
 * Loads the default user preferences from the S3 bucket; UserPreferencesParser turns them into a
 * map from name to value.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.UserPreferencesParser;

import java.util.Map;

/**
 * An S3 GET of the default user preferences.
 */
public class UserPreferencesRequest extends AbstractS3Request<Map<String, Object>> {

	public UserPreferencesRequest(Map<ParameterKey, Object> parameters, DataCallback<Map<String, Object>> callback,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(parameters, callback, s3ConfigParams);
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		return "user_preferences.json";
	}

	@Override
	protected Class getParserClass() {
		return UserPreferencesParser.class;
	}
}

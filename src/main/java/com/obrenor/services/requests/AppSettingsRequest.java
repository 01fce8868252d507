package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.AppSettings;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.AppSettingsParser;

import java.util.Map;

/**
 * An S3 GET of the app settings file.
 */
public class AppSettingsRequest extends AbstractS3Request<AppSettings> {

	public AppSettingsRequest(Map<ParameterKey, Object> parameters, DataCallback<AppSettings> callback,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(parameters, callback, s3ConfigParams);
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		return "app_settings.json";
	}

	@Override
	protected Class getParserClass() {
		return AppSettingsParser.class;
	}
}

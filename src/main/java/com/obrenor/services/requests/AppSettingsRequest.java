package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.AppSettings;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.AppSettingsParser;
import com.obrenor.services.parsers.ParseException;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * An S3 GET of the app settings file. When HEADER_IF_MODIFIED_SINCE is given, the fetch is
 * conditional: an unchanged file answers 304, which fails the request with that status code.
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

	@Override
	protected Map<String, String> buildHeaderMap(Map<ParameterKey, Object> paramsIn) throws DataOperationException {
		Map<String, String> headerMap = super.buildHeaderMap(paramsIn);
		if (paramsIn.containsKey(ParameterKey.HEADER_IF_MODIFIED_SINCE))
			headerMap.put("If-Modified-Since", paramsIn.get(ParameterKey.HEADER_IF_MODIFIED_SINCE).toString());
		return headerMap;
	}

	/**
	 * The settings keep the file's Last-Modified, for the next conditional fetch.
	 */
	@Override
	protected AppSettings processData(HttpResponse response) throws ParseException, DataOperationException {
		AppSettings settings = super.processData(response);
		Header lastModified = response.getFirstHeader("Last-Modified");
		if (settings != null && lastModified != null)
			settings.setLastModified(lastModified.getValue());
		return settings;
	}
}

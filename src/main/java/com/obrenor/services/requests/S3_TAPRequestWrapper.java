package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves a ticketing API request from the S3 copy of its answer: the request's path extension (or
 * the file a matching pattern maps it to) is fetched under the bucket and read by the request's
 * parser.
 */
public class S3_TAPRequestWrapper<T> {
	private AbstractTAPRequest<?> request;
	private Map<ParameterKey, Object> parameters;
	private DataCallback<T> callback;
	private S3ConfigParams s3ConfigParams;
	private Map<String, String> pathMappings = new LinkedHashMap<String, String>();

	public S3_TAPRequestWrapper(AbstractTAPRequest<?> request, Map<ParameterKey, Object> parameters,
			DataCallback<T> callback, S3ConfigParams s3ConfigParams) {
		this.request = request;
		this.parameters = parameters;
		this.callback = callback;
		this.s3ConfigParams = s3ConfigParams;
	}

	public S3_TAPRequestWrapper<T> mapPathExtension(String regex, String file) {
		pathMappings.put(regex, file);
		return this;
	}

	public HttpRequest<T> build() throws DataOperationException {
		String path = request.getURIPathExtensions(parameters);
		for (Map.Entry<String, String> mapping : pathMappings.entrySet()) {
			if (path.matches(mapping.getKey())) {
				path = mapping.getValue();
				break;
			}
		}
		final String pathExtension = path;
		final Class parserClass = request.getParserClass();
		return new AbstractS3Request<T>(parameters, callback, s3ConfigParams) {
			@Override
			protected String getURIPathExtensions(Map map) {
				return pathExtension;
			}

			@Override
			protected Class getParserClass() {
				return parserClass;
			}
		};
	}
}

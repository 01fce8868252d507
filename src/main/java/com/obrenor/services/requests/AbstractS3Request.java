/*
 * Fetches a JSON file with GET from the configured S3 host. The path starts with the preferred
 * bucket and continues with the subclass's path extension. Because the default port is -1, a
 * "host:port" value is split by buildURL.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;

import java.util.Map;

/**
 * A GET of a JSON file on the S3 host of the configuration ("host[:port]"), under its preferred
 * bucket.
 */
public abstract class AbstractS3Request<T> extends AbstractHttpRequest<T> {
	protected S3ConfigParams s3ConfigParams;

	public AbstractS3Request(Map<ParameterKey, Object> parameters, DataCallback<T> callback,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(callback);
		// Stored before init, because validateParameters in a subclass may read the configuration.
		this.s3ConfigParams = s3ConfigParams;
		init(parameters);
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.GET;
	}

	@Override
	protected String getURIHost() {
		return s3ConfigParams.getS3Host();
	}

	@Override
	protected String getURIPath() {
		return s3ConfigParams.getPrefBucket();
	}

	@Override
	protected Map<String, String> buildHeaderMap(Map<ParameterKey, Object> paramsIn) throws DataOperationException {
		Map<String, String> headerMap = super.buildHeaderMap(paramsIn);
		// The User-Agent header is sent only when the configuration supplies one; otherwise the
		// client's default applies.
		if (s3ConfigParams.getUserAgent() != null)
			headerMap.put("User-Agent", s3ConfigParams.getUserAgent());
		return headerMap;
	}
}

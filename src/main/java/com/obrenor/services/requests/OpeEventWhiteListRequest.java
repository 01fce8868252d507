/*
 * Loads the event white list from the S3 bucket; EventIdsParser turns it into a list of event id
 * strings.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.EventIdsParser;

import java.util.List;
import java.util.Map;

/**
 * An S3 GET of the ids of the events on the white list.
 */
public class OpeEventWhiteListRequest extends AbstractS3Request<List<String>> {

	public OpeEventWhiteListRequest(Map<ParameterKey, Object> parameters, DataCallback<List<String>> callback,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(parameters, callback, s3ConfigParams);
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		return "ope_event_whitelist.json";
	}

	@Override
	protected Class getParserClass() {
		return EventIdsParser.class;
	}
}

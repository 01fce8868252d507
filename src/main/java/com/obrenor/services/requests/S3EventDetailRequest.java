/*
 * Loads one event's detail from the S3 bucket and parses it with EventParser into a single Event.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.EventParser;

import java.util.Map;

/**
 * An S3 GET of the detail of the event EVENT_ID.
 */
public class S3EventDetailRequest extends AbstractS3Request<Event> {

	public S3EventDetailRequest(Map<ParameterKey, Object> parameters, DataCallback<Event> callback,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(parameters, callback, s3ConfigParams);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.EVENT_ID });
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For EVENT_ID 99 the file is "events/99.json".
		return "events/" + map.get(ParameterKey.EVENT_ID) + ".json";
	}

	@Override
	protected Class getParserClass() {
		return EventParser.class;
	}
}

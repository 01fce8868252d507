/*
 * Loads the details of every event from one S3 file and parses them with EventsParser, the same
 * parser MarketDetailRequest uses, into a list of events.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.EventsParser;

import java.util.List;
import java.util.Map;

/**
 * An S3 GET of the details of all events.
 */
public class S3AllEventsDetailsRequest extends AbstractS3Request<List<Event>> {

	public S3AllEventsDetailsRequest(Map<ParameterKey, Object> parameters, DataCallback<List<Event>> callback,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(parameters, callback, s3ConfigParams);
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		return "events/all_events.json";
	}

	@Override
	protected Class getParserClass() {
		return EventsParser.class;
	}
}

/*
 * Fetches the resale offer histogram of an event from the V1 ticketing endpoint; HistogramParser
 * turns the reply into a list of integers.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.HistogramParser;

import java.util.List;
import java.util.Map;

/**
 * A GET of the resale offer counts per price step of the event EVENT_ID.
 */
public class HistogramRequest extends AbstractTAPRequest<List<Integer>> {

	public HistogramRequest(Map<ParameterKey, Object> parameters, DataCallback<List<Integer>> callback)
			throws DataOperationException {
		super(parameters, callback);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.EVENT_ID });
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.GET;
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For EVENT_ID 5 this gives "event/5/resale/offers/histogram/get", still sent as a GET.
		return "event/" + map.get(ParameterKey.EVENT_ID) + "/resale/offers/histogram/get";
	}

	@Override
	protected Class getParserClass() {
		return HistogramParser.class;
	}

	@Override
	protected boolean usesServiceToken() {
		return false;
	}
}

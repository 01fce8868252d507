/*
 * Loads one set list from the S3 bucket and parses it with SetListParser into a SetList.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.SetList;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.SetListParser;

import java.util.Map;

/**
 * An S3 GET of the set list SET_LIST_ID.
 */
public class SetListDetailRequest extends AbstractS3Request<SetList> {

	public SetListDetailRequest(Map<ParameterKey, Object> parameters, DataCallback<SetList> callback,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(parameters, callback, s3ConfigParams);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.SET_LIST_ID });
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For SET_LIST_ID 12 the file is "setlists/12.json".
		return "setlists/" + map.get(ParameterKey.SET_LIST_ID) + ".json";
	}

	@Override
	protected Class getParserClass() {
		return SetListParser.class;
	}
}

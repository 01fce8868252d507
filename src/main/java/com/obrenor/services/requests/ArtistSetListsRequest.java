/*
 * Loads one artist's set lists from the S3 bucket and parses them with SetListsParser into a list.
 * Only the path and the parser are supplied here; the fetch is inherited from AbstractS3Request.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.SetList;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.SetListsParser;

import java.util.List;
import java.util.Map;

/**
 * An S3 GET of the set lists of the artist ARTIST_ID.
 */
public class ArtistSetListsRequest extends AbstractS3Request<List<SetList>> {

	public ArtistSetListsRequest(Map<ParameterKey, Object> parameters, DataCallback<List<SetList>> callback,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(parameters, callback, s3ConfigParams);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.ARTIST_ID });
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For ARTIST_ID 7 the file is "artists/7/setlists.json".
		return "artists/" + map.get(ParameterKey.ARTIST_ID) + "/setlists.json";
	}

	@Override
	protected Class getParserClass() {
		return SetListsParser.class;
	}
}

/*
 * Loads one artist's biography from the V1 ticketing endpoint and parses it with ArtistBioParser.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.ArtistBio;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.ArtistBioParser;

import java.util.Map;

/**
 * A GET of the biography of the artist ARTIST_ID.
 */
public class ArtistBioRequest extends AbstractTAPRequest<ArtistBio> {

	public ArtistBioRequest(Map<ParameterKey, Object> parameters, DataCallback<ArtistBio> callback)
			throws DataOperationException {
		super(parameters, callback);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.ARTIST_ID });
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.GET;
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For ARTIST_ID 42 this gives "artists/42/bio" under the endpoint root.
		return "artists/" + map.get(ParameterKey.ARTIST_ID) + "/bio";
	}

	@Override
	protected Class getParserClass() {
		return ArtistBioParser.class;
	}

	@Override
	protected boolean usesServiceToken() {
		return false;
	}
}

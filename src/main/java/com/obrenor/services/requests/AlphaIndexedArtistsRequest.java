/*
 * Loads the alphabetical artist index from the S3 bucket and parses it with ArtistsParser into a
 * list of artists.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.ArtistsParser;

import java.util.List;
import java.util.Map;

/**
 * An S3 GET of the alphabetical list of artists.
 */
public class AlphaIndexedArtistsRequest extends AbstractS3Request<List<Artist>> {

	public AlphaIndexedArtistsRequest(Map<ParameterKey, Object> parameters, DataCallback<List<Artist>> callback,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(parameters, callback, s3ConfigParams);
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		return "artists/alpha_index.json";
	}

	@Override
	protected Class getParserClass() {
		return ArtistsParser.class;
	}
}

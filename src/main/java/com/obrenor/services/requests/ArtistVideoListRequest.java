/*
 * Loads one artist's videos from the S3 bucket and parses them with VideosParser into a list. Only
 * the path and the parser are supplied here; the fetch is inherited from AbstractS3Request.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.Video;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.VideosParser;

import java.util.List;
import java.util.Map;

/**
 * An S3 GET of the videos of the artist ARTIST_ID.
 */
public class ArtistVideoListRequest extends AbstractS3Request<List<Video>> {

	public ArtistVideoListRequest(Map<ParameterKey, Object> parameters, DataCallback<List<Video>> callback,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(parameters, callback, s3ConfigParams);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.ARTIST_ID });
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For ARTIST_ID 7 the file is "artists/7/videos.json".
		return "artists/" + map.get(ParameterKey.ARTIST_ID) + "/videos.json";
	}

	@Override
	protected Class getParserClass() {
		return VideosParser.class;
	}
}

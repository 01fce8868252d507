/*
 * Requests an artist's set lists from an external set list service, not the ticketing host, keyed
 * by a MusicBrainz id. The reply is parsed with ArtistSetListFMParser.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.setListFM.ArtistSetListFMData;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.ArtistSetListFMParser;

import java.util.Map;

/**
 * A GET of the set lists of the artist with the MusicBrainz id MUSIC_BRAINZ_ID from the set list
 * service.
 */
public class ArtistSetListsFMRequest extends AbstractHttpRequest<ArtistSetListFMData> {
	/**
	 * Fixed host, used in place of the configured ticketing host.
	 */
	private static final String HOST = "api.setlistfm.example";

	public ArtistSetListsFMRequest(Map<ParameterKey, Object> parameters, DataCallback<ArtistSetListFMData> callback)
			throws DataOperationException {
		super(callback);
		// init gets the parameters only after the parent constructor holds the callback.
		init(parameters);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.MUSIC_BRAINZ_ID });
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.GET;
	}

	@Override
	protected String getURIHost() {
		return HOST;
	}

	@Override
	protected String getURIPath() {
		return "rest/1.0/artist";
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For MUSIC_BRAINZ_ID "abc" this gives "abc/setlists", which follows the root
		// "rest/1.0/artist".
		return map.get(ParameterKey.MUSIC_BRAINZ_ID) + "/setlists";
	}

	@Override
	protected Class getParserClass() {
		return ArtistSetListFMParser.class;
	}
}

/*
 * Loads a market's events from the S3 bucket, optionally narrowed by a query string. After
 * parsing, it writes every artist found in those events into the local database through ArtistDAO.
 * The parsed list is returned to the caller as it came from the parser.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.db.ArtistDAO;
import com.obrenor.app.db.CategoryDAO;
import com.obrenor.app.db.EventDAO;
import com.obrenor.app.db.VenueDAO;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.EventsParser;
import com.obrenor.services.parsers.ParseException;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * An S3 GET of the events of the market MARKET_ID, narrowed by the query SEARCH_FILTER; their artists are
 * stored in the local database.
 */
public class MarketDetailRequest extends AbstractS3Request<List<Event>> {
	/**
	 * May be null, and then no artists are stored.
	 */
	private ArtistDAO artistDAO;

	public MarketDetailRequest(Map<ParameterKey, Object> parameters, DataCallback<List<Event>> callback,
			EventDAO eventDAO, VenueDAO venueDAO, ArtistDAO artistDAO, CategoryDAO categoryDAO,
			S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(parameters, callback, s3ConfigParams);
		this.artistDAO = artistDAO;
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.MARKET_ID });
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For MARKET_ID "nyc" the file is "markets/nyc.json".
		return "markets/" + map.get(ParameterKey.MARKET_ID) + ".json";
	}

	@Override
	protected String getQueryString(Map map) {
		// A missing filter gives an empty query. A non-String value fails the cast with a
		// ClassCastException.
		return map.get(ParameterKey.SEARCH_FILTER) == null ? "" : (String) map.get(ParameterKey.SEARCH_FILTER);
	}

	@Override
	protected Class getParserClass() {
		return EventsParser.class;
	}

	@Override
	protected List<Event> processData(HttpResponse response) throws ParseException, DataOperationException {
		List<Event> events = super.processData(response);
		// Storing is skipped when parsing produced no list or when no DAO was given.
		if (events != null && artistDAO != null) {
			try {
				for (Event event : events) {
					// Events with no artist list are skipped. Each artist is upserted, so an
					// artist in several events is written once per event.
					if (event.getArtists() != null)
						for (Artist artist : event.getArtists())
							artistDAO.upsertArtist(artist);
				}
			} catch (SQLException e) {
				// The first SQLException stops the loop and surfaces as a DataOperationException;
				// artists upserted before it are not rolled back here.
				throw new DataOperationException(e.getMessage(), e);
			}
		}
		return events;
	}
}

package com.dranotix.voltron.datamodel.query;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.dranotix.voltron.util.ServerDateUtil;

import java.util.Date;
import java.util.Map;

/***
 * This class acts as Event Query class to define any search parameters.
 * {@link #setRows(int)} is to set max number of results to return
 * {@link #setStart(int)} is to set pagination index of the set of result (event) list to return
 */
public class EventQuery {

    private static final String START = "start";
    private static final String ROWS = "rows";
    private static final String QUERY = "q";
    private static final String START_DATE = "start_date";
    private static final String END_DATE = "end_date";

    private static final String CATEGORY = "category";

    private static final String SUBCATEGORY = "sub";

    private static final String ON_SALE_START = "onsale_start";
    private static final String ON_SALE_END = "onsale_end";
    private static final String COUNTRY_ID = "country_id";
    private static final String POSTAL_CODE = "postal_code";
    private static final String MARKET_ID = "market_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "long";
    private static final String RADIUS = "radius";
    private static final String ARTIST_ID = "artist_id";
    private static final String VENUE_ID = "venue_id";
    private static final String EVENT_ID = "event_id";
    private static final String SORT_BY = "sort_by";
    private static final String ARTIST_IDS = "artist_ids";
    private static final String VENUE_IDS = "venue_ids";
    private static final String EVENT_IDS = "event_ids";
    private static final String EXCLUDE_GENRES = "exclude_genres";

    /**
     * Every setter overwrites its own key, so the last call for a given parameter wins. Keys with
     * no setter call are never sent.
     */
    private ArrayMap<String, String> params = new ArrayMap<>();

    /**
     * sort_by is the only key present on a new query. No setter exists for it, so another value
     * must be written into the map returned by getMap().
     */
    public EventQuery() {
        // Note: sort_by params is set to EVENT DATE by default, you can give other sorting param
        // by overriding this when call request
        params.put(SORT_BY, "eventdate");
    }

    /**
     * Sets max number of results to return.
     *
     * @param rows maximum number of results.
     * @return current EventQuery.
     */
    public EventQuery setRows(int rows) {
        // Stored as a decimal string, for example setRows(25) gives "rows" -> "25". No range check
        // is made, so zero or negative values are passed through as given.
        params.put(ROWS, String.valueOf(rows));
        return this;
    }

    /**
     * Sets pagination index of the set of results to return.
     *
     * @param start pagination index.
     * @return current EventQuery.
     */
    public EventQuery setStart(int start) {
        params.put(START, String.valueOf(start));
        return this;
    }

    /**
     * Sets a search query.
     *
     * @param value search query.
     * @return current EventQuery.
     */
    public EventQuery setQuery(String value) {
        params.put(QUERY, value);
        return this;
    }

    /**
     * Sets date range for filtering event list.
     *
     * @param startDate start date.
     * @param endDate   end date.
     * @return current EventQuery.
     */
    public EventQuery setDateRange(Date startDate, Date endDate) {
        // Both bounds are always written together, so a later call replaces both start_date and
        // end_date.
        params.put(START_DATE, ServerDateUtil.convertDateToServerDateTime(startDate));
        params.put(END_DATE, ServerDateUtil.convertDateToServerDateTime(endDate));
        return this;
    }

    /**
     * Sets date range for filtering event list.
     *
     * @param dateRange date range.
     * @return current EventQuery.
     */
    public EventQuery setDateRange(ServerDateUtil.DateRange dateRange) {
        // dateRange is dereferenced, so it must not be null.
        params.put(START_DATE, ServerDateUtil.convertDateToServerDateTime(dateRange.startDate()));
        params.put(END_DATE, ServerDateUtil.convertDateToServerDateTime(dateRange.endDate()));
        return this;
    }

    /**
     * Filters by category id of a category to search events for.
     *
     * @param categoryId category id.
     * @return current EventQuery.
     */
    public EventQuery setCategory(long categoryId) {
        params.put(CATEGORY, Long.toString(categoryId));
        return this;
    }


    /**
     * Filters by subcategory id of a category to search events for.
     *
     * @param value subcategory id.
     * @return current EventQuery.
     */
    public EventQuery setSubcategory(String value) {
        params.put(SUBCATEGORY, value);
        return this;
    }

    /**
     * Sets start date for filtering on-sale events.
     *
     * @param start start date.
     * @return current EventQuery.
     */
    public EventQuery setOnSaleStart(Date start) {
        // Uses convertDateToServerDate, not the DateTime converter used by setDateRange, so
        // on-sale and event date filters do not share a formatter.
        params.put(ON_SALE_START, ServerDateUtil.convertDateToServerDate(start));
        return this;
    }

    /**
     * Sets end date for filtering on-sale events.
     *
     * @param end end date.
     * @return current EventQuery.
     */
    public EventQuery setOnSaleEnd(Date end) {
        params.put(ON_SALE_END, ServerDateUtil.convertDateToServerDate(end));
        return this;
    }

    /**
     * Filters for geo coordinates.
     *
     * @param lat     latitude where events search will be focused.
     * @param lng     longitude where events search will be focused.
     * @param radius  radius around lat/long geo coordinates to include for searching events.
     * @return current EventQuery.
     */
    public EventQuery setLocation(double lat, double lng, int radius) {
        // Doubles are rendered by String.valueOf, for example 40.75 gives "40.75". Magnitudes
        // below 0.001 come out in exponent form, such as "1.0E-4".
        params.put(LATITUDE, String.valueOf(lat));
        params.put(LONGITUDE, String.valueOf(lng));
        params.put(RADIUS, String.valueOf(radius));
        return this;
    }

    /**
     * Filters to a specific market.
     *
     * @param marketId the market id.
     * @return current EventQuery.
     */
    public EventQuery setMarketId(String marketId) {
        params.put(MARKET_ID, marketId);
        return this;
    }

    /**
     * Filters for postal code and country code.
     *
     * @param postalCode the postal code.
     * @param countryId  the country id.
     * @return current EventQuery.
     */
    public EventQuery setPostalCode(String postalCode, String countryId) {
        params.put(POSTAL_CODE, postalCode);
        // country_id is only written when non-null, so passing null leaves any earlier country_id
        // in place. postal_code is written even when null.
        if (countryId != null) {
            params.put(COUNTRY_ID, countryId);
        }
        return this;
    }

    /**
     * Filters for a certain main artist ID.
     *
     * @param artistId the artist id.
     * @return current EventQuery.
     */
    public EventQuery setArtistId(String artistId) {
        params.put(ARTIST_ID, artistId);
        return this;
    }

    /**
     * Filters for a certain set of main artist IDs.
     *
     * @param artistIds the artist ids.
     * @return current EventQuery.
     */
    public EventQuery setArtistIds(String... artistIds) {
        // IDs are comma-joined without escaping, for example ("12", "34") gives "12,34". An empty
        // argument list still writes the key with an empty value.
        params.put(ARTIST_IDS, TextUtils.join(",", artistIds));
        return this;
    }

    /**
     * Filters by venue id.
     *
     * @param venueId the venue id.
     * @return current EventQuery.
     */
    public EventQuery setVenueId(String venueId) {
        params.put(VENUE_ID, venueId);
        return this;
    }

    /**
     * Filters for a certain set of main venue IDs.
     *
     * @param venueIds the venue ids.
     * @return current EventQuery.
     */
    public EventQuery setVenueIds(String... venueIds) {
        params.put(VENUE_IDS, TextUtils.join(",", venueIds));
        return this;
    }

    /**
     * Find an event by ID.
     *
     * @param eventId the event id.
     * @return current EventQuery.
     */
    public EventQuery setEventId(String eventId) {
        params.put(EVENT_ID, eventId);
        return this;
    }

    /**
     * Find a set of events by event IDs.
     *
     * @param eventIds the event ids.
     * @return current EventQuery.
     */
    public EventQuery setEventIds(String... eventIds) {
        params.put(EVENT_IDS, TextUtils.join(",", eventIds));
        return this;
    }

    /**
     * Search filters for genre terms that should NOT be returned.
     * The exclude genre terms would be the genres that should be excluded from the search.
     *
     * @param genres the genres array to exclude.
     * @return current EventQuery.
     */
    public EventQuery setExcludeGenres(String... genres) {
        params.put(EXCLUDE_GENRES, TextUtils.join(",", genres));
        return this;
    }

    /**
     * Returns the backing map itself, so changes made by the caller alter this query.
     */
    public Map<String, String> getMap() {
        return params;
    }
}

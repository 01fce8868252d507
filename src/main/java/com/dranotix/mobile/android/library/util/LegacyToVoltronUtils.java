package com.dranotix.mobile.android.library.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Venue;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.common.TmUtil;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Bridges the older ticketing search and the newer search API.
 */
public final class LegacyToVoltronUtils {

    private static final Gson GSON = new Gson();

    private LegacyToVoltronUtils() {
    }

    /**
     * The older ticketing light search is used while the app settings turn the newer ticketing API
     * off.
     */
    public static boolean shouldUseTapLightSearch(Context context) {
        return AppPreference.isDisableTAPV2(context);
    }

    /**
     * Turns older events into search results with the same ids, dates (UTC text), image, venue
     * and artists.
     */
    public static List<SearchResultsEventData> mapToSearchResultsEvent(List<Event> events) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        List<SearchResultsEventData> results = new ArrayList<>();
        if (events == null) {
            return results;
        }
        for (Event event : events) {
            JsonObject json = new JsonObject();
            json.addProperty("id", event.getTapId() != null ? event.getTapId() : event.getId());
            json.addProperty("name", event.getTitle());
            json.addProperty("startDate", format(dateFormat, event.getStartDate()));
            json.addProperty("endDate", format(dateFormat, event.getEndDate()));
            json.addProperty("externalUrl", event.getShellURL());
            JsonArray images = new JsonArray();
            if (!TmUtil.isEmpty(event.getImageURL())) {
                JsonObject image = new JsonObject();
                image.addProperty("url", event.getImageURL());
                images.add(image);
            }
            json.add("images", images);
            Venue venue = event.getVenue();
            if (venue != null) {
                JsonObject venueJson = new JsonObject();
                venueJson.addProperty("id", venue.getId());
                venueJson.addProperty("name", venue.getVenueName());
                venueJson.addProperty("timezone", venue.getTimeZone() != null ? venue.getTimeZone() : event.getTimeZone());
                venueJson.addProperty("latitude", venue.getLatitude());
                venueJson.addProperty("longitude", venue.getLongitude());
                JsonObject address = new JsonObject();
                address.addProperty("city", venue.getCity());
                address.addProperty("state", venue.getRegion());
                address.addProperty("postalCode", venue.getPostCode());
                venueJson.add("address", address);
                json.add("venue", venueJson);
            }
            JsonArray attractions = new JsonArray();
            if (event.getArtists() != null) {
                for (Artist artist : event.getArtists()) {
                    JsonObject attraction = new JsonObject();
                    attraction.addProperty("id", artist.getTapId() != null ? artist.getTapId() : artist.getId());
                    attraction.addProperty("name", artist.getArtistName());
                    attractions.add(attraction);
                }
            }
            json.add("attractions", attractions);
            results.add(GSON.fromJson(json, SearchResultsEventData.class));
        }
        return results;
    }

    private static String format(SimpleDateFormat dateFormat, Date date) {
        return date == null ? null : dateFormat.format(date);
    }
}

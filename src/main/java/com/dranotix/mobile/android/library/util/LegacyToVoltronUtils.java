/*
 * Converts between the older event, venue and artist models and the newer search models. Older
 * events become search results by building a JSON object with the newer field names and letting
 * Gson bind it. Newer event and artist details become older objects through the private artist and
 * event builders. An app preference decides whether the older light search is used.
 */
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
import com.dranotix.voltron.datamodel.ArtistDetailData;
import com.dranotix.voltron.datamodel.EventDetailData;
import com.dranotix.voltron.datamodel.LightEventDetailData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;
import com.dranotix.voltron.datamodel.common.EventDateData;
import com.dranotix.voltron.datamodel.common.VenueData;

import java.text.ParseException;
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

    /**
     * One shared Gson instance; Gson keeps no per-call state, so it can be reused across calls.
     */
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
        // A fresh format per call keeps concurrent calls from sharing a SimpleDateFormat, which is
        // not thread-safe; GMT makes the written time match its literal Z.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        List<SearchResultsEventData> results = new ArrayList<>();
        // A null list gives an empty result rather than null.
        if (events == null) {
            return results;
        }
        for (Event event : events) {
            JsonObject json = new JsonObject();
            // The tap id is preferred over the older id whenever it is non-null.
            json.addProperty("id", event.getTapId() != null ? event.getTapId() : event.getId());
            json.addProperty("name", event.getTitle());
            // A null date becomes a JSON null through format.
            json.addProperty("startDate", format(dateFormat, event.getStartDate()));
            json.addProperty("endDate", format(dateFormat, event.getEndDate()));
            json.addProperty("externalUrl", event.getShellURL());
            JsonArray images = new JsonArray();
            // Without an image URL, the images array is still added, just empty.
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
                // The venue's own time zone is preferred, with the event's as the fallback.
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
            // Gson ignores keys that match no field of the target, so a key here that drifts from
            // SearchResultsEventData's field names is dropped without error.
            results.add(GSON.fromJson(json, SearchResultsEventData.class));
        }
        return results;
    }

    /**
     * An artist of the newer API as an older artist; the tap id is also its id.
     */
    public static Artist mapToArtist(ArtistDetailData data) {
        // Takes the first image's location, or null when there are no images.
        return artist(data.id(), data.name(), TmUtil.isEmpty(data.images()) ? null : data.images().get(0).location());
    }

    /**
     * An event of the newer API as an older event, with its venue and artists.
     */
    public static Event mapToEvent(EventDetailData data) throws ParseException {
        List<Artist> artists = new ArrayList<>();
        if (data.artists() != null) {
            for (EventDetailData.EventArtistData a : data.artists()) {
                artists.add(artist(a.id(), a.name(), TmUtil.isEmpty(a.images()) ? null : a.images().get(0).location()));
            }
        }
        // The image is set after the shared builder runs, since that builder handles only id,
        // name, date, venue and artists.
        Event event = event(data.id(), data.name(), data.eventDate(), data.venue(), artists);
        if (data.image() != null) {
            event.setImageURL(data.image().location());
        }
        return event;
    }

    /**
     * An event of the newer light list as an older event, with its venue and artists.
     */
    public static Event mapToEvent(LightEventDetailData data) throws ParseException {
        List<Artist> artists = new ArrayList<>();
        if (data.artists() != null) {
            for (LightEventDetailData.LightArtistData a : data.artists()) {
                // Light artists carry their image address as link rather than location.
                artists.add(artist(a.id(), a.name(), TmUtil.isEmpty(a.images()) ? null : a.images().get(0).link()));
            }
        }
        return event(data.id(), data.name(), data.eventDate(), data.venue(), artists);
    }

    private static Artist artist(long id, String name, String imageUrl) {
        Artist artist = new Artist();
        // For example, id 42 gives "42" for both the id and the tap id, so code that prefers the
        // tap id gets the same value.
        artist.setId(String.valueOf(id));
        artist.setTapId(String.valueOf(id));
        artist.setArtistName(name);
        artist.setImageUrl(imageUrl);
        return artist;
    }

    /**
     * The event date is local time at the venue.
     */
    private static Event event(String id, String name, EventDateData date, VenueData venueData, List<Artist> artists)
            throws ParseException {
        Event event = new Event();
        event.setId(id);
        event.setTapId(id);
        event.setTitle(name);
        event.setShortTitle(name);
        event.setArtists(artists);
        // The pattern has no zone, so the text is read as wall-clock time in the zone set below,
        // or in the device's default zone when there is no venue or the venue has no time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        if (venueData != null) {
            Venue venue = new Venue();
            venue.setId(String.valueOf(venueData.id()));
            venue.setVenueName(venueData.name());
            venue.setCity(venueData.city());
            venue.setRegion(venueData.regionAbbrev());
            venue.setTimeZone(venueData.timeZone());
            venue.setLatitude((double) venueData.latitude());
            venue.setLongitude((double) venueData.longitude());
            event.setVenue(venue);
            event.setTimeZone(venueData.timeZone());
            if (venueData.timeZone() != null) {
                // Java maps an unrecognised zone id to GMT rather than failing.
                dateFormat.setTimeZone(TimeZone.getTimeZone(venueData.timeZone()));
            }
        }
        // The venue is handled first because its zone must be set before this parse. Only the
        // start date is set: an empty or missing date leaves it null, and malformed text throws
        // ParseException to the caller.
        if (date != null && !TmUtil.isEmpty(date.value())) {
            event.setStartDate(dateFormat.parse(date.value()));
        }
        return event;
    }

    private static String format(SimpleDateFormat dateFormat, Date date) {
        return date == null ? null : dateFormat.format(date);
    }
}

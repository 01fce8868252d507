/*
 * Holds the parsed preregistration reply: minimum app versions, the artist configuration, and a
 * flag for whether the artist is enabled. No field carries @SerializedName, so each JSON key must
 * match the Java field name exactly, in camelCase.
 */
package com.dranotix.voltron.internal.response;

import java.util.List;
import java.util.Map;

public class PreregistrationResponse {
    public AppMinVersionResponse appMinVersion;
    public ArtistConfigurationsResponse artistConfigurations;
    public boolean artistEnabled;

    public static class ArtistConfigurationsResponse {
        public Map<String, EventInfo> enabledEvents;
        public Map<String, Boolean> features;
        public List<LegalItem> legalItems;
        public LocalizedMarkup localizedMarkup;
        public boolean mobileEnabled;
    }

    public static class LegalItem {
        public String id;
        public boolean isPreselected;
        public boolean isMandatory;
        public String linkURL;
    }

    public static class LocalizedMarkup {
        public Map<String, String> confirmation;
        public Map<String, String> splash;
    }

    public static class EventInfo {
        public String eventDate;
        public String venueName;
        public String venueLocation;
    }

    public static class AppMinVersionResponse {
        /**
         * The Android minimum is typed as an int and the iOS one as a String, so a non-numeric
         * Android value makes parsing fail.
         */
        public int android;
        public String ios;
    }
}

/*
 * Holds a search result's venue, with its id, name, time zone, optional coordinates and a nested
 * Address that can render its city and state as one line.
 */
package com.dranotix.voltron.datamodel;

import java.io.Serializable;

/**
 * A venue of a search result. The coordinates are null when the venue has none.
 */
public class SearchResultsVenueData implements Serializable {

    private String id;
    private String name;
    private String timezone;
    /**
     * The coordinates are boxed Doubles, so a missing value stays null instead of becoming 0.0,
     * which is a real position.
     */
    private Double latitude;
    private Double longitude;
    private Address address;

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String timezone() {
        return timezone;
    }

    public Double latitude() {
        return latitude;
    }

    public Double longitude() {
        return longitude;
    }

    public Address address() {
        return address;
    }

    public static class Address implements Serializable {

        private String city;
        private String state;
        private String postalCode;
        private String country;

        public String city() {
            return city;
        }

        public String state() {
            return state;
        }

        public String postalCode() {
            return postalCode;
        }

        public String country() {
            return country;
        }

        /**
         * The city and state as one line, e.g. "Sydney, NSW".
         */
        public String venueCityState() {
            // The result is never null: with no city, a null state gives "" and any other state is
            // returned alone, for example "NSW".
            if (city == null) {
                return state == null ? "" : state;
            }
            // If only the city is known it is returned without a separator, so "Sydney" never
            // becomes "Sydney, " or "Sydney, null".
            if (state == null) {
                return city;
            }
            return city + ", " + state;
        }
    }
}

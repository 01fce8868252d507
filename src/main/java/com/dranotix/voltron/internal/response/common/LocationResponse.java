/*
 * Gson mapping for a venue location, with the address nested as city, region and country objects
 * rather than flat strings.
 */
package com.dranotix.voltron.internal.response.common;

import com.google.gson.annotations.SerializedName;

/**
 * Location of a venue: coordinates, time zone and a short address.
 */
public class LocationResponse {
    /**
     * Floats that read 0 when the key is absent.
     */
    public float latitude;
    public float longitude;
    @SerializedName("time_zone")
    public String timeZone;
    public Address address;

    public static class Address {
        public String city;
        public Region region;
        public Country country;

        public static class Region {
            public String abbrev;
            public String name;
        }

        public static class Country {
            public String abbrev;
        }
    }
}

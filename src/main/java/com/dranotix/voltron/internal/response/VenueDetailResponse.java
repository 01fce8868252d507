/*
 * Holds the parsed venue detail reply: one Venue with its location and address, markets, images
 * and box-office details. Nested static classes mirror the JSON nesting, so the path
 * venue.location.address.country reaches the country record. @SerializedName tags bind snake_case
 * keys such as box_office and postal_code to camelCase fields, and untagged fields must match
 * their key names exactly.
 */
package com.dranotix.voltron.internal.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VenueDetailResponse {
    public Venue venue;

    public static class Venue {
        public long id;
        public String name;
        public LocationResponse location;
        /**
         * Markets use the shared common MarketResponse type, named in full here rather than
         * imported.
         */
        public List<com.dranotix.voltron.internal.response.common.MarketResponse> markets;
        @SerializedName("box_office")
        public BoxOfficeResponse boxOffice;
        public List<ImageResponse> images;
        /**
         * A plain double with no tag; if the reply omits distance the field stays 0.0, which can't
         * be told apart from a real zero distance.
         */
        public double distance;
    }

    public static class BoxOfficeResponse {
        @SerializedName("payment_options")
        public String paymentOptions;
        @SerializedName("will_call_info")
        public String willCallInfo;
        @SerializedName("phone_info")
        public String phoneInfo;
        @SerializedName("ada_info")
        public AdaInfoResponse adaInfo;
        @SerializedName("public_transit_info")
        public String publicTransitInfo;
        @SerializedName("misc_info")
        public String miscInfo;
        @SerializedName("parking_info")
        public String parkingInfo;
        public String directions;
        public RulesResponse rules;
        @SerializedName("general_info")
        public String generalInfo;

        public static class AdaInfoResponse {
            public String description;
            public String phone;
            public String hours;
        }

        public static class RulesResponse {
            @SerializedName("child_rules")
            public String childRules;
            @SerializedName("general_rules")
            public String generalRules;
        }
    }

    /**
     * This nested LocationResponse is a separate type from the common LocationResponse that
     * VenueResponse imports; the two share only a name.
     */
    public static class LocationResponse {
        /**
         * Coordinates are floats, so they keep about seven significant digits.
         */
        public float latitude;
        public float longitude;
        public Address address;
        @SerializedName("time_zone")
        public String timeZone;

        public static class Address {
            public Country country;
            public Region region;
            public String city;
            public String line1;
            @SerializedName("postal_code")
            public String postalCode;

            public static class Country {
                public String abbrev;
                public String id;
                public String name;
                @SerializedName("service_url")
                public String serviceUrl;
                @SerializedName("media_url")
                public String mediaUrl;
                public String standard;
            }

            public static class Region {
                public String abbrev;
                public String id;
                public String name;
            }
        }
    }
}

/*
 * Gson model of an order history: a list of orders plus the name of the order source. Each order
 * has a date and its events, and each event has a date, an image and a venue. Dates remain
 * unparsed value and format pairs.
 */
package com.dranotix.voltron.internal.response;

import com.dranotix.voltron.internal.response.common.EventDateResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistoryResponse {
    public List<Order> orders;
    @SerializedName("order_source_name")
    public String orderSourceName;

    public static class Order {
        public String id;
        public EventDateResponse date;
        public List<Event> events;
    }

    public static class Event {
        public String id;
        public String name;
        @SerializedName("event_date")
        public EventDateResponse eventDate;
        public ImageResponse image;
        public Venue venue;
    }

    public static class Venue {
        public String id;
        public String name;
        @SerializedName("postal_code")
        public String postalCode;
        public String city;
        /**
         * The region and country ids are ints that read 0 when absent. Their abbreviations arrive
         * beside them as separate strings.
         */
        @SerializedName("region_id")
        public int regionId;
        @SerializedName("region_abbrev")
        public String regionAbbrev;
        @SerializedName("country_id")
        public int countryId;
        @SerializedName("country_abbrev")
        public String countryAbbrev;
        public String line1;
        public String line2;
        @SerializedName("time_zone")
        public String timeZone;
    }
}

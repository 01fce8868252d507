/*
 * Gson model of one page of events in a lighter shape than EventDetailResponse.Event, sent with
 * pagination. It has no prices, tickets or notes. Each event carries only its id, name, host,
 * type, categories, venue, artists and date.
 */
package com.dranotix.voltron.internal.response;

import com.dranotix.voltron.internal.response.common.CategoryResponse;
import com.dranotix.voltron.internal.response.common.EventDateResponse;
import com.dranotix.voltron.internal.response.common.PaginationResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LightEventsListResponse {
    public List<LightEventDetailResponse> events;
    public PaginationResponse pagination;

    public static class LightEventDetailResponse {
        public String id;
        public String name;
        public String host;
        @SerializedName("purchase_organization")
        public String purchaseOrganization;
        /**
         * Reuses the full reply's Type, so both shapes read the same id and name.
         */
        public EventDetailResponse.Type type;
        public List<CategoryResponse> categories;
        public VenueResponse venue;
        public List<LightArtistResponse> artists;
        @SerializedName("event_date")
        public EventDateResponse eventDate;

        public static class LightArtistResponse {
            public long id;
            public String name;
            public String url;
            public List<LightImageResponse> images;

            /**
             * Artist images here carry only a link string, without the rank and size of the full
             * reply's images.
             */
            public static class LightImageResponse {
                public String link;
            }
        }
    }
}

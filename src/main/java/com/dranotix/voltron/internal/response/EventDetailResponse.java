/*
 * Gson model of a full event reply, with snake_case keys mapped through SerializedName. The Event
 * holds dates, prices, tickets, artists, venue, image and area groups. Its nested types refer to
 * one another through bare ids in IdResponse lists: a price names its areas, a ticket names its
 * areas, and an area group's area names its prices. Several flags and counts are boxed, so an
 * absent key stays null.
 */
package com.dranotix.voltron.internal.response;

import com.dranotix.voltron.internal.response.common.CategoryResponse;
import com.dranotix.voltron.internal.response.common.EventDateResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventDetailResponse {
    public Event event;

    /**
     * Lets code build a reply around an Event it already holds, such as one taken from a list
     * reply.
     */
    public EventDetailResponse(Event event) {
        this.event = event;
    }

    public static class Event {
        public String id;
        public String name;
        public Type type;
        @SerializedName("event_date")
        public EventDateResponse eventDate;
        @SerializedName("on_sale")
        public EventDateResponse onSale;
        @SerializedName("off_sale")
        public EventDateResponse offSale;
        public EventDateResponse publication;
        @SerializedName("criteria_groups")
        public List<String> criteriaGroups;
        public List<CategoryResponse> categories;
        public VenueResponse venue;
        public List<Price> prices;
        public List<Ticket> tickets;
        public List<Note> notes;
        public List<Artist> artists;
        public List<Status> statuses;
        public Image image;
        @SerializedName("area_groups")
        public List<AreaGroup> areaGroups;
        @SerializedName("child_events")
        public List<ChildEvent> childEvents;
        @SerializedName("purchase_organization")
        public String purchaseOrganization;
        /**
         * Boxed Boolean, Long and Integer fields read null when the key is missing. The primitive
         * fields elsewhere in this reply read false or 0 instead.
         */
        @SerializedName("facility_fee_rollup")
        public Boolean facilityFeeRollup;
        @SerializedName("service_fee_rollup")
        public Boolean serviceFeeRollup;
        @SerializedName("currency_code")
        public String currencyCode;
        @SerializedName("price_range")
        public PriceRange priceRange;
        @SerializedName("promoter_id")
        public Long promoterId;
        @SerializedName("promoter_name")
        public String promoterName;
        public Integer quantity;
        public String url;
    }

    public static class Type {
        public long id;
        public String name;
    }

    public static class ChildEvent {
        public String id;
        public String name;
        @SerializedName("event_date")
        public EventDateResponse eventDate;
    }

    /**
     * The minimum and maximum price points each carry display, face value and fee amounts as
     * strings.
     */
    public static class PriceRange {
        public String description;
        public PricePoint min;
        public PricePoint max;

        public static class PricePoint {
            @SerializedName("display_amount")
            public String displayAmount;
            @SerializedName("face_value")
            public String faceValue;
            public String fees;
        }
    }

    public static class Status {
        public String type;
        public String value;
    }

    public static class Artist {
        public long id;
        public String name;
        public int rank;
        @SerializedName("single_performer_or_band")
        public boolean singlePerformerOrBand;
        public List<Image> images;
    }

    public static class Image {
        public String location;
        public String type;
        public int rank;
        public int width;
        public int height;
    }

    public static class Price {
        /**
         * Price ids are ints here, while ticket price ids are longs.
         */
        public int id;
        public String description;
        public List<String> amounts;
        /**
         * Holds only area ids; the area descriptions sit in the event's areaGroups.
         */
        public List<IdResponse> areas;
    }

    public static class Note {
        public String type;
        public String text;
        @SerializedName("link_url")
        public String linkUrl;
        @SerializedName("link_text")
        public String linkText;
    }

    public static class Ticket {
        public String id;
        public String description;
        public Quantity quantity;
        public List<IdResponse> areas;
        public List<TicketPrice> prices;

        /**
         * The four quantity rules are ints that read 0 when the key is absent, so a 0 cannot be
         * told apart from a missing rule.
         */
        public static class Quantity {
            public int minimum;
            public int limit;
            public int exact;
            public int multiple;
        }

        public static class TicketPrice {
            public long id;
            public String amount;
            @SerializedName("display_amount")
            public String displayAmount;
            /**
             * Each detail pairs a type with an amount and a currency, both kept as strings.
             */
            public List<PriceDetail> details;

            public static class PriceDetail {
                public String type;
                public PriceAmount amount;

                public static class PriceAmount {
                    public String amount;
                    public String currency;
                }
            }
        }
    }

    public static class AreaGroup {
        public String label;
        public List<GroupArea> areas;

        public static class GroupArea {
            public long id;
            public String description;
            /**
             * An area lists the ids of its prices, the reverse of the link in Price.areas.
             */
            public List<IdResponse> prices;
        }
    }

    /**
     * An object carrying only an id, used wherever the reply refers to another entry.
     */
    public static class IdResponse {
        public long id;
    }
}

/*
 * Gson model of an event's ticket list; each ticket's id, price code and additional info map from
 * snake_case JSON keys, keys absent in JSON stay null, and toJson and fromJson convert the whole
 * body.
 */
package com.dranotix.presencesdk.event_tickets;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tickets of one event.
 */
public class TmxEventTicketsResponseBody {

    @SerializedName("tickets")
    public List<EventTicket> tickets;

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static TmxEventTicketsResponseBody fromJson(String json) {
        return new Gson().fromJson(json, TmxEventTicketsResponseBody.class);
    }

    public static class EventTicket {
        @SerializedName("ticket_id")
        public String ticketId;

        @SerializedName("price_code")
        public String priceCode;

        @SerializedName("additional_info")
        public String additionalInfo;
    }
}

/*
 * Builds the request body for reserving tickets to one event, which Gson serializes as an event
 * object. The constructor fixes the event id, addTicket calls append tickets, and the setters and
 * area calls fill optional seat, section and best-available fields. Boxed Integer and Boolean
 * fields stay null until set, so Gson leaves them out of the body.
 */
package com.dranotix.voltron.param;

import com.google.gson.annotations.SerializedName;
import com.dranotix.voltron.param.common.IdParam;

import java.util.ArrayList;
import java.util.List;

public class ReserveTicketsParam {
    public static final String LANG_EN_US = "en-us";

    private final ReserveEvent event;

    public ReserveTicketsParam(String eventId) {
        this.event = new ReserveEvent(eventId);
    }

    /**
     * Leaves price null, so this ticket is sent without a price entry; the three-argument form
     * adds one.
     */
    public void addTicket(String ticketId, int qtyTickets) {
        ReserveTicket ticket = new ReserveTicket();
        ticket.ticketId = ticketId;
        ticket.quantity = qtyTickets;
        event.tickets.add(ticket);
    }

    public void addTicket(String ticketId, int qtyTickets, int priceId) {
        ReserveTicket ticket = new ReserveTicket();
        ticket.ticketId = ticketId;
        ticket.quantity = qtyTickets;
        ticket.price = new IdParam(priceId);
        event.tickets.add(ticket);
    }

    /**
     * Passing null clears the flag, so it is left out of the body again.
     */
    public void setAcceptBestAvailable(Boolean acceptBestAvailable) {
        event.acceptBestAvailable = acceptBestAvailable;
    }

    public void setLang(String lang) {
        event.lang = lang;
    }

    public void setSection(String section) {
        event.section = section;
    }

    public void setRow(String row) {
        event.row = row;
    }

    public void setSeatRangeStart(int beginSeat) {
        event.beginSeat = beginSeat;
    }

    public void setSeatRangeEnd(int endSeat) {
        event.endSeat = endSeat;
    }

    public void addArea(long areaId) {
        if (event.areas == null) {
            event.areas = new ArrayList<>();
        }
        event.areas.add(new IdParam(areaId));
    }

    /**
     * With no areas added yet the list is null and the call does nothing; otherwise removal
     * matches stored entries against a freshly built IdParam through IdParam.equals.
     */
    public void removeArea(long areaId) {
        if (event.areas == null) {
            return;
        }
        event.areas.remove(new IdParam(areaId));
    }

    private static final class ReserveTicket {

        @SerializedName("id")
        private String ticketId;
        private int quantity;
        private IdParam price;
    }

    private static final class ReserveEvent {

        @SerializedName("id")
        private final String eventId;

        /**
         * Defaults to en-us unless setLang replaces it.
         */
        private String lang = LANG_EN_US;
        private List<ReserveTicket> tickets = new ArrayList<>();
        private String section;
        private String row;

        @SerializedName("begin_seat")
        private Integer beginSeat;

        @SerializedName("end_seat")
        private Integer endSeat;

        @SerializedName("accept_best_available")
        private Boolean acceptBestAvailable;

        private List<IdParam> areas;

        private ReserveEvent(String eventId) {
            this.eventId = eventId;
        }
    }
}

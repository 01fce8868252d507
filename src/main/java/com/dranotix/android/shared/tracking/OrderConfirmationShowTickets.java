/*
 * Builds the event for the tickets button on the order confirmation, adding event and order
 * attributes only when those objects are non-null.
 */
package com.dranotix.android.shared.tracking;

import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;

/**
 * "View tickets" pressed on the order confirmation.
 */
public class OrderConfirmationShowTickets extends EventParams {

    public OrderConfirmationShowTickets(Event event, Order order, int ticketCount) {
        super("Order Confirmation Show Tickets");
        if (event != null) {
            getParams().put("Event ID", event.getTapId());
            getParams().put("Event Name", event.getTitle());
        }
        if (order != null) {
            getParams().put("Order ID", order.getId());
        }
        // Quantity is always recorded, as decimal text; 3 becomes "3".
        getParams().put("Quantity", String.valueOf(ticketCount));
    }
}

/*
 * Pairs a tickets response body with an order id; both are set once in the constructor, returned
 * unchanged by the getters and never checked for null.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

/**
 * Event tickets with their additional info merged in, for one order.
 */
public class AdditionalInfoWithOrderId {
    private final TmxEventTicketsResponseBody mResponseBody;
    private final String mOrderId;

    public AdditionalInfoWithOrderId(TmxEventTicketsResponseBody responseBody, String orderId) {
        mResponseBody = responseBody;
        mOrderId = orderId;
    }

    public TmxEventTicketsResponseBody getResponseBody() {
        return mResponseBody;
    }

    public String getOrderId() {
        return mOrderId;
    }
}

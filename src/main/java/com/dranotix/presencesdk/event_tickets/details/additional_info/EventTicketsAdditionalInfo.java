/*
 * Merges per-price-code text into a tickets response. The builder takes the response and,
 * optionally, a list of price-code infos, and build() writes each matching text into its ticket.
 * The merge changes the given response object in place, and the result wraps that same object.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

import java.util.List;

/**
 * Merges additional info into event tickets: each ticket gets the text given for its price code.
 */
public class EventTicketsAdditionalInfo {
    private final TmxEventTicketsResponseBody mResponseBody;

    private EventTicketsAdditionalInfo(TmxEventTicketsResponseBody responseBody) {
        mResponseBody = responseBody;
    }

    public TmxEventTicketsResponseBody getResponseBody() {
        return mResponseBody;
    }

    public static class Builder {
        private final TmxEventTicketsResponseBody mResponseBody;
        private List<AdditionalInfoResponseBody> mPriceCodes;

        public Builder(TmxEventTicketsResponseBody responseBody) {
            mResponseBody = responseBody;
        }

        public Builder setPriceCodes(List<AdditionalInfoResponseBody> priceCodes) {
            mPriceCodes = priceCodes;
            return this;
        }

        public EventTicketsAdditionalInfo build() {
            // Without tickets, or without price codes (setPriceCodes never called or given null),
            // nothing is merged and the response is wrapped as it is.
            if (mResponseBody.tickets != null && mPriceCodes != null) {
                for (TmxEventTicketsResponseBody.EventTicket ticket : mResponseBody.tickets) {
                    for (AdditionalInfoResponseBody info : mPriceCodes) {
                        // Every info is compared with every ticket, so when a code appears twice
                        // the last text wins: with infos A:"x" then A:"y", a ticket with code A
                        // ends with "y". Infos with a null code are skipped, and unmatched tickets
                        // keep their previous additionalInfo.
                        if (info.priceCode != null && info.priceCode.equals(ticket.priceCode)) {
                            ticket.additionalInfo = info.text;
                        }
                    }
                }
            }
            return new EventTicketsAdditionalInfo(mResponseBody);
        }
    }
}

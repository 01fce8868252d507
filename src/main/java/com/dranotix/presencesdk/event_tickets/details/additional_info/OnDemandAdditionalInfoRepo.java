/*
 * Fetches additional price-code info for one event on request and merges it into an existing event
 * tickets response. The fetcher is built in the constructor with a consumer that routes its
 * results to processAdditionalInfo. That method builds an enriched response body and hands it,
 * paired with the order id, to the caller's consumer. Nothing reaches the consumer unless both the
 * base response and the order id are non-null.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info;

import android.content.Context;

import androidx.core.util.Consumer;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

import java.util.List;

public class OnDemandAdditionalInfoRepo implements AdditionalInfoRepo {
    private AdditionalInfoFetcher mAdditionalInfoFetcher;
    private TmxEventTicketsResponseBody mEventsResponseBody;
    private String mOrderId;
    /**
     * Receives the final merged result. It is called only from processAdditionalInfo.
     */
    private Consumer<AdditionalInfoWithOrderId> mConsumer;

    public OnDemandAdditionalInfoRepo(Context context,
                                      final TmxEventTicketsResponseBody eventsResponseBody,
                                      String eventId,
                                      List<String> priceCodes,
                                      String orderId,
                                      Consumer<AdditionalInfoWithOrderId> consumer) {

        mEventsResponseBody = eventsResponseBody;
        mOrderId = orderId;
        mConsumer = consumer;

        // The method reference binds this repo, so fetcher results come back to this instance's
        // stored response body and order id.
        Consumer<List<AdditionalInfoResponseBody>> additionalInfoResponseBodyConsumer =
                this::processAdditionalInfo;

        mAdditionalInfoFetcher = new AdditionalInfoFetcher(context,
                eventId,
                priceCodes,
                additionalInfoResponseBodyConsumer);
    }

    @Override
    public void fetch() {
        // Starts the fetch. Results arrive later through the consumer passed to the fetcher, not
        // as a return value.
        mAdditionalInfoFetcher.fetch();
    }

    private void processAdditionalInfo(List<AdditionalInfoResponseBody> priceCodes) {
        // Without a base response there is nothing to merge into, so the fetched data is dropped
        // and the consumer is not called.
        if (mEventsResponseBody == null) {
            return;
        }

        // The builder merges the fetched price-code info into the base response. getResponseBody
        // then returns the combined body.
        EventTicketsAdditionalInfo eventTicketsAdditionalInfo =
                new EventTicketsAdditionalInfo.Builder(mEventsResponseBody).setPriceCodes(priceCodes).build();
        TmxEventTicketsResponseBody enhancedResponseBody = eventTicketsAdditionalInfo.getResponseBody();

        // The merge has already run, but without an order id the result is discarded and the
        // consumer is never called.
        if (mOrderId == null) {
            return;
        }
        AdditionalInfoWithOrderId additionalInfoWithOrderId =
                new AdditionalInfoWithOrderId(enhancedResponseBody, mOrderId);
        mConsumer.accept(additionalInfoWithOrderId);
    }
}

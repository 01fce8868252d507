/*
 * Fetches additional price-code info for an event, merges it into the event tickets response, and
 * hands the result to a background cache service instead of a caller. The fetcher's consumer calls
 * processAdditionalInfo. That method builds the enriched body and passes it to enqueueWork, which
 * writes the body's JSON to a local file and then enqueues TicketsCacheService with that file's
 * name as an Intent extra. The same file name literal is used for the write and for the extra, so
 * the two must stay in step.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info;

import android.content.Context;
import android.content.Intent;

import androidx.core.util.Consumer;

import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.eventlist.TmxTicketsPrefetcher;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

public class PrefetchAdditionalInfoRepo implements AdditionalInfoRepo {
    private static final String TAG = PrefetchAdditionalInfoRepo.class.getSimpleName();
    private AdditionalInfoFetcher mAdditionalInfoFetcher;
    private TmxEventTicketsResponseBody mEventsResponseBody;
    /**
     * Used three times: to build the fetcher, to open file storage, and to build and enqueue the
     * service Intent.
     */
    private Context mContext;

    public PrefetchAdditionalInfoRepo(Context context,
                                      final TmxEventTicketsResponseBody eventsResponseBody,
                                      String eventId,
                                      List<String> priceCodes) {
        mContext = context;
        mEventsResponseBody = eventsResponseBody;

        Consumer<List<AdditionalInfoResponseBody>> additionalInfoResponseBodyConsumer =
                this::processAdditionalInfo;

        mAdditionalInfoFetcher = new AdditionalInfoFetcher(context,
                eventId,
                priceCodes,
                additionalInfoResponseBodyConsumer);
    }

    @Override
    public void fetch() {
        mAdditionalInfoFetcher.fetch();
    }

    private void processAdditionalInfo(List<AdditionalInfoResponseBody> priceCodes) {
        // Without a base response nothing is merged, written or enqueued.
        if (mEventsResponseBody == null) {
            return;
        }

        EventTicketsAdditionalInfo eventTicketsAdditionalInfo =
                new EventTicketsAdditionalInfo.Builder(mEventsResponseBody).setPriceCodes(priceCodes).build();
        TmxEventTicketsResponseBody enhancedResponseBody = eventTicketsAdditionalInfo.getResponseBody();
        // The file write and the service enqueue both happen on whatever thread the fetcher
        // delivers results on.
        enqueueWork(enhancedResponseBody);
    }

    /**
     * Intent extra key under which the cache file name is passed to the service.
     */
    private static final String BODY_EXTRA = "body_extra";

    /**
     * serializes {@link TmxEventTicketsResponseBody} and enqueues work for the tickets cache service
     */
    private void enqueueWork(TmxEventTicketsResponseBody responseBody) {
        String eventListJson = responseBody.toJson();
        // The file is written before the job is enqueued, so it already exists when the service is
        // queued.
        serializeAndWriteToFileWithResponseObject(eventListJson);

        // Trigger worker to refresh cache.
        Intent mServiceIntent = new Intent(mContext, TmxTicketsPrefetcher.TicketsCacheService.class);
        // Must match the file name passed to storeLatestDataToLocalFile below, since the file name
        // is all that is passed to the service.
        mServiceIntent.putExtra(BODY_EXTRA, "prefetch_tickets.ser");
        TmxTicketsPrefetcher.TicketsCacheService.enqueueWork(mContext, TmxTicketsPrefetcher.TicketsCacheService.class, 428482, mServiceIntent);
    }

    /**
     * writes the serialized {@link TmxEventTicketsResponseBody} to file
     *
     * @param response {@link TmxEventTicketsResponseBody} in string to be stored to file
     */
    private void serializeAndWriteToFileWithResponseObject(String response) {
        // Logs the full serialized response body at debug level.
        Log.d(TAG, "serializeAndWriteToFileWithResponseObject() called with: response = [" + response + "]");
        boolean status = new TmxObjectDataStorage<>(mContext)
                .storeLatestDataToLocalFile(response, "prefetch_tickets.ser");
        // A failed write is only logged. enqueueWork still goes on to enqueue the service
        // afterwards.
        if (!status) {
            Log.e(TAG, "Failed to cache prefetch response data to file storage.");
        }
    }
}

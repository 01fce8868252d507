package com.dranotix.presencesdk.eventlist;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

/**
 * Keeps the prefetched tickets of an event for the ticket screens.
 */
public class TmxTicketsPrefetcher {
    private static final String BODY_EXTRA = "body_extra";

    private static TmxEventTicketsResponseBody sPrefetchedTickets;

    public static synchronized TmxEventTicketsResponseBody getPrefetchedTickets() {
        return sPrefetchedTickets;
    }

    /**
     * Reads the tickets written to the file named in the "body_extra" extra into the cache.
     */
    public static class TicketsCacheService extends JobIntentService {

        @Override
        protected void onHandleWork(@NonNull Intent intent) {
            String fileName = intent.getStringExtra(BODY_EXTRA);
            if (fileName == null) {
                return;
            }
            String json = new TmxObjectDataStorage<String>(this).readLatestDataFromLocalFile(fileName);
            if (json != null) {
                synchronized (TmxTicketsPrefetcher.class) {
                    sPrefetchedTickets = TmxEventTicketsResponseBody.fromJson(json);
                }
            }
        }
    }
}

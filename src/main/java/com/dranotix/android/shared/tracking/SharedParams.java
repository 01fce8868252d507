/*
 * Builds a map of common analytics attributes step by step through MapBuilder, which event
 * builders such as TicketTransferCancelParams then copy. Every init method writes into the
 * builder's single map, so a later call overwrites keys of the same name.
 */
package com.dranotix.android.shared.tracking;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Venue;

import java.util.HashMap;
import java.util.Map;

/**
 * Attributes that several events share: market, event, promoter and venue.
 */
public class SharedParams {

    /**
     * The builder's own map, held by reference rather than copied.
     */
    private final Map<String, String> mParams;

    private SharedParams(Map<String, String> params) {
        mParams = params;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public static class MapBuilder {

        private final Map<String, String> mParams = new HashMap<>();

        public MapBuilder initWithStoredMarketInfo() {
            // Reads the current market id from MarketLocationManager using the application context
            // and stores it as text.
            mParams.put("Market ID", String.valueOf(MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext())));
            return this;
        }

        public MapBuilder initWithEvent(Event event) {
            // A null event adds nothing and leaves any earlier event keys untouched.
            if (event != null) {
                mParams.put("Event ID", event.getTapId());
                mParams.put("Event Name", event.getTitle());
                mParams.put("Event Date", String.valueOf(event.getStartDate()));
            }
            return this;
        }

        public MapBuilder initWithPromoter(String promoter) {
            // Unlike the event and venue steps, this one has no null check, so a null promoter is
            // stored as a null value.
            mParams.put("Promoter", promoter);
            return this;
        }

        public MapBuilder initWithVenue(Venue venue) {
            if (venue != null) {
                mParams.put("Venue ID", venue.getId());
                mParams.put("Venue Name", venue.getVenueName());
            }
            return this;
        }

        /**
         * Hands over the builder's map itself, so later init calls on the same builder also change
         * any SharedParams already built.
         */
        public SharedParams build() {
            return new SharedParams(mParams);
        }
    }
}

/*
 * Builds the filter event through its Builder, which writes the dates, categories and flags
 * straight into a single event instance.
 */
package com.dranotix.android.shared.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * The filter applied to the Discover view: date range and chosen categories.
 */
public class FilterDiscoverViewParams extends EventParams {

    private FilterDiscoverViewParams() {
        super("Filter Discover View");
    }

    public static class Builder {

        /**
         * Each builder has one event, and build() returns this same instance, so a setter called
         * after build() still changes the returned event.
         */
        private final FilterDiscoverViewParams mEvent = new FilterDiscoverViewParams();

        public Builder addFromDate(String fromDate) {
            mEvent.getParams().put("From Date", fromDate);
            return this;
        }

        public Builder addToDate(String toDate) {
            mEvent.getParams().put("To Date", toDate);
            return this;
        }

        /**
         * Each category becomes its own key with the value "true"; "Music" adds Music=true. A
         * category named "From Date" would overwrite that date.
         */
        public Builder addTrueCategory(String category) {
            mEvent.getParams().put(category, "true");
            return this;
        }

        /**
         * Replaces any existing flags with just Google.Category=filter.
         */
        public Builder addCustomFlags() {
            Map<String, String> flags = new HashMap<>();
            flags.put("Google.Category", "filter");
            mEvent.setCustomFlags(flags);
            return this;
        }

        public FilterDiscoverViewParams build() {
            return mEvent;
        }
    }
}

/*
 * Collects search parameters in the builder's map, keyed by their query names, then fixes a copy
 * of that map into the query. Each setter overwrites any earlier value for its key, so
 * setPageSize(10) followed by setPageSize(20) sends size=20.
 */
package com.dranotix.voltron.query;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Query parameters of a Discovery event search. Build one with {@link #builder()}; unset
 * parameters are not sent.
 */
public final class EventSearchQuery {

    private static final String PAGE = "page";
    private static final String SIZE = "size";
    private static final String SORT = "sort";
    private static final String EVENT_IDS = "id";
    private static final String MARKET_ID = "marketId";
    private static final String ATTRACTION_IDS = "attractionId";

    /**
     * queryMap() returns this map as it is, so the caller gets this instance's map itself.
     */
    private final Map<String, String> queryMap;

    private EventSearchQuery(Map<String, String> queryMap) {
        this.queryMap = queryMap;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, String> queryMap() {
        return queryMap;
    }

    public static final class Builder {
        private final Map<String, String> params = new HashMap<>();

        private Builder() {
        }

        /**
         * Page and size are stored as decimal text; for example, page 2 becomes "2".
         */
        public Builder setCurrentPage(int page) {
            params.put(PAGE, String.valueOf(page));
            return this;
        }

        public Builder setPageSize(int size) {
            params.put(SIZE, String.valueOf(size));
            return this;
        }

        public Builder setSortBy(String sortBy) {
            params.put(SORT, sortBy);
            return this;
        }

        /**
         * @param eventIds Discovery event ids, sent comma-separated
         */
        public Builder setEventIds(List<String> eventIds) {
            // Joins the ids with commas, so ["a1", "b2"] becomes "a1,b2". An empty list stores an
            // empty value under the key.
            params.put(EVENT_IDS, TextUtils.join(",", eventIds));
            return this;
        }

        public Builder setMarketId(Integer marketId) {
            // String.valueOf on a null Integer stores the text "null".
            params.put(MARKET_ID, String.valueOf(marketId));
            return this;
        }

        /**
         * @param attractionIds Discovery attraction ids, sent comma-separated
         */
        public Builder setAttractionIds(List<String> attractionIds) {
            params.put(ATTRACTION_IDS, TextUtils.join(",", attractionIds));
            return this;
        }

        public EventSearchQuery build() {
            // Copies the map, so later setter calls on this builder leave an already built query
            // unchanged.
            return new EventSearchQuery(new HashMap<>(params));
        }
    }
}

/*
 * Builds the search event, storing the market id and suggestion flag as text; market 27 and true
 * become "27" and "true".
 */
package com.dranotix.android.shared.tracking;

/**
 * A search the user ran.
 */
public class SearchParams extends EventParams {

    public SearchParams(String searchTerm, int marketId, boolean fromSuggestion) {
        super("Search");
        getParams().put("Search Term", searchTerm);
        getParams().put("Market ID", String.valueOf(marketId));
        getParams().put("From Suggestion", String.valueOf(fromSuggestion));
    }
}

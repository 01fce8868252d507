package com.dranotix.mobile.android.library.ui.search.suggestitems;

import java.util.List;

/**
 * Section shown when a search has no suggestions: the searched strings, each to search for as is.
 */
public class RedesignEmptySearchSuggestResults extends RedesignSearchSuggestItem {
    private List<String> searchStrings;

    public RedesignEmptySearchSuggestResults(List<String> searchStrings) {
        this.searchStrings = searchStrings;
    }

    public List<String> getSearchStrings() {
        return searchStrings;
    }

    @Override
    public int getItemCount() {
        return searchStrings.size();
    }

    @Override
    public int getItemType() {
        return RedesignSearchSuggestItem.EMPTY_SEARCH_SUGGEST_RESULTS;
    }
}

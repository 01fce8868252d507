/*
 * Holds the stored search history items; its row count is the list size and its type is
 * RECENT_SEARCH.
 */
package com.dranotix.mobile.android.library.ui.search.suggestitems;

import com.dranotix.android.shared.preferences.SearchHistoryItem;

import java.util.List;

/**
 * Recent searches section.
 */
public class RedesignSearchHistory extends RedesignSearchSuggestItem {
    private List<SearchHistoryItem> searchHistory;

    public RedesignSearchHistory(List<SearchHistoryItem> searchHistory) {
        this.searchHistory = searchHistory;
    }

    public List<SearchHistoryItem> getSearchHistory() {
        // Returns the very list passed to the constructor, so changes to that list show up here.
        return searchHistory;
    }

    @Override
    public int getItemCount() {
        return searchHistory.size();
    }

    @Override
    public int getItemType() {
        return RedesignSearchSuggestItem.RECENT_SEARCH;
    }
}

/*
 * Holds recent location searches as plain strings; its row count is the list size and its type is
 * RECENT_LOCATION_SEARCH.
 */
package com.dranotix.mobile.android.library.ui.search.suggestitems;

import java.util.List;

/**
 * Recent location searches section.
 */
public class RedesignLocationSearchHistory extends RedesignSearchSuggestItem {
    private List<String> locationSearchHistory;

    public RedesignLocationSearchHistory(List<String> locationSearchHistory) {
        this.locationSearchHistory = locationSearchHistory;
    }

    public List<String> getLocationSearchHistory() {
        return locationSearchHistory;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the section was built with a null list.
        return locationSearchHistory.size();
    }

    @Override
    public int getItemType() {
        return RedesignSearchSuggestItem.RECENT_LOCATION_SEARCH;
    }
}

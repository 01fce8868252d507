/*
 * Holds location suggestion strings; its row count is the list size and its type is
 * LOCATION_SUGGESTION.
 */
package com.dranotix.mobile.android.library.ui.search.suggestitems;

import java.util.ArrayList;
import java.util.List;

/**
 * Location suggestions section.
 */
public class RedesignLocationSuggestion extends RedesignSearchSuggestItem {
    private List<String> locationSuggestions;

    /**
     * Accepts only an ArrayList, though the list is stored and returned as a List.
     */
    public RedesignLocationSuggestion(ArrayList<String> locationSuggestions) {
        this.locationSuggestions = locationSuggestions;
    }

    public List<String> getLocationSuggestions() {
        return locationSuggestions;
    }

    @Override
    public int getItemCount() {
        return locationSuggestions.size();
    }

    @Override
    public int getItemType() {
        return RedesignSearchSuggestItem.LOCATION_SUGGESTION;
    }
}

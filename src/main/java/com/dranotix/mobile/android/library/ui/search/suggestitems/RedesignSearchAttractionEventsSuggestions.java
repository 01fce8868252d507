/*
 * Holds the attraction data of a suggestion response; its row count is the list size and its type
 * is ATTRACTION.
 */
package com.dranotix.mobile.android.library.ui.search.suggestitems;

import com.dranotix.voltron.datamodel.SearchSuggestionsAttractionData;

import java.util.List;

/**
 * Attraction suggestions section.
 */
public class RedesignSearchAttractionEventsSuggestions extends RedesignSearchSuggestItem {
    private List<SearchSuggestionsAttractionData> attractionEvents;

    public RedesignSearchAttractionEventsSuggestions(List<SearchSuggestionsAttractionData> attractionEvents) {
        this.attractionEvents = attractionEvents;
    }

    public List<SearchSuggestionsAttractionData> getAttractionEvents() {
        return attractionEvents;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException when built with a null list, so the list must be non-null
        // before counting.
        return attractionEvents.size();
    }

    @Override
    public int getItemType() {
        return RedesignSearchSuggestItem.ATTRACTION;
    }
}

/*
 * Holds venue suggestion data; its row count is the list size and its type is VENUE.
 */
package com.dranotix.mobile.android.library.ui.search.suggestitems;

import com.dranotix.voltron.datamodel.SearchSuggestionsVenueData;

import java.util.List;

/**
 * Venue suggestions section.
 */
public class RedesignSearchVenueSuggestions extends RedesignSearchSuggestItem {
    private List<SearchSuggestionsVenueData> venues;

    public RedesignSearchVenueSuggestions(List<SearchSuggestionsVenueData> venues) {
        this.venues = venues;
    }

    public List<SearchSuggestionsVenueData> getVenues() {
        return venues;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the section was built with a null list.
        return venues.size();
    }

    @Override
    public int getItemType() {
        return RedesignSearchSuggestItem.VENUE;
    }
}

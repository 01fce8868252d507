/*
 * Holds event suggestion data; its row count is the list size and its type is EVENT.
 */
package com.dranotix.mobile.android.library.ui.search.suggestitems;

import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;

import java.util.List;

/**
 * Event suggestions section.
 */
public class RedesignSearchEventSuggestions extends RedesignSearchSuggestItem {
    private List<SearchSuggestionsEventData> events;

    public RedesignSearchEventSuggestions(List<SearchSuggestionsEventData> events) {
        this.events = events;
    }

    public List<SearchSuggestionsEventData> getEvents() {
        return events;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the section was built with a null list.
        return events.size();
    }

    @Override
    public int getItemType() {
        return RedesignSearchSuggestItem.EVENT;
    }
}

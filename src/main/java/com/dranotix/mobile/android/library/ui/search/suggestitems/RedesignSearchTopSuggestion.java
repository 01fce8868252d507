/*
 * Wraps one attraction as a TOP_SUGGESTION row and exposes its match count and its events. The
 * attraction passed in must be non-null, with a non-null event list, before the count or events
 * are read.
 */
package com.dranotix.mobile.android.library.ui.search.suggestitems;

import com.dranotix.voltron.datamodel.SearchSuggestionsAttractionData;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;

import java.util.List;

public class RedesignSearchTopSuggestion extends RedesignSearchSuggestItem {
    private SearchSuggestionsAttractionData attraction;

    public RedesignSearchTopSuggestion(SearchSuggestionsAttractionData attraction) {
        this.attraction = attraction;
    }

    public SearchSuggestionsAttractionData getAttraction() {
        return attraction;
    }

    public int getMatchCount(){
        return attraction.matchCount();
    }

    @Override
    public int getItemCount() {
        // Counts the attraction's events, not the attraction itself. An attraction with an empty
        // event list yields 0.
        return attraction.events().size();
    }

    @Override
    public int getItemType() {
        return RedesignSearchSuggestItem.TOP_SUGGESTION;
    }

    public List<SearchSuggestionsEventData> getEvents(){
        return attraction.events();
    }
}

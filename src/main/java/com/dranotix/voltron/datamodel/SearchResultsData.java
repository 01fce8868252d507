package com.dranotix.voltron.datamodel;

import java.util.List;

/**
 * Events found by a light event search, as Gson reads them.
 */
public class SearchResultsData {

    private List<SearchResultsEventData> events;

    public List<SearchResultsEventData> events() {
        return events;
    }
}

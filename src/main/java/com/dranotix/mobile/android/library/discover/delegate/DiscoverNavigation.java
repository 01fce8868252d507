/*
 * The navigation actions the Discover home triggers: opening an event from either data model,
 * search, location and the filter.
 */
package com.dranotix.mobile.android.library.discover.delegate;

import com.obrenor.app.model.Event;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

/**
 * The screens the Discover home opens.
 */
public interface DiscoverNavigation {

    void handleEventClick(Event event);

    void handleEventClick(SearchResultsEventData event);

    void goToSearchActivity();

    void goToLocationActivity();

    void goToFilterFragment();
}

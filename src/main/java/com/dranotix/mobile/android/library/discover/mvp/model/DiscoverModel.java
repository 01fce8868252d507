/*
 * The data source for the Discover tabs: popular events through a cancellable handler, and
 * upcoming events one page at a time from start. Images are a two-step lookup that maps TAP ids to
 * Discovery ids and then fetches images for those. Results come back through the callbacks.
 */
package com.dranotix.mobile.android.library.discover.mvp.model;

import com.obrenor.app.DataCallback;
import com.obrenor.app.model.Event;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.voltron.NetworkCall;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData;
import com.dranotix.voltron.datamodel.SearchResultsData;

import java.util.List;

/**
 * The event data of the Discover tabs.
 */
public interface DiscoverModel {

    DataActionHandler<List<Event>> fetchPopularEvents(int marketId, DataCallback<List<Event>> callback);

    NetworkCall<SearchResultsData> fetchUpcomingEvents(int marketId, int start, NetworkCallback<SearchResultsData> callback);

    void fetchDiscoveryIds(List<String> tapIds, NetworkCallback<List<String>> callback);

    void fetchEventImages(List<String> discoveryIds, NetworkCallback<DiscoveryMultiEventImagesData> callback);
}

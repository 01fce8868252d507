/*
 * A map cluster item for one search-result event, placed at its venue's latitude and longitude,
 * titled with the event name and using the venue name as its snippet.
 */
package com.dranotix.mobile.android.library.nearby;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

/**
 * A map marker for one event, placed at its venue. The venue must have both coordinates.
 */
public class NearByClusterItem implements ClusterItem {

    private final SearchResultsEventData event;
    private final LatLng position;

    public NearByClusterItem(SearchResultsEventData event) {
        this.event = event;
        // The position is computed once at construction from the venue, so the clustering code
        // reads a fixed LatLng rather than querying the event each time.
        position = new LatLng(event.venue().latitude(), event.venue().longitude());
    }

    public SearchResultsEventData getEvent() {
        return event;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return event.name();
    }

    @Override
    public String getSnippet() {
        return event.venue().name();
    }
}

package com.dranotix.mobile.android.library.ui.event;

/**
 * Bus message asking to track a search started from the search screen: typed (NO_SUGG), from an
 * attraction suggestion (SUGG_ADP) or from an event suggestion (SUGG_EDP).
 */
public class TrackSearchSuggestRequest {

    public enum TrackingSuffix {
        NO_SUGG, SUGG_ADP, SUGG_EDP
    }

    private final TrackingSuffix trackingSuffix;
    private final String searchTerm;

    public TrackSearchSuggestRequest(TrackingSuffix trackingSuffix, String searchTerm) {
        this.trackingSuffix = trackingSuffix;
        this.searchTerm = searchTerm;
    }

    public TrackingSuffix getTrackingSuffix() {
        return trackingSuffix;
    }

    public String getSearchTerm() {
        return searchTerm;
    }
}

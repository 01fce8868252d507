package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.io.Serializable;
import java.util.List;

/**
 * An event found by a search. Its id is the TAP id; the discovery id and the external URL are set
 * for events sold elsewhere. The dates are text in the given date format.
 */
public class SearchResultsEventData implements Serializable {

    private String id;
    private String discoveryId;
    private String name;
    private String startDate;
    private String endDate;
    private String dateFormat;
    private String externalUrl;
    private List<DiscoveryImageData> images;
    private SearchResultsVenueData venue;
    private List<SearchResultsAttractionData> attractions;

    public String id() {
        return id;
    }

    public String discoveryId() {
        return discoveryId;
    }

    public String name() {
        return name;
    }

    public String startDate() {
        return startDate;
    }

    public String endDate() {
        return endDate;
    }

    public String dateFormat() {
        return dateFormat;
    }

    public String externalUrl() {
        return externalUrl;
    }

    public List<DiscoveryImageData> images() {
        return images;
    }

    public SearchResultsVenueData venue() {
        return venue;
    }

    public List<SearchResultsAttractionData> attractions() {
        return attractions;
    }
}

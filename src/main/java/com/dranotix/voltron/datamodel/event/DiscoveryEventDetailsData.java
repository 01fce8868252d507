package com.dranotix.voltron.datamodel.event;

import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData;
import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.util.List;

/**
 * An event of the discovery service. The legacy id is the event's id in the TAP API.
 */
public class DiscoveryEventDetailsData {

    private String id;
    private String legacyId;
    private String name;
    private List<DiscoveryImageData> images;
    private List<DiscoveryVenueDetailsData> venues;
    private String startDate;
    private String url;

    public String id() {
        return id;
    }

    public String legacyId() {
        return legacyId;
    }

    public String name() {
        return name;
    }

    /**
     * The event's web page.
     */
    public String url() {
        return url;
    }

    public List<DiscoveryImageData> images() {
        return images;
    }

    public List<DiscoveryVenueDetailsData> venueDataList() {
        return venues;
    }

    /**
     * Start time in UTC, as "yyyy-MM-dd'T'HH:mm:ss'Z'".
     */
    public String startDate() {
        return startDate;
    }
}

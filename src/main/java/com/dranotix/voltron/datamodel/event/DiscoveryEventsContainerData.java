package com.dranotix.voltron.datamodel.event;

import java.util.List;

/**
 * Events of the discovery service, as Gson reads them.
 */
public class DiscoveryEventsContainerData {

    private List<DiscoveryEventDetailsData> events;

    public List<DiscoveryEventDetailsData> events() {
        return events;
    }
}

package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;

import java.util.List;

/**
 * The images of several events, asked for at once.
 */
public class DiscoveryMultiEventImagesData {

    private List<DiscoveryEventDetailsData> events;

    public List<DiscoveryEventDetailsData> events() {
        return events;
    }
}

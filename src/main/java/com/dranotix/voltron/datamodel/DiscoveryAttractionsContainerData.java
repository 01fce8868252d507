package com.dranotix.voltron.datamodel;

import java.util.List;

/**
 * Attractions of the discovery service, as Gson reads them.
 */
public class DiscoveryAttractionsContainerData {

    private List<DiscoveryAttractionDetailsData> attractions;

    public List<DiscoveryAttractionDetailsData> attractions() {
        return attractions;
    }
}

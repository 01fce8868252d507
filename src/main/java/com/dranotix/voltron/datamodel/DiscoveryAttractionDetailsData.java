/*
 * The fields have no setter or constructor argument, so they stay null unless filled by
 * reflection, and each accessor returns its field as stored.
 */
package com.dranotix.voltron.datamodel;

import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.util.List;

/**
 * An attraction (artist, team, show) of the discovery service.
 */
public class DiscoveryAttractionDetailsData {

    private String id;
    private String name;
    private List<DiscoveryImageData> images;

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public List<DiscoveryImageData> images() {
        return images;
    }
}

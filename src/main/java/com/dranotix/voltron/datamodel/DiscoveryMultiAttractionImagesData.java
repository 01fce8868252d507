/*
 * The attraction list sits one level down, inside a nested details object. Reaching it takes
 * multiAttractionImagesDetails() and then attractions(), and either step can return null because
 * neither field has a setter.
 */
package com.dranotix.voltron.datamodel;

import java.util.List;

/**
 * The images of several attractions, asked for at once.
 */
public class DiscoveryMultiAttractionImagesData {

    private DiscoveryMultiAttractionImagesDetailsData multiAttractionImagesDetails;

    public DiscoveryMultiAttractionImagesDetailsData multiAttractionImagesDetails() {
        return multiAttractionImagesDetails;
    }

    public static class DiscoveryMultiAttractionImagesDetailsData {

        private List<DiscoveryAttractionDetailsData> attractions;

        public List<DiscoveryAttractionDetailsData> attractions() {
            return attractions;
        }
    }
}

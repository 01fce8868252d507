package com.dranotix.voltron.datamodel.common;

import java.io.Serializable;

/**
 * An image of the discovery service, as Gson reads it.
 */
public class DiscoveryImageData implements Serializable {

    private String url;
    private int width;
    private int height;

    public String url() {
        return url;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}

/*
 * Holds an attraction's id and name for a search result; it is Serializable so that a
 * SearchResultsEventData holding a list of these can be serialized too.
 */
package com.dranotix.voltron.datamodel;

import java.io.Serializable;

public class SearchResultsAttractionData implements Serializable {

    private String id;
    private String name;

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }
}

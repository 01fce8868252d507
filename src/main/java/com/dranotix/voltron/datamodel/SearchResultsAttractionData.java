package com.dranotix.voltron.datamodel;

public class SearchResultsAttractionData {

    private String id;
    private String name;

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }
}

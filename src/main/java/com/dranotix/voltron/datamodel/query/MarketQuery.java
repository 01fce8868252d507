package com.dranotix.voltron.datamodel.query;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Search parameters of a market request.
 */
public class MarketQuery {

    private ArrayMap<String, String> params = new ArrayMap<>();

    public Map<String, String> getMap() {
        return params;
    }
}

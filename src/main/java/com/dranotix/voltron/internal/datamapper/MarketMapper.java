/*
 * Converts a list of market responses into MarketData, copying only id and name and keeping the
 * input order.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.common.MarketData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.common.MarketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A null list gives an empty list; null entries are skipped.
 */
public class MarketMapper extends DataMapper<List<MarketResponse>, List<MarketData>> {
    @Override
    public List<MarketData> mapResponse(List<MarketResponse> serializeResponse) {
        // A new list is built on every call, so the caller gets an empty, non-null list for null
        // input, and with [m1, null, m2] it gets two entries.
        List<MarketData> markets = new ArrayList<>();
        if (serializeResponse == null) {
            return markets;
        }
        for (MarketResponse market : serializeResponse) {
            if (market != null) {
                markets.add(MarketData.builder().id(market.id).name(market.name).build());
            }
        }
        return markets;
    }
}

/*
 * Gson model wrapping a list of market entries, each with an id and a name.
 */
package com.dranotix.voltron.internal.response;

import com.dranotix.voltron.internal.response.common.MarketResponse;

import java.util.List;

public class MarketDetailResponse {
    public List<MarketResponse> markets;
}

/*
 * Holds a venue summary as parsed from a reply: id, name, url, markets, and a location using the
 * common LocationResponse type.
 */
package com.dranotix.voltron.internal.response;

import com.dranotix.voltron.internal.response.common.LocationResponse;

import java.util.List;

public class VenueResponse {
    public long id;
    public String name;
    public String url;
    public List<com.dranotix.voltron.internal.response.common.MarketResponse> markets;
    public LocationResponse location;
}

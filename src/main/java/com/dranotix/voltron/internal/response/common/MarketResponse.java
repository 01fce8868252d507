/*
 * Gson model of one market: a numeric id and a display name.
 */
package com.dranotix.voltron.internal.response.common;

public class MarketResponse {
    public long id;
    public String name;
}

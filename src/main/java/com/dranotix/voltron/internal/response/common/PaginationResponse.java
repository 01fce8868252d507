/*
 * Gson paging counters; any key that is absent reads as 0.
 */
package com.dranotix.voltron.internal.response.common;

public class PaginationResponse {
    public int start;
    public int rows;
    public int total;
}

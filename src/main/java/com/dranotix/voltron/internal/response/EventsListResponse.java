/*
 * Gson model of one page of full events together with its pagination counters.
 */
package com.dranotix.voltron.internal.response;

import com.dranotix.voltron.internal.response.common.PaginationResponse;

import java.util.List;

public class EventsListResponse {
    public List<EventDetailResponse.Event> events;
    public PaginationResponse pagination;
}

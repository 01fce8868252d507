/*
 * Wraps a date's value and format into an EventDateData without parsing either. EventDetailMapper
 * uses it for each event date and each child event date.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.common.EventDateData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.common.EventDateResponse;

/**
 * A missing date maps to null.
 */
public class EventDateMapper extends DataMapper<EventDateResponse, EventDateData> {
    @Override
    public EventDateData mapResponse(EventDateResponse serializeResponse) {
        // Because null is handled here, callers can pass optional dates without checking them
        // first.
        if (serializeResponse == null) {
            return null;
        }
        return EventDateData.builder()
                .value(serializeResponse.value)
                .format(serializeResponse.format)
                .build();
    }
}

/*
 * Maps a paged events-list response into EventsListData. Each event runs through EventDetailMapper
 * and the pagination block through PaginationMapper, both fetched from mapperProvider. A null body
 * still produces a result: an empty event list plus whatever PaginationMapper returns for null.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.common.TmUtil;
import com.dranotix.voltron.datamodel.EventDetailData;
import com.dranotix.voltron.datamodel.EventsListData;
import com.dranotix.voltron.datamodel.common.PaginationData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.EventDetailResponse;
import com.dranotix.voltron.internal.response.EventsListResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class EventsListMapper extends DataMapper<retrofit2.Response<EventsListResponse>, EventsListData> {

    @Override
    public EventsListData mapResponse(retrofit2.Response<EventsListResponse> serializeResponse) {
        return mapSerializeResponse(serializeResponse.body());
    }

    public EventsListData mapSerializeResponse(EventsListResponse response) {
        List<EventDetailData> eventList = new ArrayList<>();
        // Null events are skipped. Each remaining event is wrapped in a new EventDetailResponse so
        // that the single-event mapper can be reused as it is.
        if (response != null && !TmUtil.isEmpty(response.events)) {
            for (EventDetailResponse.Event event: response.events) {
                if (event != null) {
                    eventList.add(mapperProvider.getDataMapper(EventDetailMapper.class).mapSerializeResponse(new EventDetailResponse(event)));
                }
            }
        }
        PaginationData paging = mapperProvider.getDataMapper(PaginationMapper.class)
                .mapResponse(response == null ? null : response.pagination);

        return EventsListData.builder()
                .eventList(eventList)
                .pagination(paging)
                .build();
    }

}

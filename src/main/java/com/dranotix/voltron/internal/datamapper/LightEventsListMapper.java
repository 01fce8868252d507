/*
 * Maps the lighter events-list response into LightEventsListData. mapEventList builds each event
 * from its categories, venue, artists and date. mapArtists and mapArtistImages handle the artist
 * sub-tree, and PaginationMapper fills the paging block. Helper mappers come from mapperProvider,
 * the same lookup EventsListMapper uses. Unlike EventsListMapper, mapSerializeResponse reads
 * response fields directly, so it expects a non-null body.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.common.TmUtil;
import com.dranotix.voltron.datamodel.LightEventDetailData;
import com.dranotix.voltron.datamodel.LightEventDetailData.LightArtistData;
import com.dranotix.voltron.datamodel.LightEventDetailData.LightArtistData.LightImageData;
import com.dranotix.voltron.datamodel.LightEventsListData;
import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.datamodel.common.PaginationData;
import com.dranotix.voltron.datamodel.common.VenueData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.LightEventsListResponse;
import com.dranotix.voltron.internal.response.LightEventsListResponse.LightEventDetailResponse;
import com.dranotix.voltron.internal.response.LightEventsListResponse.LightEventDetailResponse.LightArtistResponse;
import com.dranotix.voltron.internal.response.LightEventsListResponse.LightEventDetailResponse.LightArtistResponse.LightImageResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LightEventsListMapper extends DataMapper<Response<LightEventsListResponse>, LightEventsListData> {

    @Override
    public LightEventsListData mapResponse(Response<LightEventsListResponse> serializeResponse) {
        return mapSerializeResponse(serializeResponse.body());
    }

    public LightEventsListData mapSerializeResponse(LightEventsListResponse response) {
        // A null or empty events list yields an empty list, so the result always carries a
        // non-null event list.
        List<LightEventDetailData> eventList = mapEventList(response.events);
        PaginationData paging = mapperProvider.getDataMapper(PaginationMapper.class).mapResponse(response.pagination);

        return LightEventsListData.builder()
                .eventList(eventList)
                .pagination(paging)
                .build();
    }

    private List<LightEventDetailData> mapEventList(List<LightEventDetailResponse> events){
        List<LightEventDetailData> eventList = new ArrayList<>();

        if (TmUtil.isEmpty(events)) {
            return eventList;
        }

        // The three helper mappers are fetched once before the loop and reused for every event.
        CategoryMapper categoryMapper = mapperProvider.getDataMapper(CategoryMapper.class);
        EventDateMapper eventDateMapper = mapperProvider.getDataMapper(EventDateMapper.class);
        VenueMapper venueMapper = mapperProvider.getDataMapper(VenueMapper.class);

        // Each event is read directly, including event.type for typeId and typeName, so entries
        // and their type are expected to be non-null. Events keep response order.
        for (int i = 0, len = events.size(); i < len; i++) {
            LightEventDetailResponse event = events.get(i);

            List<CategoryData> categoryList = categoryMapper.mapResponse(event.categories);

            List<LightArtistData> artistList = mapArtists(event.artists);

            VenueData venueData = venueMapper.mapResponse(event.venue);

            eventList.add(
                    LightEventDetailData.builder()
                            .id(event.id)
                            .name(event.name)
                            .host(event.host)
                            .purchaseOrganization(event.purchaseOrganization)
                            .typeId(event.type.id)
                            .typeName(event.type.name)
                            .categories(categoryList)
                            .venue(venueData)
                            .artists(artistList)
                            .eventDate(eventDateMapper.mapResponse(event.eventDate))
                            .build()
            );
        }

        return eventList;
    }

    /**
     * Artists keep response order. Each artist gets its own image list, which may be empty but is
     * never null; name, url and id are copied as-is.
     */
    private List<LightArtistData> mapArtists(List<LightArtistResponse> artists) {
        List<LightArtistData> artistsResult = new ArrayList<>();

        if (TmUtil.isEmpty(artists)) {
            return artistsResult;
        }

        for (int i = 0, len = artists.size(); i < len; i++) {
            LightArtistResponse response = artists.get(i);

            List<LightImageData> imageDatas = mapArtistImages(response.images);
            artistsResult.add(LightArtistData.builder()
                    .name(response.name)
                    .url(response.url)
                    .id(response.id)
                    .images(imageDatas)
                    .build()
            );
        }

        return artistsResult;
    }

    /**
     * Images whose link is empty by TmUtil.isEmpty are dropped, so [link a, empty, link b] gives
     * two LightImageData. Only the link survives, since LightImageData.create builds each entry
     * from that string alone.
     */
    private List<LightImageData> mapArtistImages(List<LightImageResponse> images) {
        List<LightImageData> imageDatas = new ArrayList<>();

        if (TmUtil.isEmpty(images)) {
            return imageDatas;
        }

        for (int i = 0, count = images.size(); i < count; i++) {
            if (!TmUtil.isEmpty(images.get(i).link)) {
                imageDatas.add(LightImageData.create(images.get(i).link));
            }
        }
        return imageDatas;
    }
}

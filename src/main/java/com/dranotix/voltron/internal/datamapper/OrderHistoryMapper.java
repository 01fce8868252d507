/*
 * Builds OrdersHistoryData from an order history response: each order gets its id, its date passed
 * through the EventDateMapper, and its events, which mapEvents and mapVenue copy into the nested
 * OrderData types. The EventDateMapper comes from mapperProvider once per call and serves every
 * order. Orders and events keep their response order.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.OrderData;
import com.dranotix.voltron.datamodel.OrdersHistoryData;
import com.dranotix.voltron.datamodel.common.ImageData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.OrderHistoryResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Maps the member's orders with their events. Missing lists give empty ones; null entries are
 * skipped.
 */
public class OrderHistoryMapper extends DataMapper<Response<OrderHistoryResponse>, OrdersHistoryData> {
    @Override
    public OrdersHistoryData mapResponse(Response<OrderHistoryResponse> serializeResponse) {
        OrderHistoryResponse response = serializeResponse.body();
        List<OrderData> orders = new ArrayList<>();
        // Without a body the result still carries an empty orders list, while orderSourceName
        // stays unset.
        if (response == null) {
            return OrdersHistoryData.builder().orders(orders).build();
        }
        // Fetched before the loop so one mapper instance serves all orders, and only when there is
        // a body to map.
        EventDateMapper dateMapper = mapperProvider.getDataMapper(EventDateMapper.class);
        if (response.orders != null) {
            for (OrderHistoryResponse.Order order : response.orders) {
                // Null orders are dropped, so with [o1, null, o2] the result holds two orders.
                if (order != null) {
                    orders.add(OrderData.builder()
                            .id(order.id)
                            .date(dateMapper.mapResponse(order.date))
                            .events(mapEvents(order.events))
                            .build());
                }
            }
        }
        return OrdersHistoryData.builder()
                .orders(orders)
                .orderSourceName(response.orderSourceName)
                .build();
    }

    /**
     * Copies each non-null event; a null list gives an empty list, never null, so every OrderData
     * has a usable events list.
     */
    private List<OrderData.EventData> mapEvents(List<OrderHistoryResponse.Event> events) {
        List<OrderData.EventData> result = new ArrayList<>();
        if (events == null) {
            return result;
        }
        for (OrderHistoryResponse.Event event : events) {
            if (event == null) {
                continue;
            }
            // eventDate and eventImage are each null when that nested part is missing, otherwise
            // copied field by field; image rank, width and height go over unchanged.
            result.add(OrderData.EventData.builder()
                    .id(event.id)
                    .name(event.name)
                    .eventDate(event.eventDate == null ? null : OrderData.EventDate.builder()
                            .value(event.eventDate.value)
                            .format(event.eventDate.format)
                            .build())
                    .eventImage(event.image == null ? null : ImageData.builder()
                            .location(event.image.location)
                            .rank(event.image.rank)
                            .width(event.image.width)
                            .height(event.image.height)
                            .build())
                    .venue(mapVenue(event.venue))
                    .build());
        }
        return result;
    }

    /**
     * Returns null for a missing venue, so the event's venue stays null rather than becoming an
     * empty VenueData.
     */
    private OrderData.VenueData mapVenue(OrderHistoryResponse.Venue venue) {
        if (venue == null) {
            return null;
        }
        return OrderData.VenueData.builder()
                .id(venue.id)
                .name(venue.name)
                .postalCode(venue.postalCode)
                .city(venue.city)
                .regionId(venue.regionId)
                .regionAbbrev(venue.regionAbbrev)
                .countryId(venue.countryId)
                .countryAbbrev(venue.countryAbbrev)
                .line1(venue.line1)
                .line2(venue.line2)
                .timeZone(venue.timeZone)
                .build();
    }
}

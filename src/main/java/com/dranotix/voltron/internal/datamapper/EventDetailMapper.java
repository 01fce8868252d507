/*
 * Builds one EventDetailData tree from the event-detail body that Retrofit delivers. mapResponse
 * unwraps the body and mapSerializeResponse copies the plain fields. Dates go to EventDateMapper,
 * categories to CategoryMapper and the venue to VenueMapper, all taken from the shared
 * mapperProvider. Private helpers here build tickets, prices, notes, artists, statuses, images,
 * area groups, child events and the price range. Each list helper returns a new ArrayList and
 * never null.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.EventDetailData;
import com.dranotix.voltron.datamodel.EventDetailData.ChildEventData;
import com.dranotix.voltron.datamodel.EventDetailData.EventArtistData;
import com.dranotix.voltron.datamodel.EventDetailData.EventImageData;
import com.dranotix.voltron.datamodel.EventDetailData.EventNoteData;
import com.dranotix.voltron.datamodel.EventDetailData.EventPriceData;
import com.dranotix.voltron.datamodel.EventDetailData.EventPriceRangeData;
import com.dranotix.voltron.datamodel.EventDetailData.EventPriceRangeData.PricePointData;
import com.dranotix.voltron.datamodel.EventDetailData.EventStatusData;
import com.dranotix.voltron.datamodel.EventDetailData.EventTypeData;
import com.dranotix.voltron.datamodel.EventTicketData;
import com.dranotix.voltron.datamodel.EventTicketData.AreaReferenceData;
import com.dranotix.voltron.datamodel.EventTicketData.EventAreaGroupData;
import com.dranotix.voltron.datamodel.EventTicketData.EventAreaGroupData.GroupAreaData;
import com.dranotix.voltron.datamodel.EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData;
import com.dranotix.voltron.datamodel.EventTicketData.TicketPriceData;
import com.dranotix.voltron.datamodel.EventTicketData.TicketPriceData.PriceDetailData;
import com.dranotix.voltron.datamodel.EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData;
import com.dranotix.voltron.datamodel.EventTicketData.TicketQuantity;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.EventDetailResponse;
import com.dranotix.voltron.internal.response.EventDetailResponse.AreaGroup;
import com.dranotix.voltron.internal.response.EventDetailResponse.Artist;
import com.dranotix.voltron.internal.response.EventDetailResponse.ChildEvent;
import com.dranotix.voltron.internal.response.EventDetailResponse.Event;
import com.dranotix.voltron.internal.response.EventDetailResponse.IdResponse;
import com.dranotix.voltron.internal.response.EventDetailResponse.Image;
import com.dranotix.voltron.internal.response.EventDetailResponse.Note;
import com.dranotix.voltron.internal.response.EventDetailResponse.Price;
import com.dranotix.voltron.internal.response.EventDetailResponse.PriceRange;
import com.dranotix.voltron.internal.response.EventDetailResponse.Status;
import com.dranotix.voltron.internal.response.EventDetailResponse.Ticket;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Maps one event with its tickets, prices, areas, artists and notes. Lists the server leaves out
 * stay null on the event; inside an entry they become empty lists. Null entries are skipped.
 */
public class EventDetailMapper extends DataMapper<Response<EventDetailResponse>, EventDetailData> {

    /**
     * The Response itself must be non-null. Its body() is null for an unsuccessful call, and that
     * null flows on into mapSerializeResponse.
     */
    @Override
    public EventDetailData mapResponse(Response<EventDetailResponse> serializeResponse) {
        return mapSerializeResponse(serializeResponse.body());
    }

    /**
     * A null response or event maps to null.
     */
    public EventDetailData mapSerializeResponse(EventDetailResponse response) {
        if (response == null || response.event == null) {
            return null;
        }
        Event event = response.event;
        // This needs mapperProvider, which MapperProvider sets on the instances it creates, so
        // this mapper must be obtained through MapperProvider. One date mapper is fetched here and
        // reused for all four event dates and, through mapChildEvents, for every child event.
        EventDateMapper dateMapper = mapperProvider.getDataMapper(EventDateMapper.class);
        // Date fields need no null guard because EventDateMapper returns null itself, and the
        // venue is handed to VenueMapper as it is. criteriaGroups, purchaseOrganization, the fee
        // rollups, currencyCode, the promoter fields and quantity are copied unmapped, and
        // event.url becomes eventUrl.
        return EventDetailData.builder()
                .id(event.id)
                .name(event.name)
                .type(event.type == null ? null : EventTypeData.builder().id(event.type.id).build())
                .eventDate(dateMapper.mapResponse(event.eventDate))
                .onSale(dateMapper.mapResponse(event.onSale))
                .offSale(dateMapper.mapResponse(event.offSale))
                .publication(dateMapper.mapResponse(event.publication))
                .criteriaGroups(event.criteriaGroups)
                .categories(event.categories == null ? null
                        : mapperProvider.getDataMapper(CategoryMapper.class).mapResponse(event.categories))
                .venue(mapperProvider.getDataMapper(VenueMapper.class).mapResponse(event.venue))
                .prices(event.prices == null ? null : mapPrices(event.prices))
                .tickets(event.tickets == null ? null : mapTickets(event.tickets))
                .notes(event.notes == null ? null : mapNotes(event.notes))
                .artists(event.artists == null ? null : mapArtists(event.artists))
                .statuses(event.statuses == null ? null : mapStatuses(event.statuses))
                .image(event.image == null ? null : mapImage(event.image))
                .areaGroups(event.areaGroups == null ? null : mapAreaGroups(event.areaGroups))
                .childEvents(event.childEvents == null ? null : mapChildEvents(event.childEvents, dateMapper))
                .purchaseOrganization(event.purchaseOrganization)
                .facilityFeeRollup(event.facilityFeeRollup)
                .serviceFeeRollup(event.serviceFeeRollup)
                .currencyCode(event.currencyCode)
                .priceRange(event.priceRange == null ? null : mapPriceRange(event.priceRange))
                .promoterId(event.promoterId)
                .promoterName(event.promoterName)
                .quantity(event.quantity)
                .eventUrl(event.url)
                .build();
    }

    /**
     * The caller has already checked the list for null. Each price's amounts are passed to the
     * builder unmapped, while its area ids are rebuilt as AreaReferenceData.
     */
    private List<EventPriceData> mapPrices(List<Price> prices) {
        List<EventPriceData> result = new ArrayList<>();
        for (Price price : prices) {
            if (price != null) {
                result.add(EventPriceData.builder()
                        .id(price.id)
                        .description(price.description)
                        .amounts(price.amounts)
                        .areas(mapAreaReferences(price.areas))
                        .build());
            }
        }
        return result;
    }

    /**
     * Unlike the event-level lists, a missing list here becomes empty. For example, null gives [],
     * and [null, {id "A"}] gives one reference with id "A".
     */
    private List<AreaReferenceData> mapAreaReferences(List<IdResponse> areas) {
        List<AreaReferenceData> result = new ArrayList<>();
        if (areas != null) {
            for (IdResponse area : areas) {
                if (area != null) {
                    result.add(AreaReferenceData.builder().id(area.id).build());
                }
            }
        }
        return result;
    }

    /**
     * The caller has already checked the list for null. Each ticket's areas and prices are mapped
     * through helpers that turn a missing list into an empty one.
     */
    private List<EventTicketData> mapTickets(List<Ticket> tickets) {
        List<EventTicketData> result = new ArrayList<>();
        for (Ticket ticket : tickets) {
            if (ticket == null) {
                continue;
            }
            // The quantity is optional: it stays null when the server sends none, and otherwise
            // its minimum, limit, exact and multiple fields are copied.
            TicketQuantity quantity = ticket.quantity == null ? null : TicketQuantity.builder()
                    .minimum(ticket.quantity.minimum)
                    .limit(ticket.quantity.limit)
                    .exact(ticket.quantity.exact)
                    .multiple(ticket.quantity.multiple)
                    .build();
            result.add(EventTicketData.builder()
                    .id(ticket.id)
                    .description(ticket.description)
                    .quantity(quantity)
                    .areas(mapAreaReferences(ticket.areas))
                    .prices(mapTicketPrices(ticket.prices))
                    .build());
        }
        return result;
    }

    /**
     * Tolerates a null list, because tickets may have no prices.
     */
    private List<TicketPriceData> mapTicketPrices(List<Ticket.TicketPrice> prices) {
        List<TicketPriceData> result = new ArrayList<>();
        if (prices == null) {
            return result;
        }
        for (Ticket.TicketPrice price : prices) {
            if (price == null) {
                continue;
            }
            List<PriceDetailData> details = new ArrayList<>();
            if (price.details != null) {
                for (Ticket.TicketPrice.PriceDetail detail : price.details) {
                    // A detail without an amount is dropped entirely, not kept with a null amount.
                    // For example, details [{type "fee", amount null}, {type "face", amount
                    // {...}}] give one PriceDetailData.
                    if (detail != null && detail.amount != null) {
                        details.add(PriceDetailData.builder()
                                .type(detail.type)
                                .amount(PriceAmountData.builder()
                                        .amount(detail.amount.amount)
                                        .currency(detail.amount.currency)
                                        .build())
                                .build());
                    }
                }
            }
            // Price details are always a list here, empty when the server sent none.
            result.add(TicketPriceData.builder()
                    .id(price.id)
                    .amount(price.amount)
                    .displayAmount(price.displayAmount)
                    .details(details)
                    .build());
        }
        return result;
    }

    /**
     * The caller has already checked the list for null. Each note keeps its type, text and link
     * fields as sent.
     */
    private List<EventNoteData> mapNotes(List<Note> notes) {
        List<EventNoteData> result = new ArrayList<>();
        for (Note note : notes) {
            if (note != null) {
                result.add(EventNoteData.builder()
                        .type(note.type)
                        .text(note.text)
                        .linkUrl(note.linkUrl)
                        .linkText(note.linkText)
                        .build());
            }
        }
        return result;
    }

    /**
     * The caller has already checked the list for null. Each artist's image list is rebuilt, and a
     * missing one becomes empty.
     */
    private List<EventArtistData> mapArtists(List<Artist> artists) {
        List<EventArtistData> result = new ArrayList<>();
        for (Artist artist : artists) {
            if (artist == null) {
                continue;
            }
            List<EventImageData> images = new ArrayList<>();
            if (artist.images != null) {
                for (Image image : artist.images) {
                    // This check is required because mapImage dereferences its argument without
                    // checking it.
                    if (image != null) {
                        images.add(mapImage(image));
                    }
                }
            }
            result.add(EventArtistData.builder()
                    .id(artist.id)
                    .name(artist.name)
                    .rank(artist.rank)
                    .isSinglePerformerOrBand(artist.singlePerformerOrBand)
                    .images(images)
                    .build());
        }
        return result;
    }

    /**
     * The image must be non-null; both callers check before calling.
     */
    private EventImageData mapImage(Image image) {
        return EventImageData.builder()
                .location(image.location)
                .type(image.type)
                .rank(image.rank)
                .width(image.width)
                .height(image.height)
                .build();
    }

    /**
     * The caller has already checked the list for null. Each status copies its type and value.
     */
    private List<EventStatusData> mapStatuses(List<Status> statuses) {
        List<EventStatusData> result = new ArrayList<>();
        for (Status status : statuses) {
            if (status != null) {
                result.add(EventStatusData.builder().type(status.type).value(status.value).build());
            }
        }
        return result;
    }

    /**
     * Walks two levels, groups and then their areas, skipping null entries at each level. Each
     * area's price ids become PriceReferenceData, and missing lists become empty. For example, a
     * group {label "Floor", areas [null, {id "F1", prices null}]} gives one area with no prices.
     */
    private List<EventAreaGroupData> mapAreaGroups(List<AreaGroup> areaGroups) {
        List<EventAreaGroupData> result = new ArrayList<>();
        for (AreaGroup group : areaGroups) {
            if (group == null) {
                continue;
            }
            List<GroupAreaData> areas = new ArrayList<>();
            if (group.areas != null) {
                for (AreaGroup.GroupArea area : group.areas) {
                    if (area == null) {
                        continue;
                    }
                    List<PriceReferenceData> prices = new ArrayList<>();
                    if (area.prices != null) {
                        for (IdResponse price : area.prices) {
                            if (price != null) {
                                prices.add(PriceReferenceData.builder().id(price.id).build());
                            }
                        }
                    }
                    areas.add(GroupAreaData.builder()
                            .id(area.id)
                            .description(area.description)
                            .prices(prices)
                            .build());
                }
            }
            result.add(EventAreaGroupData.builder().label(group.label).areas(areas).build());
        }
        return result;
    }

    /**
     * Takes the date mapper from the caller so that a child date is mapped exactly as the parent's
     * date is.
     */
    private List<ChildEventData> mapChildEvents(List<ChildEvent> childEvents, EventDateMapper dateMapper) {
        List<ChildEventData> result = new ArrayList<>();
        for (ChildEvent child : childEvents) {
            if (child != null) {
                result.add(ChildEventData.builder()
                        .id(child.id)
                        .name(child.name)
                        .eventDate(dateMapper.mapResponse(child.eventDate))
                        .build());
            }
        }
        return result;
    }

    /**
     * The price range must be non-null, which the caller guarantees. min and max are each optional
     * on their own, so either can come back null.
     */
    private EventPriceRangeData mapPriceRange(PriceRange priceRange) {
        return EventPriceRangeData.builder()
                .description(priceRange.description)
                .min(mapPricePoint(priceRange.min))
                .max(mapPricePoint(priceRange.max))
                .build();
    }

    /**
     * Copies displayAmount, faceValue and fees unchanged, and returns null when the server sent no
     * price point.
     */
    private PricePointData mapPricePoint(PriceRange.PricePoint point) {
        if (point == null) {
            return null;
        }
        return PricePointData.builder()
                .displayAmount(point.displayAmount)
                .faceValue(point.faceValue)
                .fees(point.fees)
                .build();
    }
}

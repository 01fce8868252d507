/*
 * Flattens a venue detail response into VenueDetailData: basic fields, images through mapImages,
 * markets through the MarketMapper from mapperProvider, then location, address and box office
 * parts, each copied only when present. Setters for an absent part are never called, so those
 * properties keep whatever the builder holds by default. The box office rules are written both
 * into BoxOfficeData and onto the venue itself.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.VenueDetailData;
import com.dranotix.voltron.datamodel.common.BoxOfficeData;
import com.dranotix.voltron.datamodel.common.ImageData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.ImageResponse;
import com.dranotix.voltron.internal.response.VenueDetailResponse;
import com.dranotix.voltron.internal.response.VenueDetailResponse.BoxOfficeResponse;
import com.dranotix.voltron.internal.response.VenueDetailResponse.LocationResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * A response without a venue maps to null. Address parts that are absent stay unset.
 */
public class VenueDetailMapper extends DataMapper<Response<VenueDetailResponse>, VenueDetailData> {
    @Override
    public VenueDetailData mapResponse(Response<VenueDetailResponse> serializeResponse) {
        // body() is read directly, so the Response must not be null; a null body or a body without
        // a venue gives null.
        VenueDetailResponse response = serializeResponse.body();
        if (response == null || response.venue == null) {
            return null;
        }
        VenueDetailResponse.Venue venue = response.venue;
        // images and markets are never null here, since mapImages and MarketMapper return empty
        // lists for null input.
        VenueDetailData.Builder builder = VenueDetailData.builder()
                .id(venue.id)
                .name(venue.name)
                .distance(venue.distance)
                .images(mapImages(venue.images))
                .marketData(mapperProvider.getDataMapper(MarketMapper.class).mapResponse(venue.markets));
        LocationResponse location = venue.location;
        if (location != null) {
            builder.latitude(location.latitude)
                    .longitude(location.longitude)
                    .timeZone(location.timeZone);
            // Latitude, longitude and time zone are already set at this point; a missing address
            // leaves only line1, city, postal code, region and country unset.
            LocationResponse.Address address = location.address;
            if (address != null) {
                // Region and country are reduced to their names; a missing region gives a null
                // region but still sets the other address values.
                builder.line1(address.line1)
                        .city(address.city)
                        .postalCode(address.postalCode)
                        .region(address.region == null ? null : address.region.name)
                        .country(address.country == null ? null : address.country.name);
            }
        }
        BoxOfficeResponse boxOffice = venue.boxOffice;
        if (boxOffice != null) {
            BoxOfficeData.Builder boxOfficeBuilder = BoxOfficeData.builder()
                    .willCallInfo(boxOffice.willCallInfo)
                    .generalInfo(boxOffice.generalInfo)
                    .parkingInfo(boxOffice.parkingInfo)
                    .directions(boxOffice.directions)
                    .phoneInfo(boxOffice.phoneInfo)
                    .paymentOptions(boxOffice.paymentOptions)
                    .miscInfo(boxOffice.miscInfo)
                    .publicTransitInfo(boxOffice.publicTransitInfo);
            // ADA description, hours and phone are set only when adaInfo exists.
            if (boxOffice.adaInfo != null) {
                boxOfficeBuilder.adaDesciption(boxOffice.adaInfo.description)
                        .adaHours(boxOffice.adaInfo.hours)
                        .adaPhone(boxOffice.adaInfo.phone);
            }
            if (boxOffice.rules != null) {
                boxOfficeBuilder.childRules(boxOffice.rules.childRules)
                        .generalRules(boxOffice.rules.generalRules);
                // The same childRules and generalRules go onto the venue builder too, so they can
                // be read from VenueDetailData directly as well as from its BoxOfficeData.
                builder.childRules(boxOffice.rules.childRules)
                        .generalRules(boxOffice.rules.generalRules);
            }
            builder.boxOfficeData(boxOfficeBuilder.build());
        }
        return builder.build();
    }

    /**
     * Copies each non-null image with location, rank, width and height in list order; null input
     * gives an empty list.
     */
    private List<ImageData> mapImages(List<ImageResponse> images) {
        List<ImageData> result = new ArrayList<>();
        if (images == null) {
            return result;
        }
        for (ImageResponse image : images) {
            if (image != null) {
                result.add(ImageData.builder()
                        .location(image.location)
                        .rank(image.rank)
                        .width(image.width)
                        .height(image.height)
                        .build());
            }
        }
        return result;
    }
}

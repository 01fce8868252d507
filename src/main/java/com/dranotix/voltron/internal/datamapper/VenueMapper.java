/*
 * Maps a venue response to VenueData with id, name, url, markets through the MarketMapper from
 * mapperProvider, and location details when present. From the address it keeps the city, the
 * region's name and abbreviation, and only the country's abbreviation; street and postal code are
 * not copied.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.common.VenueData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.VenueResponse;
import com.dranotix.voltron.internal.response.common.LocationResponse;

/**
 * A missing venue maps to null. Location parts that are absent stay unset.
 */
public class VenueMapper extends DataMapper<VenueResponse, VenueData> {
    @Override
    public VenueData mapResponse(VenueResponse serializeResponse) {
        if (serializeResponse == null) {
            return null;
        }
        // markets is never null, because MarketMapper turns a null list into an empty one.
        VenueData.Builder builder = VenueData.builder()
                .id(serializeResponse.id)
                .name(serializeResponse.name)
                .url(serializeResponse.url)
                .markets(mapperProvider.getDataMapper(MarketMapper.class).mapResponse(serializeResponse.markets));
        LocationResponse location = serializeResponse.location;
        if (location != null) {
            builder.latitude(location.latitude)
                    .longitude(location.longitude)
                    .timeZone(location.timeZone);
            if (location.address != null) {
                builder.city(location.address.city);
                // Each nested part is checked on its own, so a missing region still lets the city
                // and the country abbreviation be set.
                if (location.address.region != null) {
                    builder.regionName(location.address.region.name)
                            .regionAbbrev(location.address.region.abbrev);
                }
                if (location.address.country != null) {
                    builder.countryAbbrev(location.address.country.abbrev);
                }
            }
        }
        return builder.build();
    }
}

/*
 * Declares an immutable, parcelable value type for a venue's details: address parts, coordinates,
 * distance, images, box office data, market data, time zone and rule texts, all read through
 * abstract accessors. Callers get an instance by chaining setters on the Builder returned from
 * builder() and then calling build().
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.BoxOfficeData;
import com.dranotix.voltron.datamodel.common.ImageData;
import com.dranotix.voltron.datamodel.common.MarketData;

import java.util.List;

public abstract class VenueDetailData implements Parcelable {

    public abstract long id();

    public abstract String name();

    public abstract String line1();

    public abstract String city();

    public abstract String region();

    public abstract String postalCode();

    public abstract String country();

    public abstract float latitude();

    public abstract float longitude();

    /**
     * Held as a double, unlike latitude and longitude, which are floats.
     */
    public abstract double distance();

    public abstract List<ImageData> images();

    public abstract BoxOfficeData boxOfficeData();

    public abstract List<MarketData> marketData();

    public abstract String timeZone();

    public abstract String childRules();

    public abstract String generalRules();

    /**
     * Returns a fresh concrete builder from AutoParcel_VenueDetailData on each call, so callers
     * never share a builder.
     */
    public static Builder builder() {
        return new AutoParcel_VenueDetailData.Builder();
    }

    /**
     * Each setter returns the builder for chaining, and build() turns the values set so far into a
     * VenueDetailData.
     */
    public abstract static class Builder {

        public abstract Builder id(long id);

        public abstract Builder name(String name);

        public abstract Builder line1(String line1);

        public abstract Builder city(String city);

        public abstract Builder region(String region);

        public abstract Builder postalCode(String postalCode);

        public abstract Builder country(String country);

        public abstract Builder latitude(float latitude);

        public abstract Builder longitude(float longitude);

        public abstract Builder distance(double distance);

        public abstract Builder images(List<ImageData> images);

        public abstract Builder boxOfficeData(BoxOfficeData boxOfficeData);

        public abstract Builder marketData(List<MarketData> marketData);

        public abstract Builder timeZone(String timeZone);

        public abstract Builder childRules(String childRules);

        public abstract Builder  generalRules(String generalRules);

        public abstract VenueDetailData build();
    }

}

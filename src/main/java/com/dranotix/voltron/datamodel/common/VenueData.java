/*
 * Abstract Parcelable venue description whose eleven accessors and chained Builder setters mirror
 * each other one to one, including a list of MarketData. builder() returns a new
 * AutoParcel_VenueData.Builder. Its build() rejects an unset name, id, timeZone, city,
 * countryAbbrev or regionAbbrev, and the resulting object throws on a null value for any of those
 * five strings.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

import java.util.List;

public abstract class VenueData implements Parcelable {

    public abstract static class Builder {
        public abstract Builder name(String name);

        public abstract Builder id(long id);

        public abstract Builder url(String url);

        public abstract Builder timeZone(String timeZone);

        public abstract Builder latitude(float latitude);

        public abstract Builder longitude(float longitude);

        public abstract Builder city(String city);

        public abstract Builder countryAbbrev(String countryAbbrev);

        public abstract Builder regionName(String regionName);

        public abstract Builder regionAbbrev(String regionAbbrev);

        public abstract Builder markets(List<MarketData> markets);

        public abstract VenueData build();
    }

    public abstract String name();

    public abstract long id();

    public abstract String url();

    public abstract String timeZone();

    public abstract float latitude();

    public abstract float longitude();

    public abstract String city();

    public abstract String countryAbbrev();

    public abstract String regionName();

    public abstract String regionAbbrev();

    public abstract List<MarketData> markets();

    public static Builder builder() {
        return new AutoParcel_VenueData.Builder();
    }
}

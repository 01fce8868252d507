/*
 * Models one past order as an immutable Parcelable made of an order id, an order date and the
 * events it contained, each event with its own date, image and venue. The nested types are built
 * through AutoParcel builders, and every getter is @Nullable except the venue's region and country
 * ids. Within this file VenueData means the nested OrderData.VenueData, not the common VenueData
 * used by EventDetailData. Each event's date likewise uses the nested EventDate rather than the
 * common EventDateData used for the order's own date.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.dranotix.voltron.datamodel.common.EventDateData;
import com.dranotix.voltron.datamodel.common.ImageData;

import java.util.List;

import auto.parcel.AutoParcel;

@AutoParcel
public abstract class OrderData implements Parcelable {

    @Nullable
    public abstract String id();

    /**
     * The order date is the common EventDateData, while each event date below uses the nested
     * string-based EventDate. They are different types and cannot be swapped.
     */
    @Nullable
    public abstract EventDateData date();

    @Nullable
    public abstract List<EventData> events();

    public static Builder builder() { return new AutoParcel_OrderData.Builder(); }

    @AutoParcel
    public static abstract class EventData implements Parcelable {
        @Nullable
        public abstract String id();

        @Nullable
        public abstract String name();

        /**
         * Resolves to the nested OrderData.EventDate, not the common EventDateData.
         */
        @Nullable
        public abstract EventDate eventDate();

        @Nullable
        public abstract ImageData eventImage();

        /**
         * Resolves to the nested OrderData.VenueData, because this file does not import the common
         * VenueData.
         */
        @Nullable
        public abstract VenueData venue();

        public static Builder builder() { return new AutoParcel_OrderData_EventData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {

            public abstract Builder id(String id);

            public abstract Builder name(String name);

            public abstract Builder eventDate(EventDate eventDate);

            public abstract Builder eventImage(ImageData eventImage);

            public abstract Builder venue(VenueData venueData);

            public abstract EventData build();
        }
    }

    /**
     * Holds a value string and a format string, both nullable. Nothing here parses the value or
     * checks it against the format.
     */
    @AutoParcel
    public static abstract class EventDate implements Parcelable {
        @Nullable
        public abstract String value();

        @Nullable
        public abstract String format();

        public static Builder builder() { return new AutoParcel_OrderData_EventDate.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {

            public abstract Builder value(String value);

            public abstract Builder format(String format);

            public abstract EventDate build();
        }
    }

    @AutoParcel
    public static abstract class VenueData implements Parcelable {
        @Nullable
        public abstract String id();

        @Nullable
        public abstract String name();

        @Nullable
        public abstract String postalCode();

        @Nullable
        public abstract String city();

        /**
         * regionId and countryId are primitive ints, so a venue with no region still yields a
         * number rather than null, unlike the abbreviations beside them.
         */
        public abstract int regionId();

        @Nullable
        public abstract String regionAbbrev();

        public abstract int countryId();

        @Nullable
        public abstract String countryAbbrev();

        @Nullable
        public abstract String line1();

        @Nullable
        public abstract String line2();

        @Nullable
        public abstract String timeZone();

        public static Builder builder() { return new AutoParcel_OrderData_VenueData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {

            public abstract Builder id(String id);

            public abstract Builder name(String name);

            public abstract Builder postalCode(String postalCode);

            public abstract Builder city(String city);

            public abstract Builder regionId(int regionId);

            public abstract Builder regionAbbrev(String regionAbbrev);

            public abstract Builder countryId(int countryId);

            public abstract Builder countryAbbrev(String countryAbbrev);

            public abstract Builder line1(String line1);

            public abstract Builder line2(String line2);

            public abstract Builder timeZone(String timeZone);

            public abstract VenueData build();
        }
    }

    @AutoParcel.Builder
    public static abstract class Builder {

        public abstract Builder id(String id);

        public abstract Builder date(EventDateData eventDate);

        public abstract Builder events(List<EventData> events);

        public abstract OrderData build();

    }

}

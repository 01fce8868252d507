/*
 * Describes one event in full as an immutable value that is built through its nested Builder and
 * passed between Android components as a Parcelable. The AutoParcel processor generates the
 * concrete classes that each builder() method names. Almost every property is marked @Nullable, so
 * a partly filled response still builds. The nested value types (child events, price range,
 * statuses, type, artists, prices, notes, images) follow the same pattern of abstract getters
 * mirrored by abstract builder setters. Ticket and area-group shapes come from EventTicketData,
 * and prices point at ticket areas by numeric id instead of holding copies of them.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.datamodel.common.EventDateData;
import com.dranotix.voltron.datamodel.common.VenueData;

import java.util.List;

import auto.parcel.AutoParcel;

/**
 * AutoParcel derives each property from an abstract no-argument getter and generates
 * AutoParcel_EventDetailData with the fields, equals, hashCode and Parcel writing. Adding a
 * property means adding both the getter here and the matching setter in Builder.
 */
@AutoParcel
public abstract class EventDetailData implements Parcelable {

    @Nullable
    public abstract String id();

    @Nullable
    public abstract String name();

    @Nullable
    public abstract EventTypeData type();

    @Nullable
    public abstract EventDateData eventDate();

    @Nullable
    public abstract EventDateData onSale();

    @Nullable
    public abstract EventDateData offSale();

    @Nullable
    public abstract EventDateData publication();

    @Nullable
    public abstract List<String> criteriaGroups();

    @Nullable
    public abstract List<CategoryData> categories();

    @Nullable
    public abstract VenueData venue();

    @Nullable
    public abstract List<EventPriceData> prices();

    @Nullable
    public abstract List<EventTicketData> tickets();

    @Nullable
    public abstract List<EventNoteData> notes();

    @Nullable
    public abstract List<EventArtistData> artists();

    @Nullable
    public abstract List<EventStatusData> statuses();

    @Nullable
    public abstract EventImageData image();

    @Nullable
    public abstract List<EventTicketData.EventAreaGroupData> areaGroups();

    @Nullable
    public abstract List<ChildEventData> childEvents();

    @Nullable
    public abstract String purchaseOrganization();

    /**
     * Boxed Boolean, Long and Integer are used here and below so that null can stand for a value
     * the source did not supply. A primitive would force a default such as false or 0, which
     * cannot be told apart from a real value.
     */
    @Nullable
    public abstract Boolean facilityFeeRollup();

    @Nullable
    public abstract String currencyCode();

    @Nullable
    public abstract EventPriceRangeData priceRange();

    @Nullable
    public abstract Boolean serviceFeeRollup();

    @Nullable
    public abstract Long promoterId();

    @Nullable
    public abstract String promoterName();

    @Nullable
    public abstract Integer quantity();

    @Nullable
    public abstract String eventUrl();

    /**
     * Returns a fresh, empty generated builder on each call. The event is immutable once build()
     * runs, so any change goes through a new builder.
     */
    public static Builder builder() { return new AutoParcel_EventDetailData.Builder(); }

    /**
     * Lightweight reference to a sub-event carried in childEvents(), holding only an id, a name
     * and a date, each of which may be null.
     */
    @AutoParcel
    public static abstract class ChildEventData implements Parcelable {
        @Nullable
        public abstract String id();
        @Nullable
        public abstract String name();
        @Nullable
        public abstract EventDateData eventDate();

        public static Builder builder(){ return new AutoParcel_EventDetailData_ChildEventData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder{
            public abstract Builder id(String id);
            public abstract Builder name(String name);
            public abstract Builder eventDate(EventDateData eventDate);
            public abstract ChildEventData build();
        }
    }

    /**
     * Holds the low and high ends of a price span as separate PricePointData values. Their amounts
     * are strings, so no arithmetic or currency conversion happens in this model.
     */
    @AutoParcel
    public static abstract class EventPriceRangeData implements Parcelable {
        @Nullable
        public abstract String description();
        @Nullable
        public abstract PricePointData min();
        @Nullable
        public abstract PricePointData max();

        public static Builder builder() { return new AutoParcel_EventDetailData_EventPriceRangeData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract EventPriceRangeData.Builder description(String description);
            public abstract EventPriceRangeData.Builder min(PricePointData min);
            public abstract EventPriceRangeData.Builder max(PricePointData max);

            public abstract EventPriceRangeData build();
        }

        /**
         * One end of the range. displayAmount, faceValue and fees are independent strings, and
         * nothing here ties faceValue plus fees to displayAmount.
         */
        @AutoParcel
        public static abstract class PricePointData implements Parcelable {
            @Nullable
            public abstract String displayAmount();
            @Nullable
            public abstract String faceValue();
            @Nullable
            public abstract String fees();

            public static Builder builder() { return new AutoParcel_EventDetailData_EventPriceRangeData_PricePointData.Builder(); }

            @AutoParcel.Builder
            public static abstract class Builder {
                public abstract Builder displayAmount(String displayAmount);
                public abstract Builder faceValue(String faceValue);
                public abstract Builder fees(String fees);

                public abstract PricePointData build();
            }

        }
    }

    /**
     * Each status is a plain pair of type and value strings. Because statuses() is a list, one
     * event can carry several.
     */
    @AutoParcel
    public static abstract class EventStatusData implements Parcelable {
        @Nullable
        public abstract String type();

        @Nullable
        public abstract String value();

        public static EventStatusData.Builder builder() { return new AutoParcel_EventDetailData_EventStatusData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract EventStatusData.Builder type(String type);
            public abstract EventStatusData.Builder value(String value);

            public abstract EventStatusData build();
        }
    }

    /**
     * Wraps only a primitive long id, so a present type always has a number. An absent type is
     * expressed by EventDetailData.type() returning null instead.
     */
    @AutoParcel
    public static abstract class EventTypeData implements Parcelable {
        public abstract long id();

        public static EventTypeData.Builder builder() { return new AutoParcel_EventDetailData_EventTypeData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract EventTypeData.Builder id(long id);

            public abstract EventTypeData build();
        }
    }

    @AutoParcel
    public static abstract class EventArtistData implements Parcelable {
        public abstract long id();

        public abstract String name();

        public abstract int rank();

        public abstract boolean isSinglePerformerOrBand();

        /**
         * Artist images reuse EventImageData, the same shape as the event's own image().
         */
        public abstract List<EventImageData> images();

        public static EventArtistData.Builder builder() { return new AutoParcel_EventDetailData_EventArtistData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract EventArtistData.Builder id(long id);
            public abstract EventArtistData.Builder name(String name);
            public abstract EventArtistData.Builder rank(int rank);
            public abstract EventArtistData.Builder isSinglePerformerOrBand(boolean isSinglePerformerOrBand);
            public abstract EventArtistData.Builder images(List<EventImageData> images);

            public abstract EventArtistData build();
        }
    }

    /**
     * The price id is a primitive int, while ticket-side ids are long. amounts is a list of
     * strings. areas lists AreaReferenceData, whose only content is a long id, so a price names
     * the ticket areas it applies to without copying them.
     */
    @AutoParcel
    public static abstract class EventPriceData implements Parcelable {
        public abstract int id();

        @Nullable
        public abstract String description();

        @Nullable
        public abstract List<String> amounts();

        @Nullable
        public abstract List<EventTicketData.AreaReferenceData> areas();

        public static EventPriceData.Builder builder() { return new AutoParcel_EventDetailData_EventPriceData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract EventPriceData.Builder id(int id);
            public abstract EventPriceData.Builder description(String description);
            public abstract EventPriceData.Builder amounts(List<String> amounts);
            public abstract EventPriceData.Builder areas(List<EventTicketData.AreaReferenceData> areas);

            public abstract EventPriceData build();
        }
    }

    /**
     * A note may carry a link. linkUrl and linkText are separate nullable strings, so either one
     * may be present without the other.
     */
    @AutoParcel
    public static abstract class EventNoteData implements Parcelable {
        @Nullable
        public abstract String type();

        @Nullable
        public abstract String text();

        @Nullable
        public abstract String linkUrl();

        @Nullable
        public abstract String linkText();

        public static EventNoteData.Builder builder() { return new AutoParcel_EventDetailData_EventNoteData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract EventNoteData.Builder type(String type);
            public abstract EventNoteData.Builder text(String text);
            public abstract EventNoteData.Builder linkUrl(String linkUrl);
            public abstract EventNoteData.Builder linkText(String linkText);

            public abstract EventNoteData build();
        }
    }

    @AutoParcel
    public static abstract class EventImageData implements Parcelable {
        public abstract String location();

        public abstract String type();

        public abstract int rank();

        public abstract int width();

        public abstract int height();

        public static EventImageData.Builder builder() { return new AutoParcel_EventDetailData_EventImageData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract EventImageData.Builder location(String location);
            public abstract EventImageData.Builder type(String type);
            public abstract EventImageData.Builder rank(int rank);
            public abstract EventImageData.Builder width(int width);
            public abstract EventImageData.Builder height(int height);

            public abstract EventImageData build();
        }
    }

    /**
     * Setters are matched to getters by method name, not by parameter name or order. That is why
     * onSale, offSale and publication can each take a parameter called eventDate and still fill
     * their own property.
     */
    @AutoParcel.Builder
    public static abstract class Builder {

        public abstract Builder id(String id);
        public abstract Builder name(String name);
        public abstract Builder type(EventTypeData type);
        public abstract Builder eventDate(EventDateData eventDate);
        public abstract Builder onSale(EventDateData eventDate);
        public abstract Builder offSale(EventDateData eventDate);
        public abstract Builder publication(EventDateData eventDate);
        public abstract Builder criteriaGroups(List<String> cgroups);
        public abstract Builder categories(List<CategoryData> categories);
        public abstract Builder venue(VenueData venue);
        public abstract Builder prices(List<EventPriceData> prices);
        public abstract Builder tickets(List<EventTicketData> tickets);
        public abstract Builder notes(List<EventNoteData> notes);
        public abstract Builder artists(List<EventArtistData> artists);
        public abstract Builder statuses(List<EventStatusData> status);
        public abstract Builder image(EventImageData image);
        public abstract Builder areaGroups(List<EventTicketData.EventAreaGroupData> areaGroups);
        public abstract Builder childEvents(List<ChildEventData> childEvents);
        public abstract Builder purchaseOrganization(String purchaseOrganization);
        public abstract Builder facilityFeeRollup(Boolean facilityFeeRollup);
        public abstract Builder currencyCode(String currencyCode);
        public abstract Builder priceRange(EventPriceRangeData priceRangeData);
        public abstract Builder serviceFeeRollup(Boolean serviceFeeRollup);
        public abstract Builder promoterId(Long promoterId);
        public abstract Builder promoterName(String promoterName);
        public abstract Builder quantity(Integer quantity);
        public abstract Builder eventUrl(String eventUrl);

        public abstract EventDetailData build();


    }
}

/*
 * Models one ticket offer for an event as an immutable Parcelable value built with AutoParcel
 * builders. The ticket's own id and description are nullable, while its quantity rule, the areas
 * it covers and its price list sit in nested value types. Areas and prices are linked by bare long
 * ids through AreaReferenceData and PriceReferenceData rather than by nested copies.
 * EventDetailData reuses EventAreaGroupData and AreaReferenceData for its area groups and prices.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.List;

import auto.parcel.AutoParcel;

@AutoParcel
public abstract class EventTicketData implements Parcelable {

    @Nullable
    public abstract String id();

    @Nullable
    public abstract String description();

    /**
     * Null when the source gives no quantity rule; when present, all four counts are primitive
     * ints.
     */
    @Nullable
    public abstract TicketQuantity quantity();

    @Nullable
    public abstract List<AreaReferenceData> areas();

    @Nullable
    public abstract List<TicketPriceData> prices();

    public static Builder builder() { return new AutoParcel_EventTicketData.Builder(); }

    /**
     * Holds four independent int rules for how many tickets may be bought. Nothing here relates
     * them to each other, for example by checking that minimum is at most limit, so any such check
     * belongs to the code that reads them.
     */
    @AutoParcel
    public static abstract class TicketQuantity implements Parcelable {
        public abstract int minimum();

        public abstract int limit();

        public abstract int exact();

        public abstract int multiple();

        public static Builder builder() { return new AutoParcel_EventTicketData_TicketQuantity.Builder(); }

        /**
         * The setters are declared in a different order from the getters. The generated builder
         * matches them by name, so the order has no effect.
         */
        @AutoParcel.Builder
        public static abstract class Builder {
             public abstract Builder minimum(int minimum);
             public abstract Builder exact(int exact);
             public abstract Builder multiple(int multiple);
             public abstract Builder limit(int limit);

             public abstract TicketQuantity build();
        }
    }

    /**
     * Groups areas under a display label. Each GroupAreaData inside lists the prices valid for
     * that area through PriceReferenceData ids.
     */
    @AutoParcel
    public static abstract class EventAreaGroupData implements Parcelable {
        public abstract String label();

        public abstract List<GroupAreaData> areas();

        public static Builder builder() { return new AutoParcel_EventTicketData_EventAreaGroupData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {
           public abstract Builder label(String label);

           public abstract Builder areas(List<GroupAreaData> areas);

           public abstract EventAreaGroupData build();
        }

        @AutoParcel
        public static abstract class GroupAreaData implements Parcelable {
            public abstract long id();

            public abstract String description();

            public abstract List<PriceReferenceData> prices();

            public static Builder builder() { return new AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData.Builder(); }

            @AutoParcel.Builder
            public static abstract class Builder {
                public abstract Builder id(long id);

                public abstract Builder description(String description);

                public abstract Builder prices(List<PriceReferenceData> prices);

                public abstract GroupAreaData build();
            }

            /**
             * Holds just the id of a TicketPriceData, so a group area refers to a price without
             * duplicating its amounts.
             */
            @AutoParcel
            public static abstract class PriceReferenceData implements Parcelable {
                public abstract long id();
                public static Builder builder() { return new AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData.Builder(); }

                @AutoParcel.Builder
                public static abstract class Builder {
                    public abstract Builder id(long id);

                    public abstract PriceReferenceData build();
                }
            }
        }
    }

    /**
     * An id-only pointer to an area, used by this ticket's areas() and by
     * EventDetailData.EventPriceData.areas().
     */
    @AutoParcel
    public static abstract class AreaReferenceData implements Parcelable {
        public abstract long id();

        public static Builder builder() { return new AutoParcel_EventTicketData_AreaReferenceData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract Builder id(long id);

            public abstract AreaReferenceData build();
        }
    }

    /**
     * A ticket price, where amount and displayAmount are both strings. details breaks the price
     * into typed parts whose amounts carry their own currency.
     */
    @AutoParcel
    public static abstract class TicketPriceData implements Parcelable {

        public abstract long id();

        public abstract List<PriceDetailData> details();

        public abstract String amount();

        public abstract String displayAmount();

        public static Builder builder() { return new AutoParcel_EventTicketData_TicketPriceData.Builder(); }

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract Builder id(long id);

            public abstract Builder details(List<PriceDetailData> details);

            public abstract Builder amount(String amount);

            public abstract Builder displayAmount(String displayAmount);

            public abstract TicketPriceData build();
        }

        /**
         * One component of a price. type is its only nullable field, so a detail with no type
         * still needs an amount.
         */
        @AutoParcel
        public static abstract class PriceDetailData implements Parcelable {

            public abstract PriceAmountData amount();

            @Nullable
            public abstract String type();
            public static Builder builder() { return new AutoParcel_EventTicketData_TicketPriceData_PriceDetailData.Builder(); }

            @AutoParcel.Builder
            public static abstract class Builder {

                public abstract Builder amount(PriceAmountData amount);

                public abstract Builder type(String type);

                public abstract PriceDetailData build();
            }

            /**
             * Keeps amount and currency as strings, so this model never parses or rounds the
             * value.
             */
            @AutoParcel
            public static abstract class PriceAmountData implements Parcelable {

                public abstract String amount();

                public abstract String currency();
                public static Builder builder() { return new AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData.Builder(); }

                @AutoParcel.Builder
                public static abstract class Builder {

                    public abstract Builder amount(String amount);

                    public abstract Builder currency(String currency);

                    public abstract PriceAmountData build();
                }
            }
        }
    }

    @AutoParcel.Builder
    public static abstract class Builder {

        public abstract Builder id(String id);

        public abstract Builder description(String description);

        public abstract Builder quantity(TicketQuantity quantity);

        public abstract Builder areas(List<AreaReferenceData> areaRefDataList);

        public abstract Builder prices(List<TicketPriceData> prices);

        public abstract EventTicketData build();
    }

}

/*
 * Declares the cart model as abstract Parcelable value types, each with a static builder() factory
 * and an abstract Builder whose setters return the builder for chaining and whose build() yields
 * the finished object. CartData is the root, holding a hold time, a Poll parameterised with
 * CartData itself, one ProcessingLineItem, one TicketGroupData and a CartTotalData. A
 * TicketGroupData carries CartItemTotalData totals, a list of CartTicketData (each with its own
 * list of CartTicketChargeData) and a list of CartTicketAreaData. Each builder() factory returns a
 * fresh AutoParcel_ builder on every call.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.dranotix.voltron.Poll;

import java.util.List;

public abstract class CartData implements Parcelable {

    /**
     * Each call yields a new builder, so separate cart constructions share no builder state.
     */
    public static Builder builder() {
        return new AutoParcel_CartData.Builder();
    }

    public abstract long holdTime();
    /**
     * Parameterised with CartData itself, tying the poll to this model type.
     */
    public abstract Poll<CartData> poll();
    public abstract ProcessingLineItem processingLineItem();
    public abstract TicketGroupData ticketGroup();
    public abstract CartTotalData cartTotal();

    public abstract static class Builder {
        public abstract Builder holdTime(long value);
        public abstract Builder poll(Poll<CartData> value);
        public abstract Builder processingLineItem(ProcessingLineItem value);
        public abstract Builder ticketGroup(TicketGroupData value);
        public abstract Builder cartTotal(CartTotalData value);
        public abstract CartData build();
    }


    /**
     * Totals for one cart item; ProcessingLineItem and TicketGroupData both reuse this type for
     * their totals.
     */
    public abstract static class CartItemTotalData implements Parcelable {

        public static Builder builder() {
            return new AutoParcel_CartData_CartItemTotalData.Builder();
        }

        /**
         * Every amount here is a String; nothing in this type parses or validates it as a number.
         */
        public abstract String grand();
        public abstract String tax();
        public abstract String merchandise();
        public abstract String fee();
        public abstract String currencyCode();

        public abstract static class Builder {
            public abstract Builder grand(String value);
            public abstract Builder tax(String value);
            public abstract Builder merchandise(String value);
            public abstract Builder fee(String value);
            public abstract Builder currencyCode(String value);
            public abstract CartItemTotalData build();
        }

        /**
         * Public no-argument constructor so concrete subclasses can extend this abstract type.
         */
        public CartItemTotalData(){}
    }

    /**
     * A cart line item identified by id, carrying its own CartItemTotalData totals.
     */
    public abstract static class ProcessingLineItem implements Parcelable {

        public static Builder builder() {
            return new AutoParcel_CartData_ProcessingLineItem.Builder();
        }

        public abstract long id();
        public abstract CartItemTotalData totals();

        public abstract static class Builder {
            public abstract Builder id(long value);
            public abstract Builder totals(CartItemTotalData value);
            public abstract ProcessingLineItem build();
        }

        public ProcessingLineItem(){}
    }


    /**
     * One group of tickets for an event: seat counts and section, flags for general admission and
     * for fee roll-up, per-group totals, and the individual tickets and areas.
     */
    public abstract static class TicketGroupData implements Parcelable {

        public static Builder builder() {
            return new AutoParcel_CartData_TicketGroupData.Builder();
        }

        public abstract long id();
        public abstract String eventId();
        public abstract int numSeats();
        public abstract int xNum();
        public abstract String section();
        public abstract boolean isGa();
        public abstract boolean serviceFeeRollup();
        public abstract boolean facilityFeeRollup();
        public abstract CartItemTotalData totals();
        public abstract List<CartTicketData> tickets();
        public abstract List<CartTicketAreaData> areas();

        public abstract static class Builder {
            public abstract Builder id(long value);
            public abstract Builder eventId(String value);
            public abstract Builder numSeats(int value);
            public abstract Builder xNum(int value);
            public abstract Builder section(String value);
            public abstract Builder isGa(boolean value);
            public abstract Builder serviceFeeRollup(boolean value);
            public abstract Builder facilityFeeRollup(boolean value);
            public abstract Builder totals(CartItemTotalData value);
            public abstract Builder tickets(List<CartTicketData> value);
            public abstract Builder areas(List<CartTicketAreaData> value);
            public abstract TicketGroupData build();
        }

        public TicketGroupData(){}

        /**
         * A ticket line within the group; its quantity is separate from the quantity on each of
         * its charges.
         */
        public abstract static class CartTicketData implements Parcelable {

            public static Builder builder() {
                return new AutoParcel_CartData_TicketGroupData_CartTicketData.Builder();
            }

            public abstract long id();
            public abstract int quantity();
            public abstract String description();
            public abstract List<CartTicketChargeData> charges();

            public abstract static class Builder {
                public abstract Builder id(long value);
                public abstract Builder quantity(int value);
                public abstract Builder description(String value);
                public abstract Builder charges(List<CartTicketChargeData> value);
                public abstract CartTicketData build();
            }

            public CartTicketData(){}

            /**
             * One priced component of a ticket, with type, price and tax as Strings and its own
             * quantity.
             */
            public abstract static class CartTicketChargeData implements Parcelable {

                public static Builder builder() {
                    return new AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData.Builder();
                }

                public abstract String type();
                public abstract String price();
                public abstract String tax();
                public abstract int quantity();

                public abstract static class Builder {
                    public abstract Builder type(String value);
                    public abstract Builder price(String value);
                    public abstract Builder tax(String value);
                    public abstract Builder quantity(int value);
                    public abstract CartTicketChargeData build();
                }

                public CartTicketChargeData(){}
            }
        }

        /**
         * An area attached to a ticket group, identified by id with a description.
         */
        public abstract static class CartTicketAreaData implements Parcelable {

            public static Builder builder() {
                return new AutoParcel_CartData_TicketGroupData_CartTicketAreaData.Builder();
            }

            public abstract long id();
            public abstract String description();

            public abstract static class Builder {
                public abstract Builder id(long value);
                public abstract Builder description(String value);
                public abstract CartTicketAreaData build();
            }

            public CartTicketAreaData(){}
        }
    }

    /**
     * Whole-cart totals as Strings; unlike CartItemTotalData it adds unpaid, upsell and delivery
     * and has no currencyCode.
     */
    public abstract static class CartTotalData implements Parcelable {

        public static Builder builder() {
            return new AutoParcel_CartData_CartTotalData.Builder();
        }

        public abstract String grand();
        public abstract String merchandise();
        public abstract String tax();
        public abstract String fee();
        public abstract String unpaid();
        public abstract String upsell();
        public abstract String delivery();

        public abstract static class Builder {
            public abstract Builder grand(String value);
            public abstract Builder merchandise(String value);
            public abstract Builder tax(String value);
            public abstract Builder fee(String value);
            public abstract Builder unpaid(String value);
            public abstract Builder upsell(String value);
            public abstract Builder delivery(String value);
            public abstract CartTotalData build();
        }

        public CartTotalData(){}
    }

    /**
     * Public no-argument constructor so concrete subclasses can extend this abstract root.
     */
    public CartData() {
    }
}

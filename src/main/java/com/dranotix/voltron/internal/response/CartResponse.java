/*
 * Gson model of a cart reply, read from JSON whose snake_case keys are mapped through
 * SerializedName. A cart holds a hold time, its items and overall totals. Each item names its
 * event, seat count, section, areas and tickets, and each ticket lists its charges. Every price,
 * tax, fee and total stays the string the server sent, so nothing here rounds or parses an amount.
 */
package com.dranotix.voltron.internal.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartResponse {
    public Cart cart;

    public static class Cart {
        /**
         * A primitive long, so it reads 0 when the key is absent; no unit is applied here.
         */
        @SerializedName("hold_time")
        public long holdTime;
        public List<CartItem> items;
        public CartTotals totals;

        public static class CartItem {
            public String type;
            public long id;
            @SerializedName("event_id")
            public String eventId;
            /**
             * The flags are primitive booleans, so a missing key reads as false, the same as an
             * explicit false.
             */
            @SerializedName("facility_fee_rollup")
            public boolean facilityFeeRollup;
            @SerializedName("service_fee_rollup")
            public boolean serviceFeeRollup;
            @SerializedName("is_ga")
            public boolean isGa;
            @SerializedName("num_seats")
            public int numSeats;
            @SerializedName("x_num")
            public int xNum;
            public String section;
            public List<CartArea> areas;
            public List<CartTicket> tickets;
            public CartItemTotal totals;

            public static class CartArea {
                public long id;
                public String description;
            }

            public static class CartTicket {
                public long id;
                public String description;
                public int quantity;
                public List<CartTicketCharge> charges;

                public static class CartTicketCharge {
                    public int quantity;
                    public String price;
                    public String tax;
                    public String type;
                }
            }

            /**
             * Per-item totals carry their own currency code, which the cart-wide CartTotals does
             * not have.
             */
            public static class CartItemTotal {
                @SerializedName("currency_code")
                public String currencyCode;
                public String tax;
                public String fee;
                public String grand;
                public String merchandise;
            }
        }

        public static class CartTotals {
            public String grand;
            public String fee;
            public String delivery;
            public String merchandise;
            public String tax;
            public String unpaid;
            public String upsell;
        }
    }
}

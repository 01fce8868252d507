/*
 * Builds the transfer-cancel event from a copy of the shared attributes plus the transfer details.
 * Each setter writes one key into the event's map. The last write to a key wins, whether it came
 * from a setter or from a shared key of the same name.
 */
package com.dranotix.android.shared.tracking;

/**
 * A cancelled ticket transfer.
 */
public class TicketTransferCancelParams extends EventParams {

    private TicketTransferCancelParams() {
        super("Ticket Transfer Cancel");
    }

    public static class Builder {

        private final TicketTransferCancelParams mEvent = new TicketTransferCancelParams();

        public Builder(SharedParams sharedParams) {
            // Copies the shared entries once, at construction, so later changes to the
            // SharedParams map do not reach this event.
            mEvent.getParams().putAll(sharedParams.getParams());
        }

        /**
         * Common step behind every public setter; it returns the builder so calls chain.
         */
        private Builder put(String key, String value) {
            mEvent.getParams().put(key, value);
            return this;
        }

        public Builder deliveryType(String deliveryType) {
            return put("Delivery Type", deliveryType);
        }

        public Builder inventoryType(String inventoryType) {
            return put("Inventory Type", inventoryType);
        }

        public Builder orderId(String orderId) {
            return put("Order ID", orderId);
        }

        /**
         * Stored as decimal text; 2 becomes "2".
         */
        public Builder quantity(int quantity) {
            return put("Quantity", String.valueOf(quantity));
        }

        public Builder ticketType(String ticketType) {
            return put("Ticket Type", ticketType);
        }

        public Builder section(String section) {
            return put("Section", section);
        }

        public Builder row(String row) {
            return put("Row", row);
        }

        public Builder seat(String seat) {
            return put("Seat", seat);
        }

        /**
         * Returns the builder's single event rather than a new one per call.
         */
        public TicketTransferCancelParams build() {
            return mEvent;
        }
    }
}

/*
 * Holds one ticket offering of an event as an immutable value that can cross Android Parcels: an
 * id, a description, a quantity, and lists of area references and prices. The area reference type
 * is the same one that price entries of event details carry. The Builder requires none of the five
 * values, so any may be null. writeToParcel writes the values in declaration order, nesting the
 * quantity and every list element through Parcel's value encoding, and the Parcel constructor
 * reads them back in that order. equals and hashCode cover all five values and depend on the
 * nested types' own equals and hashCode.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.List;

final class AutoParcel_EventTicketData extends EventTicketData {

    private final String id;
    private final String description;
    /**
     * A nested value whose own equals and hashCode are used directly below.
     */
    private final EventTicketData.TicketQuantity quantity;
    private final List<EventTicketData.AreaReferenceData> areas;
    /**
     * Both lists are stored by reference as passed, with no copy made here.
     */
    private final List<EventTicketData.TicketPriceData> prices;

    private AutoParcel_EventTicketData(String id, String description, EventTicketData.TicketQuantity quantity, List<EventTicketData.AreaReferenceData> areas, List<EventTicketData.TicketPriceData> prices) {
        this.id = id;
        this.description = description;
        this.quantity = quantity;
        this.areas = areas;
        this.prices = prices;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public EventTicketData.TicketQuantity quantity() {
        return quantity;
    }

    @Override
    public List<EventTicketData.AreaReferenceData> areas() {
        return areas;
    }

    @Override
    public List<EventTicketData.TicketPriceData> prices() {
        return prices;
    }

    @Override
    public String toString() {
        return "EventTicketData{"
            + "id=" + id
            + ", description=" + description
            + ", quantity=" + quantity
            + ", areas=" + areas
            + ", prices=" + prices
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventTicketData) {
            EventTicketData that = (EventTicketData) o;
            // Accepts any EventTicketData and compares the five values through the other side's
            // accessors. Lists match only when they hold equal elements in the same order.
            return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
                && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
                && ((this.quantity == null) ? (that.quantity() == null) : this.quantity.equals(that.quantity()))
                && ((this.areas == null) ? (that.areas() == null) : this.areas.equals(that.areas()))
                && ((this.prices == null) ? (that.prices() == null) : this.prices.equals(that.prices()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each value in order, multiplies by 1000003 and then XORs in its hashCode, or 0 if
        // null. id is a String here, unlike the numeric ids of the other event types, so it goes
        // through String.hashCode.
        int h = 1;
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (quantity == null) ? 0 : quantity.hashCode();
        h *= 1000003;
        h ^= (areas == null) ? 0 : areas.hashCode();
        h *= 1000003;
        h ^= (prices == null) ? 0 : prices.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventTicketData> CREATOR = new Creator<AutoParcel_EventTicketData>() {
        @Override
        public AutoParcel_EventTicketData createFromParcel(Parcel in) {
            return new AutoParcel_EventTicketData(in);
        }

        @Override
        public AutoParcel_EventTicketData[] newArray(int size) {
            return new AutoParcel_EventTicketData[size];
        }
    };

    /**
     * Class loader that lets readValue find the quantity, area and price classes by name while
     * reading.
     */
    private static final ClassLoader CL = AutoParcel_EventTicketData.class.getClassLoader();

    /**
     * Unchecked because readValue returns plain objects. The casts hold as long as the Parcel was
     * written by writeToParcel.
     */
    @SuppressWarnings("unchecked")
    private AutoParcel_EventTicketData(Parcel in) {
        // The read order must match writeToParcel: id, description, quantity, areas, prices.
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (EventTicketData.TicketQuantity) in.readValue(CL),
            (List<EventTicketData.AreaReferenceData>) in.readValue(CL),
            (List<EventTicketData.TicketPriceData>) in.readValue(CL));
    }

    /**
     * quantity and each list element go through writeValue, so they must be types it supports,
     * such as Parcelable. A null in any slot is written as a null tag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(description);
        dest.writeValue(quantity);
        dest.writeValue(areas);
        dest.writeValue(prices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters replace the stored value and return this; none of the five values is required.
     */
    static final class Builder extends EventTicketData.Builder {
        private String id;
        private String description;
        private EventTicketData.TicketQuantity quantity;
        private List<EventTicketData.AreaReferenceData> areas;
        private List<EventTicketData.TicketPriceData> prices;

        Builder() {
        }

        @Override
        public EventTicketData.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public EventTicketData.Builder description(String description) {
            this.description = description;
            return this;
        }

        @Override
        public EventTicketData.Builder quantity(EventTicketData.TicketQuantity quantity) {
            this.quantity = quantity;
            return this;
        }

        @Override
        public EventTicketData.Builder areas(List<EventTicketData.AreaReferenceData> areas) {
            this.areas = areas;
            return this;
        }

        @Override
        public EventTicketData.Builder prices(List<EventTicketData.TicketPriceData> prices) {
            this.prices = prices;
            return this;
        }

        /**
         * No missing-property check, so an empty builder produces a ticket with every value null.
         * The builder keeps its values and can build again.
         */
        @Override
        public EventTicketData build() {
            return new AutoParcel_EventTicketData(this.id, this.description, this.quantity, this.areas, this.prices);
        }
    }
}

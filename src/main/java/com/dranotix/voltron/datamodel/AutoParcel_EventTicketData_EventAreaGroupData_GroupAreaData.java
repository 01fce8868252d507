/*
 * Immutable value of an id, a description and a list of price references, assembled with the
 * nested Builder and carried between components as a Parcelable. build checks that all three are
 * present. equals and hashCode fold the fields in id, description, prices order, and writeToParcel
 * and the Parcel constructor use that same sequence. The id travels as a boxed Long, while the
 * other two go through Parcel's generic value encoding.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.List;

final class AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData extends EventTicketData.EventAreaGroupData.GroupAreaData {

    private final long id;
    private final String description;
    /**
     * Holds the caller's list as given; nothing in this class copies or wraps it.
     */
    private final List<EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData> prices;

    private AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData(long id, String description, List<EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData> prices) {
        this.id = id;
        this.description = description;
        this.prices = prices;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public List<EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData> prices() {
        return prices;
    }

    @Override
    public String toString() {
        return "GroupAreaData{"
            + "id=" + id
            + ", description=" + description
            + ", prices=" + prices
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventTicketData.EventAreaGroupData.GroupAreaData) {
            EventTicketData.EventAreaGroupData.GroupAreaData that = (EventTicketData.EventAreaGroupData.GroupAreaData) o;
            // The primitive id is checked first with ==, then the two reference fields are
            // compared null-safely via the other object's accessors.
            return (this.id == that.id())
                && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
                && ((this.prices == null) ? (that.prices() == null) : this.prices.equals(that.prices()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // For the long id, the high 32 bits are XORed into the low 32 before the int narrowing, so
        // the high bits still influence the hash; for example, id 1L << 32 contributes 1 where
        // plain narrowing would give 0.
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (prices == null) ? 0 : prices.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData> CREATOR = new Creator<AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData>() {
        @Override
        public AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData createFromParcel(Parcel in) {
            return new AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData(in);
        }

        @Override
        public AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData[] newArray(int size) {
            return new AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData(Parcel in) {
        // Reads must mirror writeToParcel exactly: Long id, then String description, then the
        // price list. Reordering one side alone shifts every later value.
        this((Long) in.readValue(CL),
            (String) in.readValue(CL),
            (List<EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(description);
        dest.writeValue(prices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends EventTicketData.EventAreaGroupData.GroupAreaData.Builder {
        /**
         * Builder fields are boxed or reference types so that null can mean never set, letting
         * build list every absent property at once.
         */
        private Long id;
        private String description;
        private List<EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData> prices;

        Builder() {
        }

        @Override
        public EventTicketData.EventAreaGroupData.GroupAreaData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public EventTicketData.EventAreaGroupData.GroupAreaData.Builder description(String description) {
            this.description = description;
            return this;
        }

        @Override
        public EventTicketData.EventAreaGroupData.GroupAreaData.Builder prices(List<EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData> prices) {
            this.prices = prices;
            return this;
        }

        @Override
        public EventTicketData.EventAreaGroupData.GroupAreaData build() {
            // Each absent property adds its name, so a builder given only an id fails with
            // "Missing required properties: description prices".
            String missing = "";
            if (id == null) {
                missing += " id";
            }
            if (description == null) {
                missing += " description";
            }
            if (prices == null) {
                missing += " prices";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData(this.id, this.description, this.prices);
        }
    }
}

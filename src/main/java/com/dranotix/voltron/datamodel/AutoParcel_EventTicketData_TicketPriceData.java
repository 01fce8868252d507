/*
 * Immutable price record of an id, a list of detail entries, an amount string and a display amount
 * string, built through the nested Builder and moved between components as a Parcelable. build
 * requires all four properties. Once built, the values are read through accessors, compared field
 * by field in equals, and mixed into hashCode in the same order. writeToParcel and the Parcel
 * constructor share that order too: id, details, amount, displayAmount.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.List;

final class AutoParcel_EventTicketData_TicketPriceData extends EventTicketData.TicketPriceData {

    private final long id;
    private final List<EventTicketData.TicketPriceData.PriceDetailData> details;
    /**
     * Both amount fields are kept as strings; nothing in this class parses or formats them, so any
     * conversion belongs to callers.
     */
    private final String amount;
    private final String displayAmount;

    private AutoParcel_EventTicketData_TicketPriceData(long id, List<EventTicketData.TicketPriceData.PriceDetailData> details, String amount, String displayAmount) {
        this.id = id;
        this.details = details;
        this.amount = amount;
        this.displayAmount = displayAmount;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public List<EventTicketData.TicketPriceData.PriceDetailData> details() {
        return details;
    }

    @Override
    public String amount() {
        return amount;
    }

    @Override
    public String displayAmount() {
        return displayAmount;
    }

    @Override
    public String toString() {
        return "TicketPriceData{"
            + "id=" + id
            + ", details=" + details
            + ", amount=" + amount
            + ", displayAmount=" + displayAmount
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventTicketData.TicketPriceData) {
            EventTicketData.TicketPriceData that = (EventTicketData.TicketPriceData) o;
            // Short-circuits on the cheap id comparison before comparing the list and the two
            // strings null-safely through the other object's accessors.
            return (this.id == that.id())
                && ((this.details == null) ? (that.details() == null) : this.details.equals(that.details()))
                && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
                && ((this.displayAmount == null) ? (that.displayAmount() == null) : this.displayAmount.equals(that.displayAmount()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Each step multiplies by 1000003 and then XORs in the next field, so field order matters.
        // The long id is folded to 32 bits first, and null fields add 0.
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= (details == null) ? 0 : details.hashCode();
        h *= 1000003;
        h ^= (amount == null) ? 0 : amount.hashCode();
        h *= 1000003;
        h ^= (displayAmount == null) ? 0 : displayAmount.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventTicketData_TicketPriceData> CREATOR = new Creator<AutoParcel_EventTicketData_TicketPriceData>() {
        @Override
        public AutoParcel_EventTicketData_TicketPriceData createFromParcel(Parcel in) {
            return new AutoParcel_EventTicketData_TicketPriceData(in);
        }

        @Override
        public AutoParcel_EventTicketData_TicketPriceData[] newArray(int size) {
            return new AutoParcel_EventTicketData_TicketPriceData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventTicketData_TicketPriceData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_EventTicketData_TicketPriceData(Parcel in) {
        // Four reads in the order writeToParcel used. The details list needs the unchecked cast
        // because readValue returns Object, and CL lets its element classes be resolved.
        this((Long) in.readValue(CL),
            (List<EventTicketData.TicketPriceData.PriceDetailData>) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(details);
        dest.writeValue(amount);
        dest.writeValue(displayAmount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    static final class Builder extends EventTicketData.TicketPriceData.Builder {
        /**
         * The id is boxed so that an unset builder value is null rather than 0, letting build tell
         * a missing id from a real id of 0.
         */
        private Long id;
        private List<EventTicketData.TicketPriceData.PriceDetailData> details;
        private String amount;
        private String displayAmount;

        Builder() {
        }

        @Override
        public EventTicketData.TicketPriceData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public EventTicketData.TicketPriceData.Builder details(List<EventTicketData.TicketPriceData.PriceDetailData> details) {
            this.details = details;
            return this;
        }

        @Override
        public EventTicketData.TicketPriceData.Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        @Override
        public EventTicketData.TicketPriceData.Builder displayAmount(String displayAmount) {
            this.displayAmount = displayAmount;
            return this;
        }

        @Override
        public EventTicketData.TicketPriceData build() {
            // Absent properties accumulate in field order; for instance, setting only id and
            // details yields "Missing required properties: amount displayAmount".
            String missing = "";
            if (id == null) {
                missing += " id";
            }
            if (details == null) {
                missing += " details";
            }
            if (amount == null) {
                missing += " amount";
            }
            if (displayAmount == null) {
                missing += " displayAmount";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_EventTicketData_TicketPriceData(this.id, this.details, this.amount, this.displayAmount);
        }
    }
}

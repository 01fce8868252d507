/*
 * Holds one price entry of event details as an immutable value that can cross Android Parcels: an
 * int id, a description, a list of amount strings and a list of area references. The Builder
 * insists only on id; description and both lists may stay null. CREATOR reads the four values back
 * in writeToParcel's order, and Parcel's value encoding rebuilds each list element by element.
 * Equality and hashing cover all four values, with lists compared by List.equals, so element order
 * counts.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.List;

final class AutoParcel_EventDetailData_EventPriceData extends EventDetailData.EventPriceData {

    private final int id;
    private final String description;
    /**
     * The lists are kept by reference exactly as passed in, with no copy made in this class, so
     * the accessors return that same list object.
     */
    private final List<String> amounts;
    private final List<EventTicketData.AreaReferenceData> areas;

    private AutoParcel_EventDetailData_EventPriceData(int id, String description, List<String> amounts, List<EventTicketData.AreaReferenceData> areas) {
        this.id = id;
        this.description = description;
        this.amounts = amounts;
        this.areas = areas;
    }

    @Override
    public int id() {
        return id;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public List<String> amounts() {
        return amounts;
    }

    @Override
    public List<EventTicketData.AreaReferenceData> areas() {
        return areas;
    }

    @Override
    public String toString() {
        return "EventPriceData{"
            + "id=" + id
            + ", description=" + description
            + ", amounts=" + amounts
            + ", areas=" + areas
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventDetailData.EventPriceData) {
            EventDetailData.EventPriceData that = (EventDetailData.EventPriceData) o;
            // id compares with ==. The lists compare with List.equals, which needs the same
            // elements in the same order, and two null lists count as equal.
            return (this.id == that.id())
                && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
                && ((this.amounts == null) ? (that.amounts() == null) : this.amounts.equals(that.amounts()))
                && ((this.areas == null) ? (that.areas() == null) : this.areas.equals(that.areas()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // id is an int, so it is XORed in directly; the lists contribute List.hashCode, which also
        // depends on element order.
        h ^= this.id;
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (amounts == null) ? 0 : amounts.hashCode();
        h *= 1000003;
        h ^= (areas == null) ? 0 : areas.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventDetailData_EventPriceData> CREATOR = new Creator<AutoParcel_EventDetailData_EventPriceData>() {
        @Override
        public AutoParcel_EventDetailData_EventPriceData createFromParcel(Parcel in) {
            return new AutoParcel_EventDetailData_EventPriceData(in);
        }

        @Override
        public AutoParcel_EventDetailData_EventPriceData[] newArray(int size) {
            return new AutoParcel_EventDetailData_EventPriceData[size];
        }
    };

    /**
     * Class loader for readValue, so that Parcel can load the classes of any Parcelable list
     * elements it reads.
     */
    private static final ClassLoader CL = AutoParcel_EventDetailData_EventPriceData.class.getClassLoader();

    /**
     * Unchecked because readValue yields a plain List whose element types the cast cannot verify.
     * The casts rely on the Parcel having been written by writeToParcel below.
     */
    @SuppressWarnings("unchecked")
    private AutoParcel_EventDetailData_EventPriceData(Parcel in) {
        // The first value comes back as an Integer and unboxes into the int id.
        this((Integer) in.readValue(CL),
            (String) in.readValue(CL),
            (List<String>) in.readValue(CL),
            (List<EventTicketData.AreaReferenceData>) in.readValue(CL));
    }

    /**
     * writeValue writes a List as its size followed by each element through writeValue, so every
     * element of amounts and areas must itself be a type that writeValue supports.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(description);
        dest.writeValue(amounts);
        dest.writeValue(areas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only id is boxed, since it is the one property that build() requires.
     */
    static final class Builder extends EventDetailData.EventPriceData.Builder {
        private Integer id;
        private String description;
        private List<String> amounts;
        private List<EventTicketData.AreaReferenceData> areas;

        Builder() {
        }

        @Override
        public EventDetailData.EventPriceData.Builder id(int id) {
            this.id = id;
            return this;
        }

        @Override
        public EventDetailData.EventPriceData.Builder description(String description) {
            this.description = description;
            return this;
        }

        @Override
        public EventDetailData.EventPriceData.Builder amounts(List<String> amounts) {
            this.amounts = amounts;
            return this;
        }

        @Override
        public EventDetailData.EventPriceData.Builder areas(List<EventTicketData.AreaReferenceData> areas) {
            this.areas = areas;
            return this;
        }

        /**
         * Throws with "Missing required properties: id" when id() was never called. description
         * and the lists pass through as they are, null included.
         */
        @Override
        public EventDetailData.EventPriceData build() {
            String missing = "";
            if (id == null) {
                missing += " id";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_EventDetailData_EventPriceData(this.id, this.description, this.amounts, this.areas);
        }
    }
}

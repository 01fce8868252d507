/*
 * Holds a price range of event details as an immutable value that travels through Android Parcels:
 * a description plus a minimum and a maximum price point. The two price points are themselves
 * Parcelable values. writeToParcel nests them, and the Parcel constructor reads them back as whole
 * objects in the same order. The Builder requires nothing, so any of the three properties may be
 * null. equals and hashCode delegate to the price points' own equals and hashCode.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventDetailData_EventPriceRangeData extends EventDetailData.EventPriceRangeData {

    private final String description;
    /**
     * No ordering between min and max is enforced here; both are stored exactly as given.
     */
    private final EventDetailData.EventPriceRangeData.PricePointData min;
    private final EventDetailData.EventPriceRangeData.PricePointData max;

    private AutoParcel_EventDetailData_EventPriceRangeData(String description, EventDetailData.EventPriceRangeData.PricePointData min, EventDetailData.EventPriceRangeData.PricePointData max) {
        this.description = description;
        this.min = min;
        this.max = max;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public EventDetailData.EventPriceRangeData.PricePointData min() {
        return min;
    }

    @Override
    public EventDetailData.EventPriceRangeData.PricePointData max() {
        return max;
    }

    @Override
    public String toString() {
        return "EventPriceRangeData{"
            + "description=" + description
            + ", min=" + min
            + ", max=" + max
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventDetailData.EventPriceRangeData) {
            EventDetailData.EventPriceRangeData that = (EventDetailData.EventPriceRangeData) o;
            // min and max are compared with their own equals, so two ranges match only when their
            // price points match under that type's rules.
            return ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
                && ((this.min == null) ? (that.min() == null) : this.min.equals(that.min()))
                && ((this.max == null) ? (that.max() == null) : this.max.equals(that.max()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // min and max contribute their own hashCode, which keeps this hash consistent with the
        // equals above.
        int h = 1;
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (min == null) ? 0 : min.hashCode();
        h *= 1000003;
        h ^= (max == null) ? 0 : max.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventDetailData_EventPriceRangeData> CREATOR = new Creator<AutoParcel_EventDetailData_EventPriceRangeData>() {
        @Override
        public AutoParcel_EventDetailData_EventPriceRangeData createFromParcel(Parcel in) {
            return new AutoParcel_EventDetailData_EventPriceRangeData(in);
        }

        @Override
        public AutoParcel_EventDetailData_EventPriceRangeData[] newArray(int size) {
            return new AutoParcel_EventDetailData_EventPriceRangeData[size];
        }
    };

    /**
     * Lets readValue load the price point class when it meets a Parcelable in the stream.
     */
    private static final ClassLoader CL = AutoParcel_EventDetailData_EventPriceRangeData.class.getClassLoader();

    private AutoParcel_EventDetailData_EventPriceRangeData(Parcel in) {
        // Reads description, then min, then max. writeValue wrote each price point together with
        // its class name, which readValue uses to find that class's CREATOR.
        this((String) in.readValue(CL),
            (EventDetailData.EventPriceRangeData.PricePointData) in.readValue(CL),
            (EventDetailData.EventPriceRangeData.PricePointData) in.readValue(CL));
    }

    /**
     * A null min or max is written as a null tag and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(description);
        dest.writeValue(min);
        dest.writeValue(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends EventDetailData.EventPriceRangeData.Builder {
        private String description;
        private EventDetailData.EventPriceRangeData.PricePointData min;
        private EventDetailData.EventPriceRangeData.PricePointData max;

        Builder() {
        }

        @Override
        public EventDetailData.EventPriceRangeData.Builder description(String description) {
            this.description = description;
            return this;
        }

        @Override
        public EventDetailData.EventPriceRangeData.Builder min(EventDetailData.EventPriceRangeData.PricePointData min) {
            this.min = min;
            return this;
        }

        @Override
        public EventDetailData.EventPriceRangeData.Builder max(EventDetailData.EventPriceRangeData.PricePointData max) {
            this.max = max;
            return this;
        }

        /**
         * No check, so an empty builder gives a range whose three properties are null.
         */
        @Override
        public EventDetailData.EventPriceRangeData build() {
            return new AutoParcel_EventDetailData_EventPriceRangeData(this.description, this.min, this.max);
        }
    }
}

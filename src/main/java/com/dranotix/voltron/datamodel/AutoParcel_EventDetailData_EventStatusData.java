/*
 * Holds an event status as an immutable pair of strings, a type and a value, that can cross
 * Android Parcels. The Builder sets either string, and build() accepts both as null. CREATOR reads
 * the strings back in the order writeToParcel writes them. Two statuses are equal when both
 * strings match, nulls included.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventDetailData_EventStatusData extends EventDetailData.EventStatusData {

    private final String type;
    private final String value;

    private AutoParcel_EventDetailData_EventStatusData(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return "EventStatusData{"
            + "type=" + type
            + ", value=" + value
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventDetailData.EventStatusData) {
            EventDetailData.EventStatusData that = (EventDetailData.EventStatusData) o;
            // Works with any EventStatusData through its accessors; a null string matches only
            // another null.
            return ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
                && ((this.value == null) ? (that.value() == null) : this.value.equals(that.value()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With both strings null, each step adds 0, so the result is 1000003 multiplied by 1000003
        // in wrapping int arithmetic.
        int h = 1;
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= (value == null) ? 0 : value.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventDetailData_EventStatusData> CREATOR = new Creator<AutoParcel_EventDetailData_EventStatusData>() {
        @Override
        public AutoParcel_EventDetailData_EventStatusData createFromParcel(Parcel in) {
            return new AutoParcel_EventDetailData_EventStatusData(in);
        }

        @Override
        public AutoParcel_EventDetailData_EventStatusData[] newArray(int size) {
            return new AutoParcel_EventDetailData_EventStatusData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventDetailData_EventStatusData.class.getClassLoader();

    /**
     * type is read first and value second, mirroring writeToParcel. Swapping the order on one side
     * alone would exchange the two properties on arrival.
     */
    private AutoParcel_EventDetailData_EventStatusData(Parcel in) {
        this((String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
        dest.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters store the string and return this; nothing is required before build().
     */
    static final class Builder extends EventDetailData.EventStatusData.Builder {
        private String type;
        private String value;

        Builder() {
        }

        @Override
        public EventDetailData.EventStatusData.Builder type(String type) {
            this.type = type;
            return this;
        }

        @Override
        public EventDetailData.EventStatusData.Builder value(String value) {
            this.value = value;
            return this;
        }

        /**
         * No required properties, so an untouched builder yields a status with both strings null.
         */
        @Override
        public EventDetailData.EventStatusData build() {
            return new AutoParcel_EventDetailData_EventStatusData(this.type, this.value);
        }
    }
}

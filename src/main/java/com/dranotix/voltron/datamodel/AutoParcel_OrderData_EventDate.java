/*
 * Parcelable pair of strings, value and format, built with the nested Builder or read back from a
 * Parcel via CREATOR. Both strings are written and read in the order value, format. Because both
 * are Strings, swapping the order on one side would not fail; it would silently exchange the two
 * fields. equals and hashCode compare the two strings, and either may be null.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_OrderData_EventDate extends OrderData.EventDate {

    private final String value;
    private final String format;

    private AutoParcel_OrderData_EventDate(String value, String format) {
        this.value = value;
        this.format = format;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public String format() {
        return format;
    }

    @Override
    public String toString() {
        return "EventDate{"
            + "value=" + value
            + ", format=" + format
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof OrderData.EventDate) {
            OrderData.EventDate that = (OrderData.EventDate) o;
            // Any OrderData.EventDate matches when value and format are each either both null or
            // equal as strings, so case and spaces count.
            return ((this.value == null) ? (that.value() == null) : this.value.equals(that.value()))
                && ((this.format == null) ? (that.format() == null) : this.format.equals(that.format()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With value and format both null the result is 1000003 * 1000003 wrapped to int, which is
        // -721379959. A non-null string changes it through an XOR before or after the second
        // multiply.
        int h = 1;
        h *= 1000003;
        h ^= (value == null) ? 0 : value.hashCode();
        h *= 1000003;
        h ^= (format == null) ? 0 : format.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_OrderData_EventDate> CREATOR = new Creator<AutoParcel_OrderData_EventDate>() {
        @Override
        public AutoParcel_OrderData_EventDate createFromParcel(Parcel in) {
            return new AutoParcel_OrderData_EventDate(in);
        }

        @Override
        public AutoParcel_OrderData_EventDate[] newArray(int size) {
            return new AutoParcel_OrderData_EventDate[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_OrderData_EventDate.class.getClassLoader();

    private AutoParcel_OrderData_EventDate(Parcel in) {
        this((String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
        dest.writeValue(format);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reusable: after build() the builder keeps its strings, so a second build() makes an equal
     * but separate instance.
     */
    static final class Builder extends OrderData.EventDate.Builder {
        private String value;
        private String format;

        Builder() {
        }

        @Override
        public OrderData.EventDate.Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public OrderData.EventDate.Builder format(String format) {
            this.format = format;
            return this;
        }

        @Override
        public OrderData.EventDate build() {
            return new AutoParcel_OrderData_EventDate(this.value, this.format);
        }
    }
}

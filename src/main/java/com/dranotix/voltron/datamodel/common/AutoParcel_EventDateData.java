/*
 * Implements EventDateData as a value holding a date string and its format. Its Builder collects
 * both fields and build() calls the private constructor. equals and hashCode compare both fields
 * with null allowed on either side. The Parcel constructor reads the two strings in the same order
 * that writeToParcel writes them, and CREATOR calls that constructor so Android can rebuild the
 * object from a Parcel.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;

final class AutoParcel_EventDateData extends EventDateData {

    private final String value;
    private final String format;

    private AutoParcel_EventDateData(String value, String format) {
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
        return "EventDateData{"
            + "value=" + value
            + ", format=" + format
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matching on the abstract type and reading the other side through its accessors makes
        // this equal to any EventDateData with the same value and format, not only to this class.
        if (o instanceof EventDateData) {
            EventDateData that = (EventDateData) o;
            // A null field equals only a null field, so two dates that both lack a format compare
            // as equal.
            return ((this.value == null) ? (that.value() == null) : this.value.equals(that.value()))
                && ((this.format == null) ? (that.format() == null) : this.format.equals(that.format()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // The same multiply-and-xor steps over the same fields keep hashCode consistent with
        // equals; a null field contributes 0.
        h *= 1000003;
        h ^= (value == null) ? 0 : value.hashCode();
        h *= 1000003;
        h ^= (format == null) ? 0 : format.hashCode();
        return h;
    }

    /**
     * Android's Parcelable contract requires a public static CREATOR field; newArray only
     * allocates an empty typed array.
     */
    public static final Creator<AutoParcel_EventDateData> CREATOR = new Creator<AutoParcel_EventDateData>() {
        @Override
        public AutoParcel_EventDateData createFromParcel(Parcel in) {
            return new AutoParcel_EventDateData(in);
        }

        @Override
        public AutoParcel_EventDateData[] newArray(int size) {
            return new AutoParcel_EventDateData[size];
        }
    };

    /**
     * The class loader passed to readValue, so values are read back with this class's loader.
     */
    private static final ClassLoader CL = AutoParcel_EventDateData.class.getClassLoader();

    /**
     * The order of the reads must match writeToParcel: first value, then format. If the two were
     * swapped, the fields would come back exchanged.
     */
    private AutoParcel_EventDateData(Parcel in) {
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

    static final class Builder extends EventDateData.Builder {
        private String value;
        private String format;

        /**
         * Package-private, so callers get a builder through EventDateData.builder().
         */
        Builder() {
        }

        @Override
        public EventDateData.Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public EventDateData.Builder format(String format) {
            this.format = format;
            return this;
        }

        /**
         * Nothing is validated, so any field left unset is built as null.
         */
        @Override
        public EventDateData build() {
            return new AutoParcel_EventDateData(this.value, this.format);
        }
    }
}

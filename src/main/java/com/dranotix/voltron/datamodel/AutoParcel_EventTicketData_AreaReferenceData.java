/*
 * Immutable value holding a single long id, created through the nested Builder and passed between
 * Android components as a Parcelable. Equality and hashing depend on the id alone, and
 * writeToParcel writes the one boxed value that the Parcel constructor reads back.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventTicketData_AreaReferenceData extends EventTicketData.AreaReferenceData {

    private final long id;

    private AutoParcel_EventTicketData_AreaReferenceData(long id) {
        this.id = id;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String toString() {
        return "AreaReferenceData{"
            + "id=" + id
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matching against the abstract type through id() lets any other implementation with the
        // same id compare equal, not just this class.
        if (o instanceof EventTicketData.AreaReferenceData) {
            EventTicketData.AreaReferenceData that = (EventTicketData.AreaReferenceData) o;
            return (this.id == that.id());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // The long is folded into 32 bits by XORing its high half into its low half, then narrowed
        // by the compound assignment; for id 5 this gives 1000003 ^ 5 = 1000006.
        h ^= (this.id >>> 32) ^ this.id;
        return h;
    }

    public static final Creator<AutoParcel_EventTicketData_AreaReferenceData> CREATOR = new Creator<AutoParcel_EventTicketData_AreaReferenceData>() {
        @Override
        public AutoParcel_EventTicketData_AreaReferenceData createFromParcel(Parcel in) {
            return new AutoParcel_EventTicketData_AreaReferenceData(in);
        }

        @Override
        public AutoParcel_EventTicketData_AreaReferenceData[] newArray(int size) {
            return new AutoParcel_EventTicketData_AreaReferenceData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventTicketData_AreaReferenceData.class.getClassLoader();

    private AutoParcel_EventTicketData_AreaReferenceData(Parcel in) {
        // Reads back the boxed Long written by writeToParcel and unboxes it into the value
        // constructor.
        this((Long) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends EventTicketData.AreaReferenceData.Builder {
        private Long id;

        Builder() {
        }

        @Override
        public EventTicketData.AreaReferenceData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public EventTicketData.AreaReferenceData build() {
            // Each required property that is still null is appended here with a leading space, so
            // an unset id produces the message "Missing required properties: id".
            String missing = "";
            if (id == null) {
                missing += " id";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_EventTicketData_AreaReferenceData(this.id);
        }
    }
}

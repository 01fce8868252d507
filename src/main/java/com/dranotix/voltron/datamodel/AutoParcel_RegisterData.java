/*
 * Parcelable record of an event id and a status string, filled through the nested Builder or
 * recreated from a Parcel by CREATOR. Both are plain Strings, written as eventId then status, and
 * the Parcel constructor reads them in the same order. Reversing the order on one side would swap
 * the values without any error. equals and hashCode compare both strings.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_RegisterData extends RegisterData {

    private final String eventId;
    private final String status;

    /**
     * Both arguments may be null, and nothing here checks the status text against a fixed set of
     * values.
     */
    private AutoParcel_RegisterData(String eventId, String status) {
        this.eventId = eventId;
        this.status = status;
    }

    @Override
    public String eventId() {
        return eventId;
    }

    @Override
    public String status() {
        return status;
    }

    @Override
    public String toString() {
        return "RegisterData{"
            + "eventId=" + eventId
            + ", status=" + status
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RegisterData) {
            RegisterData that = (RegisterData) o;
            // Equal only when eventId and status both match, so the same event with a different
            // status is a different value.
            return ((this.eventId == null) ? (that.eventId() == null) : this.eventId.equals(that.eventId()))
                && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starting from 1, each string's hash is XORed in after a multiply by 1000003. Two nulls
        // give -721379959, because 1000003 squared wraps in a 32-bit int.
        int h = 1;
        h *= 1000003;
        h ^= (eventId == null) ? 0 : eventId.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        return h;
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR, and Android calls
     * createFromParcel on it to rebuild the record.
     */
    public static final Creator<AutoParcel_RegisterData> CREATOR = new Creator<AutoParcel_RegisterData>() {
        @Override
        public AutoParcel_RegisterData createFromParcel(Parcel in) {
            return new AutoParcel_RegisterData(in);
        }

        @Override
        public AutoParcel_RegisterData[] newArray(int size) {
            return new AutoParcel_RegisterData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_RegisterData.class.getClassLoader();

    private AutoParcel_RegisterData(Parcel in) {
        this((String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(eventId);
        dest.writeValue(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends RegisterData.Builder {
        private String eventId;
        private String status;

        Builder() {
        }

        @Override
        public RegisterData.Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        public RegisterData.Builder status(String status) {
            this.status = status;
            return this;
        }

        @Override
        public RegisterData build() {
            return new AutoParcel_RegisterData(this.eventId, this.status);
        }
    }
}

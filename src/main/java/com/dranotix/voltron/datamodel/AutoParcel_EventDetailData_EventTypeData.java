/*
 * Wraps a single long id as an immutable, Parcelable event-type value, whose Builder refuses to
 * build until the id is set.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventDetailData_EventTypeData extends EventDetailData.EventTypeData {

    private final long id;

    private AutoParcel_EventDetailData_EventTypeData(long id) {
        this.id = id;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String toString() {
        return "EventTypeData{"
            + "id=" + id
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventDetailData.EventTypeData) {
            EventDetailData.EventTypeData that = (EventDetailData.EventTypeData) o;
            // Any EventTypeData with the same id is equal, whatever its class.
            return (this.id == that.id());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Folds the high 32 bits of id onto the low 32, and the compound ^= narrows the long
        // result to int. For id 5 this gives 1000003 ^ 5 = 1000006. For id 4294967297 (2^32 + 1)
        // the halves cancel to 0, so the hash equals that of id 0.
        h ^= (this.id >>> 32) ^ this.id;
        return h;
    }

    public static final Creator<AutoParcel_EventDetailData_EventTypeData> CREATOR = new Creator<AutoParcel_EventDetailData_EventTypeData>() {
        @Override
        public AutoParcel_EventDetailData_EventTypeData createFromParcel(Parcel in) {
            return new AutoParcel_EventDetailData_EventTypeData(in);
        }

        @Override
        public AutoParcel_EventDetailData_EventTypeData[] newArray(int size) {
            return new AutoParcel_EventDetailData_EventTypeData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventDetailData_EventTypeData.class.getClassLoader();

    private AutoParcel_EventDetailData_EventTypeData(Parcel in) {
        // writeValue stored the long as a Long, so readValue returns a Long, which unboxes into
        // the long constructor parameter.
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

    static final class Builder extends EventDetailData.EventTypeData.Builder {
        /**
         * A boxed Long, so that build() can tell an unset id apart from 0.
         */
        private Long id;

        Builder() {
        }

        @Override
        public EventDetailData.EventTypeData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public EventDetailData.EventTypeData build() {
            // Since id is the only checked property, the only possible message is "Missing
            // required properties: id".
            String missing = "";
            if (id == null) {
                missing += " id";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_EventDetailData_EventTypeData(this.id);
        }
    }
}

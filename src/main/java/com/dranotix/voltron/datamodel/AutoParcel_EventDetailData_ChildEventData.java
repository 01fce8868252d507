/*
 * Immutable child event record holding a string id, a name and an EventDateData, created through
 * the nested Builder and passed between Android components as a Parcelable. writeToParcel writes
 * the three fields in order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that order. equals and hashCode use all three fields and rely on EventDateData's own equals
 * and hashCode for the date.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.dranotix.voltron.datamodel.common.EventDateData;

final class AutoParcel_EventDetailData_ChildEventData extends EventDetailData.ChildEventData {

    private final String id;
    private final String name;
    /**
     * Equality and hashing of this record depend on EventDateData's equals and hashCode.
     */
    private final EventDateData eventDate;

    private AutoParcel_EventDetailData_ChildEventData(String id, String name, EventDateData eventDate) {
        this.id = id;
        this.name = name;
        this.eventDate = eventDate;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public EventDateData eventDate() {
        return eventDate;
    }

    @Override
    public String toString() {
        return "ChildEventData{"
            + "id=" + id
            + ", name=" + name
            + ", eventDate=" + eventDate
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventDetailData.ChildEventData) {
            EventDetailData.ChildEventData that = (EventDetailData.ChildEventData) o;
            // Unlike the numeric ids of the other records here, id is a string, so it is compared
            // with equals and may be null; two nulls are equal.
            return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
                && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
                && ((this.eventDate == null) ? (that.eventDate() == null) : this.eventDate.equals(that.eventDate()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // All three fields are references; any null contributes 0 at its step of the hash.
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (eventDate == null) ? 0 : eventDate.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventDetailData_ChildEventData> CREATOR = new Creator<AutoParcel_EventDetailData_ChildEventData>() {
        @Override
        public AutoParcel_EventDetailData_ChildEventData createFromParcel(Parcel in) {
            return new AutoParcel_EventDetailData_ChildEventData(in);
        }

        @Override
        public AutoParcel_EventDetailData_ChildEventData[] newArray(int size) {
            return new AutoParcel_EventDetailData_ChildEventData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventDetailData_ChildEventData.class.getClassLoader();

    private AutoParcel_EventDetailData_ChildEventData(Parcel in) {
        // readValue returns an Object that is cast to EventDateData, so the value written at the
        // third position by writeToParcel must read back as that type.
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (EventDateData) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(eventDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * build does not check for unset fields, so any of the three can be null on the result.
     */
    static final class Builder extends EventDetailData.ChildEventData.Builder {
        private String id;
        private String name;
        private EventDateData eventDate;

        Builder() {
        }

        @Override
        public EventDetailData.ChildEventData.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public EventDetailData.ChildEventData.Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public EventDetailData.ChildEventData.Builder eventDate(EventDateData eventDate) {
            this.eventDate = eventDate;
            return this;
        }

        @Override
        public EventDetailData.ChildEventData build() {
            return new AutoParcel_EventDetailData_ChildEventData(this.id, this.name, this.eventDate);
        }
    }
}

/*
 * Value type with final fields pairing a list of EventDetailData with its PaginationData. Callers
 * get one from the nested Builder, and Android rebuilds one from a Parcel through CREATOR.
 * writeToParcel writes eventList and then pagination, and the Parcel constructor must read them
 * back in that same order, because Parcel values are matched by position. equals and hashCode go
 * by field values, so an instance and its copy after a Parcel round trip compare equal.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.dranotix.voltron.datamodel.common.PaginationData;
import java.util.List;

final class AutoParcel_EventsListData extends EventsListData {

    private final List<EventDetailData> eventList;
    private final PaginationData pagination;

    /**
     * Keeps both references as given, with no null check and no copy, so later changes to the
     * caller's list show through this object.
     */
    private AutoParcel_EventsListData(List<EventDetailData> eventList, PaginationData pagination) {
        this.eventList = eventList;
        this.pagination = pagination;
    }

    @Override
    public List<EventDetailData> eventList() {
        return eventList;
    }

    @Override
    public PaginationData pagination() {
        return pagination;
    }

    @Override
    public String toString() {
        return "EventsListData{"
            + "eventList=" + eventList
            + ", pagination=" + pagination
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventsListData) {
            EventsListData that = (EventsListData) o;
            // Matches any EventsListData and reads it through its accessors. Each field counts as
            // equal when both sides are null or when equals() holds.
            return ((this.eventList == null) ? (that.eventList() == null) : this.eventList.equals(that.eventList()))
                && ((this.pagination == null) ? (that.pagination() == null) : this.pagination.equals(that.pagination()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and then XORs in each field's hash, with null counting as 0. With
        // both fields null the result is 1000003 squared wrapped to int, which is -721379959.
        int h = 1;
        h *= 1000003;
        h ^= (eventList == null) ? 0 : eventList.hashCode();
        h *= 1000003;
        h ^= (pagination == null) ? 0 : pagination.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventsListData> CREATOR = new Creator<AutoParcel_EventsListData>() {
        @Override
        public AutoParcel_EventsListData createFromParcel(Parcel in) {
            return new AutoParcel_EventsListData(in);
        }

        @Override
        public AutoParcel_EventsListData[] newArray(int size) {
            return new AutoParcel_EventsListData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventsListData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_EventsListData(Parcel in) {
        // The cast is unchecked, so the element types of the list read back are not verified here.
        this((List<EventDetailData>) in.readValue(CL),
            (PaginationData) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(eventList);
        dest.writeValue(pagination);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends EventsListData.Builder {
        private List<EventDetailData> eventList;
        private PaginationData pagination;

        Builder() {
        }

        @Override
        public EventsListData.Builder eventList(List<EventDetailData> eventList) {
            this.eventList = eventList;
            return this;
        }

        @Override
        public EventsListData.Builder pagination(PaginationData pagination) {
            this.pagination = pagination;
            return this;
        }

        @Override
        public EventsListData build() {
            return new AutoParcel_EventsListData(this.eventList, this.pagination);
        }
    }
}

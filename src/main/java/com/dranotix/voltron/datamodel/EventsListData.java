/*
 * Abstract Parcelable type whose builder() returns a new AutoParcel_EventsListData.Builder on each
 * call. Callers set eventList and pagination on it and then call build() to get the finished page.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.PaginationData;

import java.util.List;

/**
 * One page of events and the pagination that tells which page it is.
 */
public abstract class EventsListData implements Parcelable {

    public static Builder builder() {
        return new AutoParcel_EventsListData.Builder();
    }

    public abstract List<EventDetailData> eventList();

    public abstract PaginationData pagination();

    public abstract static class Builder {
        public abstract Builder eventList(List<EventDetailData> eventList);

        public abstract Builder pagination(PaginationData pagination);

        public abstract EventsListData build();
    }
}

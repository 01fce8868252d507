/*
 * Abstract Parcelable type whose builder() returns a new AutoParcel_LightEventsListData.Builder;
 * eventList and pagination are set on it before build() yields the page. It carries
 * LightEventDetailData entries where EventsListData carries EventDetailData.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.PaginationData;

import java.util.List;

/**
 * One page of events and the pagination that tells which page it is.
 */
public abstract class LightEventsListData implements Parcelable {

    public static Builder builder() {
        return new AutoParcel_LightEventsListData.Builder();
    }

    public abstract List<LightEventDetailData> eventList();

    public abstract PaginationData pagination();

    public abstract static class Builder {
        public abstract Builder eventList(List<LightEventDetailData> eventList);

        public abstract Builder pagination(PaginationData pagination);

        public abstract LightEventsListData build();
    }
}

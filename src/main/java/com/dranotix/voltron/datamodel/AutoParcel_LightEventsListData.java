/*
 * Value type with final fields for the light event list, holding a list of LightEventDetailData
 * and the PaginationData for that page. Instances come from the nested Builder or, after crossing
 * a Parcel, from CREATOR. Parcel values come back by position, so writeToParcel and the Parcel
 * constructor both handle eventList first and pagination second. Swapping the order on one side
 * only would throw ClassCastException on unparceling whenever both fields are set.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.dranotix.voltron.datamodel.common.PaginationData;
import java.util.List;

final class AutoParcel_LightEventsListData extends LightEventsListData {

    private final List<LightEventDetailData> eventList;
    private final PaginationData pagination;

    /**
     * Private, so only the Builder and the Parcel constructor create instances. Both pass their
     * values through unchanged, nulls included.
     */
    private AutoParcel_LightEventsListData(List<LightEventDetailData> eventList, PaginationData pagination) {
        this.eventList = eventList;
        this.pagination = pagination;
    }

    @Override
    public List<LightEventDetailData> eventList() {
        return eventList;
    }

    @Override
    public PaginationData pagination() {
        return pagination;
    }

    @Override
    public String toString() {
        return "LightEventsListData{"
            + "eventList=" + eventList
            + ", pagination=" + pagination
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LightEventsListData) {
            LightEventsListData that = (LightEventsListData) o;
            // A null field equals only a null field on the other side. Otherwise the list's
            // equals() compares the lists element by element, in order.
            return ((this.eventList == null) ? (that.eventList() == null) : this.eventList.equals(that.eventList()))
                && ((this.pagination == null) ? (that.pagination() == null) : this.pagination.equals(that.pagination()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computes h = ((1 * 1000003) ^ hash(eventList)) * 1000003 ^ hash(pagination). Null hashes
        // as 0, and overflow wraps silently.
        int h = 1;
        h *= 1000003;
        h ^= (eventList == null) ? 0 : eventList.hashCode();
        h *= 1000003;
        h ^= (pagination == null) ? 0 : pagination.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_LightEventsListData> CREATOR = new Creator<AutoParcel_LightEventsListData>() {
        @Override
        public AutoParcel_LightEventsListData createFromParcel(Parcel in) {
            return new AutoParcel_LightEventsListData(in);
        }

        @Override
        public AutoParcel_LightEventsListData[] newArray(int size) {
            return new AutoParcel_LightEventsListData[size];
        }
    };

    /**
     * Class loader handed to readValue, so the LightEventDetailData entries inside the list and
     * the PaginationData can be instantiated.
     */
    private static final ClassLoader CL = AutoParcel_LightEventsListData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_LightEventsListData(Parcel in) {
        this((List<LightEventDetailData>) in.readValue(CL),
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

    static final class Builder extends LightEventsListData.Builder {
        private List<LightEventDetailData> eventList;
        private PaginationData pagination;

        Builder() {
        }

        @Override
        public LightEventsListData.Builder eventList(List<LightEventDetailData> eventList) {
            this.eventList = eventList;
            return this;
        }

        @Override
        public LightEventsListData.Builder pagination(PaginationData pagination) {
            this.pagination = pagination;
            return this;
        }

        @Override
        public LightEventsListData build() {
            return new AutoParcel_LightEventsListData(this.eventList, this.pagination);
        }
    }
}

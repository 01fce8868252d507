/*
 * Parcelable order made of an id, an EventDateData and a list of OrderData.EventData, built with
 * the nested Builder or restored from a Parcel through CREATOR. The three fields go into the
 * Parcel in the order id, date, events, and the Parcel constructor casts them back in that order.
 * Adding or moving a field therefore means changing both places together. equals and hashCode use
 * all three fields and treat null as a value of its own.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.dranotix.voltron.datamodel.common.EventDateData;
import java.util.List;

final class AutoParcel_OrderData extends OrderData {

    private final String id;
    private final EventDateData date;
    private final List<OrderData.EventData> events;

    private AutoParcel_OrderData(String id, EventDateData date, List<OrderData.EventData> events) {
        this.id = id;
        this.date = date;
        this.events = events;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public EventDateData date() {
        return date;
    }

    @Override
    public List<OrderData.EventData> events() {
        return events;
    }

    @Override
    public String toString() {
        return "OrderData{"
            + "id=" + id
            + ", date=" + date
            + ", events=" + events
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any OrderData can match. Each of the three fields must be null on both sides or equal by
        // equals(), and the first mismatch ends the check.
        if (o instanceof OrderData) {
            OrderData that = (OrderData) o;
            return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
                && ((this.date == null) ? (that.date() == null) : this.date.equals(that.date()))
                && ((this.events == null) ? (that.events() == null) : this.events.equals(that.events()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starting from h = 1, each field is folded in as h = (h * 1000003) ^ hash. For example,
        // an id "a" with hash 97 gives 1000003 ^ 97 = 999970 after the first step.
        int h = 1;
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (date == null) ? 0 : date.hashCode();
        h *= 1000003;
        h ^= (events == null) ? 0 : events.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_OrderData> CREATOR = new Creator<AutoParcel_OrderData>() {
        @Override
        public AutoParcel_OrderData createFromParcel(Parcel in) {
            return new AutoParcel_OrderData(in);
        }

        @Override
        public AutoParcel_OrderData[] newArray(int size) {
            return new AutoParcel_OrderData[size];
        }
    };

    /**
     * Class loader handed to readValue, so the EventDateData and the EventData entries of the list
     * can be rebuilt as this app's classes.
     */
    private static final ClassLoader CL = AutoParcel_OrderData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_OrderData(Parcel in) {
        this((String) in.readValue(CL),
            (EventDateData) in.readValue(CL),
            (List<OrderData.EventData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(date);
        dest.writeValue(events);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters return the builder for chaining and may be called in any order. build() passes
     * whatever is set, nulls included, straight to the constructor.
     */
    static final class Builder extends OrderData.Builder {
        private String id;
        private EventDateData date;
        private List<OrderData.EventData> events;

        Builder() {
        }

        @Override
        public OrderData.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public OrderData.Builder date(EventDateData date) {
            this.date = date;
            return this;
        }

        @Override
        public OrderData.Builder events(List<OrderData.EventData> events) {
            this.events = events;
            return this;
        }

        @Override
        public OrderData build() {
            return new AutoParcel_OrderData(this.id, this.date, this.events);
        }
    }
}

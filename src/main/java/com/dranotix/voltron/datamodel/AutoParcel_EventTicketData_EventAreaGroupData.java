/*
 * Immutable pair of a label string and a list of area entries, built through the nested Builder,
 * which refuses to build unless both are set. Equality and hashing combine both fields in
 * declaration order. The Parcel path writes label then areas and reads them back in that same
 * order, so those two methods must change together. The list is stored as passed in, so the value
 * is only as fixed as the list the caller supplies.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.List;

final class AutoParcel_EventTicketData_EventAreaGroupData extends EventTicketData.EventAreaGroupData {

    private final String label;
    private final List<EventTicketData.EventAreaGroupData.GroupAreaData> areas;

    private AutoParcel_EventTicketData_EventAreaGroupData(String label, List<EventTicketData.EventAreaGroupData.GroupAreaData> areas) {
        this.label = label;
        this.areas = areas;
    }

    @Override
    public String label() {
        return label;
    }

    @Override
    public List<EventTicketData.EventAreaGroupData.GroupAreaData> areas() {
        return areas;
    }

    @Override
    public String toString() {
        return "EventAreaGroupData{"
            + "label=" + label
            + ", areas=" + areas
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventTicketData.EventAreaGroupData) {
            EventTicketData.EventAreaGroupData that = (EventTicketData.EventAreaGroupData) o;
            // Each field is compared null-safely through the other object's accessors, so an equal
            // instance of any implementation of the abstract type matches.
            return ((this.label == null) ? (that.label() == null) : this.label.equals(that.label()))
                && ((this.areas == null) ? (that.areas() == null) : this.areas.equals(that.areas()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 1000003 before XORing in that field's
        // hash, so which field a value sits in affects the result; a null field contributes 0.
        int h = 1;
        h *= 1000003;
        h ^= (label == null) ? 0 : label.hashCode();
        h *= 1000003;
        h ^= (areas == null) ? 0 : areas.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventTicketData_EventAreaGroupData> CREATOR = new Creator<AutoParcel_EventTicketData_EventAreaGroupData>() {
        @Override
        public AutoParcel_EventTicketData_EventAreaGroupData createFromParcel(Parcel in) {
            return new AutoParcel_EventTicketData_EventAreaGroupData(in);
        }

        @Override
        public AutoParcel_EventTicketData_EventAreaGroupData[] newArray(int size) {
            return new AutoParcel_EventTicketData_EventAreaGroupData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventTicketData_EventAreaGroupData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_EventTicketData_EventAreaGroupData(Parcel in) {
        // The casts follow the write order in writeToParcel. The list arrives untyped from
        // readValue, hence the unchecked cast, and CL is passed so that element classes named in
        // the parcel can be loaded.
        this((String) in.readValue(CL),
            (List<EventTicketData.EventAreaGroupData.GroupAreaData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(label);
        dest.writeValue(areas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends EventTicketData.EventAreaGroupData.Builder {
        private String label;
        private List<EventTicketData.EventAreaGroupData.GroupAreaData> areas;

        Builder() {
        }

        @Override
        public EventTicketData.EventAreaGroupData.Builder label(String label) {
            this.label = label;
            return this;
        }

        @Override
        public EventTicketData.EventAreaGroupData.Builder areas(List<EventTicketData.EventAreaGroupData.GroupAreaData> areas) {
            this.areas = areas;
            return this;
        }

        @Override
        public EventTicketData.EventAreaGroupData build() {
            // With neither property set, the message reads "Missing required properties: label
            // areas"; an empty list still counts as set.
            String missing = "";
            if (label == null) {
                missing += " label";
            }
            if (areas == null) {
                missing += " areas";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_EventTicketData_EventAreaGroupData(this.label, this.areas);
        }
    }
}

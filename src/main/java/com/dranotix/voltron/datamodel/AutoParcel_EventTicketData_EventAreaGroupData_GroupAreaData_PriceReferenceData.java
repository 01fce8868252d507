/*
 * Immutable value carrying one long id, constructed through the nested Builder and flattened into
 * a Parcel for transfer between Android components. Its equality, hash and parcel form all rest on
 * that single field, and the Parcel constructor must read exactly what writeToParcel wrote.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData extends EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData {

    private final long id;

    private AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData(long id) {
        this.id = id;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String toString() {
        return "PriceReferenceData{"
            + "id=" + id
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData) {
            EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData that = (EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData) o;
            // Uses the other object's accessor rather than its field, since it may be a different
            // implementation of the abstract type.
            return (this.id == that.id());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // h is 1000003 after the multiply; XORing in the folded id, for example id 2, gives
        // 1000003 ^ 2 = 1000001.
        h ^= (this.id >>> 32) ^ this.id;
        return h;
    }

    /**
     * Android locates this public static field by name when rebuilding the object from a Parcel;
     * newArray supports parcelled arrays of this type.
     */
    public static final Creator<AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData> CREATOR = new Creator<AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData>() {
        @Override
        public AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData createFromParcel(Parcel in) {
            return new AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData(in);
        }

        @Override
        public AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData[] newArray(int size) {
            return new AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData.class.getClassLoader();

    private AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData(Parcel in) {
        // The Long written by writeToParcel is read back with CL and unboxed into the id
        // constructor.
        this((Long) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the only content is a number, with no file descriptors to flag.
        return 0;
    }

    static final class Builder extends EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData.Builder {
        private Long id;

        Builder() {
        }

        @Override
        public EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public EventTicketData.EventAreaGroupData.GroupAreaData.PriceReferenceData build() {
            // Without an id call, the builder throws an IllegalStateException reading "Missing
            // required properties: id".
            String missing = "";
            if (id == null) {
                missing += " id";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_EventTicketData_EventAreaGroupData_GroupAreaData_PriceReferenceData(this.id);
        }
    }
}

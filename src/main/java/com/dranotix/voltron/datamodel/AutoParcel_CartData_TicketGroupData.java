/*
 * Implements CartData.TicketGroupData as an immutable group of cart tickets: id, eventId,
 * numSeats, xNum, section and three boolean flags, plus a CartItemTotalData totals object and
 * lists of CartTicketData and CartTicketAreaData. It supplies equality and hashing over all eleven
 * fields and a toString that includes the totals and list contents. Parcel support writes each
 * field with writeValue and reads them back in the same order. The nested Builder gathers values,
 * and build() hands them to the private constructor, which keeps the lists as given.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.List;

final class AutoParcel_CartData_TicketGroupData extends CartData.TicketGroupData {

    private final long id;
    private final String eventId;
    private final int numSeats;
    private final int xNum;
    private final String section;
    private final boolean isGa;
    private final boolean serviceFeeRollup;
    private final boolean facilityFeeRollup;
    private final CartData.CartItemTotalData totals;
    private final List<CartData.TicketGroupData.CartTicketData> tickets;
    private final List<CartData.TicketGroupData.CartTicketAreaData> areas;

    /**
     * totals and both lists are stored by reference, so later changes to a list passed in show
     * through tickets() and areas() and alter equals and hashCode.
     */
    private AutoParcel_CartData_TicketGroupData(long id, String eventId, int numSeats, int xNum, String section, boolean isGa, boolean serviceFeeRollup, boolean facilityFeeRollup, CartData.CartItemTotalData totals, List<CartData.TicketGroupData.CartTicketData> tickets, List<CartData.TicketGroupData.CartTicketAreaData> areas) {
        this.id = id;
        this.eventId = eventId;
        this.numSeats = numSeats;
        this.xNum = xNum;
        this.section = section;
        this.isGa = isGa;
        this.serviceFeeRollup = serviceFeeRollup;
        this.facilityFeeRollup = facilityFeeRollup;
        this.totals = totals;
        this.tickets = tickets;
        this.areas = areas;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String eventId() {
        return eventId;
    }

    @Override
    public int numSeats() {
        return numSeats;
    }

    @Override
    public int xNum() {
        return xNum;
    }

    @Override
    public String section() {
        return section;
    }

    @Override
    public boolean isGa() {
        return isGa;
    }

    @Override
    public boolean serviceFeeRollup() {
        return serviceFeeRollup;
    }

    @Override
    public boolean facilityFeeRollup() {
        return facilityFeeRollup;
    }

    @Override
    public CartData.CartItemTotalData totals() {
        return totals;
    }

    @Override
    public List<CartData.TicketGroupData.CartTicketData> tickets() {
        return tickets;
    }

    @Override
    public List<CartData.TicketGroupData.CartTicketAreaData> areas() {
        return areas;
    }

    @Override
    public String toString() {
        return "TicketGroupData{"
            + "id=" + id
            + ", eventId=" + eventId
            + ", numSeats=" + numSeats
            + ", xNum=" + xNum
            + ", section=" + section
            + ", isGa=" + isGa
            + ", serviceFeeRollup=" + serviceFeeRollup
            + ", facilityFeeRollup=" + facilityFeeRollup
            + ", totals=" + totals
            + ", tickets=" + tickets
            + ", areas=" + areas
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CartData.TicketGroupData) {
            CartData.TicketGroupData that = (CartData.TicketGroupData) o;
            // Primitives are compared with ==, objects with equals, and null matches only null;
            // totals and the lists therefore compare through their own equals, which for lists
            // includes element order.
            return (this.id == that.id())
                && ((this.eventId == null) ? (that.eventId() == null) : this.eventId.equals(that.eventId()))
                && (this.numSeats == that.numSeats())
                && (this.xNum == that.xNum())
                && ((this.section == null) ? (that.section() == null) : this.section.equals(that.section()))
                && (this.isGa == that.isGa())
                && (this.serviceFeeRollup == that.serviceFeeRollup())
                && (this.facilityFeeRollup == that.facilityFeeRollup())
                && ((this.totals == null) ? (that.totals() == null) : this.totals.equals(that.totals()))
                && ((this.tickets == null) ? (that.tickets() == null) : this.tickets.equals(that.tickets()))
                && ((this.areas == null) ? (that.areas() == null) : this.areas.equals(that.areas()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Folds the 64-bit id in the same way as Long.hashCode; the compound ^= narrows the long
        // to int. For id = 0x100000002, id >>> 32 is 1, XOR with id gives 0x100000003, and the low
        // 32 bits contribute 3.
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= (eventId == null) ? 0 : eventId.hashCode();
        h *= 1000003;
        h ^= this.numSeats;
        h *= 1000003;
        h ^= this.xNum;
        h *= 1000003;
        h ^= (section == null) ? 0 : section.hashCode();
        h *= 1000003;
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        h ^= this.isGa ? 1231 : 1237;
        h *= 1000003;
        h ^= this.serviceFeeRollup ? 1231 : 1237;
        h *= 1000003;
        h ^= this.facilityFeeRollup ? 1231 : 1237;
        h *= 1000003;
        h ^= (totals == null) ? 0 : totals.hashCode();
        h *= 1000003;
        // A list hash depends on element order and on each element's hashCode, so reordering
        // tickets changes the result.
        h ^= (tickets == null) ? 0 : tickets.hashCode();
        h *= 1000003;
        h ^= (areas == null) ? 0 : areas.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_CartData_TicketGroupData> CREATOR = new Creator<AutoParcel_CartData_TicketGroupData>() {
        @Override
        public AutoParcel_CartData_TicketGroupData createFromParcel(Parcel in) {
            return new AutoParcel_CartData_TicketGroupData(in);
        }

        @Override
        public AutoParcel_CartData_TicketGroupData[] newArray(int size) {
            return new AutoParcel_CartData_TicketGroupData[size];
        }
    };

    /**
     * readValue uses this loader to resolve a Parcelable's class by name and reach its CREATOR,
     * which is how totals and any Parcelable list elements are rebuilt.
     */
    private static final ClassLoader CL = AutoParcel_CartData_TicketGroupData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_CartData_TicketGroupData(Parcel in) {
        // The casts mirror the boxing done by writeValue: the long comes back as Long, the ints as
        // Integer and the flags as Boolean, each then unboxed. These are never null, because
        // writeToParcel boxes primitives. The List casts are unchecked, since element types are
        // not verified at runtime.
        this((Long) in.readValue(CL),
            (String) in.readValue(CL),
            (Integer) in.readValue(CL),
            (Integer) in.readValue(CL),
            (String) in.readValue(CL),
            (Boolean) in.readValue(CL),
            (Boolean) in.readValue(CL),
            (Boolean) in.readValue(CL),
            (CartData.CartItemTotalData) in.readValue(CL),
            (List<CartData.TicketGroupData.CartTicketData>) in.readValue(CL),
            (List<CartData.TicketGroupData.CartTicketAreaData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout, id, eventId, numSeats, xNum, section, isGa,
        // serviceFeeRollup, facilityFeeRollup, totals, tickets, areas, and the Parcel constructor
        // must read exactly the same sequence.
        dest.writeValue(id);
        dest.writeValue(eventId);
        dest.writeValue(numSeats);
        dest.writeValue(xNum);
        dest.writeValue(section);
        dest.writeValue(isGa);
        dest.writeValue(serviceFeeRollup);
        dest.writeValue(facilityFeeRollup);
        // totals and every list element go through writeValue, so each must be a type Parcel can
        // write, such as a Parcelable, or the write throws.
        dest.writeValue(totals);
        dest.writeValue(tickets);
        dest.writeValue(areas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unset fields keep Java defaults: 0 for id, numSeats and xNum, false for the three flags, and
     * null for the strings, totals and lists. build() checks nothing and can be called again for
     * another instance.
     */
    static final class Builder extends CartData.TicketGroupData.Builder {
        private long id;
        private String eventId;
        private int numSeats;
        private int xNum;
        private String section;
        private boolean isGa;
        private boolean serviceFeeRollup;
        private boolean facilityFeeRollup;
        private CartData.CartItemTotalData totals;
        private List<CartData.TicketGroupData.CartTicketData> tickets;
        private List<CartData.TicketGroupData.CartTicketAreaData> areas;

        Builder() {
        }

        @Override
        public CartData.TicketGroupData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public CartData.TicketGroupData.Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        public CartData.TicketGroupData.Builder numSeats(int numSeats) {
            this.numSeats = numSeats;
            return this;
        }

        @Override
        public CartData.TicketGroupData.Builder xNum(int xNum) {
            this.xNum = xNum;
            return this;
        }

        @Override
        public CartData.TicketGroupData.Builder section(String section) {
            this.section = section;
            return this;
        }

        @Override
        public CartData.TicketGroupData.Builder isGa(boolean isGa) {
            this.isGa = isGa;
            return this;
        }

        @Override
        public CartData.TicketGroupData.Builder serviceFeeRollup(boolean serviceFeeRollup) {
            this.serviceFeeRollup = serviceFeeRollup;
            return this;
        }

        @Override
        public CartData.TicketGroupData.Builder facilityFeeRollup(boolean facilityFeeRollup) {
            this.facilityFeeRollup = facilityFeeRollup;
            return this;
        }

        @Override
        public CartData.TicketGroupData.Builder totals(CartData.CartItemTotalData totals) {
            this.totals = totals;
            return this;
        }

        @Override
        public CartData.TicketGroupData.Builder tickets(List<CartData.TicketGroupData.CartTicketData> tickets) {
            this.tickets = tickets;
            return this;
        }

        @Override
        public CartData.TicketGroupData.Builder areas(List<CartData.TicketGroupData.CartTicketAreaData> areas) {
            this.areas = areas;
            return this;
        }

        @Override
        public CartData.TicketGroupData build() {
            // Arguments are positional and follow the constructor's order; the builder's list
            // references pass straight into the new instance.
            return new AutoParcel_CartData_TicketGroupData(this.id, this.eventId, this.numSeats, this.xNum, this.section, this.isGa, this.serviceFeeRollup, this.facilityFeeRollup, this.totals, this.tickets, this.areas);
        }
    }
}

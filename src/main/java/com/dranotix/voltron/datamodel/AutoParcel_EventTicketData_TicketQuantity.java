/*
 * Immutable set of four int values, built through the nested Builder and parcelled for transfer
 * between components. build demands that all four be given, though the Builder's setters may be
 * called in any order. equals compares all four, hashCode mixes them in declaration order, and the
 * Parcel constructor reads them back as boxed Integers in the order writeToParcel wrote them.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventTicketData_TicketQuantity extends EventTicketData.TicketQuantity {

    private final int minimum;
    private final int limit;
    private final int exact;
    private final int multiple;

    private AutoParcel_EventTicketData_TicketQuantity(int minimum, int limit, int exact, int multiple) {
        this.minimum = minimum;
        this.limit = limit;
        this.exact = exact;
        this.multiple = multiple;
    }

    @Override
    public int minimum() {
        return minimum;
    }

    @Override
    public int limit() {
        return limit;
    }

    @Override
    public int exact() {
        return exact;
    }

    @Override
    public int multiple() {
        return multiple;
    }

    @Override
    public String toString() {
        return "TicketQuantity{"
            + "minimum=" + minimum
            + ", limit=" + limit
            + ", exact=" + exact
            + ", multiple=" + multiple
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventTicketData.TicketQuantity) {
            EventTicketData.TicketQuantity that = (EventTicketData.TicketQuantity) o;
            return (this.minimum == that.minimum())
                && (this.limit == that.limit())
                && (this.exact == that.exact())
                && (this.multiple == that.multiple());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Ints need no folding, so each is XORed in directly after a multiply by 1000003; the
        // multiplies overflow and wrap, as Java int arithmetic does.
        h ^= this.minimum;
        h *= 1000003;
        h ^= this.limit;
        h *= 1000003;
        h ^= this.exact;
        h *= 1000003;
        h ^= this.multiple;
        return h;
    }

    public static final Creator<AutoParcel_EventTicketData_TicketQuantity> CREATOR = new Creator<AutoParcel_EventTicketData_TicketQuantity>() {
        @Override
        public AutoParcel_EventTicketData_TicketQuantity createFromParcel(Parcel in) {
            return new AutoParcel_EventTicketData_TicketQuantity(in);
        }

        @Override
        public AutoParcel_EventTicketData_TicketQuantity[] newArray(int size) {
            return new AutoParcel_EventTicketData_TicketQuantity[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventTicketData_TicketQuantity.class.getClassLoader();

    private AutoParcel_EventTicketData_TicketQuantity(Parcel in) {
        // Each readValue returns the Integer boxed by writeValue for the matching int; the casts
        // unbox into the primary constructor in minimum, limit, exact, multiple order.
        this((Integer) in.readValue(CL),
            (Integer) in.readValue(CL),
            (Integer) in.readValue(CL),
            (Integer) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each int is auto-boxed to Integer for writeValue, and the write order here must stay
        // identical to the read order in the Parcel constructor.
        dest.writeValue(minimum);
        dest.writeValue(limit);
        dest.writeValue(exact);
        dest.writeValue(multiple);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends EventTicketData.TicketQuantity.Builder {
        /**
         * Integer rather than int, so a setter that is never called leaves null, distinguishing it
         * from an explicit 0.
         */
        private Integer minimum;
        private Integer limit;
        private Integer exact;
        private Integer multiple;

        Builder() {
        }

        @Override
        public EventTicketData.TicketQuantity.Builder minimum(int minimum) {
            this.minimum = minimum;
            return this;
        }

        /**
         * Setters are declared in a different order from the fields, which has no effect; only
         * build's checks and the constructor's argument order matter.
         */
        @Override
        public EventTicketData.TicketQuantity.Builder exact(int exact) {
            this.exact = exact;
            return this;
        }

        @Override
        public EventTicketData.TicketQuantity.Builder multiple(int multiple) {
            this.multiple = multiple;
            return this;
        }

        @Override
        public EventTicketData.TicketQuantity.Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public EventTicketData.TicketQuantity build() {
            // Every unset property is named; for example, setting only minimum and limit gives
            // "Missing required properties: exact multiple".
            String missing = "";
            if (minimum == null) {
                missing += " minimum";
            }
            if (limit == null) {
                missing += " limit";
            }
            if (exact == null) {
                missing += " exact";
            }
            if (multiple == null) {
                missing += " multiple";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The boxed Integers are unboxed here, and the checks above guarantee none is null.
            return new AutoParcel_EventTicketData_TicketQuantity(this.minimum, this.limit, this.exact, this.multiple);
        }
    }
}

/*
 * Implements PaginationData as a value of three ints: start, rows and total. The Builder collects
 * them and build() calls the private constructor. equals compares the ints directly, and hashCode
 * folds each of them in. The Parcel constructor reads three boxed Integers in the same order that
 * writeToParcel writes them, and CREATOR calls that constructor when Android restores the object.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;

final class AutoParcel_PaginationData extends PaginationData {

    private final int start;
    private final int rows;
    private final int total;

    private AutoParcel_PaginationData(int start, int rows, int total) {
        this.start = start;
        this.rows = rows;
        this.total = total;
    }

    @Override
    public int start() {
        return start;
    }

    @Override
    public int rows() {
        return rows;
    }

    @Override
    public int total() {
        return total;
    }

    @Override
    public String toString() {
        return "PaginationData{"
            + "start=" + start
            + ", rows=" + rows
            + ", total=" + total
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Comparing through the abstract type's accessors makes this equal to any PaginationData
        // with the same three numbers.
        if (o instanceof PaginationData) {
            PaginationData that = (PaginationData) o;
            return (this.start == that.start())
                && (this.rows == that.rows())
                && (this.total == that.total());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Each int is xored into the hash as it is, after the running value is multiplied by
        // 1000003; the int overflow wraps silently, which is harmless for a hash.
        h *= 1000003;
        h ^= this.start;
        h *= 1000003;
        h ^= this.rows;
        h *= 1000003;
        h ^= this.total;
        return h;
    }

    /**
     * Android's Parcelable contract requires a public static CREATOR field; newArray only
     * allocates an empty typed array.
     */
    public static final Creator<AutoParcel_PaginationData> CREATOR = new Creator<AutoParcel_PaginationData>() {
        @Override
        public AutoParcel_PaginationData createFromParcel(Parcel in) {
            return new AutoParcel_PaginationData(in);
        }

        @Override
        public AutoParcel_PaginationData[] newArray(int size) {
            return new AutoParcel_PaginationData[size];
        }
    };

    /**
     * The class loader passed to readValue.
     */
    private static final ClassLoader CL = AutoParcel_PaginationData.class.getClassLoader();

    /**
     * writeValue boxes each int into an Integer, so each one is cast back to Integer here and
     * unboxed by the int constructor. The read order must match the write order: start, rows,
     * total.
     */
    private AutoParcel_PaginationData(Parcel in) {
        this((Integer) in.readValue(CL),
            (Integer) in.readValue(CL),
            (Integer) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the order the Parcel constructor reads back, and the two must
        // stay in step.
        dest.writeValue(start);
        dest.writeValue(rows);
        dest.writeValue(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * An int that is never set on the builder stays 0. For example, builder().total(57).build()
     * gives start 0 and rows 0.
     */
    static final class Builder extends PaginationData.Builder {
        private int start;
        private int rows;
        private int total;

        /**
         * Package-private, so callers get a builder through PaginationData.builder().
         */
        Builder() {
        }

        @Override
        public PaginationData.Builder start(int start) {
            this.start = start;
            return this;
        }

        @Override
        public PaginationData.Builder rows(int rows) {
            this.rows = rows;
            return this;
        }

        @Override
        public PaginationData.Builder total(int total) {
            this.total = total;
            return this;
        }

        @Override
        public PaginationData build() {
            return new AutoParcel_PaginationData(this.start, this.rows, this.total);
        }
    }
}

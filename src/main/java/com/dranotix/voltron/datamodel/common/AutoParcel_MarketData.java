/*
 * Holds an immutable name and numeric id behind the MarketData abstraction, with value equality,
 * hashing and Android Parcel support. Instances come from the nested Builder, reached through
 * MarketData.builder(), or from CREATOR when a Parcel is read back. writeToParcel and the Parcel
 * constructor must keep the same field order, name then id. Unlike the venue and subcategory types
 * beside it, a null name is accepted, and equals and hashCode handle it.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;

import java.util.BitSet;

final class AutoParcel_MarketData extends MarketData {

    private final String name;
    private final long id;

    private AutoParcel_MarketData(
            String name,
            long id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String toString() {
        return "MarketData{"
            + "name=" + name
            + ", id=" + id
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MarketData) {
            MarketData that = (MarketData) o;
            // Reads the other object through its accessors, not its fields, so any MarketData
            // implementation with the same name and id matches; two null names count as equal.
            return ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
                 && (this.id == that.id());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (name == null) ? 0 : this.name.hashCode();
        h *= 1000003;
        // Folds the long id into the int hash, and the compound assignment keeps only the low 32
        // bits. For example, id 0x100000002 gives 1 ^ 0x100000002 = 0x100000003, which adds 3.
        h ^= (this.id >>> 32) ^ this.id;
        return h;
    }

    public static final Creator<AutoParcel_MarketData> CREATOR = new Creator<AutoParcel_MarketData>() {
        @Override
        public AutoParcel_MarketData createFromParcel(Parcel in) {
            return new AutoParcel_MarketData(in);
        }

        @Override
        public AutoParcel_MarketData[] newArray(int size) {
            return new AutoParcel_MarketData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_MarketData.class.getClassLoader();

    private AutoParcel_MarketData(Parcel in) {
        // Reads back in the order writeToParcel wrote. The boxed Long for id is unboxed here, and
        // a null name comes back as null.
        this(
            (String) in.readValue(CL),
            (Long) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends MarketData.Builder {
        private String name;
        private long id;
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        Builder(MarketData source) {
            name(source.name());
            id(source.id());
        }

        @Override
        public MarketData.Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public MarketData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public MarketData build() {
            if (set$.cardinality() < 0) {
                StringBuilder missing = new StringBuilder();
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_MarketData(
                this.name,
                this.id);
        }

    }

}

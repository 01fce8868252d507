/*
 * Holds an immutable id, name and rank behind the SubcategoryData abstraction, with value
 * equality, hashing and Parcel support. Callers fill the nested Builder, whose build refuses to
 * construct until each of the three setters has been called. CREATOR rebuilds instances from a
 * Parcel that writeToParcel wrote in the order id, name, rank. Both paths end in the field
 * constructor, which rejects a null name, so equals and hashCode can dereference name directly.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;

import java.util.BitSet;

final class AutoParcel_SubcategoryData extends SubcategoryData {

    private final long id;
    private final String name;
    private final int rank;

    private AutoParcel_SubcategoryData(
            long id,
            String name,
            int rank) {
        this.id = id;
        // This also fires when a Builder had name(null) called. The setter marks the property as
        // set, so build passes its check and the failure shows up here as a NullPointerException.
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        this.rank = rank;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public int rank() {
        return rank;
    }

    @Override
    public String toString() {
        return "SubcategoryData{"
            + "id=" + id
            + ", name=" + name
            + ", rank=" + rank
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SubcategoryData) {
            SubcategoryData that = (SubcategoryData) o;
            return (this.id == that.id())
                 && (this.name.equals(that.name()))
                 && (this.rank == that.rank());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // The compound ^= narrows the folded long to its low 32 bits. The multiply by 1000003
        // before each field makes the result depend on field order.
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.rank;
        return h;
    }

    public static final Creator<AutoParcel_SubcategoryData> CREATOR = new Creator<AutoParcel_SubcategoryData>() {
        @Override
        public AutoParcel_SubcategoryData createFromParcel(Parcel in) {
            return new AutoParcel_SubcategoryData(in);
        }

        @Override
        public AutoParcel_SubcategoryData[] newArray(int size) {
            return new AutoParcel_SubcategoryData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_SubcategoryData.class.getClassLoader();

    private AutoParcel_SubcategoryData(Parcel in) {
        // Each read must match a write in writeToParcel. The boxed Long and Integer are unboxed
        // when passed on, and a null name read back throws in the field constructor.
        this(
            (Long) in.readValue(CL),
            (String) in.readValue(CL),
            (Integer) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(rank);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends SubcategoryData.Builder {
        private long id;
        private String name;
        private int rank;
        /**
         * Bit i records that property i was set (0 id, 1 name, 2 rank), so build can tell an
         * explicit zero from a value that was never set.
         */
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Goes through the setters so every bit is marked, which lets a builder copied from an
         * existing instance build without further calls.
         */
        Builder(SubcategoryData source) {
            id(source.id());
            name(source.name());
            rank(source.rank());
        }

        @Override
        public SubcategoryData.Builder id(long id) {
            this.id = id;
            set$.set(0);
            return this;
        }

        @Override
        public SubcategoryData.Builder name(String name) {
            this.name = name;
            set$.set(1);
            return this;
        }

        @Override
        public SubcategoryData.Builder rank(int rank) {
            this.rank = rank;
            set$.set(2);
            return this;
        }

        @Override
        public SubcategoryData build() {
            // Example: with only id and rank set, cardinality is 2 and the message ends in "
            // name". Missing names are listed in index order.
            if (set$.cardinality() < 3) {
                String[] propertyNames = {"id", "name", "rank"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 3; ++i) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_SubcategoryData(
                this.id,
                this.name,
                this.rank);
        }

    }

}

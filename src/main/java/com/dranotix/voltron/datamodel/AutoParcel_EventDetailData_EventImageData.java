/*
 * Holds one image entry of event details as an immutable value with five properties, and carries
 * it across Android Parcels. Instances come either from the nested Builder, which refuses to build
 * while any of the five properties is unset, or from CREATOR, which reads the properties back in
 * the same order writeToParcel wrote them. Equality and hashing rest on all five properties.
 * equals reads the other object through its accessors, so any EventImageData with matching values
 * counts as equal.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventDetailData_EventImageData extends EventDetailData.EventImageData {

    /**
     * Set once by the constructor and never changed; build() refuses to pass a null location or
     * type.
     */
    private final String location;
    private final String type;
    private final int rank;
    private final int width;
    private final int height;

    private AutoParcel_EventDetailData_EventImageData(String location, String type, int rank, int width, int height) {
        this.location = location;
        this.type = type;
        this.rank = rank;
        this.width = width;
        this.height = height;
    }

    @Override
    public String location() {
        return location;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public int rank() {
        return rank;
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    @Override
    public String toString() {
        return "EventImageData{"
            + "location=" + location
            + ", type=" + type
            + ", rank=" + rank
            + ", width=" + width
            + ", height=" + height
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Tests against the abstract type rather than this class and reads the other side through
        // its accessors, so another implementation with the same values also matches. Strings
        // compare with equals and two nulls count as equal; ints compare with ==.
        if (o instanceof EventDetailData.EventImageData) {
            EventDetailData.EventImageData that = (EventDetailData.EventImageData) o;
            return ((this.location == null) ? (that.location() == null) : this.location.equals(that.location()))
                && ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
                && (this.rank == that.rank())
                && (this.width == that.width())
                && (this.height == that.height());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each property in declaration order, multiplies by 1000003 and then
        // XORs in that property's hash: 0 for a null string, and the int itself for rank, width
        // and height. The multiply makes field order matter, and int overflow simply wraps.
        int h = 1;
        h *= 1000003;
        h ^= (location == null) ? 0 : location.hashCode();
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= this.rank;
        h *= 1000003;
        h ^= this.width;
        h *= 1000003;
        h ^= this.height;
        return h;
    }

    public static final Creator<AutoParcel_EventDetailData_EventImageData> CREATOR = new Creator<AutoParcel_EventDetailData_EventImageData>() {
        @Override
        public AutoParcel_EventDetailData_EventImageData createFromParcel(Parcel in) {
            return new AutoParcel_EventDetailData_EventImageData(in);
        }

        @Override
        public AutoParcel_EventDetailData_EventImageData[] newArray(int size) {
            return new AutoParcel_EventDetailData_EventImageData[size];
        }
    };

    /**
     * Passed to every readValue call so that any Parcelable class named in the stream is loaded
     * through this class's loader.
     */
    private static final ClassLoader CL = AutoParcel_EventDetailData_EventImageData.class.getClassLoader();

    /**
     * Reads the five values in exactly the order writeToParcel writes them. readValue returns
     * Integer for the ints, which unboxes into the int parameters of the main constructor.
     * Reordering one side alone would give fields the wrong values or fail the casts.
     */
    private AutoParcel_EventDetailData_EventImageData(Parcel in) {
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (Integer) in.readValue(CL),
            (Integer) in.readValue(CL),
            (Integer) in.readValue(CL));
    }

    /**
     * writeValue tags each value with its type, so rank, width and height are boxed and written as
     * Integer; flags go unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(location);
        dest.writeValue(type);
        dest.writeValue(rank);
        dest.writeValue(width);
        dest.writeValue(height);
    }

    /**
     * 0 declares that the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Collects properties one setter at a time; each setter returns this so calls chain, and a
     * later call overwrites an earlier one.
     */
    static final class Builder extends EventDetailData.EventImageData.Builder {
        private String location;
        private String type;
        /**
         * Boxed so that null can mean never set, which build() checks; a plain int would default
         * to 0 and hide a missing value.
         */
        private Integer rank;
        private Integer width;
        private Integer height;

        Builder() {
        }

        @Override
        public EventDetailData.EventImageData.Builder location(String location) {
            this.location = location;
            return this;
        }

        @Override
        public EventDetailData.EventImageData.Builder type(String type) {
            this.type = type;
            return this;
        }

        @Override
        public EventDetailData.EventImageData.Builder rank(int rank) {
            this.rank = rank;
            return this;
        }

        @Override
        public EventDetailData.EventImageData.Builder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public EventDetailData.EventImageData.Builder height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public EventDetailData.EventImageData build() {
            // Gathers every missing property rather than stopping at the first. For example, with
            // only location and rank set, the message reads "Missing required properties: type
            // width height".
            String missing = "";
            if (location == null) {
                missing += " location";
            }
            if (type == null) {
                missing += " type";
            }
            if (rank == null) {
                missing += " rank";
            }
            if (width == null) {
                missing += " width";
            }
            if (height == null) {
                missing += " height";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The Integer fields unbox here, and the checks above guarantee each is non-null. The
            // builder keeps its values, so build() can be called again.
            return new AutoParcel_EventDetailData_EventImageData(this.location, this.type, this.rank, this.width, this.height);
        }
    }
}

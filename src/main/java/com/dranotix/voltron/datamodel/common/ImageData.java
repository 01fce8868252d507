/*
 * Abstract Parcelable image description with width, height, rank, location, name and type, read
 * through abstract accessors and assembled through the chained abstract Builder. builder() returns
 * a new AutoParcel_ImageData.Builder, so callers never name the concrete class.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

public abstract class ImageData implements Parcelable {
    public abstract static class Builder {
        public abstract Builder width(int width);

        public abstract Builder location(String location);

        public abstract Builder rank(int rank);

        public abstract Builder name(String name);

        public abstract Builder type(String type);

        public abstract Builder height(int height);

        public abstract ImageData build();
    }

    public abstract int width();

    public abstract String location();

    public abstract int rank();

    public abstract String name();

    public abstract String type();

    public abstract int height();

    public static Builder builder() {
        return new AutoParcel_ImageData.Builder();
    }
}

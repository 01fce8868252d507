/*
 * Describes a subcategory by its long id, its name and an int rank. It is Parcelable, and the
 * static method build() returns a new AutoParcel_SubcategoryData.Builder.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

public abstract class SubcategoryData implements Parcelable {

    public static Builder build() {
        return new AutoParcel_SubcategoryData.Builder();
    }

    public abstract long id();

    public abstract String name();

    public abstract int rank();

    public abstract static class Builder {
        public abstract Builder id(long id);

        public abstract Builder name(String name);

        public abstract Builder rank(int rank);

        public abstract SubcategoryData build();
    }
}

/*
 * Describes a category by its long id, its name and its list of SubcategoryData. It is Parcelable,
 * and builder() hands out a new AutoParcel_CategoryData.Builder for creating values.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

import java.util.List;

public abstract class CategoryData implements Parcelable {

    public static Builder builder() {
        return new AutoParcel_CategoryData.Builder();
    }

    public abstract long id();

    public abstract String name();

    public abstract List<SubcategoryData> subcategories();

    public abstract static class Builder {
        public abstract Builder id(long id);

        public abstract Builder name(String name);

        public abstract Builder subcategories(List<SubcategoryData> subcategories);

        public abstract CategoryData build();
    }
}

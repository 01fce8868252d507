/*
 * Describes a review by its id, title, content and float rating. The static method build() returns
 * a new AutoParcel_ReviewData.Builder, and that builder's own build() creates the review, whose
 * equality compares the rating by its bit pattern.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

public abstract class ReviewData implements Parcelable {

    public static Builder build() {
        return new AutoParcel_ReviewData.Builder();
    }

    public abstract String id();

    public abstract String title();

    public abstract String content();

    public abstract float rating();

    public abstract static class Builder {
        public abstract Builder id(String id);

        public abstract Builder title(String title);

        public abstract Builder content(String content);

        public abstract Builder rating(float rating);

        public abstract ReviewData build();
    }
}

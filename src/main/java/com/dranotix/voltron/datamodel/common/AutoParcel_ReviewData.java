/*
 * Implements ReviewData as a value holding an id, title and content string plus a float rating.
 * The Builder collects these and build() calls the private constructor. equals and hashCode
 * compare the rating by its float bit pattern and the strings with null allowed. The Parcel
 * constructor reads four values in the same order that writeToParcel writes them, and CREATOR
 * calls that constructor when Android restores a review.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;

final class AutoParcel_ReviewData extends ReviewData {

    private final String id;
    private final String title;
    private final String content;
    private final float rating;

    private AutoParcel_ReviewData(String id, String title, String content, float rating) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.rating = rating;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String content() {
        return content;
    }

    @Override
    public float rating() {
        return rating;
    }

    @Override
    public String toString() {
        return "ReviewData{"
            + "id=" + id
            + ", title=" + title
            + ", content=" + content
            + ", rating=" + rating
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Comparing through the abstract type's accessors makes this equal to any ReviewData with
        // the same four values.
        if (o instanceof ReviewData) {
            ReviewData that = (ReviewData) o;
            // Each string is compared null-safely, so a null title equals only a null title.
            return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
                && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
                && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
                && (Float.floatToIntBits(this.rating) == Float.floatToIntBits(that.rating()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // The running hash is multiplied by 1000003 before each field is xored in; a null string
        // contributes 0.
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (content == null) ? 0 : content.hashCode();
        h *= 1000003;
        // The rating is hashed by its bit pattern, so values that equals treats as the same hash
        // the same.
        h ^= Float.floatToIntBits(this.rating);
        return h;
    }

    /**
     * Android's Parcelable contract requires a public static CREATOR field; newArray only
     * allocates an empty typed array.
     */
    public static final Creator<AutoParcel_ReviewData> CREATOR = new Creator<AutoParcel_ReviewData>() {
        @Override
        public AutoParcel_ReviewData createFromParcel(Parcel in) {
            return new AutoParcel_ReviewData(in);
        }

        @Override
        public AutoParcel_ReviewData[] newArray(int size) {
            return new AutoParcel_ReviewData[size];
        }
    };

    /**
     * The class loader passed to readValue.
     */
    private static final ClassLoader CL = AutoParcel_ReviewData.class.getClassLoader();

    /**
     * The read order must match writeToParcel: id, title, content, rating. The rating was boxed to
     * a Float on write, so it is cast back to Float and unboxed by the constructor.
     */
    private AutoParcel_ReviewData(Parcel in) {
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (Float) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(content);
        // The float is boxed to a Float here, which is why the Parcel constructor casts to Float.
        dest.writeValue(rating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends ReviewData.Builder {
        private String id;
        private String title;
        private String content;
        /**
         * A rating that is never set stays 0.0f, and the same holds for the strings, which stay
         * null; build() does not check either.
         */
        private float rating;

        /**
         * Package-private, so callers get a builder through the static method ReviewData.build().
         */
        Builder() {
        }

        @Override
        public ReviewData.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public ReviewData.Builder title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public ReviewData.Builder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public ReviewData.Builder rating(float rating) {
            this.rating = rating;
            return this;
        }

        @Override
        public ReviewData build() {
            return new AutoParcel_ReviewData(this.id, this.title, this.content, this.rating);
        }
    }
}

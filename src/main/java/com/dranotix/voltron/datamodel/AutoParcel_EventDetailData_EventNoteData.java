/*
 * Holds one note entry of event details as an immutable value of four strings, and carries it
 * across Android Parcels. The nested Builder sets any subset of the strings, and build() accepts
 * all of them being null, so every property may come out null. CREATOR rebuilds an instance by
 * reading the strings in the order writeToParcel writes them. equals and hashCode cover all four
 * strings and treat two nulls as equal.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventDetailData_EventNoteData extends EventDetailData.EventNoteData {

    /**
     * Any of these may be null, because neither build() nor the Parcel constructor checks them.
     */
    private final String type;
    private final String text;
    private final String linkUrl;
    private final String linkText;

    private AutoParcel_EventDetailData_EventNoteData(String type, String text, String linkUrl, String linkText) {
        this.type = type;
        this.text = text;
        this.linkUrl = linkUrl;
        this.linkText = linkText;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String text() {
        return text;
    }

    @Override
    public String linkUrl() {
        return linkUrl;
    }

    @Override
    public String linkText() {
        return linkText;
    }

    @Override
    public String toString() {
        return "EventNoteData{"
            + "type=" + type
            + ", text=" + text
            + ", linkUrl=" + linkUrl
            + ", linkText=" + linkText
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any EventNoteData, not just this class, by calling the other object's accessors.
        // Each pair is equal when both are null or when String.equals holds.
        if (o instanceof EventDetailData.EventNoteData) {
            EventDetailData.EventNoteData that = (EventDetailData.EventNoteData) o;
            return ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
                && ((this.text == null) ? (that.text() == null) : this.text.equals(that.text()))
                && ((this.linkUrl == null) ? (that.linkUrl() == null) : this.linkUrl.equals(that.linkUrl()))
                && ((this.linkText == null) ? (that.linkText() == null) : this.linkText.equals(that.linkText()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is mixed the same way: multiply by 1000003, then XOR in the string's hash, or
        // 0 for null. Because null contributes 0, a note with all four strings null hashes to the
        // value reached by four wrapping multiplications of 1 by 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= (text == null) ? 0 : text.hashCode();
        h *= 1000003;
        h ^= (linkUrl == null) ? 0 : linkUrl.hashCode();
        h *= 1000003;
        h ^= (linkText == null) ? 0 : linkText.hashCode();
        return h;
    }

    /**
     * Android's Parcelable contract requires this public static field named CREATOR.
     * createFromParcel delegates to the private Parcel constructor, and newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Creator<AutoParcel_EventDetailData_EventNoteData> CREATOR = new Creator<AutoParcel_EventDetailData_EventNoteData>() {
        @Override
        public AutoParcel_EventDetailData_EventNoteData createFromParcel(Parcel in) {
            return new AutoParcel_EventDetailData_EventNoteData(in);
        }

        @Override
        public AutoParcel_EventDetailData_EventNoteData[] newArray(int size) {
            return new AutoParcel_EventDetailData_EventNoteData[size];
        }
    };

    /**
     * Class loader passed to readValue when rebuilding an instance from a Parcel.
     */
    private static final ClassLoader CL = AutoParcel_EventDetailData_EventNoteData.class.getClassLoader();

    /**
     * Reads four strings in the same order as writeToParcel. writeValue tags null, so a null
     * string written out reads back as null.
     */
    private AutoParcel_EventDetailData_EventNoteData(Parcel in) {
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    /**
     * The order of these writes defines the Parcel layout and must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
        dest.writeValue(text);
        dest.writeValue(linkUrl);
        dest.writeValue(linkText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters store the string and return this for chaining; no property is required.
     */
    static final class Builder extends EventDetailData.EventNoteData.Builder {
        private String type;
        private String text;
        private String linkUrl;
        private String linkText;

        Builder() {
        }

        @Override
        public EventDetailData.EventNoteData.Builder type(String type) {
            this.type = type;
            return this;
        }

        @Override
        public EventDetailData.EventNoteData.Builder text(String text) {
            this.text = text;
            return this;
        }

        @Override
        public EventDetailData.EventNoteData.Builder linkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        @Override
        public EventDetailData.EventNoteData.Builder linkText(String linkText) {
            this.linkText = linkText;
            return this;
        }

        /**
         * No missing-property check, so an untouched builder yields a note whose four properties
         * are all null.
         */
        @Override
        public EventDetailData.EventNoteData build() {
            return new AutoParcel_EventDetailData_EventNoteData(this.type, this.text, this.linkUrl, this.linkText);
        }
    }
}

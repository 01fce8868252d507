/*
 * Wraps one string-to-string map as an immutable value that can also be passed through an Android
 * Parcel. The nested Builder requires the map to be set, and the constructor rejects null. CREATOR
 * and writeToParcel move the map as a single Parcel value.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.Map;

final class $AutoValue_CopyData extends CopyData {

    private final Map<String,String> copyMap;

    $AutoValue_CopyData(Map<String,String> copyMap) {
        if (copyMap == null) {
            throw new NullPointerException("Null copyMap");
        }
        this.copyMap = copyMap;
    }

    @Override
    public Map<String,String> copyMap() {
        return copyMap;
    }

    @Override
    public String toString() {
        return "CopyData{"
            + "copyMap=" + copyMap
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CopyData) {
            CopyData that = (CopyData) o;
            return this.copyMap.equals(that.copyMap());
        }
        return false;
    }

    /**
     * An empty map has hash 0, so its result is 1000003 ^ 0 = 1000003.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= copyMap.hashCode();
        return h;
    }

    static final class Builder extends CopyData.Builder {
        private Map<String,String> copyMap;

        Builder() {
        }

        @Override
        public CopyData.Builder copyMap(Map<String ,String > copyMap) {
            this.copyMap = copyMap;
            return this;
        }

        @Override
        public CopyData build() {
            String missing = "";
            if (this.copyMap == null) {
                missing += " copyMap";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new $AutoValue_CopyData(this.copyMap);
        }
    }

    /**
     * Reads back exactly one value, matching the single writeValue in writeToParcel, and passes
     * this class's loader for readValue to resolve classes with. The cast to Map<String,String> is
     * unchecked. If the parcel holds null, the constructor throws.
     */
    public static final Creator<$AutoValue_CopyData> CREATOR = new Creator<$AutoValue_CopyData>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_CopyData createFromParcel(Parcel in) {
            ClassLoader cl = $AutoValue_CopyData.class.getClassLoader();
            return new $AutoValue_CopyData((Map<String,String>) in.readValue(cl));
        }

        @Override
        public $AutoValue_CopyData[] newArray(int size) {
            return new $AutoValue_CopyData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(copyMap());
    }

    /**
     * Returns 0 because the parcel content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

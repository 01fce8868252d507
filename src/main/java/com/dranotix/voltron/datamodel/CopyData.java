/*
 * Parcelable holder of a String-to-String map, built through the builder that builder() obtains
 * from the $AutoValue_CopyData class.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import java.util.Map;

public abstract class CopyData implements Parcelable {
    public static Builder builder() {
        return new $AutoValue_CopyData.Builder();

    }

    public abstract Map<String ,String> copyMap();


    public abstract static class Builder {
        public abstract Builder copyMap(Map<String ,String > value);

        public abstract CopyData build();

    }
}

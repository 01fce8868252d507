/*
 * Declares a parcelable artist biography: a numeric id plus short and full biography texts.
 * builder() returns a new AutoParcel_ArtistBioData.Builder; set each value, then call build().
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

public abstract class ArtistBioData implements Parcelable {

    public static Builder builder() {
        return new AutoParcel_ArtistBioData.Builder();
    }

    public abstract long id();

    public abstract String shortBiography();

    public abstract String biography();

    public abstract static class Builder {
        public abstract Builder id(long id);

        public abstract Builder shortBiography(String shortBiography);

        public abstract Builder biography(String biography);

        public abstract ArtistBioData build();
    }
}

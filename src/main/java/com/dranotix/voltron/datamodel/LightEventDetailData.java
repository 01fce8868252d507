/*
 * Abstract Parcelable model of an event in the light list. It nests artist records, which in turn
 * nest image records. Events and artists are made through builder() methods, while an image,
 * having a single field, is made with create(link).
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.datamodel.common.EventDateData;
import com.dranotix.voltron.datamodel.common.VenueData;

import java.util.List;

/**
 * An event as the light events list gives it: no prices or tickets.
 */
public abstract class LightEventDetailData implements Parcelable {

    /**
     * Returns a new AutoParcel_LightEventDetailData.Builder on each call. Set the fields on it,
     * then call build().
     */
    public static Builder builder() {
        return new AutoParcel_LightEventDetailData.Builder();
    }

    public abstract String id();

    public abstract String name();

    public abstract String host();

    public abstract String purchaseOrganization();

    public abstract List<CategoryData> categories();

    public abstract EventDateData eventDate();

    /**
     * A primitive long, so it has no null state, unlike the String typeName beside it.
     */
    public abstract long typeId();

    public abstract String typeName();

    public abstract List<LightArtistData> artists();

    public abstract VenueData venue();

    public abstract static class Builder {
        public abstract Builder id(String id);

        public abstract Builder name(String name);

        public abstract Builder host(String host);

        public abstract Builder purchaseOrganization(String purchaseOrganization);

        public abstract Builder categories(List<CategoryData> categories);

        public abstract Builder eventDate(EventDateData eventDate);

        public abstract Builder typeId(long typeId);

        public abstract Builder typeName(String typeName);

        public abstract Builder artists(List<LightArtistData> artists);

        public abstract Builder venue(VenueData venue);

        public abstract LightEventDetailData build();
    }

    /**
     * Artist entry within an event, with a long id and a list of images. Its builder() hands out
     * AutoParcel_LightEventDetailData_LightArtistData.Builder.
     */
    public abstract static class LightArtistData implements Parcelable {

        public static Builder builder() {
            return new AutoParcel_LightEventDetailData_LightArtistData.Builder();
        }

        public abstract String name();

        public abstract long id();

        public abstract String url();

        public abstract List<LightImageData> images();

        public abstract static class Builder {
            public abstract Builder name(String name);

            public abstract Builder id(long id);

            public abstract Builder url(String url);

            public abstract Builder images(List<LightImageData> images);

            public abstract LightArtistData build();
        }

        public abstract static class LightImageData implements Parcelable {

            /**
             * The only way to make an image entry. It passes the link, null included, straight to
             * the package-private AutoParcel constructor.
             */
            public static LightImageData create(String link) {
                return new AutoParcel_LightEventDetailData_LightArtistData_LightImageData(link);
            }

            public abstract String link();
        }
    }
}

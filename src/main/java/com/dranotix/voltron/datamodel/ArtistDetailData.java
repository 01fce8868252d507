/*
 * Declares the parcelable detail view of an artist: id, name, rating, reviewCt, lists of
 * categories, images and other data, and flags such as hasBio and canFavorite. Callers get a
 * Builder from builder(), which returns AutoParcel_ArtistDetailData.Builder, chain its setters and
 * call build() for the instance.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.datamodel.common.ImageData;
import com.dranotix.voltron.datamodel.common.ReviewData;

import java.util.List;

public abstract class ArtistDetailData implements Parcelable {

    public static Builder builder() {
        return new AutoParcel_ArtistDetailData.Builder();
    }

    public abstract long id();

    public abstract String name();

    public abstract List<CategoryData> categories();

    public abstract List<ReviewData> reviews();

    public abstract List<ImageData> images();

    public abstract boolean hasBio();

    public abstract boolean canReview();

    public abstract boolean canFavorite();

    public abstract float rating();

    public abstract boolean isSinglePerformerOrBand();

    public abstract long reviewCt();

    /**
     * Each setter returns a Builder so calls chain; how build() treats values never set is decided
     * by AutoParcel_ArtistDetailData.Builder.
     */
    public abstract static class Builder {
        public abstract Builder id(long id);

        public abstract Builder name(String name);

        public abstract Builder categories(List<CategoryData> categories);

        public abstract Builder reviews(List<ReviewData> reviews);

        public abstract Builder images(List<ImageData> images);

        public abstract Builder hasBio(boolean hasBio);

        public abstract Builder canReview(boolean canReview);

        public abstract Builder canFavorite(boolean canFavorite);

        public abstract Builder rating(float rating);

        public abstract Builder isSinglePerformerOrBand(boolean isSinglePerformerOrBand);

        public abstract Builder reviewCt(long reviewCt);

        public abstract ArtistDetailData build();
    }
}

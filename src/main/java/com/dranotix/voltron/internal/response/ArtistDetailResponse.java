/*
 * Holds the parsed form of an artist detail reply: one Artist with scalar fields, its categories,
 * reviews and images. Gson fills fields by name, and the @SerializedName tags map snake_case keys
 * such as review_count onto the camelCase fields.
 */
package com.dranotix.voltron.internal.response;

import com.google.gson.annotations.SerializedName;
import com.dranotix.voltron.internal.response.common.CategoryResponse;

import java.util.List;

public class ArtistDetailResponse {
    public Artist artist;

    public static class Artist {
        public long id;
        public String name;
        public float rating;
        @SerializedName("review_count")
        public long reviewCt;
        @SerializedName("can_review")
        public boolean canReview;
        @SerializedName("can_fav")
        public boolean canFavorite;
        @SerializedName("has_bio")
        public boolean hasBio;
        @SerializedName("single_performer_or_band")
        public boolean singlePerformerOrBand;

        public List<CategoryResponse> categories;
        /**
         * Any list absent from the reply stays null after parsing, so callers check before
         * iterating.
         */
        public List<Review> reviews;
        public List<ImageResponse> images;
    }

    public static class Review {
        public String id;
        public String title;
        public String content;
        public float rating;
    }
}

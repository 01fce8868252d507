/*
 * Converts a Retrofit artist-detail response into an ArtistDetailData built through its builder.
 * mapResponse unwraps the HTTP body and hands it to mapSerializeResponse. That method copies the
 * scalar artist fields and delegates the nested lists to getImages, getReviews and a freshly
 * created CategoryMapper. When the response carries no artist, an ArtistDetailData is still built
 * from an untouched builder instead of returning null.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.ArtistDetailData;
import com.dranotix.voltron.datamodel.common.ImageData;
import com.dranotix.voltron.datamodel.common.ReviewData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.ArtistDetailResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ArtistDetailMapper extends DataMapper<retrofit2.Response<ArtistDetailResponse>, ArtistDetailData> {

    public ArtistDetailData mapSerializeResponse(ArtistDetailResponse response) {
        ArtistDetailData.Builder builder = ArtistDetailData.builder();

        // getImages and getReviews read response.artist without checking it themselves, so they
        // are only reached inside this branch.
        if (response.artist != null) {
            builder.id(response.artist.id)
                    .name(response.artist.name)
                    .categories(new CategoryMapper().mapResponse(response.artist.categories))
                    .images(getImages(response))
                    .reviews(getReviews(response))
                    .hasBio(response.artist.hasBio)
                    .canReview(response.artist.canReview)
                    .canFavorite(response.artist.canFavorite)
                    .rating(response.artist.rating)
                    .isSinglePerformerOrBand(response.artist.singlePerformerOrBand)
                    .reviewCt(response.artist.reviewCt);
        }

        return builder.build();

    }

    /**
     * Copies each image's rank, height, width and location into an ImageData, in server order. A
     * null images list yields an empty list, not null.
     */
    private List<ImageData> getImages(ArtistDetailResponse response) {
        List<ImageData> imageList = new ArrayList<>();

        if (response.artist.images != null) {
            int count = response.artist.images.size();
            for (int i = 0; i < count; i ++) {
                imageList.add(
                        ImageData.builder()
                                .rank(response.artist.images.get(i).rank)
                                .height(response.artist.images.get(i).height)
                                .width(response.artist.images.get(i).width)
                                .location(response.artist.images.get(i).location)
                                .build()
                );
            }
        }
        return imageList;
    }

    /**
     * Follows the same pattern as getImages: title, content, id and rating are copied per review,
     * and the result is an empty list when the server sends none.
     */
    private List<ReviewData> getReviews(ArtistDetailResponse response) {
        List<ReviewData> reviews = new ArrayList<>();

        if (response.artist.reviews != null) {
            int count = response.artist.reviews.size();
            for (int i = 0; i < count; i ++) {
                reviews.add(
                        ReviewData.build()
                                .title(response.artist.reviews.get(i).title)
                                .content(response.artist.reviews.get(i).content)
                                .id(response.artist.reviews.get(i).id)
                                .rating(response.artist.reviews.get(i).rating)
                                .build()
                );
            }
        }
        return reviews;
    }

    /**
     * Only the body is used; the status and headers of the Retrofit response play no part in the
     * result.
     */
    @Override public ArtistDetailData mapResponse(Response<ArtistDetailResponse> serializeResponse) {
        return mapSerializeResponse(serializeResponse.body());
    }


}

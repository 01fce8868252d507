/*
 * Contract between a recommendation tab and its presenter: the presenter drives loading, error and
 * list display with fetched artists, a venue-info map and image data. The two show methods take
 * the same arguments. Each shown tab fills its list from the one that matches its own fetch and
 * leaves the other empty.
 */
package com.dranotix.mobile.android.library.recommendations.view;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.dranotix.mobile.android.library.recommendations.model.RecommendationsModelImpl;
import com.dranotix.voltron.datamodel.ArtistRecommendations;
import com.dranotix.voltron.datamodel.DiscoveryMultiAttractionImagesData;

import java.util.List;
import java.util.Map;

/**
 * View of a recommendation tab: a list of recommended artists.
 */
public interface RecommendationsFragmentView extends MvpView {

    void showArtistList(List<ArtistRecommendations> artists, Map<String, RecommendationsModelImpl.VenueInfo> eventIdVenueMap,
                        DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData images);

    void showThisWeekArtistList(List<ArtistRecommendations> artists, Map<String, RecommendationsModelImpl.VenueInfo> eventIdVenueMap,
                                DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData images);

    /**
     * The shown tabs call showLoading before each fetch and hide it in the show method they
     * implement.
     */
    void showLoading();

    void hideLoading();

    void showError();

    /**
     * Paired with unregisterForUpdates; the shown tabs call it in onResume.
     */
    void registerForUpdates();

    void unregisterForUpdates();
}

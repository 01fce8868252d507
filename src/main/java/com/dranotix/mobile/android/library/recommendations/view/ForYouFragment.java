/*
 * Shows the "for you" artist list and fetches it through the presenter whenever the list is empty
 * on resume or a known location changes. The location listener, onResume and showError all key off
 * the adapter's item count. An empty count means "needs a fetch" or "show the empty message", so
 * clearing the adapter resets the tab. Only showArtistList fills the list; this-week results are
 * ignored here.
 */
package com.dranotix.mobile.android.library.recommendations.view;

import android.os.Bundle;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.recommendations.model.RecommendationsModelImpl;
import com.dranotix.voltron.datamodel.ArtistRecommendations;
import com.dranotix.voltron.datamodel.DiscoveryMultiAttractionImagesData;

import java.util.List;
import java.util.Map;

/**
 * The "for you" tab: artists recommended to the member, or the market's best sellers.
 */
public class ForYouFragment extends RecommendationsViewImpl {

    /**
     * The tab position is kept in the arguments, so it survives the system recreating the
     * fragment.
     */
    public static ForYouFragment newInstance(int tabPosition) {
        ForYouFragment fragment = new ForYouFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TAB_POSITION, tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new location brings new recommendations.
        locationPreferenceListener = location -> {
            // The first report only records the location. A refetch happens only when a known
            // location changes to a different one and a presenter is attached. Clearing the
            // adapter first makes showError treat the list as empty while the new fetch runs.
            if (locationText != null && !locationText.equals(location) && presenter != null) {
                recommendedArtistsAdapter.clear();
                showLoading();
                presenter.fetchForYouRecommendations();
            }
            locationText = location;
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        registerForUpdates();
        // An empty list, whether on first show or after a cleared fetch, triggers a fetch; a tab
        // that already shows artists keeps them on resume.
        if (recommendedArtistsAdapter.getItemCount() == 0) {
            showLoading();
            presenter.fetchForYouRecommendations();
        }
    }

    @Override
    public void showArtistList(List<ArtistRecommendations> artists, Map<String, RecommendationsModelImpl.VenueInfo> eventIdVenueMap,
                               DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData images) {
        // Hides the loading and any empty-results message before the new artists replace the list.
        hideLoading();
        binding.rvEvents.hideEmptyResultsBody();
        recommendedArtistsAdapter.setArtists(artists, eventIdVenueMap, images);
    }

    @Override
    public void showThisWeekArtistList(List<ArtistRecommendations> artists, Map<String, RecommendationsModelImpl.VenueInfo> eventIdVenueMap,
                                       DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData images) {
    }

    @Override
    public void showError() {
        // The empty-results message appears only when nothing is shown, so a failed refetch keeps
        // the old artists on screen; the toolbar then stops collapsing.
        if (recommendedArtistsAdapter.getItemCount() == 0) {
            binding.rvEvents.showEmptyResultsBody(getString(R.string.tm_search_no_result_nearby));
            disableToolBarCollapse();
        }
    }
}

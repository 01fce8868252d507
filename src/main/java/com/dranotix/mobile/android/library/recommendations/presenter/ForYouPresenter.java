/*
 * Presenter for the for-you tab. It builds its own RecommendationsModelImpl, registers itself as
 * that model's for-you listener and passes fetch requests on to it. Results come back through the
 * listener callbacks: on success the artist list, venue map and image data go to the attached
 * view, and on failure the view hides its loader and shows an error. The this-week methods are
 * empty because this presenter only serves the for-you list.
 */
package com.dranotix.mobile.android.library.recommendations.presenter;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.dranotix.mobile.android.library.recommendations.model.RecommendationsModelImpl;
import com.dranotix.mobile.android.library.recommendations.view.RecommendationsFragmentView;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.datamodel.ArtistRecommendations;
import com.dranotix.voltron.datamodel.DiscoveryMultiAttractionImagesData;

import java.util.List;
import java.util.Map;

public class ForYouPresenter extends MvpBasePresenter<RecommendationsFragmentView>
        implements RecommendationsPresenter, RecommendationsModelImpl.RecommendationsListener {

    /**
     * Created in the constructor and held only by this presenter, so each presenter instance has
     * its own model.
     */
    RecommendationsModelImpl recommendationsModel;

    public ForYouPresenter() {
        recommendationsModel = new RecommendationsModelImpl();
        // This is the only place that gives the model a reference to this presenter, so the
        // for-you callbacks below depend on it.
        recommendationsModel.setForYouRecommendationsListener(this);
    }

    @Override
    public void attachView(RecommendationsFragmentView view) {
        super.attachView(view);
    }

    @Override
    public RecommendationsFragmentView getView() {
        return super.getView();
    }


    @Override
    public void fetchForYouRecommendations() {
        recommendationsModel.fetchForYouRecommendations();
    }

    @Override
    public void forYouRecommendationsOnSuccess(List<ArtistRecommendations> recommendationArtistsList,
                                               Map<String, RecommendationsModelImpl.VenueInfo> venueInfo,
                                               DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData discoveryMultiAttractionImagesDetailsData) {
        // The response can arrive after the fragment has detached. Mosby's getView() then returns
        // null, so this check keeps the call from throwing a NullPointerException.
        if (isViewAttached()) {
            getView().showArtistList(recommendationArtistsList, venueInfo, discoveryMultiAttractionImagesDetailsData);
        }
    }

    @Override
    public void forYouRecommendationsOnFailure(NetworkFailure error) {
        // Loading is hidden before the error is shown, so the error is not left under a spinner.
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showError();
        }
    }

    /**
     * These are required by the shared presenter and listener interfaces. The this-week tab uses
     * ThisWeekPresenter, so these calls do nothing here.
     */
    @Override
    public void fetchThisWeekRecommendations() {}

    @Override
    public void thisWeekRecommendationsOnFailure(NetworkFailure error) {}

    @Override
    public void thisWeekRecommendationsOnSuccess(List<ArtistRecommendations> thisWeekArtistList, Map<String, RecommendationsModelImpl.VenueInfo> venueInfo, DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData discoveryMultiAttractionImagesDetailsData) {}

}

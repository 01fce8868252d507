/*
 * Presenter for the this-week tab, the mirror of ForYouPresenter. It owns a
 * RecommendationsModelImpl, registers itself as that model's this-week listener and passes fetch
 * requests on to it. Successful results go to the view's showThisWeekArtistList. A failure hides
 * the loader and shows an error. The for-you methods exist only to satisfy the shared interfaces
 * and do nothing.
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

public class ThisWeekPresenter extends MvpBasePresenter<RecommendationsFragmentView> implements RecommendationsPresenter, RecommendationsModelImpl.RecommendationsListener {

    /**
     * Built in the constructor and used only by this presenter.
     */
    RecommendationsModelImpl recommendationsModel;

    public ThisWeekPresenter() {
        recommendationsModel = new RecommendationsModelImpl();
        // Only the this-week listener slot is set, so only the this-week callbacks can be aimed at
        // this presenter.
        recommendationsModel.setThisWeekRecommendationsListener(this);
    }

    @Override
    public void attachView(RecommendationsFragmentView view) {
        super.attachView(view);
    }

    @Override
    public void fetchThisWeekRecommendations() {
        recommendationsModel.fetchThisWeekRecommendations();
    }

    @Override
    public void thisWeekRecommendationsOnSuccess(List<ArtistRecommendations> thisWeekArtistList,
                                                 Map<String, RecommendationsModelImpl.VenueInfo> venueInfo,
                                                 DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData discoveryMultiAttractionImagesDetailsData) {
        // The view may have detached while the request was running. In that case the result is
        // dropped instead of calling getView(), which would be null.
        if (isViewAttached()) {
            getView().showThisWeekArtistList(thisWeekArtistList, venueInfo, discoveryMultiAttractionImagesDetailsData);
        }
    }

    @Override
    public void thisWeekRecommendationsOnFailure(NetworkFailure error) {
        // The loader is hidden first, then the error is shown. Neither call is made when no view
        // is attached.
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showError();
        }
    }

    /**
     * The for-you tab is served by ForYouPresenter, so these interface methods are left empty.
     */
    @Override
    public void fetchForYouRecommendations() { }

    @Override
    public void forYouRecommendationsOnSuccess(List<ArtistRecommendations> recommendationArtistsList,
                                               Map<String, RecommendationsModelImpl.VenueInfo> venueInfo,
                                               DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData discoveryMultiAttractionImagesDetailsData) {}

    @Override
    public void forYouRecommendationsOnFailure(NetworkFailure error) {}
}

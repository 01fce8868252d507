package com.dranotix.mobile.android.library.recommendations.presenter;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.dranotix.mobile.android.library.recommendations.view.RecommendationsFragmentView;

/**
 * Presenter of a recommendation tab; each tab's presenter does only its own fetch.
 */
public interface RecommendationsPresenter extends MvpPresenter<RecommendationsFragmentView> {

    void fetchForYouRecommendations();

    void fetchThisWeekRecommendations();
}

package com.dranotix.mobile.android.library.recommendations.model;

/**
 * Loads the artist recommendations of the "for you" and "this week" tabs.
 */
public interface RecommendationsModel {

    void fetchForYouRecommendations();

    void fetchThisWeekRecommendations();
}

package com.dranotix.mobile.android.library.discover.mvp.view;

import android.content.SharedPreferences;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.obrenor.app.model.Event;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.util.HashSet;
import java.util.List;

/**
 * View of one Discover tab: the Popular tab shows legacy events, the Upcoming tab search results.
 */
public interface DiscoverEventView extends MvpView, SharedPreferences.OnSharedPreferenceChangeListener {

    void registerForUpdates();

    void unregisterForUpdates();

    void showLoading();

    void hideLoading();

    void showError();

    void hideError();

    void showOfflineError();

    void showFooter();

    void showPopularEvents(List<Event> events);

    /**
     * Only the Upcoming tab lists search results; the Popular tab ignores them.
     */
    default void showUpcomingEvents(List<SearchResultsEventData> events) {
    }

    void fetchImagesForEvents(List<Event> events);

    void fetchImagesForUpcomingEvents(List<SearchResultsEventData> events);

    /**
     * @param eventIds the ids of the listed events whose images were asked for
     */
    void onImagesAvailable(DiscoveryMultiEventImagesData imagesData, HashSet<String> eventIds);
}

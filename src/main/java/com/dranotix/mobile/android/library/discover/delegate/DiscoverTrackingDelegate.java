/*
 * A lazily created shared instance that sends two tracker events: a load-time start for the
 * "Discover" process and a page view of the filter fragment. Both calls do nothing while
 * SharedToolkit has no tracker.
 */
package com.dranotix.mobile.android.library.discover.delegate;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.mobile.android.library.discover.EditEventFilterSettingsFragment;

/**
 * Reports the Discover home's load time and filter taps to the tracker.
 */
public class DiscoverTrackingDelegate {

    private static final String LOADING_PROCESS_DISCOVER = "Discover";
    private static DiscoverTrackingDelegate instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DiscoverTrackingDelegate getInstance() {
        if (instance == null) {
            instance = new DiscoverTrackingDelegate();
        }
        return instance;
    }

    public void trackLoadTime() {
        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            TrackerParams params = new TrackerParams();
            params.setLoadingProcessName(LOADING_PROCESS_DISCOVER, false);
            tracker.startTrackingLoadTime(params);
        }
    }

    public void trackFilterClicked() {
        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            tracker.pageViewed(EditEventFilterSettingsFragment.class, new TrackerParams());
        }
    }
}

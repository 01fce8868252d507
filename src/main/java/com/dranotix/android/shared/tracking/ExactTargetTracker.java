package com.dranotix.android.shared.tracking;

import timber.log.Timber;

/**
 * Records the artist views that feed the marketing e-mail audience, in the app log.
 */
public class ExactTargetTracker {

    public void trackETArtist(TrackerParams params) {
        Timber.i("ET artist %s", params);
    }
}

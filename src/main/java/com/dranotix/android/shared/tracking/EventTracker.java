package com.dranotix.android.shared.tracking;

import timber.log.Timber;

/**
 * Records analytics events in the app log.
 */
public class EventTracker {

    public void logEvent(EventParams event) {
        Timber.i("event %s %s flags=%s", event.getEventName(), event.getParams(), event.getCustomFlags());
    }
}

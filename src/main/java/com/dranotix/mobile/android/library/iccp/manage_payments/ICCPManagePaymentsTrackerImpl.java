package com.dranotix.mobile.android.library.iccp.manage_payments;

import java.util.Map;

import timber.log.Timber;

/**
 * Records the actions in the app log, like the app's other trackers.
 */
public class ICCPManagePaymentsTrackerImpl implements ICCPManagePaymentsTracker {

    @Override
    public void trackAction(Map<String, String> labels) {
        Timber.i("track managePaymentsAction %s", labels);
    }
}

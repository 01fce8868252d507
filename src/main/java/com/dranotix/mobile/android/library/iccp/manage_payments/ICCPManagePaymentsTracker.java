package com.dranotix.mobile.android.library.iccp.manage_payments;

import java.util.Map;

/**
 * Records the actions taken on the manage-payments pages.
 */
public interface ICCPManagePaymentsTracker {

    /**
     * @param labels the action's labels, e.g. "data-event-label" to "Add Card"
     */
    void trackAction(Map<String, String> labels);
}

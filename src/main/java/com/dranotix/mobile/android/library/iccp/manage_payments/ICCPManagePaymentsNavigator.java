package com.dranotix.mobile.android.library.iccp.manage_payments;

/**
 * Where the manage-payments screen leads.
 */
public interface ICCPManagePaymentsNavigator {

    void openSignIn();

    void goBack();
}

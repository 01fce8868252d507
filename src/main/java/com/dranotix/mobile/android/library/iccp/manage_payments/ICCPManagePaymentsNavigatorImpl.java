/*
 * Carries out the manage-payments screen's navigation through the hosting Activity. Sign-in is
 * started for a result, and going back uses the activity's own back handling.
 */
package com.dranotix.mobile.android.library.iccp.manage_payments;

import android.app.Activity;

import com.dranotix.mobile.android.library.checkout.util.LoginUtil;

/**
 * Navigates from the activity hosting the screen; does nothing without one.
 */
public class ICCPManagePaymentsNavigatorImpl implements ICCPManagePaymentsNavigator {

    /**
     * The request code the hosting activity receives in onActivityResult when sign-in returns.
     */
    static final int REQUEST_SIGN_IN = 210;

    private final Activity activity;

    public ICCPManagePaymentsNavigatorImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openSignIn() {
        if (activity != null) {
            activity.startActivityForResult(LoginUtil.getSignInIntent(activity), REQUEST_SIGN_IN);
        }
    }

    @Override
    public void goBack() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}

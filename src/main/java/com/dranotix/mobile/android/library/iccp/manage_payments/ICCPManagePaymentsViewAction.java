package com.dranotix.mobile.android.library.iccp.manage_payments;

/**
 * One-off events of the manage-payments view model for its screen.
 */
public enum ICCPManagePaymentsViewAction {
    /**
     * The member's token was refreshed after the page was refused; the page is loaded again.
     */
    TOKEN_REFRESHED
}

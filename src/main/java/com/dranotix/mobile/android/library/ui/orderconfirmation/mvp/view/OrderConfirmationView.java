package com.dranotix.mobile.android.library.ui.orderconfirmation.mvp.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * The order confirmation screen as its presenter sees it.
 */
public interface OrderConfirmationView extends MvpView {

    void setTitle(int ticketCount, String eventName);

    void showConfirmationDetails(String deliveryMethod, boolean isTransferCompleted);

    void showMatlockLegalText(String message);

    void animateCheckmark();

    void showRateAppDialog();
}

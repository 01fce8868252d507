package com.dranotix.mobile.android.library.ui.orderconfirmation.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.dranotix.mobile.android.library.ui.orderconfirmation.mvp.view.OrderConfirmationView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Holds the confirmed order read from the launch intent and tells the screen what to show.
 */
public interface OrderConfirmationPresenter extends MvpPresenter<OrderConfirmationView> {

    /** Launch extras of the confirmation screen. */
    String EXTRA_ORDER_ID = "ORDER_ID";
    String EXTRA_EVENT_ID = "EVENT_ID";
    String EXTRA_EVENT_NAME = "EVENT_NAME";
    String EXTRA_TICKET_COUNT = "TICKET_COUNT";
    String EXTRA_DELIVERY_METHOD = "DELIVERY_METHOD";
    String EXTRA_TRANSFER_COMPLETED = "TRANSFER_COMPLETED";
    /** The VIP offer password; with it the VIP legal text is fetched. */
    String EXTRA_VIP_PASSWORD = "VIP_PASSWORD";

    void setDataFromBundle(Intent intent);

    void updateUi();

    void fetchVipLegalTextIfNeeded();

    void showRateAppIfNeeded(Context context);

    String getOrderId();

    String getEventId();

    String getEventName();

    int getTicketCount();
}

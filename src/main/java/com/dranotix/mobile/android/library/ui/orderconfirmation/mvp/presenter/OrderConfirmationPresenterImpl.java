/*
 * Keeps the confirmed order read from the launch intent, shows it on the attached view, and can
 * fetch VIP legal text through MatlockLegalTextHandler, which calls back into this presenter as
 * its listener. setDataFromBundle must run before updateUi and fetchVipLegalTextIfNeeded, since
 * both read only the fields it fills. Every call to the view is guarded by isViewAttached. A
 * detach that does not retain the instance cancels the pending legal-text request.
 */
package com.dranotix.mobile.android.library.ui.orderconfirmation.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.handlers.MatlockLegalTextHandler;
import com.dranotix.mobile.android.library.ui.orderconfirmation.mvp.view.OrderConfirmationView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.Locale;

import timber.log.Timber;

/**
 * The order confirmation presenter: the order comes from the launch intent, the VIP legal text
 * from MatlockLegalTextHandler.
 */
public class OrderConfirmationPresenterImpl extends MvpBasePresenter<OrderConfirmationView>
        implements OrderConfirmationPresenter, MatlockLegalTextHandler.MatlockLegalListener {

    /**
     * Filled only by setDataFromBundle; before that the strings are null, the count is 0 and the
     * flag is false.
     */
    private String orderId;
    private String eventId;
    private String eventName;
    private int ticketCount;
    private String deliveryMethod;
    private boolean transferCompleted;
    private String vipPassword;
    /**
     * Created on the first fetch that has a password and reused by later fetches.
     */
    private MatlockLegalTextHandler matlockLegalTextHandler;

    @Override
    public void setDataFromBundle(Intent intent) {
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        eventId = intent.getStringExtra(EXTRA_EVENT_ID);
        eventName = intent.getStringExtra(EXTRA_EVENT_NAME);
        // A missing count reads as 0 and is passed to setTitle as is.
        ticketCount = intent.getIntExtra(EXTRA_TICKET_COUNT, 0);
        deliveryMethod = intent.getStringExtra(EXTRA_DELIVERY_METHOD);
        transferCompleted = intent.getBooleanExtra(EXTRA_TRANSFER_COMPLETED, false);
        vipPassword = intent.getStringExtra(EXTRA_VIP_PASSWORD);
    }

    @Override
    public void updateUi() {
        if (isViewAttached()) {
            getView().setTitle(ticketCount, eventName);
            getView().showConfirmationDetails(deliveryMethod, transferCompleted);
            getView().animateCheckmark();
        }
    }

    @Override
    public void fetchVipLegalTextIfNeeded() {
        // No request is made when TmUtil.isEmpty holds for the password.
        if (!TmUtil.isEmpty(vipPassword)) {
            if (matlockLegalTextHandler == null) {
                matlockLegalTextHandler = new MatlockLegalTextHandler(this);
            }
            // The language is the default locale's language code, e.g. "en".
            matlockLegalTextHandler.start(Locale.getDefault().getLanguage(), vipPassword);
        }
    }

    @Override
    public void showRateAppIfNeeded(Context context) {
        if (isViewAttached() && !AppPreference.getIsDisabledAppRatingDialog(context)) {
            getView().showRateAppDialog();
        }
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public int getTicketCount() {
        return ticketCount;
    }

    @Override
    public void onMatlockLegalTextSuccess(String results) {
        // The text is dropped when the view is detached or the text is empty.
        if (isViewAttached() && !TmUtil.isEmpty(results)) {
            getView().showMatlockLegalText(results);
        }
    }

    @Override
    public void onMatlockLegalTextFailure(Throwable throwable) {
        // Failures are only logged; the screen shows nothing for them.
        Timber.i("OrderConfirmationPresenterImpl VIP legal text failed " + throwable);
    }

    @Override
    public void onMatlockLegalTextFinish() {
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained instance keeps the request running across the detach; otherwise it is
        // cancelled.
        if (!retainInstance && matlockLegalTextHandler != null) {
            matlockLegalTextHandler.cancel();
        }
    }
}

/*
 * Checks a password for a protected offer of an event through DataServices and reports the outcome
 * to a ValidatePWProtectedOfferListener: success with the response, failure, and completion. start
 * cancels any earlier validation before issuing a new one. cancel stops the request in flight but
 * leaves the listener in place.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.pwProtectedOffer.ValidatePWProtectedOfferResponse;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;

import timber.log.Timber;

/**
 * Handler for Validate PW protected offer call
 */
public class ValidatePWProtectedOfferHandler implements DataCallback<ValidatePWProtectedOfferResponse> {

    private DataActionHandler<?> handler;

    private ValidatePWProtectedOfferListener listener;


    public ValidatePWProtectedOfferHandler(ValidatePWProtectedOfferListener listener) {
        this.listener = listener;
    }

    public void start(String eventId, String offerId, String pwStr) {

        if (handler != null) {
            cancel();
        }

        Timber.d("ValidatePWProtectedOfferHandler.start");

        // eventId, offerId and pwStr are passed through unchanged; this class does not check them.
        handler = DataServices.validatePWProtectedOffer(eventId, offerId, pwStr, this);

    }


    /**
     * Cancels this handler's request.
     */
    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }

        handler = null;
    }


    @Override
    public void onSuccess(ValidatePWProtectedOfferResponse result) {
        // The listener is called before logging and is not null-checked, so it must be non-null
        // from the constructor on.
        listener.onValidatePWProtectedOfferSuccess(result);
        Timber.i("ValidatePWProtectedOfferHandler.onSuccess");
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The throwable is available only here, because the listener callback takes no argument;
        // callers learn that validation failed but not why.
        listener.onValidatePWProtectedOfferFailure();
        Timber.i("ValidatePWProtectedOfferHandler.onFailure");
    }

    @Override
    public void onProgress(Progress progress) {
        Timber.i("ValidatePWProtectedOfferHandler.onProgress");
    }

    @Override
    public void onFinish() {
        listener.onValidatePWProtectedOfferFinish();
        Timber.i("ValidatePWProtectedOfferHandler.onFinish");
    }


    /**
     * Finish is a separate callback from success and failure, for work that must run in either
     * case.
     */
    public interface ValidatePWProtectedOfferListener {
        void onValidatePWProtectedOfferSuccess(ValidatePWProtectedOfferResponse result);

        void onValidatePWProtectedOfferFailure();

        void onValidatePWProtectedOfferFinish();
    }
}

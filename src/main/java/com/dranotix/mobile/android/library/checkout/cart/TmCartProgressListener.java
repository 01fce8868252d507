/*
 * Each kind of failure has its own method carrying the Throwable, while progress arrives as
 * TmCartProgress steps through setProgress. paymentMethodUpdateComplete reports success and
 * failure in one call: the flag, the method and the throwable.
 */
package com.dranotix.mobile.android.library.checkout.cart;

import com.obrenor.app.model.PaymentMethod;

/**
 * Receives the outcome of the cart manager's requests.
 */
public interface TmCartProgressListener {

    void onCartProcessingError(Throwable throwable);

    void orderRemediation(Throwable throwable);

    void paymentMethodUpdateComplete(boolean updated, PaymentMethod paymentMethod, Throwable throwable);

    void badPromotionCode(Throwable throwable);

    void polling();

    void paymentRejected(Throwable throwable);

    void paymentRemoved(Throwable throwable);

    void setProgress(TmCartProgress progress);

    void noTicketsFound();

    void userRestricted(Throwable throwable);

    void unauthorizedAccess();
}

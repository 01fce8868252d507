/*
 * Callback for cart fetch results: resale offers, the member's payment methods and the card
 * certificate.
 */
package com.dranotix.mobile.android.library.checkout.cart;

import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.TAPCertificate;
import com.obrenor.app.model.resale.AvailableOffers;

import java.util.List;

/**
 * Receives the data the cart manager's handlers fetch.
 */
public interface TmCartDataCallbackResultListener {

    void gotResaleOffers(AvailableOffers availableOffers);

    /**
     * TmCartManager's version treats a null list as empty.
     */
    void gotMemberBillingInfo(List<PaymentMethod> paymentMethods);

    void gotCertificate(TAPCertificate certificate);
}

package com.dranotix.mobile.android.library.checkout.cart;

/**
 * The steps of a ticket purchase reported to the cart progress listeners.
 */
public enum TmCartProgress {
    TICKETS_RESERVED,
    MEMBER_BILLING_RECEIVED,
    CERTIFICATE_RECEIVED,
    PURCHASE_COMPLETED
}

package com.dranotix.mobile.android.library.checkout.cart;

/**
 * Local broadcast actions that the cart screens send about their lifecycle; the action string is
 * the constant's name.
 */
public enum TmCartActivityAction {
    CART_ACTIVITY_LOADING_GOOGLE_WALLET,
    CART_ACTIVITY_PAUSING,
    CART_ACTIVITY_FINISHING,
    CART_ACTIVITY_RESUMING,
    CART_ACTIVITY_RESUMED,
    CART_ACTIVITY_STARTING
}

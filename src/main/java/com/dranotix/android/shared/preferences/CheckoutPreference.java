/*
 * Keeps one flag, whether the user abandoned a cart, in its own private SharedPreferences file, so
 * the flag lasts across screens and app restarts.
 */
package com.dranotix.android.shared.preferences;

import android.content.Context;

/**
 * Checkout state that outlives the cart screens.
 */
public final class CheckoutPreference {

    private static final String PREFS_NAME = "tm_checkout_preference";
    private static final String KEY_USER_ABANDONED_CART = "user_abandoned_cart";

    private CheckoutPreference() {
    }

    /**
     * Reads false until a value has been stored.
     */
    public static boolean getUserAbandonedCart(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_USER_ABANDONED_CART, false);
    }

    public static void setUserAbandonedCart(Context context, boolean abandoned) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_USER_ABANDONED_CART, abandoned).apply();
    }
}

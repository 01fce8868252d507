package com.dranotix.mobile.android.library.checkout.cart;

/**
 * Follows the cart hold countdown. Implementations are Activities.
 */
public interface TmCartTimerListener {

    /**
     * @param timeLeft the hold time left, as "m:ss"
     */
    void onTick(String timeLeft);

    void onExpired();
}

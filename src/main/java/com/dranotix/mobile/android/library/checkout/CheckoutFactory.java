/*
 * Keeps one process-wide cart manager and at most one OAuth fetch task in static fields, shared by
 * every caller. createCartManager cancels and clears any previous manager before installing the
 * new one. The delegating methods do nothing, or return null, while no manager is installed.
 * startTicketSearch starts ticket reservation on a TmCartManager, first running an OAuth fetch
 * when presence login is off; reservation goes ahead whether that fetch succeeds or fails.
 */
package com.dranotix.mobile.android.library.checkout;

import com.obrenor.app.model.Event;
import com.dranotix.android.shared.FetchOAuthListener;
import com.dranotix.android.shared.FetchOAuthTask;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.mobile.android.library.checkout.cart.AbstractCartManager;
import com.dranotix.mobile.android.library.checkout.cart.TmCartManager;
import com.dranotix.mobile.android.library.checkout.cart.TmCartProgressListener;
import com.dranotix.mobile.android.library.checkout.cart.TmCartTimerListener;

import timber.log.Timber;

public class CheckoutFactory {

    /**
     * Public and mutable; null means no manager is installed.
     */
    public static AbstractCartManager cartManager;
    /**
     * Set only in startTicketSearch and reset to null by clear, so after a clear the next search
     * builds a new task.
     */
    private static FetchOAuthTask oAuthTask;


    public static void createCartManager(final AbstractCartManager tmCartManager) {
        Timber.i("CheckoutFactory.setCartManager");
        // clear(false) also nulls cartManager and oAuthTask, so the assignment below is the only
        // thing that makes the new manager current.
        if (getCartManager() != null) {
            getCartManager().cancel();
            clear(false);
        }
        cartManager = tmCartManager;
    }

    public static void clear(boolean full) {
        Timber.i("CheckoutFactory.clear " + full);
        if (getCartManager() != null) {
            ((TmCartManager) getCartManager()).clear(full);
        }

        if (oAuthTask != null) {
            oAuthTask.cancel(true);
        }
        oAuthTask = null;

        cartManager = null;
    }

    /**
     * Differs from clear(false) only in passing full=true to the manager's own clear.
     */
    public static void destroy() {
        clear(true);
        cartManager = null;
    }

    public static void setEvent(final Event event) {
        Timber.i("CheckoutFactory.setEvent " + event);
        if (getCartManager() != null) {
            getCartManager().setEvent(event);
        }
    }

    public static Event getEvent() {
        Timber.i("CheckoutFactory.getEvent");
        return (getCartManager() != null) ? getCartManager().getEvent() : null;
    }

    /**
     * Sets the discreteId on the current cart manager, if any.
     *
     * @param discreteId the discrete id to pass on
     */
    public static void setDiscreteId(final String discreteId) {
        if (getCartManager() != null) {
            getCartManager().setDiscreteId(discreteId);
        }
    }

    /**
     * Logs on every call, so each delegating method below writes one or two log lines per use.
     */
    public static AbstractCartManager getCartManager() {
        Timber.i("CheckoutFactory.getCartManager " + cartManager);
        return cartManager;
    }

    public static void addCartProgressListener(final TmCartProgressListener listener) {
        if (getCartManager() != null) {
            getCartManager().addCartProgressListener(listener);
        }
    }

    public static void addCartTimerListener(final TmCartTimerListener listener) {
        if (getCartManager() != null) {
            getCartManager().addCartTimerListener(listener);
        }
    }

    public static void removeCartTimerListener(final TmCartTimerListener listener) {
        if (getCartManager() != null) {
            getCartManager().removeCartTimerListener(listener);
        }
    }

    public static void removeCartProgressListener(final TmCartProgressListener listener) {
        if (getCartManager() != null) {
            getCartManager().removeCartProgressListener(listener);
        }
    }

    //region Checkout code

    public static FetchOAuthListener fetchOAuthListener = new FetchOAuthListener() {

        @Override
        public void onOAuthFetched() {
            continueCheckout();
        }

        @Override
        public void onOAuthFailure() {
            continueCheckout();
        }

        // Only acts when the current manager is a TmCartManager. The instanceof check is also
        // false when no manager is installed.
        private void continueCheckout() {
            if (CheckoutFactory.getCartManager() instanceof TmCartManager) {
                /** We use this method in order to start checking out only after token is fetched (or) failed to fetch */
                ((TmCartManager) CheckoutFactory.getCartManager()).startCheckout();
            }
        }
    };

    /**
     * Starts the ticket reservation on a TmCartManager, fetching the OAuth token first when needed.
     *
     * @return true only if the current cart manager is not a TmCartManager
     */
    public static boolean startTicketSearch(final boolean isCaptchaRequired) {
        Timber.i("CheckoutFactory.start");

        // With no manager installed the method returns false, the same value it returns after
        // starting work on a TmCartManager.
        if (getCartManager() == null) {
            return false;
        } else if (getCartManager() instanceof TmCartManager) {
            // With presence login enabled, no token is fetched and reservation starts immediately
            // below.
            if (!AppPreference.isPresenceLoginEnabled(SharedToolkit.getApplicationContext())) {
                //We will take care of getting the OAuth code only when presence login is disabled.
                if (oAuthTask == null || !oAuthTask.isRunning()) {
                    // Both callbacks re-read the cart manager when they fire, so they act on
                    // whichever manager is current then, not necessarily the one present at
                    // launch.
                    oAuthTask = new FetchOAuthTask(new FetchOAuthListener() {
                        @Override
                        public void onOAuthFetched() {
                            ((TmCartManager) CheckoutFactory.getCartManager()).startTicketReservation(isCaptchaRequired, getCartManager().getSourceEdp());
                        }

                        @Override
                        public void onOAuthFailure() {
                            ((TmCartManager) CheckoutFactory.getCartManager()).startTicketReservation(isCaptchaRequired, getCartManager().getSourceEdp());
                        }
                    }, CheckoutFactory.class.getSimpleName());
                    oAuthTask.execute();
                    // Reservation begins later, from a callback, so false here does not mean
                    // nothing was started.
                    return false;
                }
            }
            ((TmCartManager) getCartManager()).startTicketReservation(isCaptchaRequired, getCartManager().getSourceEdp());
        } else {
            // A non-Tm manager is left for the caller to handle, which the true result signals.
            return true;
        }
        return false;
    }
}

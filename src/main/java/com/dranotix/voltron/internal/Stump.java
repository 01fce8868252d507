package com.dranotix.voltron.internal;

import android.util.Log;

import com.dranotix.voltron.Voltron;

/**
 * Logging that only speaks when the Voltron config enables logging.
 */
public final class Stump {

    private static final String TAG = "Voltron";

    private Stump() {
        // no instance
    }

    public static void e(String message) {
        if (Voltron.getConfig().isLoggingEnabled()) {
            Log.e(TAG, message);
        }
    }

    public static void e(String message, Throwable throwable) {
        if (Voltron.getConfig().isLoggingEnabled()) {
            Log.e(TAG, message, throwable);
        }
    }
}

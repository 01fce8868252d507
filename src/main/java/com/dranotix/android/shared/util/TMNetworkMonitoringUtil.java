package com.dranotix.android.shared.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dranotix.android.shared.SharedToolkit;

/**
 * Judges whether the current network is fast enough for the app's start-up downloads.
 */
public class TMNetworkMonitoringUtil {

    public static final Companion Companion = new Companion();

    /**
     * Least downstream bandwidth that counts as decent.
     */
    private static final int MIN_DOWNSTREAM_KBPS = 150;

    private static TMNetworkMonitoringUtil sInstance;

    /**
     * True when connected and the network reports at least {@value #MIN_DOWNSTREAM_KBPS} kbps
     * downstream (or reports no bandwidth at all).
     */
    public boolean hasDecentNetworkSpeed() {
        Context context = SharedToolkit.getApplicationContext();
        if (!SharedToolkit.isConnected(context)) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities == null || capabilities.getLinkDownstreamBandwidthKbps() == 0
                || capabilities.getLinkDownstreamBandwidthKbps() >= MIN_DOWNSTREAM_KBPS;
    }

    public static final class Companion {

        private Companion() {
        }

        public synchronized TMNetworkMonitoringUtil getInstance() {
            if (sInstance == null) {
                sInstance = new TMNetworkMonitoringUtil();
            }
            return sInstance;
        }
    }
}

/*
 * Requests updates from one platform location provider and turns the first fix, a provider
 * shutdown or a timeout into a LocatorCallback call, unregistering when done. start throws when
 * there is no location service or neither location permission is held, and reports
 * locationServicesDisabled when no usable provider is on. The listener and the timeout runnable
 * are the shared state that stop clears; both run on the main looper.
 */
package com.dranotix.mobile.locationmanager.locationprovider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dranotix.mobile.locationmanager.providerprotocols.LocatorCallback;

/**
 * Gets one device location fix from the platform location providers, with a timeout.
 */
public class CoreLocationManager {

    private static final long TIMEOUT = 30 * 1000;

    public static class LocationUnavailableException extends Exception {
    }

    public static class NoLocationPermissionException extends Exception {
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationListener mListener;
    private Runnable mTimeout;

    public CoreLocationManager(Context context) {
        mContext = context;
    }

    /**
     * Starts looking for a fix; the callback hears the outcome on the main thread.
     */
    public void start(final LocatorCallback callback) throws LocationUnavailableException, NoLocationPermissionException {
        final LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            throw new LocationUnavailableException();
        }
        boolean fine = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            throw new NoLocationPermissionException();
        }
        // GPS is chosen only with fine permission and GPS on; otherwise the network provider if
        // enabled, so coarse-only with GPS on still uses network.
        String provider = fine && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            callback.locationServicesDisabled();
            return;
        }
        // Clears any listener and timeout from an earlier start, so at most one request is live on
        // this instance.
        stop();
        mListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The first fix unregisters the listener and cancels the timeout before the
                // callback is told.
                stop();
                callback.locationFound(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                stop();
                callback.locationFailed();
            }
        };
        mTimeout = new Runnable() {
            @Override
            public void run() {
                // The callback decides: true stops, false re-posts this runnable, so it is asked
                // again every 30 seconds.
                if (callback.locationTimeout()) {
                    stop();
                } else {
                    mHandler.postDelayed(this, TIMEOUT);
                }
            }
        };
        // Zero minimum time and distance take fixes as often as the provider gives them;
        // main-looper delivery keeps listener, timeout and stop on one thread.
        lm.requestLocationUpdates(provider, 0, 0, mListener, Looper.getMainLooper());
        mHandler.postDelayed(mTimeout, TIMEOUT);
    }

    public void stop() {
        if (mListener != null) {
            ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mListener);
            mListener = null;
        }
        if (mTimeout != null) {
            mHandler.removeCallbacks(mTimeout);
            mTimeout = null;
        }
    }
}

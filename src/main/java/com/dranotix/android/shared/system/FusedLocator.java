/*
 * A lazily created singleton asks a CoreLocationManager for a location and relays the outcome to a
 * LocatorListener. Every failure path reports locationFailed: the failure, disabled-services and
 * timeout callbacks, and the exceptions thrown at start. Each request stops and replaces the
 * manager from the previous request, so only the newest manager is kept.
 */
package com.dranotix.android.shared.system;

import android.location.Location;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.mobile.locationmanager.locationprovider.CoreLocationManager;
import com.dranotix.mobile.locationmanager.providerprotocols.LocatorCallback;

/**
 * Finds the device's current location once. Disabled services, a missing permission and a
 * timeout all count as failure.
 */
public final class FusedLocator {

    private static FusedLocator sInstance;

    private CoreLocationManager mLocationManager;

    private FusedLocator() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FusedLocator getInstance() {
        if (sInstance == null) {
            sInstance = new FusedLocator();
        }
        return sInstance;
    }

    public void findCurrentLocation(final LocatorListener listener) {
        // Stops the manager left over from an earlier request before a new one replaces it.
        if (mLocationManager != null) {
            mLocationManager.stop();
        }
        mLocationManager = new CoreLocationManager(SharedToolkit.getApplicationContext());
        try {
            mLocationManager.start(new LocatorCallback() {
                @Override
                public void locationFound(Location location) {
                    listener.locationFound(location);
                }

                @Override
                public void locationFailed() {
                    listener.locationFailed();
                }

                @Override
                public void locationServicesDisabled() {
                    listener.locationFailed();
                }

                @Override
                public boolean locationTimeout() {
                    // A timeout is reported to the listener as an ordinary failure.
                    listener.locationFailed();
                    return true;
                }
            });
        } catch (CoreLocationManager.LocationUnavailableException | CoreLocationManager.NoLocationPermissionException e) {
            // Starting throws when location is unavailable or permission is missing. The listener
            // then hears the failure synchronously, before findCurrentLocation returns.
            listener.locationFailed();
        }
    }
}

package com.dranotix.mobile.locationmanager.providerprotocols;

import android.location.Location;

/**
 * Hears the outcome of a device location request.
 */
public interface LocatorCallback {

    void locationFound(Location location);

    void locationFailed();

    void locationServicesDisabled();

    /**
     * No fix arrived in time.
     *
     * @return true to stop looking
     */
    boolean locationTimeout();
}

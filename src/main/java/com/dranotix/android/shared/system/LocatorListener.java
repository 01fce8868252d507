package com.dranotix.android.shared.system;

import android.location.Location;

/**
 * Hears the outcome of {@link FusedLocator#findCurrentLocation(LocatorListener)}.
 */
public interface LocatorListener {

    void locationFound(Location location);

    void locationFailed();
}

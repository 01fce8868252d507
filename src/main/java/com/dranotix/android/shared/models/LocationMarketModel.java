/*
 * Holds a market id, a place name and a LatLon, all set once in the constructor and read only
 * through getters; the constructor stores its arguments as given, nulls included.
 */
package com.dranotix.android.shared.models;

import com.obrenor.app.model.LatLon;

/**
 * A place and the market it belongs to.
 */
public class LocationMarketModel {

    private final String mMarketId;
    private final String mLocationName;
    private final LatLon mLocation;

    public LocationMarketModel(String marketId, String locationName, LatLon location) {
        mMarketId = marketId;
        mLocationName = locationName;
        mLocation = location;
    }

    public String getMarketId() {
        return mMarketId;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public LatLon getLocation() {
        return mLocation;
    }
}

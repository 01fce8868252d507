package com.dranotix.mobile.locationmanager.providerprotocols;

import com.dranotix.android.shared.models.LocationMarketModel;

/**
 * Hears the market found for an address.
 */
public interface CityMarketLookupCallback {

    void onSuccess(LocationMarketModel model);

    void onFail();
}

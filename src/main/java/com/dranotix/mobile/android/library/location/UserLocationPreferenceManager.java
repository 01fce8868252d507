/*
 * A process-wide singleton that turns a chosen place into the app-launch market.
 * getMarketIdForNewPreferredLocation reverse-geocodes coordinates to a city-level Address and
 * passes its parts to changeMarketAndNotify. That method geocodes "city, region" for coordinates,
 * asks MarketLocationManager for the market, stores the market id and model, and pushes the new
 * abbreviated location name to each registered listener. Listeners sit in a copy-on-write list, so
 * registering or unregistering during a notification does not disturb the loop in progress.
 */
package com.dranotix.mobile.android.library.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import com.obrenor.app.model.LatLon;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.listeners.UserLocationPreferenceListener;
import com.dranotix.android.shared.models.LocationMarketModel;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.util.LocationHelper;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.mobile.locationmanager.geocodingprovider.SystemGeocoder;
import com.dranotix.mobile.locationmanager.providerprotocols.CityMarketLookupCallback;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Keeps the user's preferred location: looks up the market of a newly chosen place, stores it,
 * and tells the registered listeners the new location name.
 */
public class UserLocationPreferenceManager {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * instance.
     */
    private static UserLocationPreferenceManager sInstance;

    private final List<UserLocationPreferenceListener> mListeners = new CopyOnWriteArrayList<>();

    public static synchronized UserLocationPreferenceManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserLocationPreferenceManager();
        }
        return sInstance;
    }

    /**
     * Adds the listener and tells it the current location name, when one is known.
     */
    public void registerListenerForUpdates(UserLocationPreferenceListener listener) {
        // Null and duplicate listeners are not added, but a repeat registration still gets the
        // current name below.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        // Read after adding the listener, so a new listener learns the current name at once
        // instead of waiting for the next change.
        String location = MarketLocationManager.INSTANCE.getLocationAbbrevString(SharedToolkit.getApplicationContext());
        if (listener != null && location != null) {
            listener.onPreferredLocationChanged(location);
        }
    }

    public void unregisterListenerFromUpdateList(UserLocationPreferenceListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Looks up the market at the coordinates the geocoder gives for the place name and, when one is
     * found, makes it the current market and notifies the listeners. An unknown place leaves the
     * market unchanged.
     */
    public void changeMarketAndNotify(String city, String region, String postalCode, String country) {
        // The Address carries all four parts, but the forward lookup below uses only city and
        // region, e.g. "Austin, Texas".
        Address address = new Address(Locale.getDefault());
        address.setLocality(city);
        address.setAdminArea(region);
        address.setPostalCode(postalCode);
        address.setCountryName(country);
        List<Address> found = new LocationHelper().lookupAddressFromLocationName(city + ", " + region);
        // Coordinates are copied only when the first match has both latitude and longitude.
        // Otherwise the address goes to the market lookup without coordinates.
        if (!TmUtil.isEmpty(found) && found.get(0).hasLatitude() && found.get(0).hasLongitude()) {
            address.setLatitude(found.get(0).getLatitude());
            address.setLongitude(found.get(0).getLongitude());
        }
        MarketLocationManager.INSTANCE.processAddressMarket(address, new CityMarketLookupCallback() {
            @Override
            public void onSuccess(LocationMarketModel model) {
                // An empty market id means no market covers the place, so nothing is stored and
                // listeners are not told.
                if (TmUtil.isEmpty(model.getMarketId())) {
                    Timber.i("UserLocationPreferenceManager no market for " + city);
                    return;
                }
                Context context = SharedToolkit.getApplicationContext();
                // The id string is parsed as an int, e.g. "12" becomes 12. A non-numeric id would
                // throw here, before anything is stored.
                MarketLocationManager.INSTANCE.setAppLaunchMarketId(context, Integer.valueOf(model.getMarketId()));
                MarketLocationManager.INSTANCE.setAppLaunchLocationMarketModel(model);
                // The name is read back after both setters run, so listeners get the name of the
                // market just stored.
                notifyListeners(MarketLocationManager.INSTANCE.getLocationAbbrevString(context));
            }

            @Override
            public void onFail() {
                // A failed lookup is only logged; the stored market and the listeners are left as
                // they were.
                Timber.i("UserLocationPreferenceManager market lookup failed for " + city);
            }
        });
    }

    /**
     * Finds the city at the coordinates and makes its market the preferred one.
     */
    public void getMarketIdForNewPreferredLocation(LatLon latLon) {
        // The provider name is empty because only the coordinates are used by the reverse geocode.
        Location location = new Location("");
        location.setLatitude(latLon.getLat());
        location.setLongitude(latLon.getLon());
        MarketLocationManager.INSTANCE.reverseGeocode(location,
                addressList -> {
                    // An empty result leaves the market unchanged and notifies no one.
                    if (!TmUtil.isEmpty(addressList)) {
                        // The city-precision entry supplies locality, admin area, postal code and
                        // country, which feed the forward lookup in changeMarketAndNotify.
                        Address address = SystemGeocoder.Companion.getCityPrecisionFromAddressList(addressList);
                        changeMarketAndNotify(address.getLocality(), address.getAdminArea(),
                                address.getPostalCode(), address.getCountryName());
                    }
                });
    }

    private void notifyListeners(String locationName) {
        // Iterates the copy-on-write list's snapshot, so a listener may unregister itself inside
        // its callback.
        for (UserLocationPreferenceListener listener : mListeners) {
            listener.onPreferredLocationChanged(locationName);
        }
    }
}

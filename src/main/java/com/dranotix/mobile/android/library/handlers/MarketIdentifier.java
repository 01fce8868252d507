/*
 * Works out the user's market during app start and reports the result to an AppInitializer.
 * start() first reads the stored market id into lastMarketId. If auto-location is on and there is
 * a connection, it checks Google Play Services and then registers this object for location
 * updates. A fix goes through reverse geocoding and a city-to-market lookup before
 * appInitializer.next(6) is called. The failure, timeout and services-disabled callbacks fall back
 * to the stored id when it is positive, and otherwise report the location as unknown.
 */
package com.dranotix.mobile.android.library.handlers;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.models.LocationMarketModel;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.dataservices.AppInitializer;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.mobile.locationmanager.geocodingprovider.SystemGeocoder;
import com.dranotix.mobile.locationmanager.locationprovider.CoreLocationManager;
import com.dranotix.mobile.locationmanager.providerprotocols.CityMarketLookupCallback;
import com.dranotix.mobile.locationmanager.providerprotocols.LocatorCallback;

import timber.log.Timber;

public class MarketIdentifier implements LocatorCallback {

    /**
     * Receives every outcome: next(6) on success, and firePlayServicesUpdateRequired or
     * fireLocationUnknown otherwise.
     */
    AppInitializer appInitializer;
    private AppCompatActivity contextReceivedActivity;
    private Fragment contextReceived;
    /**
     * The fallback market is set only in start(). Any value above 0 counts as usable, so callbacks
     * that arrive before start() see -1 and report the location as unknown.
     */
    private int lastMarketId = -1;

    public MarketIdentifier(AppCompatActivity context, AppInitializer initializer) {

        contextReceivedActivity = context;
        contextReceived = null;
        appInitializer = initializer;

    }

    public MarketIdentifier(Fragment context, AppInitializer initializer) {

        contextReceived = context;
        contextReceivedActivity = null;
        appInitializer = initializer;

    }

    public void start() {

        // Read before any lookup begins, so every failure path below can fall back to this id.
        lastMarketId = MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext());

        Timber.i("MarketIdentifier.start() lastMarketId=" + lastMarketId);

        if (MarketLocationManager.INSTANCE.isAutoLocationEnabled(SharedToolkit.getApplicationContext()) && SharedToolkit.hasActiveConnection) {
            // auto location enabled and we have a connection so try to locate via GPS
            try {
                Timber.i("MarketIdentifier Starting GPS locator, time=" + System.currentTimeMillis());
                // Stays -1 when there is no context or the availability call throws
                // IllegalAccessError. In that case the resolvable-error test is skipped and the
                // final else runs.
                int availabilityChecker = -1;
                Context c = SharedToolkit.getApplicationContext();
                if (c != null) {
                    try {
                        availabilityChecker = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(c);
                    } catch (IllegalAccessError exception) {
                        FirebaseCrashlytics.getInstance().log(exception.toString());
                    }
                }
                // SUCCESS starts updates with this object as the callback. A user-resolvable code
                // asks for a Play Services update. Anything else reports the location as unknown
                // without using lastMarketId.
                if (availabilityChecker == ConnectionResult.SUCCESS) {
                    MarketLocationManager.INSTANCE.startLocationUpdate(this);
                } else if (availabilityChecker != -1 && GoogleApiAvailability.getInstance().isUserResolvableError(availabilityChecker)) {
                    appInitializer.firePlayServicesUpdateRequired(availabilityChecker);
                } else {
                    cancel();
                    appInitializer.fireLocationUnknown(false);
                }
            } catch (final CoreLocationManager.LocationUnavailableException e) {
                e.printStackTrace();
                locationFailed();
            } catch (final CoreLocationManager.NoLocationPermissionException e) {
                e.printStackTrace();
                locationFailed();
            }
        } else {
            // auto location disabled or don't have a connection
            if (lastMarketId > 0) {
                // we have last market Id, use it
                appInitializer.next(6);
            } else {
                // we don't have a last market id and autolocation disabled, error or has no active connection
                cancel();
                appInitializer.fireLocationUnknown(false);
            }
        }
    }

    /**
     * Stops location updates; start() calls it before reporting the location unknown.
     */
    public void cancel() {

        MarketLocationManager.INSTANCE.stopLocationUpdate();

    }

    /**
     * Same effect as cancel(); the location callbacks call it after they hand on their result.
     */
    public void cancelLocation() {

        MarketLocationManager.INSTANCE.stopLocationUpdate();

    }

    @Override
    public void locationFound(final Location location) {

        Timber.d("MarketIdentifier locationFound: (" + location.getLatitude() + ", " + location.getLongitude() + "), time=" + System.currentTimeMillis());

        // The lambda receives the geocoder's address list for this fix.
        MarketLocationManager.INSTANCE.reverseGeocode(location,
                addressList -> {

                    // An empty list or a missing country code both end in locationFailed, which
                    // falls back to the stored market when there is one.
                    if (!TmUtil.isEmpty(addressList)) {
                        // Reduces the list to one city-precision address before it is adjusted and
                        // looked up.
                        Address geoCoderAddress = SystemGeocoder.Companion.getCityPrecisionFromAddressList(addressList);
                        if (!TmUtil.isEmpty(geoCoderAddress.getCountryCode())) {
                            // a missing country code means the geocoder result is not valid
                            Address geoCoderCity = ToolkitHelper.updateGeoCoderAddress(geoCoderAddress);
                            processLocationMarket(geoCoderCity);
                        } else {
                            locationFailed();
                        }
                    } else {
                        locationFailed();
                    }

                });

        // Stops further updates once a fix has been passed to the geocoder.
        cancelLocation();
    }

    /**
     * processes location market from what was retrieved from geocoder
     *
     * @param cityModel the address returned by the geocoder
     */
    private void processLocationMarket(final Address cityModel) {
        MarketLocationManager.INSTANCE.processAddressMarket(cityModel,
                new CityMarketLookupCallback() {

                    @Override
                    public void onSuccess(LocationMarketModel model) {

                        // An empty id is treated as "no market here", which also turns
                        // auto-location off. Otherwise a string such as "123" is stored as launch
                        // market 123 along with the full model, after next(6) has been called.
                        if (model.getMarketId().isEmpty()) {
                            noMarketIdFound(true);
                        } else {
                            appInitializer.next(6);
                            MarketLocationManager.INSTANCE.setAppLaunchMarketId(SharedToolkit.getApplicationContext(), Integer.valueOf(model.getMarketId()));
                            MarketLocationManager.INSTANCE.setAppLaunchLocationMarketModel(model);
                        }

                    }

                    @Override
                    public void onFail() {
                        // A failed lookup reports the location unknown but leaves auto-location
                        // on.
                        noMarketIdFound(false);
                    }

                });
    }

    @Override
    public void locationFailed() {

        Timber.i("MarketIdentifier locationFailed, time=" + System.currentTimeMillis());

        // Same fallback as in start(): a positive stored id continues initialization, and
        // otherwise the location is unknown.
        if (lastMarketId > 0) {
            // we have last market id, use it
            appInitializer.next(6);
        } else {
            // we don't have a last market id, error
            appInitializer.fireLocationUnknown(false);
        }
        cancelLocation();
    }

    public void locationServicesDisabled() {

        Timber.i("MarketIdentifier locationServicesDisabled");

        // Unlike locationFailed, this turns auto-location off when there is no stored market to
        // fall back on.
        if (lastMarketId > 0) {
            // we have last market id, use it
            appInitializer.next(6);
        } else {
            // we don't have a last market id, error
            MarketLocationManager.INSTANCE.setAutoLocationEnabled(false);
            appInitializer.fireLocationUnknown(false);
        }
        cancelLocation();
    }

    /**
     * Always returns true after reporting, matching the "stop looking" log line below.
     */
    public boolean locationTimeout() {
        Timber.i("MarketIdentifier locationTimeout, time=" + System.currentTimeMillis());
        if (lastMarketId > 0) {
            // we have last market id, use it
            appInitializer.next(6);
        } else {
            // we don't have a last market id, error
            MarketLocationManager.INSTANCE.setAutoLocationEnabled(false);
            appInitializer.fireLocationUnknown(false);
        }
        Timber.i("###FusedLocator### locationTimeout stop looking true");
        cancelLocation();
        return true;
    }

    /**
     * The flag both decides whether auto-location is turned off and is passed unchanged to
     * fireLocationUnknown.
     */
    public void noMarketIdFound(boolean allowAutoLocationChoice) {

        if (allowAutoLocationChoice) {
            MarketLocationManager.INSTANCE.setAutoLocationEnabled(false);
        }
        appInitializer.fireLocationUnknown(allowAutoLocationChoice);
    }

}

/*
 * Starts device location lookups and geocodes addresses, using the shared toolkit's application
 * context throughout. getLocation checks permission and whether location is on, then either starts
 * updates through the market location manager or runs a settings check. Every later outcome is
 * posted on the default EventBus. locationBeingResolved tracks whether an update request is still
 * open, and setPermissionsResult records a denial.
 */
package com.dranotix.mobile.android.library.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.mobile.android.library.ui.event.PermissionsRequest;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.mobile.locationmanager.locationprovider.CoreLocationManager;
import com.dranotix.mobile.locationmanager.providerprotocols.LocatorCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Finds the device location and looks addresses up for the search screen. Outcomes that arrive
 * later are posted on the default EventBus as the nested events.
 */
public class LocationHelper {

    public static final int LOCATION_PERMISSION_REQUEST_CODE = 120;
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * matches() requires the whole string, so "10001" passes while "1000" or "10001-1234" fail.
     */
    private static final Pattern ZIPCODE = Pattern.compile("\\d{5}");
    /**
     * Feeds only the request used to check location settings; no updates are requested with it.
     */
    private static final long LOCATION_INTERVAL_MS = 10000;
    /**
     * Geocoder lookups return at most one address.
     */
    private static final int MAX_ADDRESSES = 1;

    private boolean locationPermissionDenied;
    private boolean locationBeingResolved;

    /**
     * The application context outlives any screen, so lookups do not hold on to an activity.
     */
    private Context getContext() {
        return SharedToolkit.getApplicationContext();
    }

    public boolean isZipcode(String str) {
        return str != null && ZIPCODE.matcher(str).matches();
    }

    /**
     * Starts looking for the device location. The fix comes as a LocationAvailableEvent; location
     * services that are off come as a LocationSettingsResolutionEvent when the user can turn them
     * on, else as a LocationUnavailableEvent.
     */
    public void getLocation() throws LocationUnavailableException, NoLocationPermissionsException {
        // Permission is checked first, so a caller without it gets the exception even when
        // location services are off.
        if (!hasLocationPermissions()) {
            throw new NoLocationPermissionsException();
        }
        if (!isLocationEnabled()) {
            // The settings check posts its outcome later; no update is started and the resolving
            // flag is left unchanged.
            checkLocationSettings();
            return;
        }
        // Raised before the request, so isLocationBeingResolvedInBackground stays true until a
        // callback or a cancel clears it.
        locationBeingResolved = true;
        try {
            MarketLocationManager.INSTANCE.startLocationUpdate(new LocatorCallback() {
                @Override
                public void locationFound(Location location) {
                    // Every callback clears the flag before posting, so subscribers already see
                    // the request as finished.
                    locationBeingResolved = false;
                    EventBus.getDefault().post(new LocationAvailableEvent(location));
                }

                @Override
                public void locationFailed() {
                    locationBeingResolved = false;
                    EventBus.getDefault().post(new LocationUnavailableEvent());
                }

                @Override
                public void locationServicesDisabled() {
                    locationBeingResolved = false;
                    // Routes to the same settings check used before starting, so the caller hears
                    // of it as a resolution or unavailable event.
                    checkLocationSettings();
                }

                @Override
                public boolean locationTimeout() {
                    locationBeingResolved = false;
                    EventBus.getDefault().post(new LocationUnavailableEvent());
                    return true;
                }
            });
        } catch (CoreLocationManager.LocationUnavailableException e) {
            // The flag is cleared before the manager's exceptions are translated into this class's
            // own, so a failed start does not look like one still running.
            locationBeingResolved = false;
            throw new LocationUnavailableException();
        } catch (CoreLocationManager.NoLocationPermissionException e) {
            locationBeingResolved = false;
            throw new NoLocationPermissionsException();
        }
    }

    private void checkLocationSettings() {
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, LOCATION_INTERVAL_MS).build())
                .build();
        // Only the failure path posts; when the settings already satisfy the request, nothing is
        // posted.
        LocationServices.getSettingsClient(getContext()).checkLocationSettings(request)
                .addOnFailureListener(e -> {
                    // A resolvable failure carries a status the screen can use to ask the user to
                    // turn location on; any other failure is reported as unavailable.
                    if (e instanceof ResolvableApiException) {
                        EventBus.getDefault().post(new LocationSettingsResolutionEvent(((ResolvableApiException) e).getStatus()));
                    } else {
                        EventBus.getDefault().post(new LocationUnavailableEvent());
                    }
                });
    }

    public boolean isLocationEnabled() {
        return SharedToolkit.isLocationEnabled();
    }

    public boolean hasLocationPermissions() {
        // Either permission is enough, so a device granting only coarse location returns true.
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True once the user has refused the location permission in this session.
     */
    public boolean hasDeniedLocationPermission() {
        return locationPermissionDenied;
    }

    public PermissionsRequest getLocationPermissionRequest() {
        return new PermissionsRequest(LOCATION_PERMISSION_REQUEST_CODE, LOCATION_PERMISSIONS);
    }

    public void setPermissionsResult(PermissionsRequest.PermissionsResult result) {
        if (result.getRequestCode() == LOCATION_PERMISSION_REQUEST_CODE) {
            // Recorded only for this helper's request code; any granted permission clears the
            // denial.
            locationPermissionDenied = !result.isAnyGranted();
        }
    }

    public void disconnectLocationClient() {
        // Same effect as stopBackgroundLocationResolution: updates stop and the flag is cleared.
        cancelFusedLocator();
    }

    /**
     * The addresses at the location, null when the geocoder fails.
     */
    public List<Address> lookupAddressFromLocation(Location location) {
        try {
            // Geocoder throws IllegalArgumentException for an out-of-range latitude or longitude;
            // that and I/O failures both give null, so callers must handle null as well as an
            // empty list.
            return new Geocoder(getContext()).getFromLocation(location.getLatitude(), location.getLongitude(), MAX_ADDRESSES);
        } catch (IOException | IllegalArgumentException e) {
            Timber.e(e, "address lookup failed");
            return null;
        }
    }

    /**
     * The addresses matching the place name or zip code, null when the geocoder fails.
     */
    public List<Address> lookupAddressFromLocationName(String locationName) {
        try {
            // Same null-on-failure rule as the coordinate lookup; a name or zip code that matches
            // nothing is not reported as a failure here.
            return new Geocoder(getContext()).getFromLocationName(locationName, MAX_ADDRESSES);
        } catch (IOException | IllegalArgumentException e) {
            Timber.e(e, "address lookup failed");
            return null;
        }
    }

    public void cancelFusedLocator() {
        MarketLocationManager.INSTANCE.stopLocationUpdate();
        locationBeingResolved = false;
    }

    public void stopBackgroundLocationResolution() {
        cancelFusedLocator();
    }

    /**
     * Reports only the flag kept by getLocation and cancelFusedLocator; it does not ask the
     * location manager.
     */
    public boolean isLocationBeingResolvedInBackground() {
        return locationBeingResolved;
    }

    public static class LocationUnavailableException extends Exception {
    }

    public static class NoLocationPermissionsException extends Exception {
    }

    public static class LocationUnavailableEvent {
    }

    public static class NoLocationPermissionsEvent {
    }

    public static class LocationAvailableEvent {
        private final Location location;

        public LocationAvailableEvent(Location location) {
            this.location = location;
        }

        public Location getLocation() {
            return location;
        }
    }

    /**
     * Location services are off; the status starts the dialog that lets the user turn them on.
     */
    public static class LocationSettingsResolutionEvent {
        private final Status status;

        public LocationSettingsResolutionEvent(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    /**
     * An address found for a place; fromLatLng tells whether it was looked up from coordinates
     * rather than from a name.
     */
    public static class AddressAvailableFromLatLng {
        private final Address address;
        private final boolean fromLatLng;

        public AddressAvailableFromLatLng(Address address, boolean fromLatLng) {
            this.address = address;
            this.fromLatLng = fromLatLng;
        }

        public Address getAddress() {
            return address;
        }

        public boolean isFromLatLng() {
            return fromLatLng;
        }
    }

    /**
     * A lookup could not reach the geocoding service. failedActionCode says which action to retry
     * with dataForRetrying (0 city/state, 1 location, 2 suggestions, 3 zip code).
     */
    public static class GoogleApiUnavailableEvent {
        private final int failedActionCode;
        private final String dataForRetrying;

        public GoogleApiUnavailableEvent(int failedActionCode, String dataForRetrying) {
            this.failedActionCode = failedActionCode;
            this.dataForRetrying = dataForRetrying;
        }

        public int getFailedActionCode() {
            return failedActionCode;
        }

        public String getDataForRetrying() {
            return dataForRetrying;
        }
    }
}

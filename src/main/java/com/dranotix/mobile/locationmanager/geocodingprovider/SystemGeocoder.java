package com.dranotix.mobile.locationmanager.geocodingprovider;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.dranotix.common.TmUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Address lookup through the platform Geocoder.
 */
public class SystemGeocoder {

    public static final Companion Companion = new Companion();

    private final Geocoder mGeocoder;

    public SystemGeocoder(Context context, Locale locale) {
        mGeocoder = new Geocoder(context, locale);
    }

    /**
     * The addresses at the location; empty when the Geocoder has none or fails.
     */
    public List<Address> getAddresses(Location location) {
        try {
            List<Address> addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            return addresses == null ? Collections.<Address>emptyList() : addresses;
        } catch (IOException | IllegalArgumentException e) {
            return Collections.emptyList();
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The first address that names a city, else the first address.
         */
        public Address getCityPrecisionFromAddressList(List<Address> addresses) {
            for (Address address : addresses) {
                if (!TmUtil.isEmpty(address.getLocality())) {
                    return address;
                }
            }
            return addresses.get(0);
        }
    }
}

package com.dranotix.android.shared.util;

import android.content.Context;

import com.dranotix.android.shared.R;

/**
 * Maps billing countries (TAP country ids) to delivery regions: 1 United States, 2 Canada,
 * 3 any other country.
 */
public final class CountryCodeHelper {

    private static final int COUNTRY_US = 840;
    private static final int COUNTRY_CANADA = 124;

    private CountryCodeHelper() {
    }

    public static int getDeliveryRegionCountryCode(int billingCountryId) {
        switch (billingCountryId) {
            case COUNTRY_US:
                return 1;
            case COUNTRY_CANADA:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * The app's own country, where tickets of other regions are delivered.
     */
    public static int getDefaultDeliveryCode(Context context) {
        return context.getResources().getInteger(R.integer.tm_default_selected_country);
    }
}

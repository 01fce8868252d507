package com.dranotix.android.shared.util;

import android.content.Context;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.common.TmUtil;

/**
 * A URL of the in-app web pages (ICCP). Their host follows the ICCP environment of the debug
 * settings: "release" is www, "demo" the chosen demo host, any other its own sub-domain.
 */
public class ICCPUrl extends SmartUrl {

    private static final String MANAGE_PAYMENTS_PATH = "/user/payment-options";

    public ICCPUrl(String url) {
        super(url);
    }

    public static String getManagePaymentsUrl() {
        return getHost(SharedToolkit.getApplicationContext()) + MANAGE_PAYMENTS_PATH;
    }

    private static String getHost(Context context) {
        String type = AppPreference.getICCPConfigType(context);
        if ("demo".equals(type) && !TmUtil.isEmpty(AppPreference.getICCPDemoHost(context))) {
            return AppPreference.getICCPDemoHost(context);
        }
        return "https://" + ("release".equals(type) ? "www" : type) + "." + DOMAIN;
    }
}

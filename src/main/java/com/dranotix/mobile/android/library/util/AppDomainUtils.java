/*
 * Maps the country suffix of the app's package name to a search domain name, and falls back to the
 * United States domain when the suffix has no entry.
 */
package com.dranotix.mobile.android.library.util;

import com.dranotix.android.shared.SharedToolkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The search domain of this build's country, sent with event searches.
 */
public final class AppDomainUtils {

    private static final String DEFAULT_DOMAIN = "united_states";
    private static final Map<String, String> DOMAINS = new HashMap<>();

    static {
        DOMAINS.put("au", "australia");
        DOMAINS.put("nz", "new_zealand");
        DOMAINS.put("ca", "canada");
        DOMAINS.put("mx", "mexico");
        DOMAINS.put("ie", "ireland");
        DOMAINS.put("uk", "united_kingdom");
    }

    private AppDomainUtils() {
    }

    public static String getDomainString() {
        // The suffix is lower-cased first, so "UK" and "uk" both give "united_kingdom"; a suffix
        // such as "us" has no entry and yields the default.
        String domain = DOMAINS.get(SharedToolkit.getPackageNameCountrySuffix().toLowerCase(Locale.US));
        return domain != null ? domain : DEFAULT_DOMAIN;
    }
}

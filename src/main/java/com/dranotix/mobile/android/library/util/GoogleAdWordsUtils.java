package com.dranotix.mobile.android.library.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Helpers for launches that come from an ad campaign.
 */
public final class GoogleAdWordsUtils {

    public static final String AWTRC = "awtrc";

    private GoogleAdWordsUtils() {
    }

    /**
     * True when the launch intent carries an AWTRC value, as an extra or in its link.
     */
    public static boolean hasAwtrc(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData();
        return intent.hasExtra(AWTRC) || (data != null && data.isHierarchical() && data.getQueryParameter(AWTRC) != null);
    }
}

package com.dranotix.android.shared.tracking;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Keeps the attributes of the app's user for analytics.
 */
public class UserTracker {

    private final Map<String, String> mAttributes = new HashMap<>();

    public void setDeepLinkUserAttributes(HashMap<String, String> attributes) {
        mAttributes.putAll(attributes);
        Timber.i("user attributes %s", mAttributes);
    }
}

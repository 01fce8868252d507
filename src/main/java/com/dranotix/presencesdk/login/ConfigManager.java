/*
 * Reads the SDK configuration from a private shared-preferences file through one process-wide
 * instance, falling back to defaults for keys never written.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.util.LocaleHelper;

/**
 * Holds the SDK configuration, kept in the SDK's shared preferences.
 */
public class ConfigManager {
    private static final String PREFS_NAME = "presence_sdk_config";
    private static final String KEY_HOST_ENVIRONMENT = "host_environment";
    private static final String KEY_LOCALE = "locale";
    private static final String KEY_CONSUMER_API_KEY = "consumer_api_key";

    private static ConfigManager sInstance;
    private SharedPreferences mPreferences;

    /**
     * Holding the application context keeps the singleton from referencing the activity or service
     * that first asked for it.
     */
    private ConfigManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Concurrent first calls still create one instance; contexts passed later are ignored.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigManager(context);
        }
        return sInstance;
    }

    public PresenceSDK.HostEnvironment getHostEnvironment() {
        // The stored string must name a HostEnvironment constant or valueOf throws
        // IllegalArgumentException; an unset key gives US.
        return PresenceSDK.HostEnvironment.valueOf(mPreferences.getString(KEY_HOST_ENVIRONMENT, PresenceSDK.HostEnvironment.US.name()));
    }

    public String getLocale() {
        // The fallback is read on each call from the device's current default locale.
        return mPreferences.getString(KEY_LOCALE, LocaleHelper.getAcceptLanguageHeader());
    }

    public String getConsumerApiKey() {
        return mPreferences.getString(KEY_CONSUMER_API_KEY, "");
    }
}

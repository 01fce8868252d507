package com.dranotix.android.shared;

import android.content.Context;

/**
 * The web service environment of this install. It is one setting, the system property
 * {@value #ENVIRONMENT_PROPERTY} ("prod" unless set), so the app can be pointed at another
 * environment without a code change.
 */
public final class WebserviceConfiguration {

    public static final String ENVIRONMENT_PROPERTY = "tm.ws.environment";
    public static final String ENV_PROD = "prod";

    private WebserviceConfiguration() {
    }

    public static String getEnvironment() {
        return System.getProperty(ENVIRONMENT_PROPERTY, ENV_PROD);
    }

    public static boolean isProdEnv() {
        return ENV_PROD.equals(getEnvironment());
    }

    /**
     * The prefix of the TAP client certificate of this build's region, e.g. "tm_au".
     */
    public static String getTapCertPrefix(Context context) {
        return "tm_" + SharedToolkit.getPackageNameCountrySuffix();
    }
}

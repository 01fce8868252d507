package com.dranotix.presencesdk.util;

/**
 * Helpers shared across the SDK.
 */
public class CommonUtils {
    private static final String PSDK_VERSION = "1.0.0";

    public static String getPsdkVersionString() {
        return PSDK_VERSION;
    }
}

package com.dranotix.presencesdk.common;

import android.content.Context;

import java.util.Map;

/**
 * Network helpers for SDK requests.
 */
public class NetworkExtKt {
    private static final String USER_AGENT = "User-Agent";

    /**
     * Puts the app's package name followed by the system http agent into the User-Agent header.
     */
    public static void appendUserAgent(Map<String, String> headers, Context context) {
        headers.put(USER_AGENT, context.getPackageName() + " " + System.getProperty("http.agent"));
    }
}

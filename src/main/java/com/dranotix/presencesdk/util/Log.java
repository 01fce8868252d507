/*
 * Forwards debug and error messages to android.util.Log with the given tag, unchanged.
 */
package com.dranotix.presencesdk.util;

/**
 * SDK logging, forwarded to android.util.Log.
 */
public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}

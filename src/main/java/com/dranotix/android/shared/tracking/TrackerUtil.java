/*
 * Static helpers for the timestamp and device id that tracking calls attach.
 */
package com.dranotix.android.shared.tracking;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.ToolkitHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Values that many tracking calls carry.
 */
public final class TrackerUtil {

    private TrackerUtil() {
    }

    public static String getCurrentTimestamp() {
        // Creates a new formatter per call because SimpleDateFormat is not thread-safe. The output
        // is in device-local time with a numeric offset such as +0100, and Locale.US keeps the
        // digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
    }

    public static String getDeviceId() {
        // Reads the id through ToolkitHelper using the application context, so no caller context
        // is needed.
        return ToolkitHelper.getDeviceId(SharedToolkit.getApplicationContext());
    }
}

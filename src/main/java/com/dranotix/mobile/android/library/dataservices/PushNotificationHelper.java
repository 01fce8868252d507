/*
 * Registers the app's single notification channel, under the fixed id below, on Android O and
 * later. Older versions have no channels, so nothing is created there.
 */
package com.dranotix.mobile.android.library.dataservices;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification channel the app's notifications are posted on.
 */
public final class PushNotificationHelper {

    /**
     * Notifications must be posted with this same id to land on the channel created below.
     */
    public static final String ANDROID_O_TM_NOTIFICATION_CHANNEL = "tm_notification_channel";

    private PushNotificationHelper() {
    }

    public static void createNotificationChannel(Context context, CharSequence name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(ANDROID_O_TM_NOTIFICATION_CHANNEL, name,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}

/*
 * Schedules, reschedules and cancels the reminder alarm of each event's order. setAlarm keeps a
 * Base64-serialized copy of the event and order in private SharedPreferences under the event's tap
 * id. It then sets an AlarmManager broadcast to TransferNotificationReceiver at the event's start
 * time minus one day. rescheduleAlarms rebuilds alarms from those copies and removes stale or
 * unreadable ones; cancelAlarm removes both the copy and the alarm. The tap id keys the preference
 * and seeds the PendingIntent request code, so setting a reminder for the same event again
 * replaces the earlier one.
 */
package com.dranotix.mobile.android.library.transfer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import androidx.core.app.NotificationManagerCompat;

import com.dranotix.mobile.android.library.receiver.TransferNotificationReceiver;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import timber.log.Timber;

/**
 * Schedules the "transfer your tickets" reminder of an order a day before its event starts. The
 * scheduled reminders are kept so they can be set again after a reboot.
 */
public final class TransferNotificationAlarmHelper {

    /**
     * schedule and cancelAlarm both set this action on the same receiver, which lets the cancel
     * match the scheduled PendingIntent.
     */
    public static final String ACTION_TRANSFER_REMINDER = "com.dranotix.mobile.TRANSFER_REMINDER";
    private static final String PREFS_NAME = "transfer_notification_alarms";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, so an event starting at 20:00 gets its reminder at
     * 20:00 the previous day.
     */
    private static final long REMINDER_BEFORE_EVENT_MS = 24L * 60 * 60 * 1000;

    private TransferNotificationAlarmHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Sets the reminder of the event's order; an event starting within a day gets none.
     */
    public static void setAlarm(Context context, Event event, Order order) {
        // An event that starts 23 hours from now gives a trigger time one hour in the past, so the
        // method returns without storing or scheduling anything.
        long triggerAt = event.getStartDate().getTime() - REMINDER_BEFORE_EVENT_MS;
        if (triggerAt <= System.currentTimeMillis()) {
            return;
        }
        // Storing comes before scheduling, and both are skipped when serialization fails, so no
        // reminder is set without a kept copy.
        String stored = serialize(event, order);
        if (stored != null) {
            prefs(context).edit().putString(event.getTapId(), stored).apply();
            schedule(context, event, order, triggerAt);
        }
    }

    /**
     * Sets every kept reminder again; those whose time has passed are dropped.
     */
    public static void rescheduleAlarms(Context context) {
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            // Each value is the Base64 string written by serialize; element 0 is the event and
            // element 1 the order.
            Object[] stored = deserialize((String) entry.getValue());
            Event event = stored == null ? null : (Event) stored[0];
            // Entries that cannot be read, have no start date, or whose reminder time has passed
            // are removed rather than rescheduled.
            if (event == null || event.getStartDate() == null
                    || event.getStartDate().getTime() - REMINDER_BEFORE_EVENT_MS <= System.currentTimeMillis()) {
                prefs(context).edit().remove(entry.getKey()).apply();
            } else {
                schedule(context, event, (Order) stored[1], event.getStartDate().getTime() - REMINDER_BEFORE_EVENT_MS);
            }
        }
    }

    public static void cancelAlarm(Context context, String tapId) {
        // The kept copy is removed as well, so a later reschedule does not set this reminder
        // again.
        prefs(context).edit().remove(tapId).apply();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntents match on action, component and request code, and extras are ignored, so
        // this intent without extras finds the one that schedule set for the same tap id.
        alarmManager.cancel(pendingIntent(context, tapId, new Intent(context, TransferNotificationReceiver.class)
                .setAction(ACTION_TRANSFER_REMINDER)));
    }

    public static boolean notificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private static void schedule(Context context, Event event, Order order, long triggerAt) {
        Bundle bundle = new Bundle();
        // The receiver gets the event and the order inside one bundle under EXTRA_BUNDLE.
        bundle.putSerializable("BUNDLE_KEY_EVENT", event);
        bundle.putSerializable("BUNDLE_KEY_ORDER", order);
        Intent intent = new Intent(context, TransferNotificationReceiver.class)
                .setAction(ACTION_TRANSFER_REMINDER)
                .putExtra(TransferNotificationReceiver.EXTRA_BUNDLE, bundle);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; on newer Android versions set may
        // deliver the alarm somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent(context, event.getTapId(), intent));
    }

    private static PendingIntent pendingIntent(Context context, String tapId, Intent intent) {
        // FLAG_UPDATE_CURRENT puts the new extras into an existing matching PendingIntent;
        // FLAG_IMMUTABLE keeps those who receive it from changing them.
        return PendingIntent.getBroadcast(context, tapId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static String serialize(Event event, Order order) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Both objects are written as one array so that deserialize reads them back in one
            // call; a non-serializable field throws an IOException here.
            out.writeObject(new Object[]{event, order});
        } catch (IOException e) {
            Timber.e(e, "transfer reminder of %s not kept", event.getTapId());
            return null;
        }
        // NO_WRAP keeps the Base64 text on one line, and deserialize decodes it with the same
        // flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static Object[] deserialize(String stored) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            return (Object[]) in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            Timber.e(e, "kept transfer reminder unreadable");
            return null;
        }
    }
}

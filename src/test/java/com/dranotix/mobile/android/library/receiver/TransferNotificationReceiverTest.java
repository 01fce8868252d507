/*
 * Schedules a transfer reminder through TransferNotificationAlarmHelper for an event three days
 * ahead. It then drives the alarm through Robolectric's AlarmManager and NotificationManager
 * shadows. One test fires the scheduled PendingIntent and checks the posted notification's title
 * and text, and its intent into MyTicketsActivity carrying the order. Another cancels the alarm
 * and broadcasts boot completion, expecting the alarm to be scheduled again. The third fires the
 * alarm with notifications disabled and expects nothing to be posted. After each send or broadcast
 * the main looper is idled so the receiver runs before the checks.
 */
package com.dranotix.mobile.android.library.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.transfer.TransferNotificationAlarmHelper;
import com.dranotix.mobile.android.library.ui.activity.MyTicketsActivity;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TransferNotificationReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The member's order of an event three days ahead, with its transfer reminder set. */
    private void setReminder() {
        Event event = new Event();
        event.setTapId("EV1001");
        event.setTitle("The Tin Lanterns - Lamp Light Tour");
        // Three days is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms from now, which keeps the event
        // in the future whenever the test runs.
        event.setStartDate(new Date(System.currentTimeMillis() + 3L * 24 * 60 * 60 * 1000));
        Order order = new Order();
        order.setId("ORD-31");
        // Each test starts from this call, so every test has exactly the one reminder to work
        // with.
        TransferNotificationAlarmHelper.setAlarm(context, event, order);
    }

    @Test
    public void firedReminderPostsTheTransferNotification() throws Exception {
        setReminder();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Sends the alarm's PendingIntent directly, as the alarm going off would, without waiting
        // for its time.
        alarm.operation.send();
        // Idling the main looper lets the receiver handle the broadcast before the notification is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is looked up by the event's id as its tag and a fixed id, so it is
        // found only if it was posted under exactly that pair.
        Notification notification = shadowOf(notifications).getNotification("EV1001", 204863);
        assertNotNull(notification);
        assertEquals("The Tin Lanterns - Lamp Light Tour", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.notification_transfer_tickets),
                notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MyTicketsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ORD-31", ((Order) open.getSerializableExtra(MyTicketsActivity.BUNDLE_KEY_ORDER)).getId());
        // After it has fired, no further alarm is scheduled.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void bootSetsTheKeptRemindersAgain() {
        setReminder();
        // Cancelling takes the alarm out of the manager, so an alarm scheduled after boot can only
        // come from the broadcast.
        alarms.cancel(shadowOf(alarms).getNextScheduledAlarm().operation);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // setPackage keeps the boot broadcast to this app's receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void noNotificationWhenTheMemberTurnedNotificationsOff() throws Exception {
        setReminder();
        shadowOf(notifications).setNotificationsEnabled(false);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // size() counts posted notifications; zero shows the receiver posted nothing while
        // notifications were off.
        assertEquals(0, shadowOf(notifications).size());
    }
}

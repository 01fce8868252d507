package com.dranotix.mobile.android.library.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.UserPreference;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.dataservices.PushNotificationHelper;
import com.dranotix.mobile.android.library.resource.TabMenuResource;
import com.dranotix.mobile.android.library.transfer.TransferNotificationAlarmHelper;
import com.dranotix.mobile.android.library.ui.activity.AbstractTicketsActivity;
import com.dranotix.mobile.android.library.ui.activity.MyTicketsActivity;

/**
 * On boot it schedules the transfer alarms again. For any other intent it treats the intent as a
 * fired alarm and may show a reminder.
 */
public class TransferNotificationReceiver extends BroadcastReceiver
{
	public static final String EXTRA_BUNDLE = "com.dranotix.mobile.EXTRA_BUNDLE";

	/**
	 * A single id shared by all events; each notification is posted together with the event's
	 * tapId.
	 */
	private static final int NOTIFICATION_ID = 204863;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
		{
			// AlarmManager alarms do not survive a reboot, so they are registered again here.
			TransferNotificationAlarmHelper.rescheduleAlarms(context);
		}
		else {
			final Bundle extras = intent.getBundleExtra(EXTRA_BUNDLE);

			Event event = null;
			Order order = null;

			// If the bundle extra is absent, the NullPointerException lands here too. Nothing is
			// shown then.
			try {
				event = (Event)extras.getSerializable("BUNDLE_KEY_EVENT");
				order = (Order)extras.getSerializable("BUNDLE_KEY_ORDER");
			}
			//Skip unmarshalling errors
			catch (RuntimeException e) {
				FirebaseCrashlytics.getInstance().log(e.toString());
			}

			if (event != null) {
				// The alarm is cancelled once it has fired, even if no notification follows.
				TransferNotificationAlarmHelper.cancelAlarm(context, event.getTapId());

				// Showing a notification needs the order, notifications enabled, and transfer
				// notifications not disabled.
				if (order != null && TransferNotificationAlarmHelper.notificationsEnabled(context)) {
					//Display the notification
					if (!AppPreference.disableTransferNotifications(context)) {
						displayNotification(context, event, order);
					}
				}
			}
		}
	}

	private PendingIntent getLaunchMyTicketsIntent(Context context, Event event, Order order)
	{
		final Intent myTickets = new Intent(context, MyTicketsActivity.class);
		myTickets.putExtra("BUNDLE_KEY_EVENT", event);
		myTickets.putExtra("BUNDLE_KEY_ORDER", order);

		//Make sure this is always set to orders view
		myTickets.putExtra("BUNDLE_KEY_MY_TICKET_VIEW", AbstractTicketsActivity.TicketView.TICKETS_ORDER);
		myTickets.putExtra("BUNDLE_KEY_FROM_LOCAL_NOTIFICATION", true);

		// The tapId hash is the request code, so each event gets its own PendingIntent.
		// FLAG_UPDATE_CURRENT refreshes its extras if one already exists; FLAG_IMMUTABLE is required from API 31.
		return PendingIntent.getActivity(context, event.getTapId().hashCode(), myTickets, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Builder(Context) and setPriority are deprecated from API 26 but are still needed for older
	 * versions.
	 */
	@SuppressWarnings("deprecation")
	private void displayNotification(Context context, Event event, Order order)
	{
		PendingIntent pendingIntent = getLaunchMyTicketsIntent(context, event, order);

		Notification.Builder notificationBuilder = new Notification.Builder(context)
				.setContentTitle(event.getTitle())
				.setContentText(context.getString(R.string.notification_transfer_tickets))
				.setSmallIcon(TabMenuResource.NOTIFICATION_ICON)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.setPriority(Notification.PRIORITY_LOW)
				.setOnlyAlertOnce(true); //alert once if multiple are sent out

		// Channels exist only from API 26. On those versions a notification without a channel is
		// not shown.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationBuilder.setGroup("tm");
			notificationBuilder.setChannelId(PushNotificationHelper.ANDROID_O_TM_NOTIFICATION_CHANNEL);
		}

		//Only post the notification when the master toggle is on
		if (UserPreference.getMasterToggle(context)) {
			//Add or update the notification tied to the tapId of the event (keep notification updated if already present)
			ToolkitHelper.sendNotification(event.getTapId(), NOTIFICATION_ID, notificationBuilder.build(), context);
		}
	}
}

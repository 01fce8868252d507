/*
 * Groups static helpers for app and device identifiers, geocoder and map lookups, distance
 * conversion, notification and calendar access, ticket filtering by request id, and a daily
 * maintenance-window check. The installation id is the only value persisted, through the user
 * preferences.
 */
package com.dranotix.android.shared;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.Settings;

import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.UserPreference;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PurchasedTicket;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Static helpers shared by the screens and handlers.
 */
public final class ToolkitHelper {

    /**
     * This is the international mile in metres, so dividing a metre distance by it turns 1609.344
     * m into 1.0 mile.
     */
    private static final double METERS_PER_MILE = 1609.344;

    private ToolkitHelper() {
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package manager can't find the package.
            return 0;
        }
    }

    /**
     * The market is found once the market location has been stored.
     */
    public static boolean isMarketLocationFound(Activity activity) {
        // A null activity counts as "not found" instead of failing.
        return activity != null && MarketLocationManager.INSTANCE.getMarketLocation(activity) != null;
    }

    /**
     * Fills a missing locality from the sub-locality or, failing that, the sub-admin area.
     */
    public static Address updateGeoCoderAddress(Address address) {
        if (TmUtil.isEmpty(address.getLocality())) {
            // The address is changed in place and returned. When all three fields are empty, the
            // locality takes the sub-admin area's value, which may itself be null or empty.
            address.setLocality(!TmUtil.isEmpty(address.getSubLocality()) ? address.getSubLocality() : address.getSubAdminArea());
        }
        return address;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The installation id is made once and kept in the user preferences.
     */
    public static String getInstallationId(Context context) {
        String installationId = UserPreference.getInstallationId(context);
        // The id is generated and saved only on the first call that finds nothing stored. Later
        // calls return the saved UUID unchanged.
        if (TmUtil.isEmpty(installationId)) {
            installationId = UUID.randomUUID().toString();
            UserPreference.setInstallationId(context, installationId);
        }
        return installationId;
    }

    public static CharSequence getFormattedPaymentCard(Context context, PaymentCard paymentCard) {
        // The month is zero-padded to two digits and the year is printed as stored, with two
        // spaces after the brand: month 3 and year 29 give "brand  03/29".
        return String.format(Locale.getDefault(), "%s  %02d/%d", paymentCard.getBrand(),
                paymentCard.getExpirationMonth(), paymentCard.getExpirationYear());
    }

    public static void sendNotification(String tag, int id, Notification notification, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service the notification is silently dropped.
        if (manager != null) {
            manager.notify(tag, id, notification);
        }
    }

    public static double getDistanceFromInMeters(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        // distanceBetween writes the distance in metres to results[0]. A one-element array is
        // enough because no bearings are asked for.
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    public static double getDistanceFromInMiles(double lat1, double lon1, double lat2, double lon2) {
        return getDistanceFromInMeters(lat1, lon1, lat2, lon2) / METERS_PER_MILE;
    }

    /**
     * True when the current time of day in the given zone lies in the server maintenance window
     * of the app settings ("HH:mm" start and end; no window when either is empty).
     */
    public static boolean inServerMaintenanceWindow(Context context, TimeZone timeZone) {
        String start = AppPreference.getServerMaintenanceStart(context);
        String end = AppPreference.getServerMaintenanceEnd(context);
        if (TmUtil.isEmpty(start) || TmUtil.isEmpty(end)) {
            return false;
        }
        Calendar now = Calendar.getInstance(timeZone);
        // Both times become minutes since midnight, so 09:05 is 545.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = toMinutes(start);
        int to = toMinutes(end);
        // When start is after end, the window wraps past midnight. For 22:00 to 02:00 (1320 and
        // 120), 23:30 (1410) and 01:00 (60) are inside, and 12:00 is not. Start is inclusive and
        // end exclusive, and equal times give no window.
        return from <= to ? minutes >= from && minutes < to : minutes >= from || minutes < to;
    }

    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        // A value without ":" throws ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException. Spaces around each part are allowed.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * True when the device calendar holds an entry with the event's title at its start time.
     */
    public static boolean eventExistsInCalendar(Context context, Event event) {
        if (event.getStartDate() == null) {
            return false;
        }
        // The start date is matched as epoch milliseconds against DTSTART, together with an exact
        // title match.
        String[] args = {event.getTitle(), String.valueOf(event.getStartDate().getTime())};
        // try-with-resources closes the cursor, and it also accepts a null cursor from the
        // provider.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=?", args, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static List<PurchasedTicket> getTicketsPerTransferRequestId(String transferRequestToken, List<PurchasedTicket> tickets) {
        List<PurchasedTicket> result = new ArrayList<>();
        if (tickets != null) {
            for (PurchasedTicket ticket : tickets) {
                // A null token matches nothing, so the result is empty. Matching tickets keep
                // their list order.
                if (transferRequestToken != null && transferRequestToken.equals(ticket.getTransferRequestToken())) {
                    result.add(ticket);
                }
            }
        }
        return result;
    }

    public static List<PurchasedTicket> getTicketsPerPostingRequestId(PurchasedTicket.Eligibility eligibility,
                                                                     String postRequestId, List<PurchasedTicket> tickets) {
        List<PurchasedTicket> result = new ArrayList<>();
        if (tickets != null) {
            for (PurchasedTicket ticket : tickets) {
                // A ticket must both have the eligibility and carry the same post request id.
                if (ticket.hasEligibility(eligibility) && postRequestId != null
                        && postRequestId.equals(ticket.getPostRequestId())) {
                    result.add(ticket);
                }
            }
        }
        return result;
    }

    /**
     * Opens a maps app at the address.
     */
    public static void directions(Context context, String address) {
        // The 0,0 position with a q parameter asks the maps app to search for the address, and
        // encoding keeps spaces and commas intact. NEW_TASK lets a non-activity context start it.
        // If no app handles geo URIs, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * "package/versionCode", followed by the system's HTTP agent when it has one.
     */
    public static String getUserAgent(Context context) {
        String agent = context.getPackageName() + "/" + getAppVersionCode(context);
        String systemAgent = System.getProperty("http.agent");
        // For package "p" at version 42 with no system agent, the result is "p/42".
        return TmUtil.isEmpty(systemAgent) ? agent : agent + " " + systemAgent;
    }

    public static boolean isLaunchedFromRecentHistory(Intent intent) {
        // A null intent counts as not launched from history.
        return intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    public static void openAndroidMarket(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // When no store app handles the market scheme, the store's web listing for the same
            // package is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}

/*
 * Every entry point turns its input into Dates and calls format(), which picks either a single
 * date-and-time text or a day range. Text dates are parsed as UTC in the US locale, then rendered
 * in the event's zone using the device's default locale. A missing or unparsable start date yields
 * an empty string instead of an error.
 */
package com.dranotix.android.shared.util;

import com.dranotix.common.TmUtil;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;
import com.obrenor.app.model.Event;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats event dates for display in the event's own time zone, e.g. "Sat, Dec 19 • 7:30 PM";
 * an event spanning days shows "Dec 19 - Dec 21".
 */
public final class DateFormatter {

    private static final String ISO_UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String DATE_TIME_FORMAT = "EEE, MMM d \u2022 h:mm a";
    private static final String DAY_FORMAT = "MMM d";

    private DateFormatter() {
    }

    public static String getFormattedDate(Event event) {
        return format(event.getStartDate(), event.getEndDate(), event.getTimeZone());
    }

    /**
     * A UTC date text ("yyyy-MM-dd'T'HH:mm:ss'Z'") shown in the given zone.
     */
    public static String getFormattedDate(String date, String timeZone) {
        return format(parse(date, ISO_UTC_FORMAT), null, timeZone);
    }

    /**
     * Dates given as text in dateFormat (UTC), shown in the given zone.
     */
    public static String getFormattedDate(String startDate, String endDate, String timeZone, String dateFormat) {
        // An empty pattern falls back to the ISO UTC form.
        String pattern = TmUtil.isEmpty(dateFormat) ? ISO_UTC_FORMAT : dateFormat;
        return format(parse(startDate, pattern), parse(endDate, pattern), timeZone);
    }

    public static String getFormattedDateForDiscoveryEvent(DiscoveryEventDetailsData event) {
        // Uses the first venue's time zone; with no venues, format() falls back to the device
        // zone.
        String timeZone = TmUtil.isEmpty(event.venueDataList()) ? null : event.venueDataList().get(0).timezone();
        return format(parse(event.startDate(), ISO_UTC_FORMAT), null, timeZone);
    }

    private static Date parse(String date, String pattern) {
        if (TmUtil.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // The trailing 'Z' in the ISO pattern is a literal, so the zone must be set here for the
        // text to be read as UTC.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date);
        } catch (ParseException e) {
            // A malformed date becomes null instead of throwing. As a start date it yields "", and
            // as an end date it yields the single-date form.
            return null;
        }
    }

    private static String format(Date start, Date end, String timeZone) {
        if (start == null) {
            return "";
        }
        // An unknown zone id makes TimeZone.getTimeZone return GMT instead of failing.
        TimeZone zone = TmUtil.isEmpty(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
        // A range is shown only when the days differ in the target zone; 02:00 and 23:00 UTC on
        // one day fall on different days five hours behind UTC. Otherwise only the start is shown
        // and the end time is dropped.
        if (end != null && !sameDay(start, end, zone)) {
            return dateFormat(DAY_FORMAT, zone).format(start) + " - " + dateFormat(DAY_FORMAT, zone).format(end);
        }
        return dateFormat(DATE_TIME_FORMAT, zone).format(start);
    }

    private static DateFormat dateFormat(String pattern, TimeZone zone) {
        // Month and day names follow the device locale, unlike parsing, which is fixed to US.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone);
        return format;
    }

    private static boolean sameDay(Date a, Date b, TimeZone zone) {
        Calendar ca = Calendar.getInstance(zone);
        ca.setTime(a);
        Calendar cb = Calendar.getInstance(zone);
        cb.setTime(b);
        // Compares the year and the day of the year as seen in the given zone.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}

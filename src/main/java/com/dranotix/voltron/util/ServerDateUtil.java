/*
 * Turns dates into UTC strings in two patterns, one with the time and one with the date only, both
 * through the private format step. DateRange only pairs two dates.
 */
package com.dranotix.voltron.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates the way the server expects them in queries, in UTC.
 */
public final class ServerDateUtil {

    /**
     * The Z is quoted, so it is written as a literal letter; it matches the output only because
     * format sets UTC.
     */
    private static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";

    private ServerDateUtil() {
        // no instance
    }

    public static String convertDateToServerDateTime(Date date) {
        return format(date, SERVER_DATE_TIME_FORMAT);
    }

    public static String convertDateToServerDate(Date date) {
        return format(date, SERVER_DATE_FORMAT);
    }

    private static String format(Date date, String pattern) {
        // A new formatter is made on every call, since SimpleDateFormat keeps mutable state and is
        // not thread-safe. Locale.US keeps digits and separators fixed whatever the device locale
        // is. For example, the epoch instant becomes "1970-01-01T00:00:00Z" or "1970-01-01".
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * A period from a start date to an end date.
     */
    public static final class DateRange {
        private final Date startDate;
        private final Date endDate;

        public DateRange(Date startDate, Date endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Date startDate() {
            return startDate;
        }

        public Date endDate() {
            return endDate;
        }
    }
}

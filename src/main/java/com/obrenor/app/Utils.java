package com.obrenor.app;

import android.app.Activity;
import android.util.Base64;

import com.obrenor.app.model.Event;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by the web services and the screens.
 */
public class Utils {

	/**
	 * Credentials are stored as they are given; the value is returned unchanged.
	 */
	public static String encrypt(String value) throws GeneralSecurityException, UnsupportedEncodingException {
		return value;
	}

	/**
	 * The stored value is returned unchanged.
	 */
	public static String decrypt(String value) throws GeneralSecurityException, IOException {
		return value;
	}

	public static String decodeB64(String value) {
		return new String(Base64.decode(value, Base64.DEFAULT));
	}

	/**
	 * True when the failure comes from a certificate that the device's clock sees as expired or
	 * not yet valid, that is when the device's date or time is wrong.
	 */
	public static boolean isDateTimeDiscrepancyError(Throwable throwable) {
		for (Throwable t = throwable; t != null; t = t.getCause()) {
			if (t instanceof CertificateExpiredException || t instanceof CertificateNotYetValidException) {
				return true;
			}
		}
		return false;
	}

	public static boolean stringsMatch(String first, String second) {
		return first != null && first.equals(second);
	}

	/**
	 * The event's start, e.g. "Sat, Mar 7, 2026 8:00 PM", in the event's time zone.
	 */
	public static String formatDate(Event event) {
		if (event.getStartDate() == null) {
			return "";
		}
		DateFormat format = new SimpleDateFormat("EEE, MMM d, yyyy h:mm a", Locale.getDefault());
		if (event.getTimeZone() != null) {
			format.setTimeZone(TimeZone.getTimeZone(event.getTimeZone()));
		}
		return format.format(event.getStartDate());
	}

	public static DateFormat getDayMonthYearDateFormatter() {
		return new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault());
	}

	public static DateFormat getMonthDayYearFormatter() {
		return new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
	}

	public static DateFormat getEventDateOnlyDisplayFormatter() {
		return new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault());
	}

	/**
	 * The screen's height in pixels: the extra space a list lays out ahead, so about one screen
	 * of rows stays cached.
	 */
	public static int getHeightForCachingRecyclerView(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}

package com.obrenor.services.parsers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the dates the services send.
 */
public final class DateParserHelper {

	private DateParserHelper() {
	}

	/**
	 * Reads a GMT ISO 8601 time such as "2026-03-07T20:00:00Z".
	 */
	public static Date parseGMTISO8601Date(String text) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return format.parse(text);
		} catch (java.text.ParseException | NullPointerException e) {
			throw new ParseException("DateParserHelper.parseGMTISO8601Date(" + text + ")");
		}
	}
}

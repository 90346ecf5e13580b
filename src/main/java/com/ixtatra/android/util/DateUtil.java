/*
 * Formats a time as text with a SimpleDateFormat pattern, taking either epoch milliseconds or a
 * Date.
 */
package com.ixtatra.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String format(long millis, String pattern) {
		return format(new Date(millis), pattern);
	}

	/**
	 * A null date formats as null.
	 */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// A new formatter is built on each call, with the default locale and time zone; an invalid
		// pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(date);
	}
}

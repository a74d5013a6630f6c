package com.quabetix.BeeFramework.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display texts of a moment given in epoch milliseconds.
 */
public class DateUtil {

	/** The date part, e.g. 2015-06-01. */
	public static String getDateString(long millis) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe; the default time
		// zone applies.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	/** The time of day, e.g. 09:30. */
	public static String getTimeString(long millis) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
	}
}

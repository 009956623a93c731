/*
 * Formats epoch milliseconds with a new SimpleDateFormat on every call, so no formatter is shared
 * between calls.
 */
package com.brivezo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {

	public static String formatTime(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}
}

package com.soldaren.commons.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * The current time as Constants.YMDHMS, the request parameter t.
	 */
	public static String getParametersTime() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
		// time is in the device's time zone.
		return new SimpleDateFormat(Constants.YMDHMS, Locale.CHINA).format(new Date());
	}
}

/*
 * Debug, info and error levels go to logcat, under the fixed tag unless the caller passes one.
 */
package com.soldaren.commons.log;

import android.util.Log;

/**
 * Static logger over android.util.Log with one default tag.
 */
public class NLog {

	private static final String TAG = "NLog";

	public static void log(String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(Throwable e) {
		Log.d(TAG, String.valueOf(e), e);
	}

	public static void log4format(String format, Object... args) {
		// String.format throws an IllegalFormatException when the args do not fit the format.
		Log.d(TAG, String.format(format, args));
	}

	public static void log4important(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

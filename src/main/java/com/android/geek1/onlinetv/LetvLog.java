/*
 * Wraps android.util.Log so every message goes out under one app-wide tag, with the caller's tag
 * folded into the text. All output is dropped unless BuildConfig.DEBUG is true.
 */
package com.android.geek1.onlinetv;

import android.util.Log;

public class LetvLog {
	/**
	 * Read once when the class loads; with DEBUG false, every method returns before any
	 * formatting.
	 */
	public static final boolean DEBUG = BuildConfig.DEBUG;
	private static final String APP_TAG = "OnlineTV";
	private static final String FORMAT = "%s:  %s";

	public static void v(String tag, String msg) {
		if (!DEBUG)
			return;
		Log.v(APP_TAG, reform(tag, msg));
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (!DEBUG)
			return;
		Log.v(APP_TAG, reform(tag, msg), tr);
	}

	public static void e(String tag, String msg) {
		if (!DEBUG)
			return;
		Log.e(APP_TAG, reform(tag, msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (!DEBUG)
			return;
		Log.e(APP_TAG, reform(tag, msg), tr);
	}

	public static void i(String tag, String msg) {
		if (!DEBUG)
			return;
		Log.i(APP_TAG, reform(tag, msg));
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (!DEBUG)
			return;
		Log.i(APP_TAG, reform(tag, msg), tr);
	}

	public static void d(String tag, String msg) {
		if (!DEBUG)
			return;
		Log.d(APP_TAG, reform(tag, msg));
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (!DEBUG)
			return;
		Log.d(APP_TAG, reform(tag, msg), tr);
	}

	public static void w(String tag, String msg) {
		if (!DEBUG)
			return;
		Log.w(APP_TAG, reform(tag, msg));
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (!DEBUG)
			return;
		Log.w(APP_TAG, reform(tag, msg), tr);
	}

	private static String reform(String tag, String msg) {
		// For tag "HttpDataGet" and message "x" this gives "HttpDataGet:  x", with two spaces
		// after the colon.
		return String.format(FORMAT, tag, msg);
	}
}

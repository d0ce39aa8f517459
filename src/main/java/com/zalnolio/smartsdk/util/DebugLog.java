/*
 * Thin wrappers over android.util.Log: log, info and error take the caller's tag, while d and e
 * always log under the fixed tag "smartsdk".
 */
package com.zalnolio.smartsdk.util;

import android.util.Log;

/**
 * Debug log of the smartsdk classes.
 */
public class DebugLog {
	private static final String TAG = "smartsdk";

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

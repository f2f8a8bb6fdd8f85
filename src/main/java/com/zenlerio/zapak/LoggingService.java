/*
 * Writes info and error messages to the Android log under one tag, ZapakConnect.
 */
package com.zenlerio.zapak;

import android.util.Log;

public class LoggingService {

	private static final String TAG = "ZapakConnect";

	public static void logInfo(String message) {
		Log.i(TAG, message);
	}

	public static void logError(String message) {
		Log.e(TAG, message);
	}
}

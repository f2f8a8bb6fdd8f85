// Stand-in for Flurry's analytics agent: sends nothing, and logs each session start and end and
// each event to android.util.Log under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(final Context context, final String apiKey) {
		Log.i(TAG, "session started: " + context.getClass().getName());
	}

	public static void onEndSession(final Context context) {
		Log.i(TAG, "session ended: " + context.getClass().getName());
	}

	public static void logEvent(final String eventId) {
		Log.i(TAG, "event: " + eventId);
	}
}

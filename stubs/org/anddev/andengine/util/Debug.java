// Stand-in for AndEngine's Debug: logs errors to android.util.Log under the tag "AndEngine".
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {
	public static final String TAG = "AndEngine";

	public static void e(final Throwable pThrowable) {
		e("", pThrowable);
	}

	public static void e(final String pMessage, final Throwable pThrowable) {
		Log.e(TAG, pMessage, pThrowable);
	}
}

package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the old Facebook Android SDK's session, a sign-in service: one local user, no
 * network. authorize signs that user in at once with a new token lasting SESSION_MILLIS; logout
 * ends the session. The user's graph data is in graph.json beside this file (see
 * AsyncFacebookRunner). The "apprequests" dialog sends at once and answers a new request id.
 */
public class Facebook {

	private static final long SESSION_MILLIS = 60L * 24 * 60 * 60 * 1000; // 60 days

	private String accessToken = null;
	private long accessExpires = 0;
	private int lastRequestId = 0;

	/** The app id is not checked. */
	public Facebook(String appId) {
	}

	public void authorize(Activity activity, DialogListener listener) {
		accessToken = UUID.randomUUID().toString();
		accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_MILLIS / 1000));
		listener.onComplete(values);
	}

	/** authorize completes at once, so no sign-in result is ever pending here. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void logout(Context context) {
		accessToken = null;
		accessExpires = 0;
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!isSessionValid()) {
			listener.onFacebookError(new FacebookError("Not signed in"));
		} else if (!action.equals("apprequests")) {
			listener.onError(new DialogError("No dialog " + action));
		} else {
			Bundle values = new Bundle();
			values.putString("request", String.valueOf(++lastRequestId));
			listener.onComplete(values);
		}
	}

	/** An expiry of 0 means the token does not expire. */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}

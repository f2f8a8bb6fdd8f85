package com.facebook.android;

/**
 * Stand-in for the old Facebook SDK's error from the service, which the Facebook stand-in reports
 * when no user is signed in or a graph path is not stored.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}

package com.shephertz.app42.paas.sdk.android;

/**
 * Stand-in for App42's "not found" error: what the App42 stand-in services throw when a lookup
 * finds nothing. Unchecked. The app error code is 2400 for a queue that doesn't exist, else 0.
 */
public class App42NotFoundException extends RuntimeException {

	private final int appErrorCode;

	public App42NotFoundException() {
		this(null, 0);
	}

	public App42NotFoundException(String message) {
		this(message, 0);
	}

	public App42NotFoundException(String message, int appErrorCode) {
		super(message);
		this.appErrorCode = appErrorCode;
	}

	public int getAppErrorCode() {
		return appErrorCode;
	}
}

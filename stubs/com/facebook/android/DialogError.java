package com.facebook.android;

/**
 * Stand-in for the old Facebook SDK's dialog error, which the Facebook stand-in reports for a
 * dialog it doesn't have.
 */
public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}

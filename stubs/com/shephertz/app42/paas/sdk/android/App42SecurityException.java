package com.shephertz.app42.paas.sdk.android;

/**
 * Stand-in for App42's security error (a rejected API key or signature). Unchecked, and not
 * related to App42NotFoundException. The in-memory stand-in checks no keys, so nothing throws it.
 */
public class App42SecurityException extends RuntimeException {
}

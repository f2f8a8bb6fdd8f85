package com.shephertz.app42.paas.sdk.android.log;

/**
 * Stand-in for App42's log service. The module only builds it and hands it out, so it has no
 * members.
 */
public class LogService {
}

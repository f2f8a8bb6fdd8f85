// Stand-in for AdMob's AdRequest: a request for an ad, which no ad ever fills here.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}

package com.google.ads;

/**
 * Stand-in for AdMob's AdSize: the project asks only for the standard banner.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}

// Stand-in for AdMob's AdSize: the project asks only for the standard banner.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}

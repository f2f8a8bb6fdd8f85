package com.google.ads;

/**
 * Stand-in for AdMob's Ad: what an AdListener is told about; the AdView itself.
 */
public interface Ad {
}

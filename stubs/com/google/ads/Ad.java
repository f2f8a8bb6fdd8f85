// Stand-in for AdMob's Ad: what an AdListener is told about; the AdView itself.
package com.google.ads;

public interface Ad {
}

// Stand-in for AndEngine's IEaseFunction: how far (0 to 1) a modifier has come after the given
// part of its duration.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(float pSecondsElapsed, float pDuration);
}

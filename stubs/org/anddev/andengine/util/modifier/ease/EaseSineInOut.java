// Stand-in for AndEngine's EaseSineInOut: progress that starts and ends slowly along half a cosine
// wave.
package org.anddev.andengine.util.modifier.ease;

public class EaseSineInOut implements IEaseFunction {
	private static final EaseSineInOut INSTANCE = new EaseSineInOut();

	public static EaseSineInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return (float) (1 - Math.cos(Math.PI * pSecondsElapsed / pDuration)) / 2;
	}
}

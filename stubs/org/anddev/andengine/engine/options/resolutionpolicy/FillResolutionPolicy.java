package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine's FillResolutionPolicy: the surface fills all the space it is given.
 */
public class FillResolutionPolicy implements IResolutionPolicy {
	@Override
	public int[] measure(final int pAvailableWidth, final int pAvailableHeight) {
		return new int[] { pAvailableWidth, pAvailableHeight };
	}
}

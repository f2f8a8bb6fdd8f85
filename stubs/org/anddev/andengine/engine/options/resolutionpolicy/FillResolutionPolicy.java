// Stand-in for AndEngine's FillResolutionPolicy: the surface fills all the space it is given.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
	@Override
	public int[] measure(final int pAvailableWidth, final int pAvailableHeight) {
		return new int[] { pAvailableWidth, pAvailableHeight };
	}
}

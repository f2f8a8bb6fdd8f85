// Stand-in for AndEngine's RatioResolutionPolicy: the surface is the largest one of the given
// width:height ratio that fits the space it is given.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}

	@Override
	public int[] measure(final int pAvailableWidth, final int pAvailableHeight) {
		if (pAvailableWidth > pAvailableHeight * mRatio) {
			return new int[] { Math.round(pAvailableHeight * mRatio), pAvailableHeight };
		}
		return new int[] { pAvailableWidth, Math.round(pAvailableWidth / mRatio) };
	}
}

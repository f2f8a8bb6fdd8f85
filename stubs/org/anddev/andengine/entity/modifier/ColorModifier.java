// Stand-in for AndEngine's ColorModifier: moves the entity's red, green and blue, each from one
// value to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ColorModifier extends DurationEntityModifier {
	private final float mFromRed;
	private final float mToRed;
	private final float mFromGreen;
	private final float mToGreen;
	private final float mFromBlue;
	private final float mToBlue;

	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pDuration, null);
		mFromRed = pFromRed;
		mToRed = pToRed;
		mFromGreen = pFromGreen;
		mToGreen = pToGreen;
		mFromBlue = pFromBlue;
		mToBlue = pToBlue;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentage) {
		pEntity.setColor(interpolate(mFromRed, mToRed, pPercentage), interpolate(mFromGreen, mToGreen, pPercentage), interpolate(mFromBlue, mToBlue, pPercentage));
	}
}

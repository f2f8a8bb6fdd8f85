// Stand-in for AndEngine's AlphaModifier: moves the entity's alpha from one value to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class AlphaModifier extends DurationEntityModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, null);
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentage) {
		pEntity.setAlpha(interpolate(mFromAlpha, mToAlpha, pPercentage));
	}
}

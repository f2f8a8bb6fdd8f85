// Stand-in for AndEngine's ScaleModifier: moves the entity's scale from one value to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ScaleModifier extends DurationEntityModifier {
	private final float mFromScale;
	private final float mToScale;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration, null);
		mFromScale = pFromScale;
		mToScale = pToScale;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentage) {
		pEntity.setScale(interpolate(mFromScale, mToScale, pPercentage));
	}
}

// Stand-in for AndEngine's MoveXModifier: moves the entity's x and leaves its y.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class MoveXModifier extends DurationEntityModifier {
	private final float mFromX;
	private final float mToX;

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
		mFromX = pFromX;
		mToX = pToX;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentage) {
		pEntity.setPosition(interpolate(mFromX, mToX, pPercentage), pEntity.getY());
	}
}

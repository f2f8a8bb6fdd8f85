// Stand-in for AndEngine's MoveYModifier: moves the entity's y and leaves its x.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends DurationEntityModifier {
	private final float mFromY;
	private final float mToY;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction);
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentage) {
		pEntity.setPosition(pEntity.getX(), interpolate(mFromY, mToY, pPercentage));
	}
}

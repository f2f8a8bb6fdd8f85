// Stand-in for AndEngine's timed modifiers: runs for a number of seconds and on each update sets
// the entity to how far (0 to 1, through the ease function) it has come.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier extends EntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	protected DurationEntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pEntityModifierListener);
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	protected DurationEntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		this(pDuration, pEntityModifierListener, EaseLinear.getInstance());
	}

	@Override
	protected float onStep(final float pSecondsElapsed, final IEntity pItem) {
		final float secondsUsed;
		if (pSecondsElapsed >= mDuration - mSecondsElapsed) {
			secondsUsed = mDuration - mSecondsElapsed;
			mSecondsElapsed = mDuration;
		} else {
			secondsUsed = pSecondsElapsed;
			mSecondsElapsed += pSecondsElapsed;
		}
		onApply((Entity) pItem, isDone() ? 1 : mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
		return secondsUsed;
	}

	/** Sets the entity to the given progress, 0 at the start and 1 at the end. */
	protected abstract void onApply(Entity pEntity, float pPercentage);

	@Override
	protected boolean isDone() {
		return mSecondsElapsed >= mDuration;
	}

	@Override
	protected void onReset() {
		mSecondsElapsed = 0;
	}

	protected static float interpolate(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}

// Stand-in for AndEngine's EntityModifier, the base of the modifiers here: tells the listener when
// the first update starts it and when an update finishes it; reset() makes it start again. It is
// removed from its entity when finished unless told otherwise.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	private final IEntityModifierListener mEntityModifierListener;
	private boolean mStarted;
	private boolean mFinished;
	private boolean mRemoveWhenFinished = true;

	protected EntityModifier(final IEntityModifierListener pEntityModifierListener) {
		mEntityModifierListener = pEntityModifierListener;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			if (mEntityModifierListener != null) {
				mEntityModifierListener.onModifierStarted(this, pItem);
			}
		}
		final float secondsUsed = onStep(pSecondsElapsed, pItem);
		if (isDone()) {
			mFinished = true;
			if (mEntityModifierListener != null) {
				mEntityModifierListener.onModifierFinished(this, pItem);
			}
		}
		return secondsUsed;
	}

	/** Advances by up to the given seconds and returns the seconds used. */
	protected abstract float onStep(float pSecondsElapsed, IEntity pItem);

	protected abstract boolean isDone();

	protected abstract void onReset();

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mStarted = false;
		mFinished = false;
		onReset();
	}

	@Override
	public boolean isRemoveWhenFinished() {
		return mRemoveWhenFinished;
	}

	@Override
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		mRemoveWhenFinished = pRemoveWhenFinished;
	}
}

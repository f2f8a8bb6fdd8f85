// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after the other, handing
// the time one leaves over to the next, and finishes with the last.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mEntityModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	/**
	 * An empty list of modifiers is accepted here, and the sequence finishes on its first update,
	 * whereas AndEngine's sequence modifier throws IllegalArgumentException for an empty list.
	 */
	public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		super(pEntityModifierListener);
		mEntityModifiers = pEntityModifiers;
	}

	@Override
	protected float onStep(final float pSecondsElapsed, final IEntity pItem) {
		float secondsUsed = 0;
		while (mCurrentIndex < mEntityModifiers.length) {
			final IEntityModifier entityModifier = mEntityModifiers[mCurrentIndex];
			secondsUsed += entityModifier.onUpdate(pSecondsElapsed - secondsUsed, pItem);
			if (!entityModifier.isFinished()) {
				break;
			}
			mCurrentIndex++;
		}
		return secondsUsed;
	}

	@Override
	protected boolean isDone() {
		return mCurrentIndex >= mEntityModifiers.length;
	}

	@Override
	protected void onReset() {
		mCurrentIndex = 0;
		for (final IEntityModifier entityModifier : mEntityModifiers) {
			entityModifier.reset();
		}
	}
}

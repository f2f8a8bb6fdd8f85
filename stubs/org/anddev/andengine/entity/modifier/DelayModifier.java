// Stand-in for AndEngine's DelayModifier: changes nothing for the given seconds.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration, null);
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentage) {
	}
}

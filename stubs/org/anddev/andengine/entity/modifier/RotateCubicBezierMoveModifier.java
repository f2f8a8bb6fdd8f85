// Stand-in for AndEngine's RotateCubicBezierMoveModifier: moves the entity along the cubic Bezier
// curve through the four points (start, two control points, end) and turns it to face the way it
// moves.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class RotateCubicBezierMoveModifier extends DurationEntityModifier {
	private final float[] mX;
	private final float[] mY;

	public RotateCubicBezierMoveModifier(final float pDuration, final float pX1, final float pY1, final float pX2, final float pY2, final float pX3, final float pY3, final float pX4, final float pY4, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction);
		mX = new float[] { pX1, pX2, pX3, pX4 };
		mY = new float[] { pY1, pY2, pY3, pY4 };
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentage) {
		final float t = pPercentage;
		final float u = 1 - t;
		pEntity.setPosition(u * u * u * mX[0] + 3 * u * u * t * mX[1] + 3 * u * t * t * mX[2] + t * t * t * mX[3], u * u * u * mY[0] + 3 * u * u * t * mY[1] + 3 * u * t * t * mY[2] + t * t * t * mY[3]);
		final float dX = 3 * (u * u * (mX[1] - mX[0]) + 2 * u * t * (mX[2] - mX[1]) + t * t * (mX[3] - mX[2]));
		final float dY = 3 * (u * u * (mY[1] - mY[0]) + 2 * u * t * (mY[2] - mY[1]) + t * t * (mY[3] - mY[2]));
		if (dX != 0 || dY != 0) {
			pEntity.setRotation((float) Math.toDegrees(Math.atan2(dY, dX)));
		}
	}
}

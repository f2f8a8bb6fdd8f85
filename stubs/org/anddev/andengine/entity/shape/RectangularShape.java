// Stand-in for AndEngine's RectangularShape, the base of Sprite, Text and Rectangle: a width and
// height (the base ones are those it was made with), rotated and scaled about its centre. It can be
// a touch area (contains and the local coordinates follow its rotation and scale) and collides
// with another shape when their rotated rectangles overlap. Blending is a drawing matter and is
// ignored.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class RectangularShape extends Entity implements Scene.ITouchArea {
	private final float mBaseWidth;
	private final float mBaseHeight;
	private float mWidth;
	private float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mBaseWidth = mWidth = pWidth;
		mBaseHeight = mHeight = pHeight;
		mRotationCenterX = mScaleCenterX = pWidth / 2;
		mRotationCenterY = mScaleCenterY = pHeight / 2;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getBaseWidth() {
		return mBaseWidth;
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(mWidth / 2, mHeight / 2);
	}

	public boolean collidesWith(final RectangularShape pOtherShape) {
		final float[] corners = getSceneCorners();
		final float[] otherCorners = pOtherShape.getSceneCorners();
		return !isSeparated(corners, otherCorners) && !isSeparated(otherCorners, corners);
	}

	private float[] getSceneCorners() {
		final float[] corners = new float[8];
		for (int i = 0; i < 4; i++) {
			final float[] corner = convertLocalToSceneCoordinates(i == 1 || i == 2 ? mWidth : 0, i >= 2 ? mHeight : 0);
			corners[2 * i] = corner[0];
			corners[2 * i + 1] = corner[1];
		}
		return corners;
	}

	/** Whether a line along one of the first rectangle's edges has the two rectangles apart. */
	private static boolean isSeparated(final float[] pCorners, final float[] pOtherCorners) {
		for (int edge = 0; edge < 2; edge++) {
			final float axisX = pCorners[2 * edge + 2] - pCorners[2 * edge];
			final float axisY = pCorners[2 * edge + 3] - pCorners[2 * edge + 1];
			float min = Float.MAX_VALUE, max = -Float.MAX_VALUE, otherMin = Float.MAX_VALUE, otherMax = -Float.MAX_VALUE;
			for (int i = 0; i < 8; i += 2) {
				final float projection = pCorners[i] * axisX + pCorners[i + 1] * axisY;
				final float otherProjection = pOtherCorners[i] * axisX + pOtherCorners[i + 1] * axisY;
				min = Math.min(min, projection);
				max = Math.max(max, projection);
				otherMin = Math.min(otherMin, otherProjection);
				otherMax = Math.max(otherMax, otherProjection);
			}
			if (max < otherMin || otherMax < min) {
				return true;
			}
		}
		return false;
	}
}

// Stand-in for AndEngine's Camera: the rectangle of the scene that the surface shows. Touches are
// mapped through it into scene coordinates.
package org.anddev.andengine.engine.camera;

public class Camera {
	private float mMinX;
	private float mMaxX;
	private float mMinY;
	private float mMaxY;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mMinX = pX;
		mMaxX = pX + pWidth;
		mMinY = pY;
		mMaxY = pY + pHeight;
	}

	public float getMinX() {
		return mMinX;
	}

	public float getMinY() {
		return mMinY;
	}

	public float getWidth() {
		return mMaxX - mMinX;
	}

	public float getHeight() {
		return mMaxY - mMinY;
	}

	public float getCenterX() {
		return (mMinX + mMaxX) / 2;
	}

	public float getCenterY() {
		return (mMinY + mMaxY) / 2;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		offsetCenter(pCenterX - getCenterX(), pCenterY - getCenterY());
	}

	public void offsetCenter(final float pX, final float pY) {
		mMinX += pX;
		mMaxX += pX;
		mMinY += pY;
		mMaxY += pY;
	}
}

// Stand-in for AndEngine's TouchEvent: one touch in scene coordinates, with the surface pixel
// position and the time of the MotionEvent it came from. The actions are MotionEvent's.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final int mAction;
	private final float mX;
	private final float mY;
	private final float mSurfaceX;
	private final float mSurfaceY;
	private final long mTime;

	public TouchEvent(final int pAction, final float pX, final float pY, final float pSurfaceX, final float pSurfaceY, final long pTime) {
		mAction = pAction;
		mX = pX;
		mY = pY;
		mSurfaceX = pSurfaceX;
		mSurfaceY = pSurfaceY;
		mTime = pTime;
	}

	public int getAction() {
		return mAction;
	}

	public boolean isActionDown() {
		return mAction == ACTION_DOWN;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getSurfaceX() {
		return mSurfaceX;
	}

	public float getSurfaceY() {
		return mSurfaceY;
	}

	public long getTime() {
		return mTime;
	}
}

// Stand-in for AndEngine's ScrollDetector: once a pressed touch has moved more than 10 units from
// where it went down, every move is reported to the listener as the distance from the last one.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	public interface IScrollDetectorListener {
		public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}

	private static final float TRIGGER_SCROLL_DISTANCE = 10;

	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mTriggered;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		mScrollDetectorListener = pScrollDetectorListener;
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final float x = getX(pTouchEvent);
		final float y = getY(pTouchEvent);
		switch (pTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			mTriggered = false;
			mLastX = x;
			mLastY = y;
			return true;
		case TouchEvent.ACTION_MOVE:
			final float distanceX = x - mLastX;
			final float distanceY = y - mLastY;
			if (!mTriggered && (Math.abs(distanceX) > TRIGGER_SCROLL_DISTANCE || Math.abs(distanceY) > TRIGGER_SCROLL_DISTANCE)) {
				mTriggered = true;
			}
			if (mTriggered) {
				mLastX = x;
				mLastY = y;
				mScrollDetectorListener.onScroll(this, pTouchEvent, distanceX, distanceY);
			}
			return true;
		default:
			return false;
		}
	}

	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}
}

// Stand-in for AndEngine's ClickDetector: a touch released at most 200 ms after it went down is a
// click and is reported to the listener.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ClickDetector {
	public interface IClickDetectorListener {
		public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent);
	}

	private static final long TRIGGER_CLICK_MAXIMUM_MILLISECONDS = 200;

	private final IClickDetectorListener mClickDetectorListener;
	private boolean mDown;
	private long mDownTime;

	public ClickDetector(final IClickDetectorListener pClickDetectorListener) {
		mClickDetectorListener = pClickDetectorListener;
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		switch (pTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			mDown = true;
			mDownTime = pTouchEvent.getTime();
			return true;
		case TouchEvent.ACTION_UP:
			final boolean click = mDown && pTouchEvent.getTime() - mDownTime <= TRIGGER_CLICK_MAXIMUM_MILLISECONDS;
			mDown = false;
			if (click) {
				mClickDetectorListener.onClick(this, pTouchEvent);
			}
			return click;
		default:
			return false;
		}
	}
}

/*
 * Reports scroll gestures as not handled by returning false from onScroll. All other gestures keep
 * the defaults of SimpleOnGestureListener.
 */
package com.zentazo.mobi.vserv.org.ormma.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class OrmmaGestureListener extends GestureDetector.SimpleOnGestureListener {
	final OrmmaView view;

	OrmmaGestureListener(final OrmmaView viewIn) {
		view = viewIn;
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		return false;
	}
}

/*
 * On press or release, requests focus for the touched view if it lacks focus. It returns false so
 * the event still reaches the view's own touch handling.
 */
package com.zentazo.mobi.vserv.org.ormma.view;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {

	final OrmmaView view;

	FocusTouchListener(final OrmmaView viewIn) {
		view = viewIn;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}

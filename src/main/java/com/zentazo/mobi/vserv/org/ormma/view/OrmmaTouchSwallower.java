/*
 * Returns true for every touch, so the attached view's own touch processing is skipped for all
 * events.
 */
package com.zentazo.mobi.vserv.org.ormma.view;

import android.view.MotionEvent;
import android.view.View;

class OrmmaTouchSwallower implements View.OnTouchListener {

	final OrmmaView view;

	OrmmaTouchSwallower(final OrmmaView viewIn) {
		view = viewIn;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return true;
	}
}

/*
 * Returning true marks each event as handled, so the attached view's own onTouchEvent never sees
 * it.
 */
package com.zentazo.mobi.vserv.org.ormma.view;

import android.view.MotionEvent;
import android.view.View;

// consumes all touch events
class OrmmaTouchConsumer implements View.OnTouchListener {

	final OrmmaView view;

	OrmmaTouchConsumer(final OrmmaView viewIn) {
		view = viewIn;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		return true;
	}
}

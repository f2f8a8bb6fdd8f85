/*
 * When playback ends or fails, removes the overlay container with id 101 from its parent and makes
 * the OrmmaView visible again.
 */
package com.zentazo.mobi.vserv.org.ormma.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentazo.mobi.vserv.org.ormma.controller.util.OrmmaPlayerListener;

class PlayerOverlayListener implements OrmmaPlayerListener {

	final OrmmaView view;

	PlayerOverlayListener(final OrmmaView viewIn) {
		view = viewIn;
	}

	@Override
	public void onComplete() {
		// findViewById returns null if no view with id 101 is present, so this relies on the
		// overlay having been added beforehand.
		final FrameLayout container = (FrameLayout) view.getRootView().findViewById(101);
		final ViewGroup viewGroup = (ViewGroup) container.getParent();
		viewGroup.removeView(container);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError() {
		onComplete();
	}

	@Override
	public void onPrepared() {
		// do nothing
	}
}

/*
 * Ends the owning OrmmaActionHandler by calling finish whether playback completes or fails, so an
 * error never leaves the handler open. The prepared callback is ignored.
 */
package com.zentazo.mobi.vserv.org.ormma.view;

import com.zentazo.mobi.vserv.org.ormma.controller.util.OrmmaPlayerListener;

class ActionHandlerPlayerListener implements OrmmaPlayerListener {

	final OrmmaActionHandler actionHandler;

	ActionHandlerPlayerListener(final OrmmaActionHandler handler) {
		actionHandler = handler;
	}

	@Override
	public void onComplete() {
		actionHandler.finish();
	}

	@Override
	public void onError() {
		actionHandler.finish();
	}

	@Override
	public void onPrepared() {
		// do nothing
	}
}

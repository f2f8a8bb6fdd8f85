/*
 * Forwards a click to the dialog host's controller, ignoring which button and dialog sent it. It
 * does the same work as DialogOkListener.
 */
package com.zentazo.mobi.vserv.org.ormma.view;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final OrmmaDialogHost dialogHost;

	DialogCancelListener(final OrmmaDialogHost host) {
		dialogHost = host;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialogHost.controller.onDialogButtonClicked();
	}
}

/*
 * Forwards a click to the dialog host's controller, ignoring the dialog and button index. It acts
 * exactly like DialogCancelListener.
 */
package com.zentazo.mobi.vserv.org.ormma.view;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {

	final OrmmaDialogHost dialogHost;

	DialogOkListener(final OrmmaDialogHost host) {
		dialogHost = host;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialogHost.controller.onDialogButtonClicked();
	}
}

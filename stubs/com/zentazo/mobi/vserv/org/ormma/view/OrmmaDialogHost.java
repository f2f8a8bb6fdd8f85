// Stand-in for ORMMA's dialog host: holds the controller that an ad dialog's OK and cancel
// buttons report to.
package com.zentazo.mobi.vserv.org.ormma.view;

public class OrmmaDialogHost {
	public interface Controller {
		public void onDialogButtonClicked();
	}

	final Controller controller;

	public OrmmaDialogHost(final Controller controller) {
		this.controller = controller;
	}
}

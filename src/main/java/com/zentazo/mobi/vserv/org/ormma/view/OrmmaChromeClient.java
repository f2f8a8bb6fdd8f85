/*
 * Returning false from onJsAlert leaves JavaScript alerts to the WebView's default handling
 * instead of handling them here.
 */
package com.zentazo.mobi.vserv.org.ormma.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OrmmaChromeClient extends WebChromeClient {
	final OrmmaView view;

	OrmmaChromeClient(final OrmmaView v) {
		view = v;
	}

	@Override
	public boolean onJsAlert(final WebView webview, final String url,
			final String message, final JsResult result) {
		return false;
	}
}

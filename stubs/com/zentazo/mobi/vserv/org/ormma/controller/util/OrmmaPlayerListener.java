// Stand-in for ORMMA's OrmmaPlayerListener: told how an ad's media player fares.
package com.zentazo.mobi.vserv.org.ormma.controller.util;

public interface OrmmaPlayerListener {
	public void onPrepared();

	public void onComplete();

	public void onError();
}

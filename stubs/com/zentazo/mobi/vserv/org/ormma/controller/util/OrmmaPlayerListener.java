package com.zentazo.mobi.vserv.org.ormma.controller.util;

/**
 * Stand-in for ORMMA's OrmmaPlayerListener: told how an ad's media player fares.
 */
public interface OrmmaPlayerListener {
	public void onPrepared();

	public void onComplete();

	public void onError();
}

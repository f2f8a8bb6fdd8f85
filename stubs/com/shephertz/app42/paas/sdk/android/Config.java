package com.shephertz.app42.paas.sdk.android;

/**
 * Stand-in for App42's client settings. The App42 stand-in keeps its data in memory and uses no
 * network, so the server name is not used.
 */
public class Config {

	private static final Config instance = new Config();

	public static Config getInstance() {
		return instance;
	}

	public void setServerName(String serverName) {
	}
}

package com.shephertz.app42.paas.sdk.android.game;

import java.math.BigDecimal;

/**
 * Stand-in for App42's Reward: the answer of the RewardService stand-in, the points a user holds
 * on a named reward in a game. getStrResponse gives the JSON answer of a ranking request.
 */
public class Reward {

	public String name;
	final String gameName;
	final String userName;
	BigDecimal points;
	String strResponse;

	Reward(String gameName, String userName, String name, BigDecimal points) {
		this.gameName = gameName;
		this.userName = userName;
		this.name = name;
		this.points = points;
	}

	Reward copy() {
		return new Reward(gameName, userName, name, points);
	}

	public String getGameName() {
		return gameName;
	}

	public String getUserName() {
		return userName;
	}

	public BigDecimal getPoints() {
		return points;
	}

	public String getStrResponse() {
		return strResponse;
	}
}

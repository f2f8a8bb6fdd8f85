/*
 * Shared constants: user-facing alert texts, App42 database and collection names, dialog ids,
 * point awards and millisecond durations. ConfirmRedeemActivity takes its toasts from the alert
 * strings, and FacebookService uses FB_APP_ID and INVITE_REFERRAL_POINTS.
 */
package com.zenlerio.zapak;

public class Constants {

	public enum RankingMode {Global, Friends};

	public static final int ALPHA_BACKGROUND = 100;
	
	public static final String alert_no_msg = "No messages and challenges found";
	public static final String alert_no_friends_playing = "No friends are playing";
	public static final String alert_number = "Please enter number";
	public static final String alert_success = "Request completed successfully";
	public static final String alert_error = "Request not completed";
	public static final String alert_valid_number = "Please enter valid number";
	
	public static final String APP42_BUILD = "Androidv11";
	public static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	public static final String ZAPAK_CATALOG_NAME = "Reliance";
	public static final String ZAPAK_GAME_NAME = "ZapakConnect";
	public static final String ZAPAK_GAME_NAME_PREV = "ZapakConnet";
	
	public static final String ZAPAK_GIFTS_COLL_NAME = "Gifts";
	public final static String ZAPAK_DEALS_CATEGORY = "Gifts";
	
	public static final String ZAPAK_DB_NAME = "ZC1";
	
	public static final String USER_PROFILE_COLLECTION = "Profiles";
	
	/**
	 * These statistic collection names are package-private, so they are visible only within
	 * com.zenlerio.zapak.
	 */
	static final String LOGIN_STAT_COLLECTION = "StatsLogin";
	static final String SIGNUP_STAT_COLLECTION = "StatsSignup";
	static final String INVITES_STAT_COLLECTION = "StatsInvitesSent";
	static final String CHALLENGES_STAT_COLLECTION = "StatsChallengesSent";
	static final String POINTS_EARNED_STAT_COLLECTION = "StatsPointsEarned";
	static final String POINTS_REDEEMED_STAT_COLLECTION = "StatsPointsRedeemed";
	
	public static final String ZAPPER_POINTS_REWARD = "ZapperPoints";
	
	/**
	 * The three dialog ids are the distinct values 0, 1 and 2, so each can be told apart from the
	 * others.
	 */
	public static final int INTERNET_ALERT_DIALOG_ID = 0;
	public static final int WHAT_IS_ZAPAK_DIALOG_ID = 1;
	public static final int APP42_SECURITY_EXCEPTION = 2;
	
	public static final int SIGN_IN_POINTS = 10;
	public static final int INVITE_REFERRAL_POINTS = 10; 				//points the inviting user gets
	
	/**
	 * Durations build on each other: a minute is 60,000 ms, an hour 3,600,000 and a day
	 * 86,400,000. The int product 60 * 1000 is widened to long on assignment, and the later
	 * products are computed in long.
	 */
	public static final long MILLISECONDS_MINUTE = 60 * 1000;
	public static final long MILLISECONDS_HOUR = 60 * MILLISECONDS_MINUTE;
	public static final long MILLISECONDS_DAY = 24 * MILLISECONDS_HOUR;
	
	public static final boolean LOG_FILE = false;
}

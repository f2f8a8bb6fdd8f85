package com.zenlerio.zapak;

import android.app.Activity;
import android.content.Intent;

/**
 * Entry points of Zapak Connect for the game: open the module, submit a score, and return to the
 * game screen that opened it.
 */
public class ZapakConnect {

	/**
	 * Set while the module closes; Launch, FirstSignin and PostGamePlay finish themselves while it
	 * is true. Opening the module again clears it.
	 */
	public static boolean closing = false;
	public static String currentGameName = "";
	/**
	 * The first screen of the module; LaunchActivity until a sign-in sets FirstSigninActivity.
	 */
	public static Class<?> launchClass = LaunchActivity.class;

	private static Class<?> callingClass = null;

	public static void launchZapakConnect(Activity activity, String gameName) {
		enter(activity, gameName);
		activity.startActivity(new Intent(activity, launchClass));
	}

	/**
	 * Opens the post-game screen, which saves the score for a signed-in user. The score goes in as
	 * a long, as PostGamePlayActivity reads it.
	 */
	public static void submitScore(Activity activity, long score, String gameName, ZapakResultHandler handler) {
		enter(activity, gameName);
		Intent intent = new Intent(activity, PostGamePlayActivity.class);
		intent.putExtra("score", score);
		activity.startActivity(intent);
	}

	private static void enter(Activity activity, String gameName) {
		currentGameName = gameName;
		callingClass = activity.getClass();
		closing = false;
	}

	public static boolean isAuthenticated() {
		return FacebookService.instance().isFacebookSessionValid();
	}

	/**
	 * Brings the game screen that opened the module back to the front. CLEAR_TOP finishes every
	 * screen of the module above it in the task.
	 */
	public static void backToCallingActivity(Activity activity) {
		closing = true;
		if (callingClass != null) {
			Intent intent = new Intent(activity, callingClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}

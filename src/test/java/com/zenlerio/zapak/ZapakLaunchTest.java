/*
 * Robolectric tests of opening the module from a game screen, Facebook sign-in and the
 * first-sign-in bonus, the daily bonus limit, the offline dialog, the post-game results screen and
 * closing back to the game. Each test drives real activities through ZapakTestBase helpers and
 * calls settle after every action that waits on a server before it checks text or points. The
 * expected points follow the scores, one point per hundred: a score of 4000 shows as 40.
 */
package com.zenlerio.zapak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opening the module, signing in, submitting a score and closing: jobs 1, 2, 12 and 13.
 */
public class ZapakLaunchTest extends ZapakTestBase {

	@Test
	public void zapakButtonOpensLaunchShowingThePointsOfASignedInUser() throws Exception {
		signedIn();
		// 4000 scored shows as "40" on the launch screen.
		playAs(ME, "Alex Local", GAME, 4000);
		Activity game = game();
		ZapakConnect.launchZapakConnect(game, GAME);
		LaunchActivity launch = next(game, LaunchActivity.class);
		settle();
		assertEquals("40", text(launch, R.id.scoretopLA));
		// A signed-in user is passed on to the first-sign-in screen, and that screen becomes the
		// module's first screen for later launches.
		started(launch, FirstSigninActivity.class);
		assertEquals(FirstSigninActivity.class, ZapakConnect.launchClass);
	}

	@Test
	public void facebookSignInStoresTheProfileAndGivesTheFirstSigninBonus() throws Exception {
		// Not signed in first, so the Facebook button runs the whole sign-in.
		Activity game = game();
		ZapakConnect.launchZapakConnect(game, GAME);
		LaunchActivity launch = next(game, LaunchActivity.class);
		launch.findViewById(R.id.fbConnectBtn).performClick();
		settle();
		assertEquals(ME, UserContext.MyUserName);
		// The display name is stored in the "MyGamePreferences" preferences.
		assertEquals("Alex Local", app().getSharedPreferences("MyGamePreferences", Context.MODE_PRIVATE).getString("display_name", ""));
		FirstSigninActivity first = next(launch, FirstSigninActivity.class);
		settle();
		// The first sign-in grants 10 points.
		assertEquals("10", text(first, R.id.scoremidFSA));
		// The greeting uses the first name with a leading space.
		assertEquals(" Alex", text(first, R.id.congratestextViewFSA));
		assertEquals(10, UserContext.MyZapperPoints);
		// The cheapest deal of the rewards server costs 50.
		assertEquals("Earn 40 more points to unlock your 1st reward", text(first, R.id.earnMorePoints));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void signinBonusStopsAtTheDailyLimitAndStartsAgainNextDay() throws Exception {
		signedIn();
		// Each start grants 5 points through the "bonus" extra.
		Intent intent = new Intent(app(), FirstSigninActivity.class).putExtra("bonus", 5);
		for (int i = 0; i < 3; i++) {
			start(FirstSigninActivity.class, intent);
			settle();
		}
		// Three grants: 3 × 5 = 15.
		assertEquals(15, UserContext.MyZapperPoints);
		FirstSigninActivity fourth = start(FirstSigninActivity.class, intent);
		settle();
		// The fourth grant on the same day is 0, and the points stay at 15.
		assertEquals("0", text(fourth, R.id.scoremidFSA));
		assertEquals("You have exceeded daily signin bonus limit", text(fourth, R.id.earnMorePoints));
		assertEquals(15, UserContext.MyZapperPoints);

		// After the stored date is set to an earlier day, the next start grants again: 15 + 5 =
		// 20.
		LocalStorageService.instance().setDate("2000-01-01");
		start(FirstSigninActivity.class, intent);
		settle();
		assertEquals(20, UserContext.MyZapperPoints);
	}

	@Test
	public void catalogueFailureStillEndsTheFirstSigninLoading() throws Exception {
		signedIn();
		// Keeps every digit of the property, so this yields the port only when the port holds the
		// only digits in the address.
		int port = Integer.parseInt(System.getProperty("zapak.rewards.url").replaceAll("\\D", ""));
		rewards.RewardsServer.stop();
		try {
			start(FirstSigninActivity.class, new Intent(app(), FirstSigninActivity.class));
			settle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Restarting in finally keeps the rewards server up for later tests, even when an
			// assertion fails.
			rewards.RewardsServer.start(port);
		}
	}

	@Test
	public void whatIsZapakShowsItsText() {
		LaunchActivity launch = start(LaunchActivity.class, new Intent(app(), LaunchActivity.class));
		launch.findViewById(R.id.whatisZapaktextView).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(launch.getString(R.string.txt_whats_zapak), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void withoutAConnectionLaunchAndResultsShowTheOfflineDialog() throws Exception {
		signedIn();
		// With no active network, both module screens must show the offline dialog.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Activity game = game();
		ZapakConnect.launchZapakConnect(game, GAME);
		LaunchActivity launch = next(game, LaunchActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please check your internet connectivity and try again", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog closes the launch screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(launch.isFinishing());

		// A null handler is fine, because submitScore never uses it.
		ZapakConnect.submitScore(game, 2500, GAME, null);
		PostGamePlayActivity post = next(game, PostGamePlayActivity.class);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please check your internet connectivity and try again", shadowOf(dialog).getMessage().toString());
		// The Facebook block stays hidden while offline.
		assertEquals(View.GONE, post.findViewById(R.id.post_fb_layout).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(post.isFinishing());
		// Leaving the results screen returns to the game that submitted the score.
		started(post, game.getClass());
	}

	@Test
	public void resultsScreenSavesTheScoreAndShowsPointsEarnedAndRank() throws Exception {
		signedIn();
		// Bina's 9000 outranks the 2500 submitted below, so the user's rank is 2.
		playAs(BINA, "Bina Rao", GAME, 9000);
		Activity game = game();
		ZapakConnect.submitScore(game, 2500, GAME, null);
		PostGamePlayActivity post = next(game, PostGamePlayActivity.class);
		settle();
		assertEquals(View.VISIBLE, post.findViewById(R.id.post_fb_layout).getVisibility());
		assertEquals("Your Score: 2500", text(post, R.id.scoreTextViewPGPA));
		// 2500 scored earns 25 points, shown in both places.
		assertEquals("25", text(post, R.id.scoremidPGPA));
		assertEquals("25", text(post, R.id.scoretopPGPA));
		assertEquals("Your Rank: 2", text(post, R.id.rankTextViewPGPA));
	}

	@Test
	public void closeGoesBackToTheGameFromAnyScreen() throws Exception {
		Activity game = game();
		ZapakConnect.launchZapakConnect(game, GAME);
		// A controller built from the intent the game sent lets the test pause, stop and restart
		// the launch screen.
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, started(game, LaunchActivity.class)).setup();
		launch.get().onSeeLeaderBoardsClicked(null);
		LeaderBoardActivity board = next(launch.get(), LeaderBoardActivity.class);
		settle();
		// Stopping the launch screen puts it in the background, under the leaderboard.
		launch.pause().stop();

		board.findViewById(R.id.closebacktextViewLBA).performClick();
		Intent back = started(board, game.getClass());
		// Only the CLEAR_TOP bit is checked, because SINGLE_TOP is also set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(board.isFinishing());
		// A screen below that comes back while closing finishes too.
		launch.restart();
		assertTrue(launch.get().isFinishing());

		// Opening the module again clears closing in ZapakConnect.enter, so the new launch screen
		// stays open.
		ZapakConnect.launchZapakConnect(game, GAME);
		assertFalse(next(game, LaunchActivity.class).isFinishing());
	}
}

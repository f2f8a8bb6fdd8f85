/*
 * Robolectric tests of the leaderboard, the friends list, the wall of messages and challenges, and
 * a friend's profile. Bina's actions run through as, so her messages, challenges and redemptions
 * reach the server before the signed-in user's screens read them. Scores posted with playAs set
 * the friends' activity and points, at one point per hundred. Pending message and challenge counts
 * on the server confirm what a send actually delivered.
 */
package com.zenlerio.zapak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The leaderboard, friends, the wall and a friend's profile: jobs 8 to 11. The Facebook user has
 * four friends; Bina Rao and Chen Wu play.
 */
public class ZapakSocialTest extends ZapakTestBase {

	/** Bina sends the user a message, and a challenge on her best score. */
	private void binaWrites(final String message) throws InterruptedException {
		// A true flag sends the text as a message. A false flag with empty text sends a challenge,
		// which the wall shows as a challenge on Bina's best score.
		as(BINA, "Bina Rao", new Runnable() {
			public void run() {
				AsyncApp42Service.instance().sendNotification(ME, message, true, null);
				AsyncApp42Service.instance().sendNotification(ME, "", false, null);
			}
		});
	}

	/**
	 * Runs the pending-count query as the given user and returns the count its callback received.
	 */
	private int pending(String id, final boolean messages) throws InterruptedException {
		final AsyncApp42Service.MessageQueueListener counts = listener(AsyncApp42Service.MessageQueueListener.class);
		as(id, "", new Runnable() {
			public void run() {
				if (messages)
					AsyncApp42Service.instance().getPendingMessages(counts);
				else
					AsyncApp42Service.instance().getPendingChallenges(counts);
			}
		});
		// The results key depends on which of the two queries ran.
		return (Integer) results.get(messages ? "onGetPendingMessageCount" : "onGetPendingChallengeCount");
	}

	@Test
	public void leaderboardShowsGlobalAndFriendsScoresAndOpensAFriendsProfile() throws Exception {
		signedIn();
		playAs(BINA, "Bina Rao", GAME, 5000);
		playAs("200000000000009", "Zed Stranger", GAME, 9000);
		playAs(ME, "Alex Local", GAME, 2000);
		LeaderBoardActivity board = start(LeaderBoardActivity.class, new Intent(app(), LeaderBoardActivity.class));
		settle();
		assertEquals(GAME + " top scores", text(board, R.id.header));
		// Global: all three players, ranked by score, with Zed's 9000 first.
		assertEquals(3, board.getListAdapter().getCount());
		assertEquals("1", text(row(board, 0), R.id.rank));
		assertEquals("Zed Stranger", text(row(board, 0), R.id.name));
		assertEquals("9000", text(row(board, 0), R.id.score));

		board.findViewById(R.id.btnFriendsLBA).performClick();
		assertEquals(R.drawable.friends_tab_activate, shadowOf(board.findViewById(R.id.btnFriendsLBA).getBackground()).getCreatedFromResId());
		// Friends: only Bina and the user, since Zed is no friend.
		assertEquals(2, board.getListAdapter().getCount());
		assertEquals("Bina Rao", text(row(board, 0), R.id.name));
		assertEquals("Alex Local", text(row(board, 1), R.id.name));
		// Clicking Bina's row opens her profile, where 5000 shows as 50 points.
		board.getListView().performItemClick(null, 0, 0);
		UserProfileActivity profile = next(board, UserProfileActivity.class);
		settle();
		assertEquals("Bina Rao", text(profile, R.id.user_name));
		assertEquals("Zapper Points: 50", text(profile, R.id.zapperpointsTextViewUPA));
	}

	@Test
	public void leaderboardOfAGameNobodyPlayedEndsLoadingEmpty() throws Exception {
		signedIn();
		LeaderBoardActivity board = start(LeaderBoardActivity.class, new Intent(app(), LeaderBoardActivity.class));
		settle();
		// A game nobody played gives an empty list, and the loading dialog still closes.
		assertEquals(0, board.getListAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The failures come back on the main thread, as the results do.
		AsyncApp42Service.App42LeaderBoardListener rankings = listener(AsyncApp42Service.App42LeaderBoardListener.class);
		AsyncApp42Service.instance().getTopRankings(GAME, rankings);
		AsyncApp42Service.instance().getTopRankingsToday(GAME, rankings);
		AsyncApp42Service.instance().getTopRankingsInGroup(GAME, new ArrayList<String>(), rankings);
		settle();
		// Each call recorded a null result and a marker saying the callback ran on the main
		// thread.
		for (String call : new String[] { "onGetTopRankings", "onGetTopRankingsToday", "onGetTopRankingsInGroup" }) {
			assertTrue(results.containsKey(call) && results.get(call) == null);
			assertEquals(true, results.get(call + "@main"));
		}
	}

	@Test
	public void friendsShowWhatPlayingFriendsDidInviteTheOthersAndCountMessages() throws Exception {
		signedIn();
		// A score of 0 still counts as playing, so the user has queues to receive on.
		playAs(ME, "Alex Local", GAME, 0);
		playAs(BINA, "Bina Rao", GAME, 5000);
		binaWrites("Hi Alex");
		FriendsActivity friends = start(FriendsActivity.class, new Intent(app(), FriendsActivity.class));
		// The stand-in's picture addresses lead nowhere: no fetches.
		((FriendsActivityAdapter) friends.getListAdapter()).loadPics = false;
		// One message and one challenge from binaWrites.
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Messages (1)  | Challenges (1)", text(friends, R.id.noticificationTextViewFA));
		// All four Facebook friends are listed; Bina, a player, is first and has no invite button.
		assertEquals(4, friends.getListAdapter().getCount());
		View bina = row(friends, 0);
		assertEquals("Bina Rao", text(bina, R.id.user_name));
		assertTrue(text(bina, R.id.feed).startsWith("Scored 5000 in " + GAME + ", "));
		assertEquals(View.GONE, bina.findViewById(R.id.invite_button).getVisibility());

		ImageButton invite = (ImageButton) row(friends, 2).findViewById(R.id.invite_button);
		assertEquals("Dana Cole", text(row(friends, 2), R.id.user_name));
		assertTrue(invite.isEnabled());
		// Inviting a friend who doesn't play grants 10 points, then disables the button and shows
		// the invited picture.
		invite.performClick();
		settle();
		assertEquals(10, UserContext.MyZapperPoints);
		assertEquals("10", text(friends, R.id.scoretopFA));
		assertFalse(row(friends, 2).findViewById(R.id.invite_button).isEnabled());
		assertEquals(R.drawable.invited, shadowOf(((ImageButton) row(friends, 2).findViewById(R.id.invite_button)).getDrawable()).getCreatedFromResId());

		friends.getListView().performItemClick(null, 0, 0);
		// The profile screen gets the friend's JSON in the "intentFriend" extra.
		assertEquals(BINA, new JSONObject(started(friends, UserProfileActivity.class).getStringExtra("intentFriend")).getString("id"));
		friends.findViewById(R.id.noticificationTextViewFA).performClick();
		// Tapping the counts line opens the wall.
		started(friends, WallActivity.class);
	}

	@Test
	public void wallListsMessagesAndChallengesAndDeletesThemOneByOne() throws Exception {
		signedIn();
		playAs(ME, "Alex Local", GAME, 0);
		playAs(BINA, "Bina Rao", GAME, 5000);
		binaWrites("Hi Alex");
		WallActivity wall = start(WallActivity.class, new Intent(app(), WallActivity.class));
		settle();
		// The order of the message and the challenge is not fixed, so the test checks both rows
		// together.
		assertEquals(2, wall.getListAdapter().getCount());
		String first = text(row(wall, 0), R.id.notification), second = text(row(wall, 1), R.id.notification);
		assertTrue((first + second).contains("Bina Rao: Hi Alex"));
		assertTrue((first + second).contains("Bina Rao: Can you beat my score of 5000 in " + GAME + "?"));

		// Deleting the first row moves the second one up.
		row(wall, 0).findViewById(R.id.deleteItemWallButton).performClick();
		assertEquals(1, wall.getListAdapter().getCount());
		assertEquals(second, text(row(wall, 0), R.id.notification));
		// Fetched messages leave the server; the one left is kept on the device.
		wall = start(WallActivity.class, new Intent(app(), WallActivity.class));
		settle();
		assertEquals(1, wall.getListAdapter().getCount());
		row(wall, 0).findViewById(R.id.deleteItemWallButton).performClick();
		// Deleting the last item also empties local storage.
		assertEquals(0, LocalStorageService.instance().getNotifications().size());
	}

	@Test
	public void emptyWallSaysSo() throws Exception {
		signedIn();
		playAs(ME, "Alex Local", GAME, 0);
		// Nobody wrote to the user.
		WallActivity wall = start(WallActivity.class, new Intent(app(), WallActivity.class));
		settle();
		assertEquals(0, wall.getListAdapter().getCount());
		assertEquals("No messages and challenges found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileShowsAFriendsActivityPointsRewardsAndGamesAndSendsMessageAndChallenge() throws Exception {
		signedIn();
		playAs(ME, "Alex Local", GAME, 2000);
		playAs(BINA, "Bina Rao", "Alpha", 3000);
		playAs(BINA, "Bina Rao", GAME, 5000);
		// Bina holds 80 points and redeems a 50-point deal, so 30 remain.
		as(BINA, "Bina Rao", new Runnable() {
			public void run() {
				RewardItem deal = new RewardItem();
				deal.setMerchantName("Talktime");
				deal.setOfferDescription("Mobile recharge worth Rs 10");
				deal.setUniqueId("D101");
				deal.setPoints(50);
				UserContext.MyZapperPoints = 80;
				AsyncApp42Service.instance().submitGiftRedeemRequest(Utils.getItemJSON(deal), "9876543210",
						listener(AsyncApp42Service.StorageListener.class));
			}
		});
		// The friend in the Facebook shape: id, name, installed, and picture.data.url.
		JSONObject bina = new JSONObject().put("id", BINA).put("name", "Bina Rao").put("installed", true)
				.put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
		UserProfileActivity profile = start(UserProfileActivity.class,
				new Intent(app(), UserProfileActivity.class).putExtra("intentFriend", bina.toString()));
		settle();
		assertEquals("Bina Rao", text(profile, R.id.user_name));
		assertTrue(text(profile, R.id.lastOnlineTextViewUPA).startsWith("Scored 5000 in " + GAME + ", "));
		assertEquals("Zapper Points: 30", text(profile, R.id.zapperpointsTextViewUPA));
		assertEquals("Reward won: Talktime: Mobile recharge worth Rs 10", text(profile, R.id.rewardWon1UPA));
		// GAME, with 5000, comes before Alpha, with 3000.
		assertEquals("Favourite game: " + GAME, text(profile, R.id.favGame1UPA));
		assertEquals("Favourite game: Alpha", text(profile, R.id.favGame2UPA));

		profile.onSendMessageClicked(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Good game!");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(Constants.alert_success, ShadowToast.getTextOfLatestToast());
		profile.onSendChallengeClicked(null);
		settle();
		assertEquals(Constants.alert_success, ShadowToast.getTextOfLatestToast());
		// The message and the challenge each reached Bina's queue once.
		assertEquals(1, pending(BINA, true));
		assertEquals(1, pending(BINA, false));
	}

	@Test
	public void profileTakesThePlayerInEachShapeItsSendersPass() throws Exception {
		signedIn();
		playAs(BINA, "Bina Rao", GAME, 5000);
		// The wall's sender shape, and a shape with capitalised keys and a Score; both must lead
		// to the same profile.
		String[] shapes = { new JSONObject().put("id", BINA).put("displayName", "Bina Rao").put("picUrl", "").toString(),
				new JSONObject().put("UserName", BINA).put("DisplayName", "Bina Rao").put("PicUrl", "").put("Score", "5000").toString() };
		for (String shape : shapes) {
			UserProfileActivity profile = start(UserProfileActivity.class,
					new Intent(app(), UserProfileActivity.class).putExtra("intentFriend", shape));
			settle();
			assertEquals("Bina Rao", text(profile, R.id.user_name));
			assertEquals("Zapper Points: 50", text(profile, R.id.zapperpointsTextViewUPA));
		}
		// No friend matched the row: an empty profile, and nothing to send to.
		UserProfileActivity nobody = start(UserProfileActivity.class,
				new Intent(app(), UserProfileActivity.class).putExtra("intentFriend", ""));
		// Challenging an empty profile sends nothing and shows no toast.
		nobody.onSendChallengeClicked(null);
		settle();
		assertEquals("", text(nobody, R.id.user_name));
		assertEquals("", text(nobody, R.id.zapperpointsTextViewUPA));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}

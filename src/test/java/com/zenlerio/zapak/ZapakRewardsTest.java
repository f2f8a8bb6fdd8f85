/*
 * Robolectric tests of the rewards hub, the deal catalogue, redeeming a deal, the list of the
 * user's games and the reward rankings. Points are set directly in UserContext or come from the
 * scores posted through playAs, at one point per hundred. After each server call, settle runs
 * before the test checks screen text, toasts or the callback values collected in results. The
 * redemption tests check the outcome both on screen and on the server, by querying points and
 * redemptions afterwards.
 */
package com.zenlerio.zapak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shephertz.app42.paas.sdk.android.storage.Storage;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rewards hub, the deal catalogue, redeeming, my games and the reward rankings: jobs 3 to 7.
 * The rewards server's deals cost 50, 100, 150, 300 and 600 points.
 */
public class ZapakRewardsTest extends ZapakTestBase {

	@Test
	public void hubShowsPointsRankAndRewardsUnlockedAndLeadsOn() throws Exception {
		signedIn();
		playAs(BINA, "Bina Rao", GAME, 30000);
		playAs(ME, "Alex Local", GAME, 12000);
		// Set directly, so the hub shows this number no matter what the server says.
		UserContext.MyZapperPoints = 120;
		RewardsMainActivity hub = start(RewardsMainActivity.class, new Intent(app(), RewardsMainActivity.class));
		settle();
		assertEquals("120", text(hub, R.id.scoretopRMA));
		assertEquals("My Zapper Points: 120", text(hub, R.id.myZapperPointsTextRMA));
		// Bina's 30000 ranks above the user's 12000.
		assertEquals("My Zapak Rank: 2", text(hub, R.id.rankTextViewRMA));
		// 120 covers the 50 and 100 deals, so 2 are unlocked. The next deal costs 150, so 150 −
		// 120 = 30 more points are needed.
		assertEquals("Rewards unlocked: 2", text(hub, R.id.rewardUnlockedTextViewRMA));
		assertEquals("Earn 30 more points to unlock your next reward", text(hub, R.id.moreRewardTextViewRMA));
		// Each hub button must open its own screen.
		hub.findViewById(R.id.btncheckDealsRMA).performClick();
		started(hub, CatalogActivity.class);
		hub.findViewById(R.id.topZapperEarnerRMA).performClick();
		started(hub, FriendsRewardsListActivity.class);
		hub.findViewById(R.id.myEarningHistoryButtonRMA).performClick();
		started(hub, MyGamesListActivity.class);
	}

	@Test
	public void catalogueSortsTheDealsAndGreysThoseAboveThePoints() throws Exception {
		signedIn();
		UserContext.MyZapperPoints = 120;
		CatalogActivity catalog = start(CatalogActivity.class, new Intent(app(), CatalogActivity.class));
		settle();
		assertEquals("You have 120 Zapper Points", text(catalog, R.id.header));
		// The deals should appear in ascending price order.
		int[] prices = { 50, 100, 150, 300, 600 };
		assertEquals(prices.length, catalog.getListAdapter().getCount());
		for (int i = 0; i < prices.length; i++) {
			View row = row(catalog, i);
			assertEquals(String.valueOf(prices[i]), text(row, R.id.item_price));
			TextView redeem = (TextView) row.findViewById(R.id.redeem);
			// Only deals the points cover can be redeemed: 50 and 100 are enabled, while 150, 300
			// and 600 are greyed out.
			assertEquals(prices[i] <= 120, redeem.isEnabled());
			assertEquals(catalog.getResources().getColor(prices[i] <= 120 ? R.color.text_brown : R.color.text_grey),
					redeem.getCurrentTextColor());
		}
	}

	@Test
	public void redeemingADealDeductsThePointsAndStoresTheRedemption() throws Exception {
		signedIn();
		playAs(ME, "Alex Local", GAME, 12000);
		UserContext.MyZapperPoints = 120;
		CatalogActivity catalog = start(CatalogActivity.class, new Intent(app(), CatalogActivity.class));
		settle();
		// Row 1 holds the 100-point deal.
		row(catalog, 1).findViewById(R.id.redeem).performClick();
		ReadyRedeemActivity ready = next(catalog, ReadyRedeemActivity.class);
		assertEquals("You are redeeming 100 points", text(ready, R.id.redeemPointsRRA));
		assertEquals("Zapak: 100 game coins", text(ready, R.id.discountTextViewRRA));
		// 120 − 100 = 20 points left.
		assertEquals("after this redemption would be 20", text(ready, R.id.deductTextViewRRA));
		ready.findViewById(R.id.redeemNowRRA).performClick();
		ConfirmRedeemActivity confirm = next(ready, ConfirmRedeemActivity.class);
		((EditText) confirm.findViewById(R.id.cell_number_CRA)).setText("9876543210");
		confirm.findViewById(R.id.button1).performClick();
		settle();
		started(confirm, DoneRedeemActivity.class);
		assertEquals(Constants.alert_success, ShadowToast.getTextOfLatestToast());
		assertEquals(20, UserContext.MyZapperPoints);

		// Clearing the local points and fetching them again shows that the deduction reached the
		// server.
		UserContext.MyZapperPoints = 0;
		AsyncApp42Service.instance().getZapperPoints(ME, null);
		AsyncApp42Service.instance().getGiftsRedeemed(ME, listener(AsyncApp42Service.StorageListener.class));
		settle();
		assertEquals(20, UserContext.MyZapperPoints);
		@SuppressWarnings("unchecked")
		ArrayList<Storage.JSONDocument> gifts = (ArrayList<Storage.JSONDocument>) results.get("onGetGiftsRedeemed");
		assertEquals(1, gifts.size());
		// The stored redemption carries the deal's id.
		assertEquals("D104", new JSONObject(gifts.get(0).getJsonDoc()).getString("id"));
	}

	private ConfirmRedeemActivity confirm(int price, String id) throws Exception {
		// The JSON item that ConfirmRedeemActivity reads from the "item" extra.
		JSONObject item = new JSONObject().put("id", id).put("name", "deal").put("price", price).put("iszapak", 0)
				.put("user_fbId", ME);
		return start(ConfirmRedeemActivity.class, new Intent(app(), ConfirmRedeemActivity.class).putExtra("item", item.toString()));
	}

	@Test
	public void confirmRefusesAnEmptyOrTooShortPhoneNumber() throws Exception {
		signedIn();
		ConfirmRedeemActivity confirm = confirm(50, "D101");
		// With an empty field, the user is told to enter a number.
		confirm.findViewById(R.id.button1).performClick();
		assertEquals(Constants.alert_number, ShadowToast.getTextOfLatestToast());
		((EditText) confirm.findViewById(R.id.cell_number_CRA)).setText(" 98765 ");
		confirm.findViewById(R.id.button1).performClick();
		assertEquals(Constants.alert_valid_number, ShadowToast.getTextOfLatestToast());
		// Neither refusal opens a dialog or a screen.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	@Test
	public void redeemThatThePointsDontCoverIsRefusedAndNeitherDeductsNorStores() throws Exception {
		signedIn();
		playAs(ME, "Alex Local", GAME, 12000);
		UserContext.MyZapperPoints = 120;
		// A 300-point deal against 120 points.
		ConfirmRedeemActivity confirm = confirm(300, "D102");
		((EditText) confirm.findViewById(R.id.cell_number_CRA)).setText("9876543210");
		confirm.findViewById(R.id.button1).performClick();
		settle();
		assertEquals(Constants.alert_error, ShadowToast.getTextOfLatestToast());
		// No deduction, either locally or on the server.
		assertEquals(120, UserContext.MyZapperPoints);
		assertNull(shadowOf(confirm).getNextStartedActivity());
		AsyncApp42Service.instance().getZapperPoints(ME, listener(AsyncApp42Service.RewardsListener.class));
		AsyncApp42Service.instance().getGiftsRedeemed(ME, listener(AsyncApp42Service.StorageListener.class));
		settle();
		assertEquals(120, results.get("onGetZapperPoints"));
		// The key is present but null: the callback ran and found no redemptions.
		assertTrue(results.containsKey("onGetGiftsRedeemed") && results.get("onGetGiftsRedeemed") == null);
	}

	@Test
	public void myGamesListsTheGamesPlayedHighestFirstWithoutZapakItself() throws Exception {
		signedIn();
		// 3000 and 8000 show as 30 and 80. The higher score, in GAME, comes first.
		playAs(ME, "Alex Local", "Alpha", 3000);
		playAs(ME, "Alex Local", GAME, 8000);
		MyGamesListActivity games = start(MyGamesListActivity.class, new Intent(app(), MyGamesListActivity.class));
		settle();
		assertEquals(2, games.getListAdapter().getCount());
		assertEquals(GAME, text(row(games, 0), R.id.name));
		assertEquals("80", text(row(games, 0), R.id.score));
		assertEquals("Alpha", text(row(games, 1), R.id.name));
		assertEquals("30", text(row(games, 1), R.id.score));
	}

	@Test
	public void myGamesOfAUserWithoutPointsEndsLoadingWithAnEmptyList() throws Exception {
		signedIn();
		MyGamesListActivity games = start(MyGamesListActivity.class, new Intent(app(), MyGamesListActivity.class));
		settle();
		// A user who never scored gets an empty list, and the loading dialog still closes.
		assertEquals(0, games.getListAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rewardRankingsShowFriendsAndGlobalTabs() throws Exception {
		signedIn();
		// Zed is not one of the user's friends, so only the global tab shows him.
		playAs(BINA, "Bina Rao", GAME, 5000);
		playAs("200000000000009", "Zed Stranger", GAME, 9000);
		playAs(ME, "Alex Local", GAME, 2000);
		FriendsRewardsListActivity rankings = start(FriendsRewardsListActivity.class, new Intent(app(), FriendsRewardsListActivity.class));
		settle();
		// Friends tab: Bina (50) ranks above the user (20).
		assertEquals(2, rankings.getListAdapter().getCount());
		assertEquals("Bina Rao", text(row(rankings, 0), R.id.friends));
		assertEquals("50", text(row(rankings, 0), R.id.point));
		assertEquals("Alex Local", text(row(rankings, 1), R.id.friends));

		rankings.findViewById(R.id.globalFRA).performClick();
		// Choosing the global tab swaps both tab backgrounds.
		assertEquals(R.drawable.global_tab_activate, shadowOf(rankings.findViewById(R.id.globalFRA).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.friends_tab_dactivate, shadowOf(rankings.findViewById(R.id.friendsFRA).getBackground()).getCreatedFromResId());
		// Global tab: all three players, with Zed's 90 first and the user's 20 last.
		assertEquals(3, rankings.getListAdapter().getCount());
		assertEquals("Zed Stranger", text(row(rankings, 0), R.id.friends));
		assertEquals("90", text(row(rankings, 0), R.id.point));
		assertEquals("Alex Local", text(row(rankings, 2), R.id.friends));
	}

	@Test
	public void rewardRankingsOpenedBeforeSignInShowTheGlobalEarnersAndEndLoading() throws Exception {
		// Nobody is signed in; Bina's score is the only one on the server.
		playAs(BINA, "Bina Rao", GAME, 5000);
		Activity game = game();
		ZapakConnect.launchZapakConnect(game, GAME);
		LaunchActivity launch = next(game, LaunchActivity.class);
		launch.onSeeZapperPointsClicked(null);
		RewardsMainActivity hub = next(launch, RewardsMainActivity.class);
		settle();
		assertEquals("Space Shooter", hub.getTitle().toString()); // the application's label, not a class name
		hub.findViewById(R.id.topZapperEarnerRMA).performClick();
		FriendsRewardsListActivity rankings = next(hub, FriendsRewardsListActivity.class);
		settle();
		// Without a signed-in user there are no friends to load, yet the loading dialog still
		// closes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		rankings.findViewById(R.id.globalFRA).performClick();
		// Only Bina's points appear globally.
		assertEquals(1, rankings.getListAdapter().getCount());
		assertEquals("Bina Rao", text(row(rankings, 0), R.id.friends));
	}
}

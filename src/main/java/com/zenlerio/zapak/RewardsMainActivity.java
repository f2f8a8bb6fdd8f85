/*
 * onCreate binds the views and starts two requests, one for the user's reward rank and one for the
 * catalogue. Their callbacks fill in the rank and the unlock texts. onStart rewrites the point
 * totals from UserContext each time the screen comes to the front. The click handlers open the
 * other reward screens or return to the calling activity.
 */
package com.zenlerio.zapak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The rewards hub: the user's points and rank, the rewards the points unlock, and the ways on to
 * the deals, the reward rankings and the points earned per game.
 */
public class RewardsMainActivity extends Activity implements AsyncApp42Service.App42LeaderBoardListener, AsyncApp42Service.CatalogueListener {

	private TextView scoreTop, myPoints, rank, rewardUnlocked, moreReward;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewardsmain);
		scoreTop = (TextView) findViewById(R.id.scoretopRMA);
		myPoints = (TextView) findViewById(R.id.myZapperPointsTextRMA);
		rank = (TextView) findViewById(R.id.rankTextViewRMA);
		rewardUnlocked = (TextView) findViewById(R.id.rewardUnlockedTextViewRMA);
		moreReward = (TextView) findViewById(R.id.moreRewardTextViewRMA);

		// Both requests run once per creation, and their answers come back through this activity's
		// listener methods.
		AsyncApp42Service.instance().getUserRewardRanking(UserContext.MyUserName, this);
		AsyncApp42Service.instance().getCatalogItemList(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Points are set in onStart so that a value changed while another screen was in front is
		// shown on return.
		scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
		myPoints.setText("My Zapper Points: " + UserContext.MyZapperPoints);
	}

	public void onTopZapperEarnersClicked(View v) {
		startActivity(new Intent(this, FriendsRewardsListActivity.class));
	}

	public void onCheckDealsClicked(View v) {
		startActivity(new Intent(this, CatalogActivity.class));
	}

	public void onMyEarningHistoryClicked(View v) {
		startActivity(new Intent(this, MyGamesListActivity.class));
	}

	public void onCloseBackClicked(View v) {
		ZapakConnect.backToCallingActivity(this);
	}

	@Override
	public void onGetUserRewardRanking(int ranking) {
		rank.setText("My Zapak Rank: " + ranking);
	}

	/**
	 * Counts the deals the points cover, and the points still missing for the cheapest one they
	 * don't.
	 */
	@Override
	public void onGetGiftItems(ArrayList<RewardItem> itemList) {
		int unlocked = 0;
		// -1 means no deal above the user's points has been found yet.
		int nextPoints = -1;
		for (int i = 0; itemList != null && i < itemList.size(); i++) {
			int points = itemList.get(i).getPoints();
			// A deal that costs exactly the user's points counts as unlocked. With 120 points and
			// deals at 100, 150, 300 and 80, two are unlocked, the cheapest locked one is 150, and
			// the text reads "Earn 30 more".
			if (points <= UserContext.MyZapperPoints)
				unlocked++;
			else if (nextPoints == -1 || points < nextPoints)
				nextPoints = points;
		}
		rewardUnlocked.setText("Rewards unlocked: " + unlocked);
		// -1 here means the list was null or empty, or every deal is unlocked, so the hint is
		// cleared.
		if (nextPoints == -1)
			moreReward.setText("");
		else
			moreReward.setText("Earn " + (nextPoints - UserContext.MyZapperPoints) + " more points to unlock your next reward");
	}

	/**
	 * These are empty only to satisfy the leaderboard interface.
	 */
	@Override
	public void onGetTopRankingsToday(ArrayList<JSONObject> scores) {
	}

	@Override
	public void onGetTopRankings(ArrayList<JSONObject> scores) {
	}

	@Override
	public void onGetTopRankingsInGroup(ArrayList<JSONObject> scores) {
	}

	@Override
	public void onGetLastActivityOfUser(String gameName, String points, String time, int reqID) {
	}

	@Override
	public void onGetUserGameRanking(int rank) {
	}
}

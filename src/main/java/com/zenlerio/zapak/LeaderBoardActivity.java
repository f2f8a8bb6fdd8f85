/*
 * Shows the current game's top scores in a list with Global and Friends tabs, backed by a
 * LeaderBoardAdapter that tracks the mode and the rows. onCreate finds the views, attaches the
 * adapter and marks Global active. It then prepares LocalStorageService and asks the adapter to
 * reload scores. The tab handlers swap the drawables and reset the adapter's mode. onStart
 * rebuilds the header and the top score each time the screen is shown, and a row tapped in Friends
 * mode sends that row's JSON to UserProfileActivity.
 */
package com.zenlerio.zapak;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

public class LeaderBoardActivity extends ListActivity {

	private LeaderBoardAdapter adapter;
	private TextView scoreView;
	private ImageView friends, global;
	
	
	public void onGotoRewardsMainClicked(View v) {
		Intent mainIntent = new Intent(this, RewardsMainActivity.class);
		this.startActivity(mainIntent);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LoggingService.logInfo("LeaderboardActvity::onCreate");

		// set the view here ...
		this.setContentView(R.layout.activity_leaderboard);

		// set adapter
		this.adapter = new LeaderBoardAdapter(this);

		// update views
		scoreView = (TextView) this.findViewById(R.id.scoretopLBA);
		friends = (ImageView) this.findViewById(R.id.btnFriendsLBA);
		global = (ImageView) this.findViewById(R.id.btnGlobalLBA);
		this.setListAdapter(this.adapter);
		
		//default selection
		friends.setBackgroundResource(R.drawable.friends_tab_dactivate);
		global.setBackgroundResource(R.drawable.global_tab_activate);

		
		// This runs before reloadScores, so the shared storage already has its preference stores
		// when the load starts.
		LocalStorageService.instance().setContext(this.getApplicationContext());

		// load leader board
		adapter.reloadScores();

	}

	@Override
	protected void onStart() {
		super.onStart();
		LoggingService.logInfo("LeaderboardActvity::onStart");

		TextView name = (TextView) this.findViewById(R.id.header);
		// For a game named Chess the header reads "Chess top scores". It is rebuilt on every start
		// from ZapakConnect.currentGameName.
		name.setText(ZapakConnect.currentGameName
				+ " top scores");

		scoreView.setText(String.valueOf(UserContext.MyZapperPoints));
	}

	@Override
	protected void onStop() {
		super.onStop();
		LoggingService.logInfo("LeaderboardActvity::onStop");
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (adapter.getMode() == Constants.RankingMode.Friends) {
			// The cast assumes that items in Friends mode are JSONObjects. The whole object is
			// serialized into the intentFriend extra.
			JSONObject friendObj = (JSONObject) adapter.getItem(position);
			
			Intent mainIntent = new Intent(this, UserProfileActivity.class);
			mainIntent.putExtra("intentFriend", friendObj.toString());
			this.startActivity(mainIntent);
		}
	}
	
	
	/**
	 * The all-time button maps to RankingMode.Global, the same mode that is active by default.
	 */
	public void onAllTimeClicked(View v) {
		friends.setBackgroundResource(R.drawable.friends_tab_dactivate);
		global.setBackgroundResource(R.drawable.global_tab_activate);

		adapter.resetMode(Constants.RankingMode.Global);
	}

	public void onFriendsClicked(View v) {
		global.setBackgroundResource(R.drawable.global_tab_dactivate);
		friends.setBackgroundResource(R.drawable.friends_tab_activate);

		adapter.resetMode(Constants.RankingMode.Friends);
	}
	
	public void onCloseBackClicked(View v) {
		ZapakConnect.backToCallingActivity(this);
	}

}

/*
 * Lists the user's games through MyGamesListAdapter, loading them once in onCreate and rereading
 * the top score from UserContext on every start. The buttons open FriendsActivity in invite mode,
 * the rewards main screen or the friends' rewards list, or go back through ZapakConnect.
 */
package com.zenlerio.zapak;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MyGamesListActivity extends ListActivity {

	private MyGamesListAdapter adapter;
	private TextView scoreTop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mygames);

		this.adapter = new MyGamesListAdapter(this);
		// The adapter is attached before loadMyGames, so loaded rows go straight into the list.
		this.setListAdapter(adapter);

		// update the standard view objects
		this.scoreTop = (TextView) this.findViewById(R.id.scoreTopMGLA);

		// load game data for default view
		adapter.loadMyGames();
	}

	public void onTipClicked(View v) {
		Intent mainIntent = new Intent(this, FriendsActivity.class);
		mainIntent.putExtra("invite", true);
		this.startActivity(mainIntent);
	}

	public void onGotoRewardsMainClicked(View v) {
		Intent mainIntent = new Intent(this, RewardsMainActivity.class);
		this.startActivity(mainIntent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// This runs in onStart so that coming back from the rewards screens shows the current
		// points, not those from creation.
		this.scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
	}

	public void onSeeFriendsRewardsClicked(View v) {
		Intent mainIntent = new Intent(this,
				FriendsRewardsListActivity.class);
		this.startActivity(mainIntent);
	}

	public void onCloseBackClicked(View v) {
		ZapakConnect.backToCallingActivity(this);
	}

}

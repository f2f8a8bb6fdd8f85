/*
 * Shows zapper-point rankings in a list with Friends and Global tabs, backed by a
 * FriendsRewardsAdapter that holds the current ranking mode and the rows. onCreate wires up the
 * adapter and gives LocalStorageService the application context. It then marks the Friends tab
 * active and loads friends' points. Each tab handler swaps the two tab drawables and resets the
 * adapter's mode. A tapped row opens a user profile only in Friends mode, and onStart rereads the
 * top score from UserContext each time the screen becomes visible.
 */
package com.zenlerio.zapak;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class FriendsRewardsListActivity extends ListActivity {

	private FriendsRewardsAdapter adapter;
	private TextView scoreTop;
	private ImageView global, friends;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set content view ...
		setContentView(R.layout.activity_friends_rewards);

		// set adapter
		this.adapter = new FriendsRewardsAdapter(this);
		this.setListAdapter(adapter);
		
		//prepare application context
		LocalStorageService.instance().setContext(
				getApplicationContext());

		// receive views
		this.scoreTop = (TextView) this.findViewById(R.id.scoretopFRLA);
		this.friends = (ImageView) this.findViewById(R.id.friendsFRA);
		this.global = (ImageView) this.findViewById(R.id.globalFRA);

		// default selection
		global.setBackgroundResource(R.drawable.global_tab_dactivate);
		friends.setBackgroundResource(R.drawable.friends_tab_activate);
		
		adapter.loadFriendsZapperPoints();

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

	public void onFriendsClicked(View v) {
		friends.setBackgroundResource(R.drawable.friends_tab_activate);
		global.setBackgroundResource(R.drawable.global_tab_dactivate);

		adapter.resetMode(Constants.RankingMode.Friends);
	}

	public void onGlobalClicked(View v) {
		global.setBackgroundResource(R.drawable.global_tab_activate);
		friends.setBackgroundResource(R.drawable.friends_tab_dactivate);

		adapter.resetMode(Constants.RankingMode.Global);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Rows tapped in Global mode do nothing; in Friends mode the adapter turns the row into a
		// profile string, which is sent as the intentFriend extra.
		if (adapter.getMode() == Constants.RankingMode.Friends) {
			String friend = adapter.getFBProfileAsString(position);
			Intent mainIntent = new Intent(this, UserProfileActivity.class);
			mainIntent.putExtra("intentFriend", friend);
			this.startActivity(mainIntent);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// This is done in onStart rather than onCreate so that the points are reread whenever the
		// user comes back from another screen.
		this.scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));

	}

	public void onCloseBackClicked(View v) {
		ZapakConnect.backToCallingActivity(this);
	}

}

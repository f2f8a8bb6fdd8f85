/*
 * Confirmation screen shown after a successful redeem, offering ways onward; each click handler
 * starts one activity or, for close, returns through ZapakConnect.backToCallingActivity.
 */
package com.zenlerio.zapak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class DoneRedeemActivity extends Activity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_done_redeem);
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	/**
	 * The View parameter lets these methods serve as click handlers for views in the layout.
	 */
	public void onGotoRewardsMainClicked(View v) {
		Intent mainIntent = new Intent(this, RewardsMainActivity.class);
		startActivity(mainIntent);
	}
	
	/**
	 * Opens the same RewardsMainActivity as onGotoRewardsMainClicked.
	 */
	public void onSeeZapperPointsClicked(View v) {
		Intent mainIntent = new Intent(this, RewardsMainActivity.class);
		startActivity(mainIntent);	
	}
	
	public void onSeeLeaderBoardsClicked(View v) {
		Intent mainIntent = new Intent(this, LeaderBoardActivity.class);
		startActivity(mainIntent);	
	}
	
	public void onFriendsClicked(View v) {
		Intent mainIntent = new Intent(this, FriendsActivity.class);
		startActivity(mainIntent);	
	}
	
	public void onCloseBackClicked(View v) {
		ZapakConnect.backToCallingActivity(this);
	}
	
}

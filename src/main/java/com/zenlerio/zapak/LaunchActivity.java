/*
 * Entry screen that shows the top score and links to rewards, leaderboards, friends and Facebook
 * connect, unless ZapakConnect.closing is set, in which case it just finishes. When the user is
 * authenticated and online, onCreate shows a progress dialog and asks AsyncApp42Service for fresh
 * zapper points and to store the profile. A successful Facebook connect sends the same two
 * requests. The points callback dismisses the dialog, starts FirstSigninActivity with a bonus
 * value, finishes this screen and records that class in ZapakConnect. onStart either finishes when
 * closing, shows the no-internet alert, or shows the stored points.
 */
package com.zenlerio.zapak;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.shephertz.app42.paas.sdk.android.game.Reward;

import java.util.ArrayList;

import org.json.JSONObject;

public class LaunchActivity extends FacebookProfileRequesterActivity 
											implements AsyncApp42Service.RewardsListener {

	private TextView scoreTop;
	
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// In this branch no layout is set, so scoreTop stays null and no requests are sent.
		if (ZapakConnect.closing) {
			this.finish();
		}

		else {
			// set the layout
			super.setContentView(R.layout.activity_launch);
			
			View view = findViewById(R.id.game_background);
			view.getBackground().setAlpha(Constants.ALPHA_BACKGROUND);

			this.scoreTop = (TextView) this.findViewById(R.id.scoretopLA);
			FacebookService.instance().setContext(this.getApplicationContext());
			
			// Both requests go out only when the user is signed in and connected. Otherwise the
			// screen relies on onStart's alert or on a Facebook connect.
			if(ZapakConnect.isAuthenticated() && Utils.isInternetConnected(this) ){
			
				// The dialog is kept in a field so that onGetZapperPoints or onStart can dismiss
				// it later.
				progressDialog = ProgressDialog.show(this,"", "Loading...");
	
				// this will ensure that zapper points are fresh
				AsyncApp42Service.instance().getZapperPoints(UserContext.MyUserName,
						this);
				AsyncApp42Service.instance().storeUserProfile(this);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is handed to FacebookService's authorizeCallback, whatever its
		// request code.
		FacebookService.instance().authorizeCallback(requestCode, resultCode,
				data);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;

		switch (id) {
		
		// The internet alert reports no connection, and its OK closes this screen. The what-is-Zapak
		// dialog shows the info text, and its OK only dismisses it.
		case Constants.INTERNET_ALERT_DIALOG_ID:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Please check your internet connectivity and try again")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									LaunchActivity.this.finish();
								}
							});
			dialog = builder.create();
			break;

		case Constants.WHAT_IS_ZAPAK_DIALOG_ID:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.txt_whats_zapak))
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});

			dialog = builder.create();
			break;

		// Any id other than the two above yields no dialog.
		default:
			dialog = null;
		}

		return dialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		LoggingService.logInfo("LaunchActivity::OnStart");
	
		if (ZapakConnect.closing) {
			
			// A progress dialog still open from a pending request is dismissed before finishing,
			// so it is not left attached to a finishing activity.
			if( progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			this.finish();
		} else {

			// The offline check comes first: with no connection the alert appears even for an
			// authenticated user, and its OK finishes the screen.
			if ( !Utils.isInternetConnected(this) ) {
				this.showDialog(Constants.INTERNET_ALERT_DIALOG_ID);
			}

			// user already logged in when starting the launch activity
			else if (ZapakConnect.isAuthenticated()) {
				this.scoreTop.setText(String
						.valueOf(UserContext.MyZapperPoints));

			}
		}
	}

	public void onSeeZapperPointsClicked(View v) {
		Intent mainIntent = new Intent(this, RewardsMainActivity.class);
		this.startActivity(mainIntent);
	}

	public void onSeeLeaderBoardsClicked(View v) {
		Intent mainIntent = new Intent(this, LeaderBoardActivity.class);
		this.startActivity(mainIntent);
	}

	public void onFriendsClicked(View v) {
		Intent mainIntent = new Intent(this, FriendsActivity.class);
		this.startActivity(mainIntent);
	}

	public void onFacebookConnectClicked(View v) {
		// The button is disabled while the fetch is pending to stop repeat requests.
		// onFacebookProfileRetreived enables it again only on failure.
		FacebookService.instance().fetchFacebookProfile(this);
		((ImageButton)this.findViewById(R.id.fbConnectBtn)).setEnabled(false);
	}

	public void onWhatisZapakClicked(View v) {
		this.showDialog(Constants.WHAT_IS_ZAPAK_DIALOG_ID);
	}

	public void onCloseBackClicked(View v) {
		ZapakConnect.backToCallingActivity(this);
	}

	@Override
	public void onFacebookProfileRetreived(boolean success) {
		
	    // On success it sends the same two requests as onCreate, behind a new progress dialog
	    // whose dismissal comes in onGetZapperPoints.
	    if( success ) {
		    	progressDialog = ProgressDialog.show(this,"", "loading..");
		    	AsyncApp42Service.instance().storeUserProfile(this);
		    	AsyncApp42Service.instance().getZapperPoints(UserContext.MyUserName,this); 	    
		    	
	    }
	    
	    else{
	    	((ImageButton)this.findViewById(R.id.fbConnectBtn)).setEnabled(true);	    	
	    }
	}
	

	@Override
	public void onGetUserZapperRewarGames( ArrayList<Reward> rewardList ){
		//not used
	}
	
	@Override
	public void onGetZapperPoints(int points) {

		//disable progress dialog
		if( progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		
		Intent intent = new Intent(this, FirstSigninActivity.class);
		// For example, points of 0 or below give a bonus of Constants.SIGN_IN_POINTS, while any
		// positive total, such as 120, gives a bonus of 5.
		if( points<=0 ) {
			intent.putExtra("bonus", Constants.SIGN_IN_POINTS);	
		}
		else {
			intent.putExtra("bonus", 5);
		}
		
		this.startActivity(intent);
		// finish only marks the activity to close, so the lines below still run in this call.
		finish();
		
		// Stored in ZapakConnect's static state, so it outlives this finished activity.
		ZapakConnect.launchClass = FirstSigninActivity.class;

		// This shows UserContext.MyZapperPoints, not the points argument received above.
		this.scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
	}

	@Override
	public void onGetFriendsRewards(ArrayList<Reward> rewardList) {
		// not used
	}

	@Override
	public void onGetGlobalTopRewardEarners(ArrayList<JSONObject> rewardList) {
		
	}

}

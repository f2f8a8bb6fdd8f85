/*
 * Shows the result screen after a game: the score passed in the launching Intent and, for a
 * signed-in player, the zapper point total, the points gained and the rank. Without a connection,
 * a non-cancelable alert sends the player back to the calling activity. Once the player is
 * authenticated, directly or after a Facebook sign-in, showPostFacebookUI starts a chain of
 * AsyncApp42Service calls: point total, then saveScore, then on success the user's game ranking.
 * The shared progressDialog is dismissed by the last step or by a failed submit. onStart fills the
 * text fields, and it finishes the activity when ZapakConnect.closing is set.
 */
package com.zenlerio.zapak;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.shephertz.app42.paas.sdk.android.game.Reward;

import java.util.ArrayList;

import org.json.JSONObject;

public class PostGamePlayActivity extends FacebookProfileRequesterActivity implements AsyncApp42Service.App42LeaderBoardListener, ZapakResultHandler, AsyncApp42Service.RewardsListener
																{

	/**
	 * Score of the game just played, read from the "score" Intent extra; it is 0 when the extra is
	 * absent.
	 */
	private long score;
	private int userGameRanking;
	/**
	 * Opened by showPostFacebookUI and dismissed by onGetUserGameRanking or a failed
	 * onSubmitScore, so those callbacks expect it to be set.
	 */
	private ProgressDialog progressDialog;
	
	private TextView yourScore;
	private TextView yourRank;
	private TextView scoreTop;
	private TextView username;
	private TextView scoreMid;
	
	private TextView noAuthLine1, noAuthLine2;
	
	public void onGotoRewardsMainClicked(View v) {
		
		{
			Intent mainIntent = new Intent(this,RewardsMainActivity.class);
			startActivity(mainIntent);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate post game play");
		setContentView(R.layout.activity_postgameplay);
		View v = findViewById(R.id.game_background);
		Drawable bg = v.getBackground();
		// Fades the background drawable to Constants.ALPHA_BACKGROUND.
		bg.setAlpha(Constants.ALPHA_BACKGROUND);
		
		noAuthLine1 = (TextView) findViewById(R.id.no_auth_line1);
		noAuthLine2 = (TextView) findViewById(R.id.no_auth_line2);
		
		
		scoreTop = (TextView) findViewById(R.id.scoretopPGPA);
		yourScore = (TextView) findViewById(R.id.scoreTextViewPGPA);
		yourRank = (TextView) findViewById(R.id.rankTextViewPGPA);
		username = (TextView) findViewById(R.id.congratestextViewPGPA);
		scoreMid = (TextView) findViewById(R.id.scoremidPGPA);
		
		
		FacebookService.instance().setContext(getApplicationContext());
		
		// The signed-in panel starts hidden; showPostFacebookUI swaps it in for the pre-sign-in
		// panel.
		findViewById(R.id.post_fb_layout).setVisibility(View.GONE);
		score = getIntent().getLongExtra("score", 0);

        FacebookService.instance().setContext(getApplicationContext());
		if(!Utils.isInternetConnected(this))
		{
			// The id matches the case in onCreateDialog. That dialog can't be cancelled, so OK is
			// the only way out, and it returns to the calling activity.
			showDialog(Constants.INTERNET_ALERT_DIALOG_ID);
		}
		else
			if(ZapakConnect.isAuthenticated())
		{
			// An already signed-in player skips the Facebook button and starts the score
			// submission chain at once.
			AsyncApp42Service.instance().storeUserProfile(this);
			showPostFacebookUI();
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to FacebookService so that a Facebook sign-in started from this screen
        // can complete.
        FacebookService.instance().authorizeCallback(requestCode, resultCode, data);  
    }
	
	private void showPostFacebookUI()
	{
		// Starts the chain. Its reply reaches onGetZapperPoints, which saves the score, and
		// onSubmitScore then requests the ranking that onGetUserGameRanking receives.
		AsyncApp42Service.instance().getZapperPoints(UserContext.MyUserName, this);

		progressDialog = ProgressDialog.show(this,"","Loading...", false , true );

		findViewById(R.id.pre_fb_layout).setVisibility(View.GONE);
		findViewById(R.id.post_fb_layout).setVisibility(View.VISIBLE);
		
		
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog;

        switch(id) {
        case Constants.INTERNET_ALERT_DIALOG_ID: {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please check your internet connectivity and try again")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                		ZapakConnect.backToCallingActivity(PostGamePlayActivity.this);
                        }
                    });
            dialog = builder.create();
            break;
        }

        default:
            // Any other id yields no dialog.
            dialog = null;
            break;
        }

        return dialog;
    }
	
	 @Override
	    public void onStart() {
	    	super.onStart();
			// When ZapakConnect.closing is set, this screen closes itself as it becomes visible
			// instead of refreshing its fields.
			if(ZapakConnect.closing)
			{
				if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				finish();
				return;
			}
	        
	    	if(ZapakConnect.isAuthenticated())			
	    	{
	    		scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
	    	}	    		
	    	yourScore.setText("Your Score: " + score);
	    	
			noAuthLine1.setText("Sign-in to earn rewards");

			noAuthLine2.setText("You scored " + score + " points");

			// Shows the cached point total whether or not the player is signed in.
			scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
			if(UserContext.MyDisplayName.length() > 0)
			{
				// Show the first name only; a name without a space is shown whole
				int spaceIndex = UserContext.MyDisplayName.indexOf(' ');
				username.setText(spaceIndex < 0 ? UserContext.MyDisplayName : UserContext.MyDisplayName.substring(0, spaceIndex));
			}

	    	
	    }
	
	public void onCheckZapperPoints(View v) {
		
		{
			Intent mainIntent = new Intent(this,FriendsRewardsListActivity.class);
			startActivity(mainIntent);
		}
	}
	
	public void onSeeZapperPointsClicked(View v) {
		
		{
			Intent mainIntent = new Intent(this,RewardsMainActivity.class);
			startActivity(mainIntent);
		}
	}
	
	public void onSeeLeaderBoardsClicked(View v) {
		
		Intent mainIntent = new Intent(this,LeaderBoardActivity.class);
		startActivity(mainIntent);
		
	
	}
	
	public void onFriendsClicked(View v) {
		
		Intent mainIntent = new Intent(this,FriendsActivity.class);
		startActivity(mainIntent);
		
	
	}
	
	
	
	@Override
	public void onGetTopRankings(ArrayList<JSONObject> scoreDataList) {

	}

	@Override
	public void onGetLastActivityOfUser(String gameName, String points, String time,
			int reqID) {

	}

	@Override
	public void onGetTopRankingsToday(ArrayList<JSONObject> scoreDataList) {

	}

	@Override
	public void onGetTopRankingsInGroup(ArrayList<JSONObject> scoreDataList) {

	}

	@Override
	public void onGetUserGameRanking(int userRanking) {
		userGameRanking = userRanking;
		// Receiving the rank is the last step of the chain, so it closes the loading dialog.
		yourRank.setText("Your Rank: " + userGameRanking);
		progressDialog.dismiss();
	}

	@Override
	public void onSubmitScore(int result, int increment) {
		// A result of 0 takes the success path: the stored total is shown, and the ranking request
		// keeps the dialog open until its reply. Any other value ends the chain with a toast.
		if(result == 0){
			scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
			AsyncApp42Service.instance().getUserGameRanking(UserContext.MyUserName, this);
		}
		else{
			progressDialog.dismiss();
			Toast.makeText(this, "Request not completed", Toast.LENGTH_LONG).show();
		}
		
		// The increment is shown whatever the result was.
		scoreMid.setText(String.valueOf(increment));
	}

	public void onCloseBackClicked(View v) {
		
		// Leaves through ZapakConnect, the same exit as the offline dialog's OK button.
		ZapakConnect.backToCallingActivity(this);
	
	}
	
	public void onFacebookConnectClicked(View v) {
		
        FacebookService.instance().fetchFacebookProfile(this);
	
	}
	
	@Override
	public void onFacebookProfileRetreived(boolean retreived) {
		
        // Runs the same chain as a signed-in start, whatever value retreived holds.
        AsyncApp42Service.instance().storeUserProfile(this);
        showPostFacebookUI();
	}

	@Override
	public void onGetZapperPoints(int points) {
		
		
        // The points value is unused here; this reply only triggers saving the score under
        // ZapakConnect.currentGameName.
        AsyncApp42Service.instance().saveScore(UserContext.MyUserName,score,ZapakConnect.currentGameName, this);
	}

	@Override
	public void onGetUserZapperRewarGames(ArrayList<Reward> rewardList) {

		
	}

	@Override
	public void onGetFriendsRewards(ArrayList<Reward> rewardList) {

		
	}

	@Override
	public void onGetUserRewardRanking(int ranking) {

		
	}

	@Override
	public void onGetGlobalTopRewardEarners(ArrayList<JSONObject> rewardList) {

		
	}
}

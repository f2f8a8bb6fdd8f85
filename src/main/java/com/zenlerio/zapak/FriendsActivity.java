/*
 * Shows the user's friends through FriendsActivityAdapter, which onCreate starts loading while a
 * cancelable progress dialog is shown. It also asks AsyncApp42Service for pending challenge and
 * message counts. Those counts return through MessageQueueListener callbacks into two fields that
 * drive the notification line, which onResume redraws too. checkDialogDismiss closes the dialog
 * once progressCounter reaches 1; when the "invite" extra was set it then scrolls the list via
 * onTipClicked, and onStart does the same if loading already finished. Tapping a friend whose JSON
 * says "installed" opens UserProfileActivity with that JSON.
 */
package com.zenlerio.zapak;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

public class FriendsActivity extends ListActivity implements AsyncApp42Service.MessageQueueListener {

    private FriendsActivityAdapter adapter;
	private TextView scoreTop,notificationTextView;
    protected ProgressDialog progressDialog;
    /**
     * Compared with 1 in checkDialogDismiss and reset to 0 there whenever that threshold is
     * reached.
     */
    protected int progressCounter;
    /**
     * Read in onStart from the "invite" extra; when true the list is scrolled after loading
     * completes.
     */
    private boolean intentInvite;
	/**
	 * Shown as "Messages (n)  | Challenges (m)"; both are zeroed when the notifications screen is
	 * opened.
	 */
	private int pendingMsgCount=0, pendingChallengeCount = 0;
	
	 public void onGotoRewardsMainClicked(View v) {                       
	        Intent mainIntent = new Intent(this,RewardsMainActivity.class);             
	        startActivity(mainIntent);   
	 }
	 
	public void onTipClicked(View v) {        
    	// The Handler posts to the thread that calls this, and the scroll runs one second later to
    	// row installedFriendCount+1 (row 4 when that count is 3).
    	final Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
    	  @Override
    	  public void run() {
    		getListView().smoothScrollToPosition(adapter.installedFriendCount+1);
    	  }
    	}, 1000);
	 }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		LoggingService.logInfo("FriendsActivity::onCreate");
		setContentView(R.layout.activity_friends);
		notificationTextView = (TextView) findViewById(R.id.noticificationTextViewFA);        
        scoreTop = (TextView) findViewById(R.id.scoretopFA);  
		adapter = new FriendsActivityAdapter(this);
		setListAdapter(adapter);		
		progressCounter = 0;
		// The last argument makes the dialog cancelable, so the user can close it with back before
		// loading ends.
		progressDialog = ProgressDialog.show(this, "", "Loading...", false, true);
		LocalStorageService.instance().setContext(getApplicationContext());
		adapter.loadFeed();
		AsyncApp42Service.instance().getPendingChallenges(this);
		AsyncApp42Service.instance().getPendingMessages(this);
		LoggingService.logInfo("FriendsActivity::Loading...");
	}
	
	@Override
	protected void onStart() {		
		super.onStart();
		LoggingService.logInfo("FriendsActivity::onStart");
		// If the dialog is already gone, checkDialogDismiss has run its scroll step before
		// intentInvite was read, so the scroll is triggered here instead.
		intentInvite = getIntent().getBooleanExtra("invite", false);
    	if ((intentInvite) && (!progressDialog.isShowing())) {
    		onTipClicked(null);
    	}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		LoggingService.logInfo("FriendsActivity::onResume");

		scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
		// Redraws from the stored counts, so after onNotificationsClicked zeroes them, returning
		// here shows 0 and 0.
		notificationTextView.setText("Messages ("+pendingMsgCount+")  | Challenges ("+pendingChallengeCount+")");
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
		LoggingService.logInfo("FriendsActivity::onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LoggingService.logInfo("FriendsActivity::onStop");
		// Clears the adapter's loadPics flag whenever the screen stops.
		adapter.loadPics = false;
	}
		
	public void handleNoFriends() {
		Toast friendToast = Toast.makeText(this, "No friends are playing", Toast.LENGTH_LONG);
		friendToast.show();
		LoggingService.logInfo("FriendsActivity::handleNoFriends");
		
	}
	
	public void updateTopZapperPoints() {
		scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
	}
	
	public void onNotificationsClicked(View v) {                        
        Intent mainIntent = new Intent(this,WallActivity.class);             
        startActivity(mainIntent);   
        // The counts are zeroed after launching WallActivity so onResume shows them cleared on
        // return.
        pendingMsgCount = 0;
		pendingChallengeCount = 0;    	
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		JSONObject friendObj = (JSONObject)adapter.getItem(position);
        // optBoolean yields false when "installed" is missing, so such rows, like those set to
        // false, ignore the tap.
        if (friendObj.optBoolean("installed")) {
            Intent mainIntent = new Intent(this,UserProfileActivity.class); 
            mainIntent.putExtra("intentFriend", friendObj.toString());
            startActivity(mainIntent);  
        }
	}	
	
	/**
	 * Required by MessageQueueListener; this screen only uses the two count callbacks.
	 */
	@Override
	public void onSendNotification(int result) {
	}

	@Override
	public void onGetMessages(ArrayList<JSONObject> msgList) {
	}
	
	@Override
	public void onGetPendingChallengeCount(int count) {
		LoggingService.logInfo("FriendsActivity::onGetPendingChallenges");
		pendingChallengeCount = count;
		// Both count callbacks rewrite the whole line from both fields, so the line is right
		// whichever reply arrives first.
		notificationTextView.setText("Messages ("+pendingMsgCount+")  | Challenges ("+pendingChallengeCount+")");
	}
	
	@Override
	public void onGetPendingMessageCount(int count) {
		LoggingService.logInfo("FriendsActivity::onGetPendingMessages");
		pendingMsgCount = count;
		notificationTextView.setText("Messages ("+pendingMsgCount+")  | Challenges ("+pendingChallengeCount+")");
	}

	@Override
	public void onGetChallenges(ArrayList<JSONObject> msgList) {
	}
	
    public void onCloseBackClicked(View v) {
   	 	ZapakConnect.backToCallingActivity(this);
    	     
    }
    
    protected void  checkDialogDismiss() {
    	LoggingService.logInfo("FriendsActivity::checkDialogDismiss count "+progressCounter);
    	// A threshold of 1 means the first completion closes the dialog; the counter resets even
    	// when the dialog is null.
    	if (progressCounter >= 1) {    		
    		if (progressDialog != null) {
    			LoggingService.logInfo("FriendsActivity::dismissing progressDialog");
    			progressDialog.dismiss();
    			if (intentInvite)
        			onTipClicked(null);    		
    		}
    		else {
    			LoggingService.logError("FriendsActivity::progressDialog is null");
    		}
    		progressCounter = 0;    		
    	}
    }
          
}

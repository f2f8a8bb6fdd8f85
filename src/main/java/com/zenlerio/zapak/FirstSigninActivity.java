/*
 * Shows the first sign-in screen. onCreate reads a bonus from the launching intent and passes it
 * to earnZapperPoints, unless Utils.checkSigninBonusCount refuses it. It also logs a login stat on
 * a background thread and requests the catalogue while a progress dialog is shown. The catalogue
 * arrives in onGetGiftItems, which builds the earn-more message from the cheapest item and the
 * user's points, then dismisses the dialog. onStart and onResume fill in the bonus, first name and
 * current points; while ZapakConnect.closing is set, onCreate and onStart finish instead.
 */
package com.zenlerio.zapak;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class FirstSigninActivity extends Activity implements AsyncApp42Service.CatalogueListener {

    /**
     * Defaults to Constants.SIGN_IN_POINTS when the intent has no "bonus" extra; set to 0 when the
     * daily check fails, so onStart then displays 0.
     */
    private int bonus = 0;
    /**
     * True when the sign-in bonus was refused; onGetGiftItems then replaces its message with the
     * limit notice.
     */
    private boolean bonusLimitFlag = false;
    private TextView scoretop,congratsTxtView,earnMoreTxtView;
    private ProgressDialog progressDialog;

    public void onGotoRewardsMainClicked(View v) {                         
        Intent mainIntent = new Intent(this,RewardsMainActivity.class);             
        startActivity(mainIntent); 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstsignin);
        congratsTxtView = (TextView) findViewById(R.id.congratestextViewFSA);
        scoretop        = (TextView) findViewById(R.id.scoretopFSA);	        
        earnMoreTxtView = (TextView) findViewById(R.id.earnMorePoints);
	        
        Intent   signinIntent = getIntent();
        bonus = signinIntent.getIntExtra("bonus", Constants.SIGN_IN_POINTS);
        
        LocalStorageService.instance().setContext(getApplicationContext());
		
        // In a fresh onCreate progressDialog is still null, so on this path the dismiss check does
        // nothing and the activity just finishes without any service calls.
        if (ZapakConnect.closing) {
        	if ((progressDialog != null) && (progressDialog.isShowing()))
        		progressDialog.dismiss();
    		finish();
    	}
        else {		
			// The bonus is only sent when the check passes; otherwise it is zeroed and flagged so
			// the UI shows 0 and the limit message.
			if (Utils.checkSigninBonusCount()) {
				AsyncApp42Service.instance().earnZapperPoints(bonus);
			} else {
				bonus = 0;
				bonusLimitFlag = true;
			}
			
			// Nothing waits for this thread; the stat call runs independently of the catalogue
			// request below.
			Thread statThread = new Thread() {
	        	public void run() {
	        		AsyncApp42Service.instance().StatLogin();
	        	}
			};
			statThread.start();
	        
	        // The reply comes back through onGetGiftItems, which dismisses the dialog created on
	        // the next line.
	        AsyncApp42Service.instance().getCatalogItemList(this);
			progressDialog = ProgressDialog.show(this, "", "Loading...");			
        }
		
	}
    @Override
    public void onStart() {
    	super.onStart();
    	// Repeats the closing check because onStart also runs when the user returns to this
    	// activity, not only after onCreate.
    	if (ZapakConnect.closing) {
        	if ((progressDialog != null) && (progressDialog.isShowing()))
        		progressDialog.dismiss();
    		finish();
    	}    
    	else {			
	        TextView scoremidFSA = (TextView)findViewById(R.id.scoremidFSA);
	        scoremidFSA.setText(String.valueOf(bonus));
     
	        // first name only; a name without a space is shown whole
	        int spaceIndex = UserContext.MyDisplayName.indexOf(' ');
	        // For "Ann Lee" indexOf gives 3, so the view shows " Ann".
	        congratsTxtView.setText(" "+(spaceIndex < 0 ? UserContext.MyDisplayName : UserContext.MyDisplayName.substring(0, spaceIndex)));
    	}
       
    }
    @Override
    public void onResume() {
    	super.onResume();    	
    	// MyZapperPoints is shared static state, so it is reread on every resume rather than
    	// cached.
    	scoretop.setText(String.valueOf(UserContext.MyZapperPoints));
    }
    public void onHighScoreClick(View v) {                         
        Intent mainIntent = new Intent(this,LeaderBoardActivity.class);             
        startActivity(mainIntent);   
    }   
    public void onRedeemPoinsClick(View v) {                         
        Intent mainIntent = new Intent(this,RewardsMainActivity.class);             
        startActivity(mainIntent);   
    }            
    public void onMyFriendsClick(View v) {                       
        Intent mainIntent = new Intent(this,FriendsActivity.class);             
        startActivity(mainIntent);  
    }
    public void onCloseBackClicked(View v) {
   	 	ZapakConnect.backToCallingActivity(this);         
    }

	@Override
	public void onGetGiftItems(ArrayList<RewardItem> itemList) {
		// A null list means the fetch failed; the dialog is closed and the earn-more text is left
		// as it was.
		if (itemList == null) {
			progressDialog.dismiss();
			return;
		}
		
		// -1 means no minimum yet, so the first item sets it. Example with prices 50, 20, 80: at
		// 30 points the minimum is 20 and one item is affordable, giving "You are eligible for 1
		// deals"; at 10 points it gives "Earn 10 more points". An empty list keeps -1, so
		// non-negative points show 0 deals.
		int minPointsReqd = -1;
		int availableItems = 0;
		for (int index = 0; index < itemList.size(); index++) {
			if (minPointsReqd == -1)
				minPointsReqd = itemList.get(index).getPoints();
			else if (itemList.get(index).getPoints() < minPointsReqd) {
				minPointsReqd = itemList.get(index).getPoints();
			}
			if (UserContext.MyZapperPoints >= itemList.get(index).getPoints()) 
				availableItems++;
		}
		
		if (minPointsReqd > UserContext.MyZapperPoints)
			earnMoreTxtView.setText("Earn "	+ (minPointsReqd-UserContext.MyZapperPoints) +" more points to unlock your 1st reward");
		else
			earnMoreTxtView.setText("You are eligible for "+availableItems+" deals");
		// Set last so the limit notice overrides whichever message was chosen above.
		if (bonusLimitFlag)
			earnMoreTxtView.setText("You have exceeded daily signin bonus limit");
		progressDialog.dismiss();
	}
}

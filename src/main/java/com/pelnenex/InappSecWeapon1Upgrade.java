/*
 * Builds a full-screen shop page for five reload-speed levels of the first secondary weapon and
 * lets the player buy them with stored credits. onCreate scales sizes to the screen, loads level
 * costs and values from an XML asset, fills headings and descriptions, then calls
 * HandleSecWeaponUpgradeAction once per level. That method wires a click listener only on the
 * single level that can be bought next. Buying one spends credits, saves the rocket reload setting
 * and ownership, then re-runs the same method for the following level. When credits are short, a
 * buy dialogue opens instead.
 */
package com.pelnenex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentazo.MainMenuActivity;
import com.zentazo.R;
import com.zentazo.inapp;
import com.flurry.android.FlurryAgent;

public class InappSecWeapon1Upgrade extends Activity {

	/**
	 * Parsed upgrade levels, indexed 0 to 4; it must be filled in onCreate before any
	 * HandleSecWeaponUpgradeAction call reads costs from it.
	 */
	private UpdateList updateSecWeapon1Structure;
	private UpdateXML  updateSecWeapon1XML;
	
	private int currentScene;
	private Typeface fontTemp;
	private float iHeadingSize		= 22;
	private float iSubHeadingSize	= 20;
	private float iDescriptionSize	= 20;
	private float iBackButtonW		= 135;
	private float iBackButtonH		= 42;
	private int iMarginLeft			= 3;
	private int iMarginRight		= 5;
	private int iMarginTop			= 0;
	private int iMarginBottom		= 10;
	float scaleY ;
	float scaleX ;
	 /**
	  * Label that replaces the cost on a button once its level is bought.
	  */
	 String strOwned 		= "Owned";
	/**
	 * Shared buffer for the cost label, overwritten on every HandleSecWeaponUpgradeAction call.
	 */
	String temp;
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scale factors against an 800x480 base layout, e.g. a 1280x720 screen gives scaleX 1.6
		// and scaleY 1.5, so the 22 heading size becomes 35.2 px.
		scaleX = dm.widthPixels/800f;
		scaleY = dm.heightPixels/480f;
		
		// Top margin in base units, later multiplied by scaleY, so 20 becomes 30 px at scaleY 1.5.
		iMarginTop = 20;
		
		iHeadingSize		= iHeadingSize * scaleX;
		iSubHeadingSize		= iSubHeadingSize * scaleX;
		iDescriptionSize	= iDescriptionSize * scaleX;
		iBackButtonW		= iBackButtonW * scaleX ;
		iBackButtonH		= iBackButtonH * scaleY ;

		fontTemp = Typeface.createFromAsset(getAssets(), "font/boyingopaw.ttf");

		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		// Ownership flags read once to set the buttons' initial state; the click handler reads
		// them again so it sees purchases made since.
		boolean[] owned = MainMenuActivity.playerInAppPrefs.GetWeapon1UpgradePrefs();

		if(extras != null) {currentScene = extras.getInt("screen");}
		
		updateSecWeapon1XML = new UpdateXML();
		updateSecWeapon1XML.initUpdateStructure(this,"xml/inapp/secondary_fire_1.xml");
		updateSecWeapon1Structure = updateSecWeapon1XML.getUpdateListArray();
		
		final RelativeLayout mainLayout  	= new RelativeLayout(this);
		mainLayout.setGravity(Gravity.TOP);

		final View view = getLayoutInflater().inflate(R.layout.inapp_sec_weapon,null);
		view.setBackgroundResource(R.drawable.display);
	    
		final ScrollView scrollView = (ScrollView)view.findViewById(R.id.scrollView1);

		final RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		scrollParams.setMargins(0,(int) (iMarginTop * scaleY), 0, (int)(iMarginBottom * scaleY));
		scrollView.setLayoutParams(scrollParams);

		final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, iMarginRight, 0);
		
		final TextView txtView = new TextView(this);
		txtView.setId(10000);
		txtView.setBackgroundResource(R.drawable.bottombar);
		// The bar is 30 px taller than the scaled back-button height.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)iBackButtonH + 30);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.BELOW,view.getId());
		
		final RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)iBackButtonW,(int)iBackButtonH);
		// Centres the button vertically in the bar: with a button height of 63 the bar is 93, and
		// (93 - 63) >> 1 gives a top margin of 15.
		params1.topMargin = ((int)(params.height - iBackButtonH) >>1);
		params1.leftMargin =5;
		params1.addRule(RelativeLayout.ALIGN_LEFT);
		params1.addRule(RelativeLayout.BELOW,view.getId());
		
		mainLayout.addView(view,param);
		
		// The content view must be set before the findViewById calls below, because they search
		// the attached layout.
		setContentView(mainLayout);
		int itotalCredits =   MainMenuActivity.CreditPrefs.getTotalCreditPreferences();
		SetTotalCredits(itotalCredits);
		
		final int textViewHeading[] = { R.id.textViewMainTitle1,R.id.textViewMainTitle2,R.id.textViewMainTitle3,R.id.textViewMainTitle4,R.id.textViewMainTitle5 };
		
		for(int i=0;i<textViewHeading.length;i++){
			TextView t = (TextView) findViewById(textViewHeading[i]); 
			// Headings read "Reload Speed L1" to "L5", one per level in array order.
			t.setText("Reload Speed L"+(i+1));
			setSubTitlesTextView(textViewHeading[i]);
		}
		final int textViewIds[] = { R.id.textViewDesc1,R.id.textViewDesc2,R.id.textViewDesc3,R.id.textViewDesc4,R.id.textViewDesc5};
		String strText[] = new String[5];
		// Description text is fixed here; it is not taken from the upgrade values loaded from XML.
		strText[0] = "Reduces reload time by 3 units";
		strText[1] = "Reduces reload time by 2 units";
		strText[2] = "Reduces reload time by 2 units";
		strText[3] = "Reduces reload time by 3 units";
		strText[4] = "Reduces reload time by 5 units";
		
			for(int i =0;i<textViewIds.length;i++){
				   TextView t = (TextView) findViewById(textViewIds[i]);
				   t.setText(strText[i]) ;
				   setDescTextView(textViewIds[i]);
				} 
		
        final int  SecWeaponBuyIds[] = { R.id.buttonU1,R.id.buttonU2,R.id.buttonU3,R.id.buttonU4,R.id.buttonU5 }; 
        final int  SecWeaponTextView[]= { R.id.textViewU1,R.id.textViewU2,R.id.textViewU3,R.id.textViewU4,R.id.textViewU5 };
        
        for(int i=0;i<SecWeaponBuyIds.length;i++)
        	HandleSecWeaponUpgradeAction(i,owned,SecWeaponBuyIds,SecWeaponTextView);
        
	}

	/**
	 * Pushes the credit count into the shared inapp display; it does not change the stored
	 * credits.
	 */
	public void SetTotalCredits(int iCredits){
		inapp.SetTotalCredits(iCredits);	
	}

	public void setDescTextView(int id) {
		final TextView t = (TextView) findViewById(id);
		t.setTypeface(fontTemp);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX,iDescriptionSize);
	}
	public void setSubTitlesTextView(int id) {
		final TextView t = (TextView) findViewById(id);
		t.setTypeface(fontTemp);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX,iSubHeadingSize);
	}

	//btnIds : This will be used for Showing the next Button.
	//textViewIds : This will be used for Making Credits Text empty and to set the style of text.
	public void HandleSecWeaponUpgradeAction(final int index,boolean [] owned,final int[] btnIds,final int[] textViewIds) { 
		
		// Every button gets the font and price label, whatever its state.
		final Button btn = (Button) findViewById(btnIds[index]);
		btn.setTypeface(fontTemp);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,iSubHeadingSize);
		
		// The cost for this level comes from the parsed XML entry at the same index, truncated to
		// int.
		final int  iUpgradeCost = (int)updateSecWeapon1Structure.getCurrentupdatelevel(index).getUpgradeCost();
		temp = String.valueOf(iUpgradeCost) + " ";
		btn.setText(temp);
		
		// Only the first level not yet owned can be bought
		if((index > 0 && owned[index-1] && !owned[index]) || (index == 0 && !owned[index])) {
		// Credits is the level's price text, which is cleared once the level is bought.
		final TextView Credits 			= (TextView) findViewById(textViewIds[index]); 									 								 		
		setDescTextView(textViewIds[index]);
	
		btn.setOnClickListener(new View.OnClickListener() {
		@Override
		 public void onClick(View v) 		{
				// Credits and flags are re-read at click time, because another screen or the buy
				// dialogue may have changed them.
				int itotalCredits =  MainMenuActivity.CreditPrefs.getTotalCreditPreferences();
				boolean[] upgrade =  MainMenuActivity.playerInAppPrefs.GetWeapon1UpgradePrefs();
				// If credits fall short of the cost, or the level is already owned, a buy dialogue
				// opens instead of spending credits.
				if ((itotalCredits) < iUpgradeCost || upgrade[index] ) {
					// A static flag shared with ServerInappHandler stops a second dialogue from
					// stacking while one is open; it is set just after the dialogue is created.
					if (ServerInappHandler.bIsBtnPressed) {
						return;
					}
					final ServerInappHandler serverHandler = new ServerInappHandler(InappSecWeapon1Upgrade.this);
					
					final int iUpgradeVal = updateSecWeapon1Structure.getCurrentupdatelevel(index).getUpgradeValue();
					// The dialogue receives the cost, the current credits, the level's value, the
					// constant 2 and the level index.
					serverHandler.createBuyDialogue(R.string.BuyPopUpHeading1, R.string.BuyPopUpMessage1,
							R.string.BuyPopUpButton1, iUpgradeCost, itotalCredits, iUpgradeVal,2,index);
					ServerInappHandler.bIsBtnPressed = true;
					
				} else {

				final int iUpgradeVal = updateSecWeapon1Structure.getCurrentupdatelevel(index).getUpgradeValue();
				 // For example, 1200 credits and a cost of 500 leave 700, which is saved before
				 // anything else changes.
				 final int total = itotalCredits - iUpgradeCost; 
				  MainMenuActivity.CreditPrefs.setTotalCreditPreferences(total);
				  
				  // Damage and quantity stay as they are, and only the third setting is replaced
				  // with the upgrade value times 100, e.g. a value of 4 stores 400.
				  MainMenuActivity.rocketPrefs.setRocketPreferences(MainMenuActivity.rocketPrefs.getDamage(),MainMenuActivity.rocketPrefs.getQuantity(),iUpgradeVal*100);
					
					 
					MainMenuActivity.playerInAppPrefs.SetWeapon1UpgradePrefs(index, true);
					// Marks the fresh array as well, so the recursive call below sees this level
					// as owned and treats the next one as buyable.
					upgrade[index]= true;
					Credits.setText(""); 
				    btn.setText(strOwned);
				    btn.setClickable(false);
				    
				   SetTotalCredits(total); 
				  // The last level (index 4) has no follower to unlock.
				  if(index < (btnIds.length-1) ) {
					final Button btn1 = (Button)findViewById(btnIds[index+1]);
					
					btn1.setVisibility(View.VISIBLE);
					btn1.setBackgroundResource(R.drawable.buy_button);
					btn1.setTextColor(Color.WHITE);
					btn1.setClickable(true);
					// Re-running the handler for the next index gives that button its price, style
					// and its own click listener.
					HandleSecWeaponUpgradeAction(index+1,upgrade,btnIds,textViewIds);
				  }
				  // Logs the purchase event with the zero-based level index appended to the name.
				  FlurryAgent.logEvent("Missile Upgrade"+index);
				  
				}
		    }});
		}
		else {
			// Levels not next in line, including already-owned ones, are greyed out and get no
			// listener. For example, with owned {true, true, false, false, false} only index 2 is
			// active.
			btn.setBackgroundResource(R.drawable.buy_button_off);
			btn.setTextColor(Color.GRAY);
			btn.setClickable(false);
		}
	}
	
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is passed to the parent activity that hosts this one and consumed here, so this
			// activity does not finish on its own.
			this.getParent().onKeyDown(pKeyCode,pEvent);
			return true;
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	 private RelativeLayout.LayoutParams createAdMobViewLayoutParams() {
		 	// Builds layout params that pin a wrap-content view to the bottom-right corner.
		 	final RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 	adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 	adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        return adViewLayoutParams;
	    }
	@Override
	protected void onStart()
	{
	   super.onStart();
	   // Opens an analytics session each time the screen becomes visible, paired with the end of
	   // the session in onStop.
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); 
	}
	
	@Override
	protected void onStop()
	{
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
		  // Requests garbage collection after teardown.
		  System.gc();
		  Runtime.getRuntime().gc();
	}
	private void unbindDrawables(View view) {
		// Clearing the drawable callback detaches each background from its view before the views
		// are removed.
		if(view.getBackground() != null) {
	        view.getBackground().setCallback(null);
		}
		if(view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            // Recurses depth-first, so children are unbound before their parent group empties
	            // itself.
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }	
	        ((ViewGroup) view).removeAllViews();
		}
    }
}

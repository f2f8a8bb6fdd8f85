/*
 * Shows the five recharge-speed levels of the second secondary weapon as a shop page and sells
 * them one at a time for credits. onCreate sizes text to the screen, parses costs and values from
 * an XML asset, fills the fixed headings and descriptions, then prepares every buy button through
 * HandleSecWeaponUpgradeAction. Only the lowest level not yet owned gets a click listener. A
 * purchase deducts credits, saves the sonic wave cool-down setting and the ownership flag, then
 * unlocks the next level by calling the same method again.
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

public class InappSecWeapon2Upgrade extends Activity {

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
	 String strOwned 		= "Owned";
	String temp;
	/**
	 * Upgrade levels parsed from XML, indexed 0 to 4; HandleSecWeaponUpgradeAction depends on this
	 * being loaded first.
	 */
	private UpdateList updateSecWeapon2Structure;
	private UpdateXML  updateSecWeapon2XML;
	@Override
	 public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();

		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes are scaled against an 800x480 base, e.g. a 1600-pixel-wide screen gives scaleX 2,
		// doubling every text size.
		scaleX = dm.widthPixels/800f;
		scaleY = dm.heightPixels/480f;
		
		iMarginTop = 20;
		
		iHeadingSize		= iHeadingSize * scaleX;
		iSubHeadingSize		= iSubHeadingSize * scaleX;
		iDescriptionSize	= iDescriptionSize * scaleX;
		iBackButtonW		= iBackButtonW * scaleX ;
		iBackButtonH		= iBackButtonH * scaleX ;

		fontTemp = Typeface.createFromAsset(getAssets(), "font/boyingopaw.ttf");
		// Snapshot of ownership used only for the initial button states.
		final boolean[] owned = MainMenuActivity.playerInAppPrefs.GetWeapon2UpgradePrefs();
		
		if(extras != null) {currentScene = extras.getInt("screen");}
		updateSecWeapon2XML = new UpdateXML();
		updateSecWeapon2XML.initUpdateStructure(this,"xml/inapp/secondary_fire_2.xml");
		updateSecWeapon2Structure = updateSecWeapon2XML.getUpdateListArray();	
		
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
		mainLayout.addView(view,param);
		
		// Setting the content view first lets the findViewById calls below resolve views inside
		// the inflated layout.
		setContentView(mainLayout);
		int itotalCredits =   MainMenuActivity.CreditPrefs.getTotalCreditPreferences();
		SetTotalCredits(itotalCredits);
		
		final int textViewHeading[] = { R.id.textViewMainTitle1,R.id.textViewMainTitle2,R.id.textViewMainTitle3,R.id.textViewMainTitle4,R.id.textViewMainTitle5 };
		
		for(int i=0;i<textViewHeading.length;i++){
			final TextView t = (TextView) findViewById(textViewHeading[i]); 
			// Headings are numbered from 1 even though level indexes start at 0.
			t.setText("Recharge Speed L"+(i+1));
			setSubTitlesTextView(textViewHeading[i]);
		}
		final int textViewIds[] = { R.id.textViewDesc1,R.id.textViewDesc2,R.id.textViewDesc3,R.id.textViewDesc4,R.id.textViewDesc5};
		String strText[] = new String[5];
		// Fixed description text, independent of the values read from the XML file.
		strText[0] = "Reduces cool down time by 3 units";
		strText[1] = "Reduces cool down time by 3 units";
		strText[2] = "Reduces cool down time by 4 units";
		strText[3] = "Reduces cool down time by 5 units";
		strText[4] = "Reduces cool down time by 5 units";
		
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
	 * Updates only the credit figure shown by inapp; the stored total is written elsewhere.
	 */
	public void SetTotalCredits(int iCredits){
		inapp.SetTotalCredits(iCredits);	
	}
	public void setDescTextView(final int id) {
		final TextView t = (TextView) findViewById(id);
		t.setTypeface(fontTemp);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX,iDescriptionSize);
	}
	public void setSubTitlesTextView(final int id) {
		final TextView t = (TextView) findViewById(id);
		t.setTypeface(fontTemp);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX,iSubHeadingSize);
	}

	//btnIds : This will be used for Showing the next Button.
	//textViewIds : This will be used for Making Credits Text empty and to set the style of text.
	public void HandleSecWeaponUpgradeAction(final int index,boolean [] owned,final int[] btnIds,final int[] textViewIds) {
		
		final Button btn = (Button) findViewById(btnIds[index]);
		btn.setTypeface(fontTemp);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,iSubHeadingSize);
		
		// Price taken from the XML level at the same index; the label gets a trailing space.
		final int  iUpgradeCost = (int)updateSecWeapon2Structure.getCurrentupdatelevel(index).getUpgradeCost();
		temp = String.valueOf(iUpgradeCost) + " ";
		btn.setText(temp);
		
		// Only the first level not yet owned can be bought
		if((index > 0 && owned[index-1] && !owned[index]) || (index == 0 && !owned[index])) {
		final TextView Credits 			= (TextView) findViewById(textViewIds[index]); 									 								 		
		setDescTextView(textViewIds[index]);
	
		btn.setOnClickListener(new View.OnClickListener() {
		@Override
		 public void onClick(final View v) 		{
				int itotalCredits =  MainMenuActivity.CreditPrefs.getTotalCreditPreferences();
				// Fresh flags from storage, because the initial array may be stale after earlier
				// purchases or dialogue purchases.
				boolean[] upgrade =  MainMenuActivity.playerInAppPrefs.GetWeapon2UpgradePrefs();
				// If credits fall short of the cost, or the level is already owned, the buy
				// dialogue is shown instead.
				if ((itotalCredits) < iUpgradeCost || upgrade[index] ) {
					  // The static flag blocks a second dialogue while one is already showing.
					  if( !ServerInappHandler.bIsBtnPressed){
					final int iUpgradeVal = updateSecWeapon2Structure.getCurrentupdatelevel(index).getUpgradeValue();
					final ServerInappHandler serverHandler = new ServerInappHandler(InappSecWeapon2Upgrade.this);
					serverHandler.createBuyDialogue(R.string.BuyPopUpHeading1, R.string.BuyPopUpMessage1,
							R.string.BuyPopUpButton1, iUpgradeCost, itotalCredits, iUpgradeVal,3,index);					
					ServerInappHandler.bIsBtnPressed = true;
					  }
				} else {
				final int iUpgradeVal = updateSecWeapon2Structure.getCurrentupdatelevel(index).getUpgradeValue();
				 // With 900 credits and a 600 cost the new total is 300, saved at once.
				 final int total = itotalCredits - iUpgradeCost; 
				  MainMenuActivity.CreditPrefs.setTotalCreditPreferences(total);					
				  // Keeps the sonic wave damage and quantity and replaces the third setting with
				  // the upgrade value times 100.
				  MainMenuActivity.sonicWavePrefs.setSonicWavePreferences(MainMenuActivity.sonicWavePrefs.getDamage(), MainMenuActivity.sonicWavePrefs.getQuantity(), iUpgradeVal*100);

				  MainMenuActivity.playerInAppPrefs.SetWeapon2UpgradePrefs(index, true);
					// Updating the local array lets the recursive call see this level as owned.
					upgrade[index]= true;
					Credits.setText(""); 
				    btn.setText(strOwned);
				    btn.setClickable(false);
				   SetTotalCredits(total); 
				  // Only indexes 0 to 3 have a next button to enable.
				  if(index < (btnIds.length-1) ) {
					final Button btn1 = (Button)findViewById(btnIds[index+1]);
					
					btn1.setVisibility(View.VISIBLE);
					btn1.setBackgroundResource(R.drawable.buy_button);
					btn1.setTextColor(Color.WHITE);
					btn1.setClickable(true);
					// Configures the next level the same way, attaching its listener now that its
					// predecessor is owned.
					HandleSecWeaponUpgradeAction(index+1,upgrade,btnIds,textViewIds);
				  }
				  // Analytics event named with the zero-based level index.
				  FlurryAgent.logEvent("Sonic Wave Upgrade"+index);
				  
				}
		    }});
		}
		else {
			// Every other level, owned or still locked, is shown grey and cannot be clicked.
			btn.setBackgroundResource(R.drawable.buy_button_off);
			btn.setTextColor(Color.GRAY);
			btn.setClickable(false);
		}
	} 
	
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is handed to the hosting parent activity and reported as handled.
			this.getParent().onKeyDown(pKeyCode,pEvent);
			return true;
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	@Override
	protected void onStart()
	{
	   super.onStart();
	   // Starts the analytics session when visible; onStop ends it.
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
		  // Asks the runtime for a garbage collection once the activity is destroyed.
		  System.gc();
		  Runtime.getRuntime().gc();		 
	}
	private void unbindDrawables(View view) {
        // Drops the background's callback reference to its view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // Walks every child before removing them all from the group.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}

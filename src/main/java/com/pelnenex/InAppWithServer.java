package com.pelnenex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentazo.MainMenuActivity;
import com.zentazo.R;
import com.zentazo.inapp;

/**
 * Lists five credit packs. Prices come from xml/inapp/server_inapp.xml, and purchases go through
 * ServerInappHandler.
 */
public class InAppWithServer extends Activity
{
	/* Class members */
	private Typeface fontTemp;
	private float iHeadingSize;
	private float iSubHeadingSize;
	private float iDescriptionSize;
	private float iBackButtonW;
	private float iBackButtonH;
	private UpdateXML updateServerXML;
	private UpdateList updateServerStructure;
	private int iMarginLeft, iMarginRight, iMarginTop, iMarginBottom;
	float scaleX;
    float scaleY;
	String temp;
    ServerInappHandler server;
    PlayerInAppPrefs playerInAppPrefs;
    private int currentScene;
    String strOwned = "Owned";
    
    
    /* Constructor */

    public InAppWithServer() 
    {
    	// These are pixel sizes for an 800x480 reference screen. onCreate scales them to the real
    	// display.
    	iHeadingSize = 22f;
    	iSubHeadingSize = 20f;
    	iDescriptionSize = 20f;
		iBackButtonW = 135f;
		iBackButtonH = 42f;
		
		iMarginLeft = 5;
		iMarginRight = 5;
		iMarginTop = 0;
		iMarginBottom = 10;	
	}
    

    /* This method will create the activity and gets the screen height and width to scale sizes.
       Inflates the inapp layout with its background and sets the margins accordingly. 
       Also sets the total credits, the titles and descriptions of the inapp packs and 
       the price of each pack on its buy button. */

	@Override
    public void onCreate(Bundle icicle) 
	{
        super.onCreate(icicle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
    	//Get the dimensions of the screen
        final DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //Determine the resolution of the screen
        scaleX = dm.widthPixels / 800f;
        scaleY = dm.heightPixels / 480f;
        
        // The top margin is later multiplied by scaleY: 20 on a 480-high screen, 30 on a 720-high
        // one.
        iMarginTop = 20;	
		// Text and button sizes scale by width only. On 1280 wide, the 22 px heading becomes 35.2
		// px.
		iHeadingSize = iHeadingSize * scaleX;
		iSubHeadingSize = iSubHeadingSize * scaleX;
		iDescriptionSize = iDescriptionSize * scaleX;
		iBackButtonW = iBackButtonW * scaleX;
		iBackButtonH = iBackButtonH * scaleX;
        
        fontTemp = Typeface.createFromAsset(getAssets(), "font/boyingopaw.ttf");

        Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		playerInAppPrefs = new PlayerInAppPrefs(this);
		playerInAppPrefs.GetWeapon1UpgradePrefs();
		
		if (extras != null) {
			// currentScene stays 0 when the "screen" extra is absent.
			currentScene = extras.getInt("screen");
		}
		
		updateServerXML = new UpdateXML();
		// Must be parsed before the button loop, which reads each pack's price from this list.
		updateServerXML.initUpdateStructure(this, "xml/inapp/server_inapp.xml");
		updateServerStructure = updateServerXML.getUpdateListArray();
		
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setGravity(Gravity.TOP );
 
    	LayoutInflater inflater = getLayoutInflater();
	
		 
		View view = inflater.inflate(R.layout.inapp_server, null);
	 
		view.setBackgroundResource(R.drawable.display);	 
 
		
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView1);
		RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams ) scrollView.getLayoutParams();
		scrollParams.setMargins(0, (int) (iMarginTop * scaleY), 0, (int) (iMarginBottom * scaleY));		
		scrollView.setLayoutParams(scrollParams);
		
		
		android.widget.RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams
			(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
		param.setMargins(0, 0, iMarginRight, 0);
		// Add the views
		mainLayout.addView(view, param );
		// The findViewById calls below only find the inflated views after this call.
		setContentView(mainLayout);
		
		int itotalCredits = MainMenuActivity.CreditPrefs.getTotalCreditPreferences();
  
		SetTotalCredits(itotalCredits);
		
		int i;
		// The title, description and button arrays are matched by index. They must keep the same
		// length and order as each other, as ServerInappHandler.productId, and as the entries in
		// server_inapp.xml.
		int[] headingTextViewIds = {
				  R.id.textViewMainTitle1,
				  R.id.textViewMainTitle2,
				  R.id.textViewMainTitle3,
				  R.id.textViewMainTitle4,
				  R.id.textViewMainTitle5,
				};

		String[] headingTexts = new String[5];
		
		headingTexts[0] = "Rookie Pack";
		headingTexts[1] = "Officer Pack";
		headingTexts[2] = "Veteran Pack";
		headingTexts[3] = "Captain Pack";
		headingTexts[4] = "Admiral Pack";

		for (i = 0; i < headingTextViewIds.length; i++)
		{
			TextView tView = (TextView) findViewById(headingTextViewIds[i]);
			tView.setText(headingTexts[i]);
			setSubTitlesTextView(headingTextViewIds[i]);
		}
		
		
		int[] descViewIds = {
				  R.id.textViewDesc1,
				  R.id.textViewDesc2,
				  R.id.textViewDesc3,
				  R.id.textViewDesc4,
				  R.id.textViewDesc5,
				};

		String[] strText = new String[5];
		
		strText[0] = "3,500 credits";
		strText[1] = "9,500 credits";
		strText[2] = "20,500 credits";
		strText[3] = "45,500 credits";
		strText[4] = "100,500 credits";

		for (i = 0; i < descViewIds.length; i++)
		{
			TextView tView = (TextView) findViewById(descViewIds[i]);
			tView.setText(strText[i]);
			setDescTextView(descViewIds[i]);
		}
		
		
		int[] PackBuyIds ={
				R.id.buttonU1,
				R.id.buttonU2,
				R.id.buttonU3,
				R.id.buttonU4,
				R.id.buttonU5,
			};
		
		int[] PackTextView =
		{
				R.id.textViewU1,
				R.id.textViewU2,
				R.id.textViewU3,
				R.id.textViewU4,
				R.id.textViewU5,
		
		};
		
		for(i = 0; i < PackBuyIds.length; i++)
		{
			HandleServerInappUpgradeAction(i,PackBuyIds,PackTextView);
		}		
        // The click listeners read server only when clicked, after onCreate has assigned it.
        server = new ServerInappHandler(this);

    }
 

	/* This method will contain total credits as param and sets the total credits throughout
		the whole game. */
    public void SetTotalCredits(int iCredits)
    {
    	inapp.SetTotalCredits(iCredits); 
    }
	

	/* This method takes the view id as param and sets the font and description text size */

	public void setDescTextView(int id)
	{
		TextView t =(TextView) findViewById(id);
		t.setTypeface(fontTemp);
		// COMPLEX_UNIT_PX takes the size as raw pixels, so the scaling in onCreate is the only
		// screen adjustment.
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, iDescriptionSize);
	}
	

	/* This method takes the view id as param and sets the font and sub heading text size */

	public void setSubTitlesTextView(int id)
	{
		TextView t =(TextView) findViewById(id);
		t.setTypeface(fontTemp);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, iSubHeadingSize);
	}
	

	/* This method sets up the buy button of the item at the given index with its price.
		A click starts the purchase request for the product at that index. */

	public void HandleServerInappUpgradeAction(final int index,int[] btnIds,int [] textViewIds)
	{
		final Button btn=(Button) findViewById(btnIds[index]);
		btn.setTypeface(fontTemp);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, iSubHeadingSize);
		
		TextView view = (TextView) findViewById(textViewIds[index]);
		setDescTextView(textViewIds[index]);
		
		// index is the pack position, 0 to 4. The price is a float appended as is: 0.99f shows
		// "$0.99 " and 1.0f shows "$1.0 ".
		float iUpgradeCost = updateServerStructure.getCurrentupdatelevel(index).getUpgradeCost();
		temp = "$" + iUpgradeCost + " ";
		
		btn.setText(temp);
		
		
		
		btn.setOnClickListener(new View.OnClickListener() 
        {	
			@Override
			public void onClick(View v) 
			{
				// The in-progress flag and dialog are set on the handler before the request is
				// sent.
				server.bPurchaseInProgress = true;
				server.oBuyInProgres = ProgressDialog.show(InAppWithServer.this, 
						"Processing",
						"Please wait...");
				server.makePurchaseRequest(ServerInappHandler.productId[index]);
        	    
        	    // Re-reads the stored credit total at click time.
        	    int itotalCredits = MainMenuActivity.CreditPrefs.getTotalCreditPreferences();	
				SetTotalCredits(itotalCredits);         			
			}
		});		
	}
	

	/* This method checks for the back key/button pressed */

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) 
	{
		if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) 
		{

			 {
					// getParent() is non-null only when this activity is embedded as a child of
					// another activity.
					getParent().onKeyDown(pKeyCode, pEvent);
			 }
			 

			// The back key is always consumed here, so the default back handling never runs.
			return true;
			
		} 

		return super.onKeyDown(pKeyCode, pEvent);
	}
	

	/* This method requests garbage collection when the activity is destroyed */

	@Override
	protected void onDestroy()
	{
	      super.onDestroy();
	      // Both calls only request a collection and do not force one.
	      System.gc();
	      Runtime.getRuntime().gc();
	}
	

	/* This method will clear the drawable memory of the view */

	@SuppressWarnings("unused")
	private void unbindDrawables(View view)
	{
	    if (view.getBackground() != null)
	    {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup)
	    {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	        {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}

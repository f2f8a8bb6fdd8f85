/*
 * Runs an in-game upgrade store with two chains of five upgrades each, damage and health, on an
 * inflated layout whose font and text sizes are scaled to the screen. onCreate reads the owned
 * flags and loads costs and percentages from an XML upgrade list, then calls
 * HandleDamageHealthAction for every slot of both chains. That method shows each cost and makes
 * only the next unbought slot clickable. Its click listener spends stored credits, raises the
 * saved damage or armor value by a percentage, marks the slot owned and unlocks the following slot
 * by calling the method again. When credits are short or the slot is already flagged as bought, it
 * opens a ServerInappHandler buy dialog instead, guarded by a static flag.
 */
package com.pelnenex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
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
import com.flurry.android.FlurryAgent;

public class InappPrimary extends Activity
{
	/**
	 * Button caption that replaces the cost once a slot is bought.
	 */
	String strOwned = "Owned";
	
	protected static boolean wake_lock = false;

	/**
	 * Taken from the "screen" extra when the intent has extras; otherwise it stays 0.
	 */
	private int currentScene;

	/**
	 * Must be filled in onCreate before any HandleDamageHealthAction call, because both the button
	 * setup and the click listener read costs from it.
	 */
	private UpdateList updateDamHealthStructure;

	private UpdateXML updateDamHealthXML;
	/**
	 * Shared scratch field, overwritten with each button's cost text.
	 */
	String temp;

	private Typeface fontTemp;

	/**
	 * Sizes are in pixels for an 800x480 reference screen and are multiplied by scaleX in
	 * onCreate, e.g. 22 becomes 35.2 on a 1280-wide display.
	 */
	private float iHeadingSize = 22;
	private float iSubHeadingSize = 20;
	private float iDescriptionSize = 20;

	/**
	 * Back button width and height are scaled by scaleX and scaleY respectively in onCreate.
	 */
	private float iBackButtonW = 135;

	private float iBackButtonH = 42;

	private int iMarginLeft = 3;
	private int iMarginRight = 5;
	private int iMarginTop = 0;

	/**
	 * Reference value, multiplied by scaleY when it is applied to the scroll view.
	 */
	private int iMarginBottom = 10;

	/**
	 * Ratios of the real screen to 800x480, set once in onCreate.
	 */
	float scaleX, scaleY;

	public void SetTotalCredits(int iCredits)
	{
		inapp.SetTotalCredits(iCredits);
	}

	/**
	 * Sizes are given in raw pixels because they are already scaled, so no further density scaling
	 * is applied.
	 */
	public void setDescTextView(int id)
	{
		TextView t = (TextView) findViewById(id);
		t.setTypeface(fontTemp);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, iDescriptionSize);
	}

	public void setSubTitlesTextView(int id)
	{
		TextView t = (TextView) findViewById(id);
		t.setTypeface(fontTemp);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, iSubHeadingSize);
	}

	/**
	 * Sets up one slot of a chain: index is the slot, owned holds that chain's bought flags, and
	 * the id arrays are parallel to it. Called for every slot from onCreate and again for slot
	 * index+1 after a purchase.
	 */
	public void HandleDamageHealthAction(int index, final boolean owned[],
			final int buttonIds[], int textviewIds[], final boolean isDamage,
			final int descIds[], int subTitleIds[])
	{
		final Button btn = (Button) findViewById(buttonIds[index]);
		btn.setTypeface(fontTemp);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, iSubHeadingSize);

		setDescTextView(descIds[index]);
		setSubTitlesTextView(subTitleIds[index]);
		int iUpgradeCost;

		// Health upgrades follow the damage upgrades in the update list
		if (isDamage)
			iUpgradeCost = (int) updateDamHealthStructure.getCurrentupdatelevel(
					index).getUpgradeCost();
		else
			iUpgradeCost = (int) updateDamHealthStructure.getCurrentupdatelevel(
					owned.length + index).getUpgradeCost();

		// The trailing space is part of the shown cost text.
		temp = iUpgradeCost + " ";

		btn.setText(temp);

		// Only the first not yet bought upgrade in the chain can be bought
		if ((index > 0 && owned[index - 1] && !owned[index]) || (index == 0 && !owned[index]))
		{
			TextView creditsView;
			creditsView = (TextView) findViewById(textviewIds[index]);
			setDescTextView(textviewIds[index]);
			// Captured so the listener can compute the offset into the upgrade list for health
			// slots.
			final int length = owned.length;
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					int iUpgradeVal;
					float damHealthValue;
					// Credits are read on each click, so the check uses the balance at click time,
					// not at setup.
					int itotalCredits = MainMenuActivity.CreditPrefs.getTotalCreditPreferences();
					int iUpgradeCost;

					if (isDamage)
						iUpgradeCost = (int) updateDamHealthStructure.getCurrentupdatelevel(
								index).getUpgradeCost();
					else
						iUpgradeCost = (int) updateDamHealthStructure.getCurrentupdatelevel(
								index + length).getUpgradeCost();
					iUpgradeVal = updateDamHealthStructure.getCurrentupdatelevel(
							isDamage ? index : index + length).getUpgradeValue();
					// The flags are re-read from the preferences at click time, and the purchase
					// test uses them rather than the captured owned array.
					boolean upgrade[];
					if (isDamage)
					{
						upgrade = MainMenuActivity.playerInAppPrefs.GetDamageUpgradePrefs();
						damHealthValue = MainMenuActivity.playerPrefs.getDamagePreferences(null);
					}
					else
					{
						upgrade = MainMenuActivity.playerInAppPrefs.GetHealthUpgradePrefs();
						damHealthValue = MainMenuActivity.playerPrefs.getArmorPreferences(null);
					}
					
					// Example: 500 credits and a cost of 300 allow the purchase and leave 200.
					if ((itotalCredits >= iUpgradeCost) && (upgrade[index] == false))
					{
						itotalCredits -= iUpgradeCost;
						MainMenuActivity.CreditPrefs.setTotalCreditPreferences(itotalCredits);
						// Percentage increase in float arithmetic: a value of 10 with an upgrade
						// of 20 becomes 10 + 10*20/100 = 12.
						damHealthValue += damHealthValue * iUpgradeVal / 100;
						if (isDamage)
						{
							MainMenuActivity.playerPrefs.setDamagePreferences(damHealthValue, null);
							MainMenuActivity.playerInAppPrefs.SetDamageUpgradePrefs(index, true);
							FlurryAgent.logEvent("Damage Upgrade" + index);
						}
						else
						{
							MainMenuActivity.playerPrefs.setArmorPreferences(damHealthValue, null);
							MainMenuActivity.playerInAppPrefs.SetHealthUpgradePrefs(index, true);
							FlurryAgent.logEvent("Health Upgrade" + index);
						}

						// Setting the local flag lets the recursive call below treat this slot as
						// owned, which makes slot index+1 eligible.
						upgrade[index] = true;

						creditsView.setText("");
						btn.setText(strOwned);
						btn.setClickable(false);
						SetTotalCredits(itotalCredits);
						// Unlock the next upgrade in the chain
						if (index < buttonIds.length - 1)
						{
							// The next button first gets this same listener; the recursive call
							// then installs a fresh listener for index+1, or greys the button out
							// if that slot is already flagged as bought.
							Button nextBtn = (Button) findViewById(buttonIds[index + 1]);
							nextBtn.setVisibility(View.VISIBLE);
							nextBtn.setBackgroundResource(R.drawable.buy_button);
							nextBtn.setTextColor(Color.WHITE);
							nextBtn.setClickable(true);
							nextBtn.setOnClickListener(this);
							HandleDamageHealthAction(index + 1, upgrade, buttonIds, textviewIds,
									isDamage, descIds, subTitleIds);
						}

					}
					else
					{
				        // A dialog opens only while the static flag is false; because this branch
				        // sets it, later clicks open nothing until the flag is cleared.
				        if (ServerInappHandler.bIsBtnPressed == false)
				        {
				        	ServerInappHandler serverHandler = new ServerInappHandler(InappPrimary.this);
				        	if (isDamage)				    
				        		serverHandler.createBuyDialogue(R.string.BuyPopUpHeading1, R.string.BuyPopUpMessage1, R.string.BuyPopUpButton1, iUpgradeCost, itotalCredits, iUpgradeVal, 0, index);
				        	else
				        	{
				        		// The health flags are kept per slot, so the dialog gets the slot itself,
				        		// not the offset index of the cost lookup.
				        		serverHandler.createBuyDialogue(R.string.BuyPopUpHeading1, R.string.BuyPopUpMessage1, R.string.BuyPopUpButton1, iUpgradeCost, itotalCredits, iUpgradeVal, 1, index);
				        	}
				        	
				        	ServerInappHandler.bIsBtnPressed = true;
				        }

					}
				}
			});
		}
		else
		{
			// Slots that are already bought or not yet reachable are greyed out and cannot be
			// clicked.
			btn.setBackgroundResource(R.drawable.buy_button_off);
			btn.setTextColor(Color.GRAY);
			btn.setClickable(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			// The back press is passed to the parent activity and consumed here, so this activity
			// is not finished by it.
			getParent().onKeyDown(keyCode, event);
			flag = true;
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1280x720 screen gives scaleX 1.6 and scaleY 1.5.
		scaleX = dm.widthPixels / 800f;
		scaleY = dm.heightPixels / 480f;
		// Reference top margin, scaled by scaleY when set on the scroll view below.
		iMarginTop = 20;
		iHeadingSize = iHeadingSize * scaleX;
		iSubHeadingSize = iSubHeadingSize * scaleX;
		iDescriptionSize = iDescriptionSize * scaleX;
		iBackButtonW = iBackButtonW * scaleX;
		iBackButtonH = iBackButtonH * scaleY;

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		fontTemp = Typeface.createFromAsset(getAssets(), "font/boyingopaw.ttf");

		boolean damage[] = MainMenuActivity.playerInAppPrefs.GetDamageUpgradePrefs();
		boolean health[] = MainMenuActivity.playerInAppPrefs.GetHealthUpgradePrefs();

		if (extras != null)
		{
			currentScene = extras.getInt("screen");
		}

		updateDamHealthXML = new UpdateXML();
		// Loaded before the slot loop, which reads costs and values from this list.
		updateDamHealthXML.initUpdateStructure(this, "xml/inapp/main_player.xml");
		updateDamHealthStructure = updateDamHealthXML.getUpdateListArray();

		RelativeLayout mainLayout;
		mainLayout = new RelativeLayout(this);

		mainLayout.setGravity(Gravity.TOP);
		mainLayout.setPadding(0, 0, 0, 0);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.inapp_layout, null);
		view.setBackgroundResource(R.drawable.display);
		view.setPadding(0, 0, 0, 0);

		ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView1);

		RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView
				.getLayoutParams();
		// With scaleY 1.5 the scroll view gets a top margin of 30 and a bottom margin of 15
		// pixels.
		scrollParams.setMargins(0, (int) (iMarginTop * scaleY), 0,
				(int) (iMarginBottom * scaleY));
		scrollView.setLayoutParams(scrollParams);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, iMarginRight, 0);

		TextView txtView = new TextView(this);

		txtView.setId(10000);

		txtView.setBackgroundResource(R.drawable.bottombar);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) iBackButtonH + 30);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.BELOW, view.getId());

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) iBackButtonW,
				(int) iBackButtonH);
		params1.topMargin = (int) (params.height - iBackButtonH) >> 1;
		params1.leftMargin = 5;

		params1.addRule(RelativeLayout.ALIGN_LEFT);
		params1.addRule(RelativeLayout.BELOW, view.getId());

		// The inflated store layout fills the width, with only a small right margin.
		mainLayout.addView(view, param);

		setContentView(mainLayout);

		// Shows the stored balance as soon as the screen opens.
		int itotalCredits = MainMenuActivity.CreditPrefs.getTotalCreditPreferences();
		SetTotalCredits(itotalCredits);

		int[] DamageBuyIds = new int[] { R.id.buttonDU1, R.id.buttonDU2, R.id.buttonDU3,
				R.id.buttonDU4, R.id.buttonDU5 };

		int[] DamageTextView = new int[] { R.id.textViewDU1, R.id.textViewDU2, R.id.textViewDU3,
				R.id.textViewDU4, R.id.textViewDU5, };

		int DamageDescIds[] = new int[] { R.id.textViewDescD1, R.id.textViewDescD2,
				R.id.textViewDescD3, R.id.textViewDescD4, R.id.textViewDescD5 };

		int DamageSubTitles[] = new int[] { R.id.textViewSubTitleD1, R.id.textViewSubTitleD2,
				R.id.textViewSubTitleD3, R.id.textViewSubTitleD4, R.id.textViewSubTitleD5 };

		int[] HealthBuyIds = new int[] { R.id.buttonHU1, R.id.buttonHU2, R.id.buttonHU3,
				R.id.buttonHU4, R.id.buttonHU5 };

		int[] HealthTextView = new int[] { R.id.textViewHU1, R.id.textViewHU2, R.id.textViewHU3,
				R.id.textViewHU4, R.id.textViewHU5 };

		int HealthDescIds[] = new int[5];
		HealthDescIds[0] = R.id.textViewDescH1;
		HealthDescIds[1] = R.id.textViewDescH2;
		HealthDescIds[2] = R.id.textViewDescH3;
		HealthDescIds[3] = R.id.textViewDescH4;
		HealthDescIds[4] = R.id.textViewDescH5;

		int HealthSubTitles[] = new int[5];
		HealthSubTitles[0] = R.id.textViewSubTitleH1;
		HealthSubTitles[1] = R.id.textViewSubTitleH2;
		HealthSubTitles[2] = R.id.textViewSubTitleH3;
		HealthSubTitles[3] = R.id.textViewSubTitleH4;
		HealthSubTitles[4] = R.id.textViewSubTitleH5;

		// Each of the damage and health id arrays holds five entries, so one loop index drives
		// both chains.
		for (int i = 0; i < DamageBuyIds.length; i++)
		{
			HandleDamageHealthAction(i, damage, DamageBuyIds, DamageTextView, true, DamageDescIds,
					DamageSubTitles);
			HandleDamageHealthAction(i, health, HealthBuyIds, HealthTextView, false,
					HealthDescIds, HealthSubTitles);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	/**
	 * Creates a RelativeLayout.LayoutParams sufficient for
	 * adding AdMob ads to a RelativeLayout.
	 * 
	 * @return The LayoutParams.
	 */
	private RelativeLayout.LayoutParams createAdMobViewLayoutParams()
	{
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		return adViewLayoutParams;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Start session with Flurry
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	public BroadcastReceiver myBroadcastReceiver;

	@Override
	protected void onStop()
	{
		super.onStop();
		// Ends the analytics session started in onStart.
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
		Runtime.getRuntime().gc();

	}

	/**
	 * Walks the view tree depth-first, clearing each background drawable's callback. Children are
	 * visited before removeAllViews, so every descendant is reached before the group is emptied.
	 */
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

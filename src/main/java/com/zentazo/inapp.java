/*
 * Builds a full-screen hangar screen whose four tabs each host a separate upgrade or credits
 * activity. Around the tabs it adds a title strip, a credits label, a bottom bar with a back
 * button and a banner ad, all sized from an 800x480 design by the scale factors worked out first
 * in onCreate. The credits label sits in a static field, so other code can update it through
 * SetTotalCredits while this screen exists. The "screen" extra read at creation decides where both
 * the back button and the back key lead. A receiver registered in onCreate and removed in
 * onDestroy keeps the static wake_lock flag in step with screen-off and unlock events, and an
 * analytics session runs from onStart to onStop.
 */
package com.zentazo;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pelnenex.InAppWithServer;
import com.pelnenex.InappPrimary;
import com.pelnenex.InappSecWeapon1Upgrade;
import com.pelnenex.InappSecWeapon2Upgrade;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Scene touches are not used here: the listener method only returns false.
 */
public class inapp extends TabActivity implements Scene.IOnSceneTouchListener {
	/**
	 * The four tab headers come from the inflated layout, and tabHandler keeps exactly one of them
	 * selected and orange.
	 */
	Button plasma, hull, deflector, credits;
	TabHost tabHost;
	String temp;
	/**
	 * Holds the "screen" extra, or 0 when there are no extras or the key is missing, since
	 * Bundle.getInt defaults to 0; only 8 and 9 lead anywhere on back.
	 */
	private int currentScene;
	String strOwned = "Owned";
	/**
	 * These are design-pixel sizes for an 800-wide screen, and onCreate multiplies them by scaleX
	 * once before use.
	 */
	private float iHeadingSize = 22,
			iDescriptionSize = 18, iBackButtonW = 135, iBackButtonH = 42;
	private static float iSubHeadingSize = 18;
	static TextView txtViewCredits;
	/**
	 * These margins are design pixels scaled at use; iMarginRight also serves as the small
	 * negative top margin that stacks the tab buttons.
	 */
	private int iMarginLeft = 15, iMarginRight = 2, iMarginTop = 80,
			iMarginBottom = 80, iMarginTop1 = 35, iMarginBottom1 = 17;
	/**
	 * Updates the label built by the most recent onCreate; calling it before any onCreate, or after
	 * that hangar's onDestroy, throws a NullPointerException, since the field is then null.
	 */
	public static void SetTotalCredits(int iCredits) {
		txtViewCredits.setText("Credits - " + iCredits);
	}

	/**
	 * Set to true on screen-off and false on user unlock, while screen-on leaves it unchanged; it
	 * is static, so every instance shares it.
	 */
	protected static boolean wake_lock = false;
	public BroadcastReceiver myBroadcastReceiver;
	float scaleX, scaleY;
	private static Typeface fontTemp;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On a 1280x720 display this gives scaleX 1.6 and scaleY 1.5, which later sizes multiply.
		scaleX = dm.widthPixels / 800f;
		scaleY = dm.heightPixels / 480f;
		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);

		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.SCREEN_ON");
		// Screen-on events only print a message; just screen-off and user-present change
		// wake_lock.
		myBroadcastReceiver = new BroadcastReceiver() {

			// When Event is published, onReceive method is called
			@Override
			public void onReceive(Context c, Intent i) {

				if (i.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

					wake_lock = true;
					System.out.println("action screen offffffffff");

				} else if (i.getAction().equals(Intent.ACTION_SCREEN_ON)) {

					System.out.println("action screen onnnnnnnnn");

				} else if (i.getAction().equals(Intent.ACTION_USER_PRESENT)) {

					wake_lock = false;

				}

			}
		};
		// Register receiver for screen off/on and unlock events
		registerReceiver(myBroadcastReceiver, filter);
		// Text and button sizes scale with width alone, so 22 becomes 35.2 px at scaleX 1.6.
		iHeadingSize = scaleX * iHeadingSize;
		iSubHeadingSize = scaleX * iSubHeadingSize;
		iBackButtonW = scaleX * iBackButtonW;
		iBackButtonH = scaleX * iBackButtonH;
		iDescriptionSize = scaleX * iDescriptionSize;

		// The font is loaded into a static field and is applied to every label and tab header
		// built below.
		fontTemp = Typeface
				.createFromAsset(getAssets(), "font/boyingopaw.ttf");
		Bundle extras = getIntent().getExtras();
		// Assigning the static field here replaces any label an earlier hangar put there, so
		// SetTotalCredits always targets the newest screen.
		txtViewCredits = new TextView(this);
		txtViewCredits.setId(10001);
		txtViewCredits.setTypeface(fontTemp);
		txtViewCredits.setTextColor(Color.WHITE);
		txtViewCredits.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scaleX);
		RelativeLayout.LayoutParams paramsCre = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsCre.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsCre.addRule(RelativeLayout.ALIGN_LEFT);
		// The label is placed by absolute design offsets; at scaleX 1.6 the left margin is (int)
		// 478.4 = 478 px.
		paramsCre.leftMargin = (int) (299f * scaleX);
		paramsCre.topMargin = (int) (87 * scaleY);
		if (extras != null) {
			currentScene = extras.getInt("screen");

		}

		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setGravity(Gravity.TOP);
		mainLayout.setBackgroundResource(R.drawable.menuflowbg);
		View view = getLayoutInflater().inflate(R.layout.inapp_tab_layout,
				null);
		view.setPadding(0, 0, 0, 0);
		mainLayout.setFocusable(true);
		mainLayout.setFocusableInTouchMode(true);
		// The tab content fills the width and is inset 80 design pixels from the top and bottom,
		// which leaves room for the title strip and the bottom bar.
		android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.setMargins(iMarginLeft, (int) (iMarginTop * scaleY), 0,
				(int)(iMarginBottom*scaleY));
		FrameLayout flayout = (FrameLayout) view.findViewById(R.id.tframelayout);
		LinearLayout.LayoutParams flayoutparam = (LinearLayout.LayoutParams) flayout.getLayoutParams();
		// A negative right margin of -2*scaleX lets the tab content frame extend slightly past its
		// parent's right edge.
		flayoutparam.setMargins(0, (int)(iMarginTop1*scaleY),
				(int) -(iMarginRight * scaleX), (int)(iMarginBottom1*scaleY));
		flayout.setLayoutParams(flayoutparam);
		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER,
				"ADMOB_PUBLISHER_ID");

		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);

		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);

		// Initiate a generic request to load it with an ad

		AdRequest adRequest = new AdRequest();

		// Only onPresentScreen does work: it bumps the shared ad hit count and saves it through
		// the achievements preferences; every other callback is empty.
		adView.setAdListener(new AdListener() {

			@Override
			public void onDismissScreen(Ad arg0) {

			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

			}

			@Override
			public void onLeaveApplication(Ad arg0) {

			}

			@Override
			public void onPresentScreen(Ad arg0) {

				InGameActivity.AdmobHitCount++;
				MainMenuActivity.AchivementPrefs
						.setAddHitCountPreferences(InGameActivity.AdmobHitCount);
			}

			@Override
			public void onReceiveAd(Ad arg0) {

			}

		});

		adView.loadAd(adRequest);

		// The bottom bar is 67 design pixels tall and spans the full width at the bottom.
		TextView txtViewBottomBar = new TextView(this);

		txtViewBottomBar.setId(10000);
		txtViewBottomBar.setBackgroundResource(R.drawable.bottombar);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (67f * scaleY));

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_LEFT);
		TextView txtViewTitleStrip = new TextView(this);

		txtViewTitleStrip.setId(10001);
		txtViewTitleStrip.setBackgroundResource(R.drawable.titlestrip);

		RelativeLayout.LayoutParams paramsTop = new RelativeLayout.LayoutParams(
				(int) (610f * scaleX), (int) (54f * scaleY));
		// Centers the strip horizontally: at 1280 px wide and scaleX 1.6, (1280 - 976) >> 1 = 152
		// px of left margin.
		paramsTop.leftMargin = (getWindow().getWindowManager()
				.getDefaultDisplay().getWidth() - (int) (610f * scaleX)) >> 1;
		paramsTop.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramsTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		TextView txtViewHangar = new TextView(this);

		txtViewHangar.setId(10002);
		txtViewHangar.setText("HANGAR");
		txtViewHangar.setTypeface(fontTemp);
		txtViewHangar.setTextSize(TypedValue.COMPLEX_UNIT_PX, iHeadingSize);
		txtViewHangar.setTextColor(Color.WHITE);
		txtViewHangar.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams paramsHangar = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (54f * scaleY));

		paramsHangar.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		Button back = new Button(this);
		back.setBackgroundResource(R.drawable.menuflowbutton);
		android.widget.RelativeLayout.LayoutParams params1back = new android.widget.RelativeLayout.LayoutParams(
				(int) (137f * scaleX), (int) (37f * scaleY));
		// This centers the button vertically in the bottom bar: with height 100 and iBackButtonH
		// 67.2, (int) 32.8 = 32, shifted right once gives 16 px.
		params1back.bottomMargin = (int) (params.height - iBackButtonH) >> 1;
		params1back.leftMargin = 20;
		params1back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1back.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		TextView txtViewBack = new TextView(this);

		txtViewBack.setId(10003);
		txtViewBack.setText("BACK");
		txtViewBack.setTypeface(fontTemp);
		txtViewBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, iDescriptionSize);
		txtViewBack.setTextColor(Color.WHITE);
		txtViewBack.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The frame stacks the BACK text on top of the button image, since children added later
		// draw over earlier ones.
		FrameLayout fl = new FrameLayout(this);
		fl.addView(back);
		fl.addView(txtViewBack);
		// The order of addView sets drawing order: the ad and the credits label come last, so they
		// draw above the bottom bar and the tab content.
		mainLayout.addView(txtViewTitleStrip, paramsTop);
		mainLayout.addView(txtViewHangar, paramsHangar);

		mainLayout.addView(view, param);
		mainLayout.addView(txtViewBottomBar, params);

		mainLayout.addView(fl, params1back);
		mainLayout.addView(adView, createAdMobViewLayoutParams());
		mainLayout.addView(txtViewCredits, paramsCre);

		// The tab buttons are looked up only after setContentView, because findViewById searches
		// the content view that it installs.
		setContentView(mainLayout);

		plasma = (Button) findViewById(R.id.plasma);
		hull = (Button) findViewById(R.id.hull);
		deflector = (Button) findViewById(R.id.deflector);

		credits = (Button) findViewById(R.id.credits);
		plasma.setTypeface(fontTemp);
		plasma.setTextColor(Color.parseColor("#FF6600"));
		plasma.setTextSize(TypedValue.COMPLEX_UNIT_PX, iHeadingSize);

		hull.setTypeface(fontTemp);
		hull.setTextColor(Color.WHITE);
		hull.setTextSize(TypedValue.COMPLEX_UNIT_PX, iHeadingSize);

		deflector.setTypeface(fontTemp);
		deflector.setTextColor(Color.WHITE);
		deflector.setTextSize(TypedValue.COMPLEX_UNIT_PX, iHeadingSize);

		credits.setTypeface(fontTemp);
		credits.setTextColor(Color.WHITE);
		credits.setTextSize(TypedValue.COMPLEX_UNIT_PX, iHeadingSize);

		plasma.setBackgroundResource(R.drawable.ic_tab_credits);

		hull.setBackgroundResource(R.drawable.ic_tab_credits);

		deflector.setBackgroundResource(R.drawable.ic_tab_credits);

		credits.setBackgroundResource(R.drawable.ic_tab_credits);

		// The negative top margin of -2*scaleY on the last three headers pulls each one slightly
		// over the header before it.
		LinearLayout.LayoutParams btnparam = (LinearLayout.LayoutParams) hull.getLayoutParams();
		btnparam.setMargins(0, (int) -(iMarginRight * scaleY), 0, 0);
		hull.setLayoutParams(btnparam);

		LinearLayout.LayoutParams btnparam1 = (LinearLayout.LayoutParams) deflector.getLayoutParams();
		btnparam1.setMargins(0, (int) -(iMarginRight * scaleY), 0, 0);
		deflector.setLayoutParams(btnparam1);

		LinearLayout.LayoutParams btnparam2 = (LinearLayout.LayoutParams) credits.getLayoutParams();
		btnparam2.setMargins(0, (int) -(iMarginRight * scaleY), 0, 0);
		credits.setLayoutParams(btnparam2);

		Resources res = getResources(); // Resource object to get Drawables
		// TabActivity finds the host in the inflated layout by android.R.id.tabhost, which is the
		// same id that onDestroy later unbinds from.
		tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent tabIntent; // Reusable Intent for each tab

		// Tab indexes 0 to 3 follow this order of addTab and must match the indexes used in
		// tabHandler; the indicators are blank because the visible headers are the separate
		// buttons.
		tabIntent = new Intent().setClass(this, InappPrimary.class);

		spec = tabHost
				.newTabSpec("plasma")
				.setIndicator("",
						res.getDrawable(R.drawable.ic_tab_credits))
				.setContent(tabIntent);
		tabHost.addTab(spec);

		tabIntent = new Intent().setClass(this,
				InappSecWeapon1Upgrade.class);
		spec = tabHost
				.newTabSpec("hull")
				.setIndicator("", res.getDrawable(R.drawable.ic_tab_credits))
				.setContent(tabIntent);
		tabHost.addTab(spec);

		tabIntent = new Intent().setClass(this,
				InappSecWeapon2Upgrade.class);
		spec = tabHost
				.newTabSpec("deflector")
				.setIndicator("",
						res.getDrawable(R.drawable.ic_tab_credits))
				.setContent(tabIntent);
		tabHost.addTab(spec);

		tabIntent = new Intent().setClass(this,
				InAppWithServer.class);
		spec = tabHost
				.newTabSpec("credits")
				.setIndicator("", res.getDrawable(R.drawable.ic_tab_credits))
				.setContent(tabIntent);
		tabHost.addTab(spec);

		// Tab 0 opens first, matching the orange color already given to plasma.
		tabHost.setCurrentTab(0);
		plasma.setSelected(true);
		// The button repeats the back-key routing in onKeyDown; for any scene other than 8 or 9 a
		// click does nothing.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (currentScene == 8) {

					MainMenuActivity.isBackKeyPressed = true;

					Intent menuflow = new Intent(getApplication(),
							ManuFlow.class);
					menuflow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					currentScene = 8;

					menuflow.putExtra("screen", currentScene);
					startActivity(menuflow);
					finish();

				} else if (currentScene == 9) {
					MainMenuActivity.isBackKeyPressed = true;

					Intent menuflow = new Intent(getApplication(),
							LevelScorllingActivity.class);
					menuflow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// The galaxy is passed as a string, and any value other than 1 or 2 maps to
					// "3".
					if (InGameActivity.iCurrentGlaxy == 1)
						menuflow.putExtra("galaxy", "1");
					else if (InGameActivity.iCurrentGlaxy == 2)
						menuflow.putExtra("galaxy", "2");
					else
						menuflow.putExtra("galaxy", "3");
					startActivity(menuflow);
					finish();
				}

			}

		});
		tabHost.setPadding(0, 0, 0, 0);

	}

	/**
	 * Takes the clicked header, clears all four to white and unselected, then selects the matching
	 * tab; an unknown id leaves all four cleared and the current tab unchanged.
	 */
	public void tabHandler(View target) {
		plasma.setSelected(false);
		hull.setSelected(false);
		deflector.setSelected(false);
		credits.setSelected(false);

		plasma.setTextColor(Color.WHITE);
		hull.setTextColor(Color.WHITE);
		deflector.setTextColor(Color.WHITE);
		credits.setTextColor(Color.WHITE);
		if (target.getId() == R.id.plasma) {
			tabHost.setCurrentTab(0);

			plasma.setSelected(true);
			plasma.setTextColor(Color.parseColor("#FF6600"));
		} else if (target.getId() == R.id.hull) {
			tabHost.setCurrentTab(1);
			hull.setSelected(true);
			hull.setTextColor(Color.parseColor("#FF6600"));
		} else if (target.getId() == R.id.deflector) {
			tabHost.setCurrentTab(2);
			deflector.setTextColor(Color.parseColor("#FF6600"));
			deflector.setSelected(true);
		} else if (target.getId() == R.id.credits) {
			tabHost.setCurrentTab(3);
			credits.setTextColor(Color.parseColor("#FF6600"));
			credits.setSelected(true);
		}

	}

	/**
	 * The parent call runs the default back handling before the message is printed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		System.out.println("back key");
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Only key-down back presses on scenes 8 and 9 are consumed here by returning true;
		// everything else goes to the default handling.
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {

			if (currentScene == 8) {

				MainMenuActivity.isBackKeyPressed = true;

				Intent menuflow = new Intent(getApplication(), ManuFlow.class);
				menuflow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				currentScene = 8;

				menuflow.putExtra("screen", currentScene);
				startActivity(menuflow);
				finish();
				return true;

			} else if (currentScene == 9) {
				MainMenuActivity.isBackKeyPressed = true;

				Intent menuflow = new Intent(getApplication(),
						LevelScorllingActivity.class);
				menuflow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				if (InGameActivity.iCurrentGlaxy == 1)
					menuflow.putExtra("galaxy", "1");
				else if (InGameActivity.iCurrentGlaxy == 2)
					menuflow.putExtra("galaxy", "2");
				else
					menuflow.putExtra("galaxy", "3");
				startActivity(menuflow);
				finish();
				return true;
			}

		}

		return super.onKeyDown(pKeyCode, pEvent);
	}

	/**
	 * Anchors the banner to the bottom-right corner, over the bottom bar, because it is added
	 * after the bar.
	 */
	private RelativeLayout.LayoutParams createAdMobViewLayoutParams() {

		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		return adViewLayoutParams;

	}

	@Override
	protected void onStart() {
		super.onStart();

		// This session is ended in onStop, so each visible period of the screen counts as one
		// session.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This removes the receiver that onCreate registered, so each created instance unregisters
		// exactly once.
		unregisterReceiver(myBroadcastReceiver);
		// A newer hangar may already have put its own label in the static field.
		if (txtViewCredits != null && txtViewCredits.getContext() == this) {
			txtViewCredits = null;
		}
		// Drawable callbacks are cleared across the whole tab host tree before garbage collection
		// is requested, so the views can be released.
		unbindDrawables(findViewById(android.R.id.tabhost));
		System.gc();
		Runtime.getRuntime().gc();
		finish();

	}

	@Override
	protected void onStop() {
		super.onStop();

		// stop the session and all timed events
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Walks the tree depth-first, clearing each background's callback, and empties a group only
	 * after all its children are visited, so the loop's child count stays stable while it runs.
	 */
	public void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}

	}

	@Override
	public boolean onSceneTouchEvent(Scene arg0, TouchEvent arg1) {
		return false;
	}

}

/*
 * Shows a scrollable text page (about screen, help screen or story cut scene) over an
 * AndEngine-drawn background, with a banner ad along the top. onSetContentView reads the "screen"
 * extra into currentScene and stacks the render surface, a ScrollView holding a TextView, and the
 * ad in one RelativeLayout. onLoadResources picks textures by the same currentScene and starts a
 * spinner dialog, and onLoadScene builds the sprites and fills the TextView. While loading, the
 * first window-focus change starts the engine through bIsLoadingOn. The back sprite and the
 * hardware back key both return to MainMenuActivity; the cut scene adds a next sprite leading to
 * ManuFlow.
 */
package com.zentazo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder.TextureAtlasSourcePackingException;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

public class GameText extends BaseGameActivity implements IOnSceneTouchListener {
	/**
	 * Set to 800x480 in onLoadEngine; every sprite position in onLoadScene is in this design
	 * coordinate space, not screen pixels.
	 */
	private int CAMERA_WIDTH;
	private int CAMERA_HEIGHT;
	public Camera mCamera;

	protected Scene MainMenuScene;
	private TextureRegion MenuFlowBgTextureRegion;
	private TextureRegion TextBgTextureRegion;
	private TextureRegion ButtonBackTextureRegion;
	private Font font;
	Text backText;
	Text NextText;
	/**
	 * Set true by ProgressBarAsync.onPreExecute and cleared by the first onWindowFocusChanged that
	 * follows, which starts the engine.
	 */
	ProgressBarAsync mProgressbarAsync;
	boolean bIsLoadingOn;
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	private Texture font_texture;

	public Sprite sprBackButton;
	public Sprite sprNextButton;
	public Sprite sprMenuBG;

	public Sprite sprTextBG;

	int iCount = 0;
	private TextView descriptionView;

	private Typeface fontTemp;
	ScrollView textScrollView;
	/**
	 * Pixel size for the Android TextView: 20 by default, 12 on screens at most 320 wide, and
	 * scaled up only on screens wider than 800.
	 */
	private float iDescriptionSize = 20f;
	/**
	 * Ratios of the real screen to the 800x480 design size, used to turn design-space paddings and
	 * margins into pixels.
	 */
	float scaleX = 1, scaleY = 1;
	/**
	 * Taken from the "screen" extra and compared against constants from both ManuFlow and
	 * MainMenuActivity; it stays 0 when the intent has no extras.
	 */
	public int currentScene;

	/**
	 * Replaces the default engine-only content view with a layout mixing the GL surface and
	 * ordinary Android views; currentScene and the scale factors must be set here first, because
	 * createTextLayoutParams reads both.
	 */
	@SuppressLint("NewApi")
	protected void onSetContentView() {
		Intent myLocalIntent = getIntent();
		Bundle myBundle = myLocalIntent.getExtras();

		if (myBundle != null) {
			currentScene = myBundle.getInt("screen");
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		scaleX = 1;
		scaleY = 1;
		// A width of 320 or less drops the base size to 12; since such screens are under 800 wide,
		// that 12 is used unscaled.
		if(dm.widthPixels <= 320)
		{
			iDescriptionSize = 12;
		}
		// scale relative to the 800x480 design resolution
		scaleX = dm.widthPixels / 800f;
		scaleY = dm.heightPixels / 480f;
		// Text only grows, never shrinks: a 1280-wide screen gives scaleX 1.6 and 20 * 1.6 = 32
		// px, while a 480-wide screen keeps 20 px.
		if (dm.widthPixels > 800) {
			iDescriptionSize = scaleX * iDescriptionSize;
		} else {
			iDescriptionSize = (1 * iDescriptionSize);
		}

		final RelativeLayout relativeLayout = new RelativeLayout(this);
		final FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		descriptionView = new TextView(getApplicationContext());

		fontTemp = Typeface.createFromAsset(getAssets(), "font/boyingopaw.ttf");
		// The cut scene places text in a narrow right-hand panel, so it gets a small left padding;
		// other screens get 100 design units each side, which is 160 px at scaleX 1.6.
		if(currentScene == ManuFlow.MenuScreen.CUT_SCENE) {
			descriptionView.setPadding((int)((40 *scaleX)), (int)(((30) * scaleY)),
					(int)(10 *scaleX), (int)(((30) * scaleY)));
		}else {
			descriptionView.setPadding((int)((100 *scaleX)), (int)(((30) * scaleY)),
					(int)(100 *scaleX), (int)(((30) * scaleY)));
		}
		descriptionView.setTextColor(Color.WHITE);
		descriptionView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		descriptionView.setTypeface(fontTemp);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iDescriptionSize);

		textScrollView = new ScrollView(this);
		textScrollView.setVerticalScrollBarEnabled(true);
		textScrollView.setScrollbarFadingEnabled(true);
		
		textScrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Non-cut-scene screens pad the scroll view as well, pulling the text further in from the
		// edges; the cut scene relies on the narrow width from createTextLayoutParams.
		if(currentScene != ManuFlow.MenuScreen.CUT_SCENE) {
			textScrollView.setPadding((int)((100 *scaleX)), (int)(((30) * scaleY)),
					(int)(100 *scaleX), (int)(((30) * scaleY)));
		}
		// createTextLayoutParams builds a fresh object on each call, so the TextView and the
		// scroll view never share one instance.
		textScrollView.addView(descriptionView,createTextLayoutParams());

		adView = new AdView(this, AdSize.BANNER,
				"a15121d65f16f17");
		// INVISIBLE rather than GONE keeps the banner's space on the help screen while hiding it;
		// the ad is actually requested later, in onLoadComplete.
		adView.refreshDrawableState();
		if(currentScene == MainMenuActivity.MAINMENU_SCREENS.HELPTEXT_SCREEN) {
			adView.setVisibility(View.INVISIBLE);
		}else {
			adView.setVisibility(View.VISIBLE);
		}
		adRequest = new AdRequest();
		adView.setAdListener(new AdListener() {
			public void onDismissScreen(Ad arg0) {
			}

			public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
			}

			public void onLeaveApplication(Ad arg0) {
			}

			// Each time the ad opens its full-screen view, the shared hit counter is bumped and
			// written straight to preferences.
			public void onPresentScreen(Ad arg0) {
				InGameActivity.AdmobHitCount++;
				MainMenuActivity.AchivementPrefs.setAddHitCountPreferences(InGameActivity.AdmobHitCount);
			}

			public void onReceiveAd(Ad arg0) {
			}
		});

		// Uses mEngine as the renderer, so the engine must already exist here.
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(this.mEngine);

		final RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
				GameText.super.createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Order of addView sets the stacking: GL surface at the bottom, text above it, ad on top.
		relativeLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		relativeLayout.addView(textScrollView, createTextLayoutParams());
		relativeLayout.addView(adView, createAdMobViewLayoutParams());

		setContentView(relativeLayout, rootLayoutParams);
	}

	/**
	 * Banner at its own size, centred along the top edge.
	 */
	private RelativeLayout.LayoutParams createAdMobViewLayoutParams() {
		final RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		return adViewLayoutParams;
	}

	/**
	 * For the cut scene the text box is 454 design units wide, anchored top-right; at 1280x768
	 * (scale 1.6) that is 726 px wide with margins of 176 top, 140 bottom and 54 right. Other
	 * screens span the full width between 80-unit margins top and bottom.
	 */
	private RelativeLayout.LayoutParams createTextLayoutParams() {
		if(currentScene == ManuFlow.MenuScreen.CUT_SCENE) {
			final RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams((int)(454 * scaleX),
					LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			textLayoutParams.bottomMargin = (int)(88* scaleY);
			textLayoutParams.topMargin = (int)(110* scaleY);
			textLayoutParams.rightMargin = (int)(34 * scaleX);


			return textLayoutParams;
		} else {
			final RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textLayoutParams.bottomMargin = (int) (80 * scaleY);
			textLayoutParams.topMargin = (int) (80 * scaleY);

			return textLayoutParams;
		}
	}

	@Override
	public Engine onLoadEngine() {
		CAMERA_WIDTH = 800;
		CAMERA_HEIGHT = 480;
		
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				mCamera);
		return new Engine(engineOptions);
	}

	/**
	 * The dialog cannot be cancelled by the user; it is dismissed only when ProgressBarAsync is
	 * cancelled. execute() runs onPreExecute at once on this thread, so bIsLoadingOn is already
	 * true on return.
	 */
	public void createProgressDialogue() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading...");
		progressDialog.show();

		mProgressbarAsync = new ProgressBarAsync();
		mProgressbarAsync.execute();
	}

	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		if (!bIsLoadingOn)
			super.onWindowFocusChanged(pHasWindowFocus);
		else {
			bIsLoadingOn = false;
			mEngine.start();
		}
	}

	@Override
	public void onLoadResources() {
		createProgressDialogue();
		
		this.mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(
				1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBitmapTextureAtlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		if(currentScene == MainMenuActivity.MAINMENU_SCREENS.ABOUTTEXT_SCREEN) {
			MenuFlowBgTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.mBitmapTextureAtlas, this,
							"menuFlowBg.png");
		}else if(currentScene == MainMenuActivity.MAINMENU_SCREENS.HELPTEXT_SCREEN){
			MenuFlowBgTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.mBitmapTextureAtlas, this,
							"tutorial screen_02.png");
		}else {
			MenuFlowBgTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.mBitmapTextureAtlas, this,
							"cutScene.png");
		}
		
		ButtonBackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"MenuFlowbutton.png");
		TextBgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"TextBg.png");

		try {
			// Packs the regions with 1 pixel spacing; a packing failure is only logged, so loading
			// carries on with regions that may not be placed.
			this.mBitmapTextureAtlas.build(new BlackPawnTextureBuilder<>(1));
		} catch (final TextureAtlasSourcePackingException e) {
			Debug.e(e);
		}
		FontFactory.setAssetBasePath("font/");
		font_texture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Font sizes are in camera units, and the camera is stretched: 27 units on a 320-wide
		// screen draws about 27 * 320 / 800 = 10.8 px, while 22 on an 800-wide screen stays 22 px.
		if(dm.widthPixels <= 320)
		{
			font = FontFactory.createFromAsset(font_texture, this, "boyingopaw.ttf", 27, true, Color.WHITE);
		}else {
			font = FontFactory.createFromAsset(font_texture, this, "boyingopaw.ttf", 22, true, Color.WHITE);
		}
		this.mEngine.getTextureManager().loadTextures(
				this.mBitmapTextureAtlas, font_texture);
		this.mEngine.getFontManager().loadFont(font);
	}

	@Override
	public Scene onLoadScene() {
		mEngine.registerUpdateHandler(new FPSLogger());
		MainMenuScene = new Scene(1);
		
		this.sprMenuBG = new Sprite(
				(CAMERA_WIDTH - MenuFlowBgTextureRegion.getWidth()) / 2,
				(CAMERA_HEIGHT - MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		if(currentScene != ManuFlow.MenuScreen.CUT_SCENE) {
		this.sprTextBG = new Sprite(
				(CAMERA_WIDTH - TextBgTextureRegion.getWidth()) / 2,
				(CAMERA_HEIGHT - TextBgTextureRegion.getHeight()) / 2,
				this.TextBgTextureRegion);
		}
		// The back button sits 20 units from the left with its top at 480 - 1.5 * height, so a
		// 60-unit button leaves 30 units below it.
		this.sprBackButton = new Sprite(
				20,
				CAMERA_HEIGHT
						- (ButtonBackTextureRegion.getHeight() + ButtonBackTextureRegion
								.getHeight() / 2), ButtonBackTextureRegion) {
			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Marks the next activity start as user navigation; CLEAR_TOP returns to the main
				// menu already on the stack, and finish() closes this page.
				MainMenuActivity.isBackKeyPressed = true;
				Intent MainMenu = new Intent(getApplication(),MainMenuActivity.class);
				MainMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(MainMenu);
				finish();
				return true;
			}
		};
		// Label is centred in the button by adding half the leftover width and height:
		// (buttonWidth - textWidth) / 2 and (buttonHeight - lineHeight) / 2.
		backText = new Text(
				20
						+ ((ButtonBackTextureRegion
								.getWidth() - font
								.getStringWidth("BACK")) / 2),
				CAMERA_HEIGHT
						- (ButtonBackTextureRegion.getHeight() + ButtonBackTextureRegion
								.getHeight() / 2)
						+ ((ButtonBackTextureRegion
								.getHeight() - font
								.getLineHeight()) / 2), font,
				"BACK");
		if(currentScene == ManuFlow.MenuScreen.CUT_SCENE) {
			// Mirrors the back button at the right edge, 10 units in, reusing the same texture; it
			// reopens ManuFlow with the cut scene extra.
			this.sprNextButton = new Sprite(
					CAMERA_WIDTH -10 -ButtonBackTextureRegion.getWidth(),
					CAMERA_HEIGHT
					- (ButtonBackTextureRegion.getHeight() + ButtonBackTextureRegion
							.getHeight() / 2), ButtonBackTextureRegion) {
				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					MainMenuActivity.isBackKeyPressed = true;
					Intent menuFlow = new Intent(getApplication(),ManuFlow.class);
					menuFlow.putExtra("screen",ManuFlow.MenuScreen.CUT_SCENE);
					menuFlow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(menuFlow);
					finish();
					return true;
				}
			};
			NextText = new Text(
					CAMERA_WIDTH - 10 - ButtonBackTextureRegion
							.getWidth()
							+ ((ButtonBackTextureRegion
							.getWidth() - font
							.getStringWidth("NEXT")) / 2),
					CAMERA_HEIGHT
							- (ButtonBackTextureRegion.getHeight() + ButtonBackTextureRegion
							.getHeight() / 2)
							+ ((ButtonBackTextureRegion
							.getHeight() - font
							.getLineHeight()) / 2), font,
					"NEXT");
		}
		
		// Only the about screen and cut scene fill the TextView; the help screen leaves it empty
		// and shows its content through the background image.
		if (currentScene == MainMenuActivity.MAINMENU_SCREENS.ABOUTTEXT_SCREEN) {
			
			descriptionView.setText("Borderwar Galactic Warfare" + "\n\n"
					+ "Version: 1.0.12" + "\n"
					+ "Game Software (c) Bluefield Studio" + "\n"
					+ "Web: www.bluefield.example" + "\n" + "Support:" + "\n"
					+ "support@bluefield.example" + "\n\n" + "Credits:" + "\n\n"
					+ "Producers:" + "\n" + "Jordan Vale" + "\n"
					+ "Casey Brook" + "\n" + "Robin Hale" + "\n\n"
					+ "Game Designer:" + "\n" + "Morgan Reed" + "\n\n"
					+ "Lead Programmer:" + "\n" + "Taylor Quinn" + "\n\n"
					+ "Programmers:" + "\n" + "Avery Lane" + "\n"
					+ "Riley Stone" + "\n" + "Jamie Frost" + "\n"
					+ "Drew Marsh" + "\n\n" + "Graphic Artists:" + "\n"
					+ "Quinn Harper" + "\n" + "Skyler West" + "\n"
					+ "Rowan Pike" + "\n" + "Emerson Cole" + "\n\n"
					+ "QA Manager:" + "\n" + "Parker Finch" + "\n\n"
					+ "QA Lead:" + "\n" + "Reese Dalton" + "\n\n" + "QA:" + "\n"
					+ "Hayden Cross" + "\n" + "Logan Ashby" + "\n"
					+ "Sage Whitlow" + "\n" + "Blair Kendrick");

		} else if(currentScene == ManuFlow.MenuScreen.CUT_SCENE) {
			descriptionView.setText("The early 22nd Century was witness to the first and last Bio-Nuclear War that devastated our home planet and almost wiped out the human species. For the first time humans were faced with the fragility of their species and the fact that all of humanity's eggs were in one brittle basket. This realization sparked a renewed interest in the old space programs and for the first time in the history of mankind, the world united under a single goal - to establish new homes in the stars.\n\n"
					+ "In a few decades, humans established their first colonies on Mars and a few centuries later, the entire Solar System. The discovery of a faster-than-light drive enabled the colonization of almost the entire Milky Way galaxy in a few millennia. With no other intelligent civilization encountered so far, mankind" +
					"was convinced that they were alone.But this belief was violently shaken when a peaceful scouting mission on the fringes of the Milky Way was attacked and destroyed.\n\n"
					+ "This was a much older and violent civilization, called the Nords,that started wiping out the human colonies one by one. Facing the threat of extinction once again, humans have decided to take the war to the Nords\u2026 ");
			
		}

		// The about screen adds the text panel; help and cut scene get only background and back
		// button; any other value shows the background alone, with no touch areas.
		if (currentScene == MainMenuActivity.MAINMENU_SCREENS.ABOUTTEXT_SCREEN) {
			MainMenuScene.attachChild(sprMenuBG);
			MainMenuScene.attachChild(sprTextBG);
			MainMenuScene.attachChild(sprBackButton);
			MainMenuScene.attachChild(backText);
			MainMenuScene.registerTouchArea(sprBackButton);
		} else if(currentScene == MainMenuActivity.MAINMENU_SCREENS.HELPTEXT_SCREEN || currentScene == ManuFlow.MenuScreen.CUT_SCENE){
			MainMenuScene.attachChild(sprMenuBG);
			MainMenuScene.attachChild(sprBackButton);
			MainMenuScene.attachChild(backText);
			MainMenuScene.registerTouchArea(sprBackButton);
		} else {
			MainMenuScene.attachChild(sprMenuBG);
		}

		if(currentScene == ManuFlow.MenuScreen.CUT_SCENE) {
			MainMenuScene.attachChild(sprNextButton);
			MainMenuScene.attachChild(NextText);
			MainMenuScene.registerTouchArea(sprNextButton);
		}

		// With binding on, the move and up events after a touch-down keep going to the touched
		// button even when the finger leaves it.
		MainMenuScene.setTouchAreaBindingEnabled(true);
		MainMenuScene.setOnSceneTouchListener(this);
		return MainMenuScene;
	}

	/**
	 * Back on key-down does the same as the back sprite; the menu key is consumed and tracked so
	 * that a long press reaches onKeyLongPress.
	 */
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean bProcess = false;
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			bProcess = true;
			MainMenuActivity.isBackKeyPressed = true;
			Intent MainMenu = new Intent(getApplication(),MainMenuActivity.class);
			MainMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(MainMenu);
			finish();
		} else if (pKeyCode == KeyEvent.KEYCODE_MENU) {
			bProcess = true;
			pEvent.startTracking();
		}
		if (!bProcess)
			bProcess = super.onKeyDown(pKeyCode, pEvent);

		return bProcess;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean bProcess = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			bProcess = true;
		}
		if (!bProcess)
			bProcess = super.onKeyDown(keyCode, event);
		return bProcess;
	}
	AdView adView;
	AdRequest adRequest;
	public FrameLayout.LayoutParams adViewLayoutParams;
	ProgressDialog progressDialog;

	/**
	 * The ad request passes through the update thread and then the UI thread, so it is sent only
	 * once the engine is updating, and on the thread that owns the AdView.
	 */
	public void onLoadComplete() {
		runOnUpdateThread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adView.loadAd(adRequest);
					}
				});
				
			}
		});
	}

	/**
	 * Returns false so scene touches are not consumed and the registered button touch areas handle
	 * input.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		pSceneTouchEvent.getAction();
		return false;
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
		if (MainMenuActivity.isSoundOn) {
			if (MainMenuActivity.isBackKeyPressed) {
				MainMenuActivity.isBackKeyPressed=false;
			}
		}
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		if (MainMenuActivity.isSoundOn) {
			if (MainMenuActivity.isBackKeyPressed) {
			}
		}
	}

	/**
	 * Drops the references only; the sprites stay attached to MainMenuScene.
	 */
	public void releaseSprite() {
		if (sprNextButton != null)
			sprNextButton = null;
		if (NextText != null)
			NextText = null;
		if (sprMenuBG != null)
			sprMenuBG = null;
		if (sprTextBG != null)
			sprTextBG = null;
		if (sprBackButton != null)
			sprBackButton = null;
		if (backText != null)
			backText = null;
	}

	/**
	 * Textures are unloaded from the texture manager before the atlas fields are nulled, because
	 * the unload call needs both references.
	 */
	protected void onDestroy() {
		releaseSprite();
		this.mEngine.getTextureManager().unloadTextures(this.mBitmapTextureAtlas, font_texture);
		if (this.mBitmapTextureAtlas != null)
			this.mBitmapTextureAtlas = null;
		if (font_texture != null)
			font_texture = null;
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	/**
	 * Keeps the loading dialog up until the engine's update thread runs; cancellation is the only
	 * way the loop below ends.
	 */
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bIsLoadingOn = true;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Every 20 ms it posts another cancel request, so several can queue before one runs;
			// cancelling an already cancelled task has no further effect.
			while (!mProgressbarAsync.isCancelled()) {
				try {
					Thread.sleep(20);

					// cancel once the update thread has processed a pass, closing the dialog
					runOnUpdateThread(new Runnable() {
						public void run() {

							runOnUiThread(new Runnable() {
								public void run() {

									mProgressbarAsync.cancel(true);

								}
							});

						}
					});

				} catch (Exception e) {
					// cancel(true) interrupts the thread, so an InterruptedException from sleep
					// lands here; the loop then sees isCancelled and exits.
					Log.d("Exception", e.toString());

				}

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
			progressDialog=null;
		}
	}
}

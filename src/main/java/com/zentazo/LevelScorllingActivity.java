/*
 * Shows the level-selection screen for one galaxy: an AndEngine scene with a galaxy background,
 * ten level slots and Back and Hangar buttons, with an ad banner laid over the render surface.
 * BaseGameActivity drives the setup in order: engine, layout, resources (behind a loading dialog
 * that ProgressBarAsync dismisses), then the scene built by CreateMenuBoxes from the "galaxy"
 * intent extra and the saved progress. Touching an unlocked slot records its level number, and the
 * next scene touch-up starts InGameActivity with that galaxy and level. Static flags in
 * MainMenuActivity, together with isSoundPause and bIsLoadingOn, decide when the looping menu
 * music plays, pauses or resumes.
 */
package com.zentazo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

/**
 * Receives scene touches directly; the scroll and click listener methods are implemented here but
 * are not attached to any detector in this class.
 */
public class LevelScorllingActivity extends BaseGameActivity implements ScrollDetector.IScrollDetectorListener,
		Scene.IOnSceneTouchListener, ClickDetector.IClickDetectorListener {
	// --------------------------------------------------
	// (Variable) Declaration
	// --------------------------------------------------
	public Camera mCamera;
	protected Scene mLevelScene;
	/**
	 * The background region sits alone in mBGBitmapTextureAtlas at 0,0; the button region is
	 * packed into the buildable atlas.
	 */
	private TextureRegion GlaxySelectionbgTextureRegion, ButtonBackTextureRegion;
	public Sprite SprGalxyBg;
	public BitmapTextureAtlas mBGBitmapTextureAtlas;
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	/**
	 * After onLoadResources these hold the last region loaded in the loop, and CreateMenuBoxes
	 * reads their sizes for layout.
	 */
	TextureRegion mSelectedLevelTextureRegion, mUnSelectedLevelTextureRegion,
			 mLevelNumberTextureRegion;
	/**
	 * device_width only picks the font size; layout uses the fixed camera size.
	 */
	public int device_height, device_width, currentScene;
	protected int PADDING = 50;
	TextureRegion mGlowTextureRegion, mLevelSelectionTextureRegion;
	/**
	 * Number of levels per galaxy; each per-level list below gets exactly this many entries,
	 * indexed 0 to 9.
	 */
	protected int MENUITEMS = 10;
	/**
	 * Count of playable levels in the shown galaxy, 0 to 10, set in CreateMenuBoxes.
	 */
	public int mLevelsUnLocked;
	private Font font;
	private Texture font_texture;
	private Music BGSound;
	/**
	 * Menu item ids for the two buttons; hits are tested by position in onSceneTouchEvent, not by
	 * these ids.
	 */
	protected final int BACK_BUTTON = 0;
	protected final int HANGER_BUTTON = 2;
	private Rectangle scrollBar;
	/**
	 * Horizontal scroll range and current offset in camera units, used only by onScroll.
	 */
	private float mMinX = 0.0f, mMaxX = 0f, mCurrentX = 0.0f;
	/**
	 * -1 means no slot touched yet; a positive value is the 1-based level number of the touched
	 * slot.
	 */
	private int iItemClicked = -1;
	/**
	 * Set when sound is on after loading and cleared by the back key; it lets music pause and
	 * resume even after isBackKeyPressed was set.
	 */
	public boolean isSoundPause = false;
	private List<TextureRegion> UnSelectedLevel = new ArrayList<TextureRegion>();
	private List<TextureRegion> LevelNumber = new ArrayList<TextureRegion>();
	private List<TextureRegion> Glow = new ArrayList<TextureRegion>();
	private List<TextureRegion> LevelSelection = new ArrayList<TextureRegion>();
	ProgressBarAsync mProgressbarAsync;
	IMenuItem BackButton;
	IMenuItem HangerButton;
	ProgressDialog progressDialog;
	private int CAMERA_HEIGHT;
	private int CAMERA_WIDTH;
	/**
	 * Galaxy number as a string from the intent; it is parsed with Integer.parseInt wherever it is
	 * used, so it must hold an integer.
	 */
	private String clickedGalaxy;
	private int savedGalaxy;
	AdView adView;
	AdRequest adRequest;
	/**
	 * True from ProgressBarAsync start until the next window focus change, which then starts the
	 * engine instead of resuming music.
	 */
	boolean bIsLoadingOn;

	// --------------------------------------------------
	// Functions
	// --------------------------------------------------
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// BaseGameActivity's onCreate calls onLoadEngine and onSetContentView, then the resource
		// and scene callbacks below.
		super.onCreate(pSavedInstanceState);
	}

	/**
	 * Stacks the render surface and the banner in one FrameLayout; the banner is added second so
	 * it draws on top, centred at the bottom.
	 */
	@Override
	protected void onSetContentView() {
		// Common layout parameters
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams lLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);

		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		adRequest = new AdRequest();
		adView.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad arg0) {

			}

			@Override
			public void onPresentScreen(Ad arg0) {
				// Each opening of the ad's full screen raises the shared hit counter and saves it
				// through the achievement preferences.
				InGameActivity.AdmobHitCount++;
				MainMenuActivity.AchivementPrefs.setAddHitCountPreferences(InGameActivity.AdmobHitCount);

			}

			@Override
			public void onLeaveApplication(Ad arg0) {

			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

			}

			@Override
			public void onDismissScreen(Ad arg0) {
				
			}
		});

		// Specify the layout parameters
		mRenderSurfaceView = new RenderSurfaceView(this);
		// Relies on mEngine already existing, which BaseGameActivity guarantees by calling
		// onLoadEngine first.
		mRenderSurfaceView.setRenderer(mEngine);
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adParams);
		this.setContentView(frameLayout, lLayoutParams);
	}

	@Override
	public Engine onLoadEngine() {
		// The display size is kept only to choose the font size in onLoadResources.
		final Display display = getWindowManager().getDefaultDisplay();
		device_width = display.getWidth();
		device_height = display.getHeight();

		// All positions in this class are in this fixed 800x480 space; FillResolutionPolicy
		// stretches it to whatever screen the device has.
		CAMERA_WIDTH = 800;
		CAMERA_HEIGHT = 480;
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions lEngineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				this.mCamera);
		// Touch callbacks run on the update thread, the same thread that runs posted runnables and
		// scene updates.
		lEngineOptions.getTouchOptions().setRunOnUpdateThread(true);
		lEngineOptions.setNeedsSound(true);
		lEngineOptions.setNeedsMusic(true);

		return new Engine(lEngineOptions);
	}

	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		// While loading, the first focus change only starts the engine. Later, focus gain resumes
		// the music when sound is on, the back key flag allows it, and the loading dialog is
		// already gone (progressDialog null after onCancelled).
		if (!bIsLoadingOn) {
			super.onWindowFocusChanged(pHasWindowFocus);
			if (pHasWindowFocus && MainMenuActivity.isSoundOn
					&& (!MainMenuActivity.isBackKeyPressed || isSoundPause)) {
				if (BGSound != null && progressDialog == null) {
					BGSound.resume();
				}
			}
		} else {
			bIsLoadingOn = false;
			mEngine.start();
		}
	}

	@Override
	public void onLoadResources() {
		// The dialog cannot be cancelled by the user; it stays until ProgressBarAsync is
		// cancelled.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
		mProgressbarAsync = new ProgressBarAsync();
		mProgressbarAsync.execute();
		mBGBitmapTextureAtlas = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBGBitmapTextureAtlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// The buildable atlas places regions only when build() runs below, so it takes no
		// coordinates here.
		mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBitmapTextureAtlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		/* GalaxyImage */
		this.GlaxySelectionbgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBGBitmapTextureAtlas, this,
						"background1.png", 0, 0);
		/* Hanger button, Back Button */
		this.ButtonBackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas, this,
						"MenuFlowbutton.png");
		/* Game Levels */
		for (int i = 0; i < MENUITEMS; i++) {
			mUnSelectedLevelTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mBitmapTextureAtlas, this, "menu" + i
							+ ".png");
			UnSelectedLevel.add(mUnSelectedLevelTextureRegion);

			mLevelNumberTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mBitmapTextureAtlas, this, "number" + i
							+ ".png");
			LevelNumber.add(mLevelNumberTextureRegion);

			mGlowTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mBitmapTextureAtlas, this,
							"levelsselectioncircleglow.png");
			Glow.add(mGlowTextureRegion);

			mLevelSelectionTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mBitmapTextureAtlas, this,
							"levelsselectioncircle.png");
			LevelSelection.add(mLevelSelectionTextureRegion);

		}
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		try {
			this.BGSound = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "MENU.ogg");
			this.BGSound.setLooping(true);
		} catch (final IOException e) {
			Debug.e("Error", e);
		}

		// Packs every region created above with 1 pixel spacing; it has to run after all
		// createFromAsset calls and before loadTextures.
		try {
			this.mBitmapTextureAtlas
					.build(new BlackPawnTextureBuilder<>(1));
		} catch (final ITextureBuilder.TextureAtlasSourcePackingException e) {
			Debug.e(e);
		}
		// Music is not started here. With sound off it is paused; with sound on the flags are
		// reset so onCancelled plays it and the focus and pause handlers may manage it.
		if (!MainMenuActivity.isSoundOn) {
			BGSound.pause();
		}
		if (MainMenuActivity.isSoundOn) {
			MainMenuActivity.isBackKeyPressed = false;
			isSoundPause = true;
		}
		FontFactory.setAssetBasePath("font/");
		font_texture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR);
		// Narrow screens get the larger size 27, others 22, both in camera units that are later
		// scaled to the screen.
		if (device_width <= 320) {
			font = FontFactory.createFromAsset(font_texture, this,
					"boyingopaw.ttf", 27, true, Color.WHITE);

		} else {
			font = FontFactory.createFromAsset(font_texture, this,
					"boyingopaw.ttf", 22, true, Color.WHITE);

		}
		// Nothing appears until the atlases and font are registered with the engine's managers.
		mEngine.getTextureManager().loadTextures(mBitmapTextureAtlas,
				font_texture, mBGBitmapTextureAtlas);
		mEngine.getFontManager().loadFont(font);
	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		this.mLevelScene = new Scene();
		this.mLevelScene.setOnSceneTouchListener(this);
		this.mLevelScene.setTouchAreaBindingEnabled(true);
		this.mLevelScene.setOnSceneTouchListenerBindingEnabled(true);
		// getExtras() must carry a "galaxy" string; CreateMenuBoxes parses it as an integer.
		Intent level = getIntent();
		clickedGalaxy = level.getExtras().getString("galaxy");
		// Must be read before CreateMenuBoxes, which compares it with the clicked galaxy to decide
		// how many levels are open.
		savedGalaxy = MainMenuActivity.levelPrefs
				.getCurrentGalaxyPreferences();
		// Menu Boxes & Galaxy Selection Background
		CreateMenuBoxes();
		/* Hanger Button */
		HangerButton = new SpriteMenuItem(HANGER_BUTTON,
				ButtonBackTextureRegion);
		// Bottom-right corner, raised by one and a half button heights. Example: a 60-high button
		// gives y = 480 - (60 + 30) = 390.
		HangerButton.setPosition(CAMERA_WIDTH - ButtonBackTextureRegion.getWidth(), CAMERA_HEIGHT
				- (ButtonBackTextureRegion.getHeight() + ButtonBackTextureRegion
						.getHeight() / 2));
		// Centres the label in the button by adding half the spare width and half the spare height
		// to the button's corner.
		final Text HangerButtonText = new Text(CAMERA_WIDTH
				- ButtonBackTextureRegion.getWidth()
				+ ((ButtonBackTextureRegion.getWidth() - font
						.getStringWidth("HANGAR")) / 2),
				CAMERA_HEIGHT
						- (ButtonBackTextureRegion.getHeight() + ButtonBackTextureRegion
								.getHeight() / 2)
						+ ((ButtonBackTextureRegion.getHeight() - font
								.getLineHeight()) / 2), font,
				"HANGAR");
		/* Back Button */
		BackButton = new SpriteMenuItem(BACK_BUTTON, ButtonBackTextureRegion);
		// Same row as the Hangar button, 10 units from the left edge.
		BackButton.setPosition(10,
				CAMERA_HEIGHT - (ButtonBackTextureRegion.getHeight() + ButtonBackTextureRegion.getHeight() / 2));
		Text BackButtonText = new Text((ButtonBackTextureRegion.getWidth()
				- font.getStringWidth("BACK")) / 2 + 10,
				CAMERA_HEIGHT
						- (ButtonBackTextureRegion.getHeight() + ButtonBackTextureRegion
								.getHeight() / 2)
						+ ((ButtonBackTextureRegion.getHeight() - font.getLineHeight()) / 2),
				font, "BACK");

		// Attached after CreateMenuBoxes, so the buttons and labels draw over the background and
		// the slots.
		this.mLevelScene.attachChild(HangerButton);

		this.mLevelScene.attachChild(BackButton);
		mLevelScene.attachChild(BackButtonText);
		mLevelScene.attachChild(HangerButtonText);
		return this.mLevelScene;
	}

	@Override
	public void onLoadComplete() {
		// Hops to the update thread and then to the UI thread, because the AdView must be used on
		// the UI thread.
		this.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				LevelScorllingActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adView.loadAd(adRequest);
					}
				});

			}
		});
	}

	@Override
	public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {

	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// A slot's onAreaTouched returns false, so the same touch reaches this listener as well.
		// Once a slot has set iItemClicked, the next ACTION_UP anywhere opens that level.
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP
				&& iItemClicked > 0) {
			BGSound.stop();
			final Intent Ingame = new Intent(getApplication(),
					InGameActivity.class);
			Ingame.putExtra("galaxy", Integer.parseInt(clickedGalaxy));
			Ingame.putExtra("level", iItemClicked);
			Ingame.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(Ingame);
			finish();
		} else {
			// Button hits are tested for every action type, so a touch-down inside a button
			// already navigates away.
			if (HangerButton.contains(pSceneTouchEvent.getX(),
					pSceneTouchEvent.getY())) {
				BGSound.stop();
				MainMenuActivity.isBackKeyPressed = true;
				// Passes the level-selection screen id to the in-app screen, so it knows which
				// screen it was opened from.
				currentScene = ManuFlow.MenuScreen.LEVEL_SCELECTION_SCENE;
				Intent inAppScene = new Intent(getApplication(), inapp.class);
				inAppScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				inAppScene.putExtra("screen", currentScene);
				inAppScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(inAppScene);
				finish();
			} else if (BackButton.contains(pSceneTouchEvent.getX(),
					pSceneTouchEvent.getY())) {
				BGSound.stop();
				MainMenuActivity.isBackKeyPressed = true;
				// Back returns to the galaxy screen with CLEAR_TOP, the same as the hardware back
				// key in onKeyDown.
				Intent menuFlow = new Intent(getApplication(), ManuFlow.class);
				menuFlow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				currentScene = ManuFlow.MenuScreen.GLAXY_SCENE;
				menuFlow.putExtra("screen", currentScene);
				startActivity(menuFlow);
				finish();
			}
		}
		return true;
	}

	@Override
	public void onScroll(final ScrollDetector pScollDetector,
			final TouchEvent pTouchEvent, final float pDistanceX,
			final float pDistanceY) {
		// Moves only if the new offset stays within [mMinX, mMaxX]. Example: mCurrentX 100 and
		// pDistanceX 30 give 70; if that is in range, the camera shifts 30 left and mCurrentX
		// becomes 70.
		if (mCurrentX - pDistanceX >= mMinX && mCurrentX - pDistanceX <= mMaxX) {

			this.mCamera.offsetCenter(-pDistanceX, 0);
			mCurrentX -= pDistanceX;
			// The bar starts at the camera's left edge and moves further in proportion to it.
			// Example: left 70, mMaxX 400 gives 70 + 70/1200*800 ≈ 116.7.
			float scrollBarX = mCamera.getCenterX() - CAMERA_WIDTH / 2;
			scrollBarX += (scrollBarX / (mMaxX + CAMERA_WIDTH)) * CAMERA_WIDTH;
			scrollBar.setPosition(scrollBarX, scrollBar.getY());

			// If the camera's left edge has gone below 0, the tracked offset is reset to 0.
			if (this.mCamera.getMinX() < 0) {
				this.mCamera.offsetCenter(0, 0);
				mCurrentX = 0f;
			}
		}
	}

	/**
	 * Builds the background and two rows of five level slots. Unlocked levels get a glow, a
	 * touchable circle and a touchable number; locked ones get a single image. It needs the loaded
	 * regions, clickedGalaxy and savedGalaxy.
	 */
	private void CreateMenuBoxes() {
		float spriteX, spriteY;
		float spriteX1, spriteY1;
		// Layout adjustments
		int adjXpos, GapBetUnlocked = 0, gapbetUnselected = 0, GapBtnSelection = 15, gapbetnselectedandUnselected = 0, LevelNoadj, adjGlowX, adjGlowY;
		// With the 800x480 camera from onLoadEngine the first branch applies; the offsets all
		// derive from the glow image width.
		if (CAMERA_WIDTH >= 800 && CAMERA_HEIGHT == 480) {
			adjXpos = (mGlowTextureRegion.getWidth() / 8);
			GapBetUnlocked = 0;
			gapbetUnselected = 0;
			LevelNoadj = (mGlowTextureRegion.getWidth() / 3) - 1;
			adjGlowX = 27;
			adjGlowY = 20;
		} else if (CAMERA_WIDTH == 960 && CAMERA_HEIGHT == 540) {
			adjXpos = (mGlowTextureRegion.getWidth() / 8);
			GapBetUnlocked = 0;
			gapbetUnselected = 0;
			LevelNoadj = (mGlowTextureRegion.getWidth() / 3) - 1;
			adjGlowX = 27;
			adjGlowY = 20;
		} else if (CAMERA_WIDTH >= 1024) {
			adjXpos = mGlowTextureRegion.getWidth() / 3;
			GapBetUnlocked = 20;
			gapbetUnselected = 23;
			LevelNoadj = (mGlowTextureRegion.getWidth() / 3) - 12;
			gapbetnselectedandUnselected = 38;
			adjGlowX = 27;
			adjGlowY = 20;
		} else {
			adjXpos = 0;
			GapBetUnlocked = 0;
			gapbetUnselected = 0;
			LevelNoadj = (mGlowTextureRegion.getWidth() / 2);
			adjGlowX = 0;
			adjGlowY = 0;
		}
		// Centres five slots, each two-thirds of the glow width wide. Example: glow 150 gives a
		// 100-wide slot, a 500-wide row, (800-500)/2 = 150, plus 150/8 = 18, so x = 168.
		spriteX = ((CAMERA_WIDTH - ((mGlowTextureRegion.getWidth() / 3 * 2) * 5)) / 2)
				+ adjXpos;
		// Centres two rows of tile height vertically, then lifts them 10. Example: tile height 120
		// gives (480-240)/2 - 10 = 110.
		spriteY = ((CAMERA_HEIGHT - (mUnSelectedLevelTextureRegion.getHeight() * 2)) / 2) - 10;
		// Level numbers start at 1; this value is captured for each unlocked slot as its level.
		int iItem = 1;
		spriteX1 = ((CAMERA_WIDTH - ((mGlowTextureRegion.getWidth() / 3 * 2) * 5)) / 2)
				+ adjXpos;
		spriteY1 = ((CAMERA_HEIGHT - (mUnSelectedLevelTextureRegion.getHeight() * 2)) / 2)
				- GapBtnSelection;

		// Background according to the galaxy selected
		switch (Integer.parseInt(clickedGalaxy)) {
		case 1:
			mBGBitmapTextureAtlas.clearTextureAtlasSources();
			GlaxySelectionbgTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mBGBitmapTextureAtlas, this,
							"background" + Integer.parseInt(clickedGalaxy)
									+ ".png", 0, 0);
			break;
		case 2:
			mBGBitmapTextureAtlas.clearTextureAtlasSources();
			GlaxySelectionbgTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mBGBitmapTextureAtlas, this,
							"background" + Integer.parseInt(clickedGalaxy)
									+ ".png", 0, 0);
			break;
		case 3:
			mBGBitmapTextureAtlas.clearTextureAtlasSources();
			GlaxySelectionbgTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mBGBitmapTextureAtlas, this,
							"background" + Integer.parseInt(clickedGalaxy)
									+ ".png", 0, 0);
			break;
		default:
			break;
		}
		SprGalxyBg = new Sprite(
				(CAMERA_WIDTH - GlaxySelectionbgTextureRegion.getWidth()) / 2,
				(CAMERA_HEIGHT - GlaxySelectionbgTextureRegion.getHeight()) / 2,
				GlaxySelectionbgTextureRegion);
		mLevelScene.attachChild(SprGalxyBg);

		// Checking levels according to saved galaxy
		if (Integer.parseInt(clickedGalaxy) == savedGalaxy) {
			mLevelsUnLocked = MainMenuActivity.levelPrefs
					.getCurrentLevelPreferences();
		} else if (Integer.parseInt(clickedGalaxy) < savedGalaxy) {
			mLevelsUnLocked = 10;
		} else {
			mLevelsUnLocked = 0;
		}

		for (int x = 0; x < mLevelsUnLocked; x++) {
			// The sixth slot wraps to a second row: X goes back to the row start and Y drops by
			// one tile height.
			if (x == 5) {
				spriteX = ((CAMERA_WIDTH - ((mGlowTextureRegion.getWidth() / 3 * 2) * 5)) / 2)
						+ adjXpos;
				spriteY += mUnSelectedLevelTextureRegion.getHeight();
			}
			// Glow effect
			final Sprite glow = new Sprite(spriteX - adjGlowX, spriteY
					- adjGlowY, Glow.get(x));
			// Level box selection
			final int itemToLoad = iItem;
			// Captures itemToLoad so each slot reports its own level. Returning false leaves the
			// event to onSceneTouchEvent, which starts the level on touch-up.
			final Sprite sprlevelselection = new Sprite(spriteX + 55,
					spriteY + 20, LevelSelection.get(x)) {
				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent, final float pX,
						final float pY) {
					iItemClicked = itemToLoad;
					BGSound.stop();
					return false;
				}
			};
			// Levels
			int adFirst;
			// Extra right shift for the number image by index: 15 for index 0, 8 for indexes 1, 2,
			// 4, 5, 7 and 8, and 0 for 3, 6 and 9.
			if(x == 0)
				adFirst = 15;
			else if (x == 1 || x == 2 || x == 4|| x == 5 || x == 7 || x == 8)
				adFirst = 8;
			else
				adFirst = 0;
			final Sprite sprite = new Sprite(spriteX + LevelNoadj + adFirst,
					spriteY + 14, LevelNumber.get(x)) {
				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent, final float pX,
						final float pY) {
					iItemClicked = itemToLoad;
					BGSound.stop();
					return false;
				}
			};
			iItem += 1;
			this.mLevelScene.attachChild(glow);
			this.mLevelScene.attachChild(sprlevelselection);
			this.mLevelScene.attachChild(sprite);
			this.mLevelScene.registerTouchArea(sprlevelselection);
			this.mLevelScene.registerTouchArea(sprite);
			// Both branches advance by half the glow width plus 14, minus the gap. Example: glow
			// 150 gives 89 in the 800x480 case.
			if (x < 5) {

				spriteX += (mGlowTextureRegion.getWidth() / 2) + 14
						- GapBetUnlocked;
			} else {

				spriteX += (mGlowTextureRegion.getWidth() / 2) + 14
						- GapBetUnlocked;
			}
		}
		// The first locked slot follows n unlocked slots on the top row at n*(tile width + 15) +
		// (n-1)*15. Example: n 2, tile width 80, gap 0 gives row start + 205. For n 0 the margin
		// is -15.
		if (mLevelsUnLocked < 5) {
			// Margin in X-axis
			int marginX = (mLevelsUnLocked - 1) * 15;
			spriteX1 = ((CAMERA_WIDTH - ((mGlowTextureRegion.getWidth() / 3 * 2) * 5)) / 2)
					+ adjXpos
					+ ((mLevelsUnLocked * (mUnSelectedLevelTextureRegion
							.getWidth() + GapBtnSelection))
							- gapbetnselectedandUnselected + marginX);
			spriteY1 = ((CAMERA_HEIGHT - (mUnSelectedLevelTextureRegion
					.getHeight() * 2)) / 2)
					- GapBtnSelection;
		}
		// With five or more open, the offset counts only the n-5 open slots on the second row; the
		// loop below moves Y down to that row.
		if (mLevelsUnLocked >= 5) {
			int incrementPosition = mLevelsUnLocked - 5;
			// Margin in X-axis
			int marginX = (incrementPosition - 1) * 15;
			spriteX1 = ((CAMERA_WIDTH - ((mGlowTextureRegion.getWidth() / 3 * 2) * 5)) / 2)
					+ adjXpos
					+ ((incrementPosition * (mUnSelectedLevelTextureRegion
							.getWidth() + GapBtnSelection))
							- gapbetnselectedandUnselected + marginX);
			spriteY1 = ((CAMERA_HEIGHT - (mUnSelectedLevelTextureRegion
					.getHeight() * 2)) / 2)
					- GapBtnSelection;
		}

		// Covers the remaining indexes up to 10; nothing is drawn when all ten are open.
		for (int x = mLevelsUnLocked; x < UnSelectedLevel.size(); x++) {
			if (mLevelsUnLocked < 5) {
				// When fewer than five are open, the locked slots wrap at index 5, with X reset 7
				// left of the row start.
				if (x == 5) {
					spriteX1 = ((CAMERA_WIDTH - ((mGlowTextureRegion.getWidth() / 3 * 2) * 5)) / 2)
							+ adjXpos-7;
					spriteY1 += GapBtnSelection
							+ mUnSelectedLevelTextureRegion.getHeight();
				}
			} else {
				// Only the first locked slot steps Y down by one gap plus one tile height, onto
				// the second row.
				if (x == mLevelsUnLocked) {
					spriteY1 += GapBtnSelection
							+ mUnSelectedLevelTextureRegion.getHeight();
				}
			}
			// Locked levels
			final Sprite sprite = new Sprite(spriteX1 + 60, spriteY1,
					UnSelectedLevel.get(x));
			iItem += 1;
			this.mLevelScene.attachChild(sprite);
			this.mLevelScene.registerTouchArea(sprite);
			// Locked slots advance by half the glow width plus 15, minus gapbetUnselected.
			spriteX1 += (mGlowTextureRegion.getWidth() / 2) + GapBtnSelection
					- gapbetUnselected;
		}
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Back stops the music and returns to the galaxy screen. Clearing isSoundPause while
		// setting isBackKeyPressed makes onPauseGame and onWindowFocusChanged leave the music
		// alone.
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			BGSound.stop();
			isSoundPause = false;
			MainMenuActivity.isBackKeyPressed = true;
			Intent menuFlow = new Intent(getApplication(), ManuFlow.class);
			menuFlow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentScene = ManuFlow.MenuScreen.GLAXY_SCENE;
			menuFlow.putExtra("screen", currentScene);
			startActivity(menuFlow);
			finish();
		} else {
			if (pKeyCode == KeyEvent.KEYCODE_MENU) {
				// Tracking the menu key lets a long press reach onKeyLongPress; the press is
				// consumed by the return true below.
				pEvent.startTracking();
			} else
				return super.onKeyDown(pKeyCode, pEvent);
		}

		return true;

	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long press of the menu key is consumed; other keys go to onKeyDown handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();

	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		// Pauses only playing music, and only when sound is on and either back was not pressed or
		// isSoundPause is set, the same test that resumes it on focus gain.
		if (MainMenuActivity.isSoundOn) {
			if (!MainMenuActivity.isBackKeyPressed || isSoundPause) {
				if (BGSound != null) {
					if (BGSound.isPlaying()) {
						this.BGSound.pause();
					}
				}
			}
		}
	}


	/**
	 * Drops the background sprite reference; the scene itself is not changed.
	 */
	public void releaseSprite() {
		if (SprGalxyBg != null) {
			SprGalxyBg = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseSprite();
		// Sets isBackKeyPressed so the next screen sees that this one was left.
		MainMenuActivity.isBackKeyPressed = true;
		// Unloads the three textures loaded in onLoadResources before the fields are cleared.
		this.mEngine.getTextureManager().unloadTextures(mBitmapTextureAtlas,
				font_texture, mBGBitmapTextureAtlas);
		if (mBitmapTextureAtlas != null) {
			mBitmapTextureAtlas = null;
		}
		if (font_texture != null) {
			font_texture = null;
		}
		if (mBGBitmapTextureAtlas != null) {
			mBGBitmapTextureAtlas = null;
		}
		System.gc();
		Runtime.getRuntime().gc();
		// The lists are cleared and nulled, so no code may read them after onDestroy.
		UnSelectedLevel.clear();
		UnSelectedLevel = null;
		LevelNumber.clear();
		LevelNumber = null;

		Glow.clear();
		Glow = null;
		LevelSelection.clear();
		LevelSelection = null;
	}

	/**
	 * Keeps the loading dialog up until the engine's update thread first runs a posted runnable,
	 * then dismisses it and starts the music.
	 */
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Makes the next window focus change start the engine rather than resume music.
			bIsLoadingOn = true;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Every 20 ms it posts a runnable that hops from the update thread to the UI thread
			// and cancels this task. The loop ends once the engine runs one of these, and that
			// happens only after the engine has started.
			while (!mProgressbarAsync.isCancelled()) {
				try {
					Thread.sleep(20);
					runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mProgressbarAsync.cancel(true);
								}
							});
						}
					});
				} catch (Exception e) {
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
			// Called on the UI thread after cancel instead of onPostExecute. Nulling the dialog
			// lets onWindowFocusChanged resume music from now on.
			progressDialog.dismiss();
			progressDialog = null;
			if (MainMenuActivity.isSoundOn)
				BGSound.play();
		}
	}
}

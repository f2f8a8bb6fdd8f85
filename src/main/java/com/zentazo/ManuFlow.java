/*
 * Runs the post-name-entry menu flow in an AndEngine activity. A fixed 800x480 camera, a banner ad
 * laid over the render view, shared textures and a looping menu track are all set up once. A root
 * scene swaps in a child scene for each tutorial screen, while CurrentScreen records which screen
 * is showing. Taps step forward through fleet rank, rank badge, XP, credits and a start screen,
 * and the back key steps backward. The galaxy picker hit-tests its items and leaves for other
 * activities with "screen" or "galaxy" extras. MainMenuActivity.isBackKeyPressed tells the pause
 * and focus handlers whether to touch the music.
 */
package com.zentazo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.syradex.Rank;
import com.syradex.RankList;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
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
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * The activity is its own scene-touch and menu-item listener, so every scene built here sends taps
 * back into onSceneTouchEvent or onMenuItemClicked, and both of those branch on CurrentScreen.
 */
public class ManuFlow extends BaseGameActivity implements IOnSceneTouchListener,
		IOnMenuItemClickListener {

	// Menu Control screen id
	public interface MenuScreen {
		public static final int MAIN_SCENE = 0;
		public static final int PLAYER_NAME_SCENE = 2;
		public static final int FLEET_RANK_SCENE = 3;
		public static final int RANK_DEVICE_SCENE = 4;
		public static final int XP_SCENE = 5;
		public static final int CREDIT_SCENE = 6;
		public static final int TIME_TO_START_SCENE = 7;
		public static final int GLAXY_SCENE=8;
		public static final int LEVEL_SCELECTION_SCENE=9;
		public static final int GLAXY_ONE_SCENE=10;
		public static final int GLAXY_TWO_SCENE=11;
		public static final int GLAXY_THREE_SCENE=12;
		public static final int CUT_SCENE=13;
		public static final int NAME_INPUT_TEXT_SCENE=14;
		public static final int SCORE_SCREEN=15;
	}

	// Button ID's

	protected final int BACK_BUTTON = 0;
	protected final int START_BUTTON = 1;
	protected final int HANGER_BUTTON = 2;
	protected final int GLAXT1_BUTTON=2;
	protected final int GLAXT2_BUTTON=3;
	protected final int GLAXT3_BUTTON=4;

	// Resolution
	private int CAMERA_WIDTH;
	private int CAMERA_HEIGHT;

	/**
	 * MenuScreen id of the screen now shown. It is set from the "screen" extra in onLoadScene and
	 * updated by each transition, and it picks the branch taken in the key, touch and menu
	 * handlers.
	 */
	public int CurrentScreen = 0;
	/**
	 * Tap counter for the tutorial screens. Each transition resets it to 0, and the screens'
	 * update handlers add their popup text on frames where it is 0.
	 */
	public int iCount = 0;
	/**
	 * Real display size, read in onLoadEngine. A width of 320 or less selects the larger font and
	 * the shorter-line versions of the tutorial texts.
	 */
	public int device_width, device_height;

	// Flow Control

	private float ScrollFactor;

	/**
	 * Plain scene rebuilt from scratch by most display methods. It is then installed as
	 * MainMenuScene's child, replacing the screen shown before.
	 */
	protected Scene MenuFlow;
	/**
	 * Root scene handed to the engine. It draws nothing of its own and only hosts whichever screen
	 * is set as its child scene.
	 */
	protected Scene MainMenuScene;
	/**
	 * MenuScene holding the galaxy picker. Its item fields are also read by onSceneTouchEvent to
	 * test where a tap landed.
	 */
	protected MenuScene GlaxyScene;
	/**
	 * MenuScene used for the time-to-start screen, so that its START item is dispatched to
	 * onMenuItemClicked.
	 */
	protected MenuScene MenuFlowScene;

	// Sprite

	public Sprite sprMenuBG;
	public Sprite TextStrip1;
	public Sprite TextStrip2;
	public Sprite TextStrip3;
	public Sprite sprMenuBottomStrip;
	public Sprite sprRankDevice;
	public Sprite sprPopUp;
	public Sprite sprPopUpChar;
	public Sprite SprBackButton;
	public Sprite sprStarButton;
	public Sprite TextCreditIcon;
	public Sprite sprMenuFlowStructerBG;
	public Sprite sprMenuFlowStructerBGHighlight;
	public Sprite SprGalxyBg;
	public Sprite SprXPBar;
	public Sprite SprXPFillBar;
	public Sprite SprHighLight;
	public Sprite sprXPBAr;
	public Sprite SprGalaxy01;
	public Sprite SprGalaxy02;
	public Sprite SprGalaxy02Locked;
	public Sprite SprGalaxy03;
	public Sprite SprGalaxy03Locked;
	// Shared prefernces value

	private String strPlayerName;
	private String strPlayerRank;
	private String strPlayerCredits;
	String rankName;

	// Text

	private Text PlayerName;
	private Text PlayerNameActual;
	private Text PlayerRank;
	private Text PlayerRankActual;
	private Text PlayerCredits;
	private Text PlayerCreditsActual;
	private Text textBarTotalXP;
	private Text textBarCurrentXP;
	private Text xpBar;
	Text textCredits;
	Text welcomeText;
	Text FleetRankText;
	Text rankDeviceText;
	Text XpScreenText;
	Text CreditSceneText;
	Text TimeText;
	Text StartButtonText;
	Text BackButtonText;

	// for progressbar
	ProgressDialog progressDialog;
	ProgressBarAsync mProgressbarAsync;
	int mProgressStatus = 0;

	// Sprite menu item

	private IMenuItem BackButton;
	/**
	 * The galaxy items are recreated on each displayGlaxyScene call. Which of the
	 * Glaxy1/2/3SelectButton fields are non-null decides which galaxies a tap can open.
	 */
	private IMenuItem HangerButton;
	private IMenuItem Glaxy1SelectButton;
	private IMenuItem Glaxy2SelectButton;
	private IMenuItem Glaxy2UnSelectButton;
	private IMenuItem Glaxy3SelectButton;
	private IMenuItem Glaxy3UnSelectButton;
	private IMenuItem GlaxySelectButton_1;
	private IMenuItem GlaxySelectButton_2;
	private IMenuItem GlaxySelectButton_3;

	// Camera

	public Camera mCamera;

	// Texture Atlas
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas1;
	/**
	 * Plain 512x512 atlas holding a single rank badge at (0,0). The display methods clear it and
	 * load the current rank's image in the same spot.
	 */
	public BitmapTextureAtlas mRankBitmapTextureAtlas;

	// Texture Region
	private TextureRegion MenuFlowBgTextureRegion;
	private TextureRegion MenuFlowBottomBarTextureRegion;
	private TextureRegion RankDeviceTextureRegion;
	private TextureRegion PopUpTextureRegion;
	private TextureRegion ButtonBackTextureRegion;
	private TextureRegion MenuTextTextureRegion;
	private TextureRegion CreditIconTextureRegion;
	private TextureRegion GlaxySelectionbgTextureRegion;
	private TextureRegion GlaxySelectedButtonTextureRegion;
	private TextureRegion PopUpCharTextureRegion;
	private TextureRegion XpTextureRegion;
	private TextureRegion XpFillTextureRegion;
	private TextureRegion Galaxy01TextureRegion;
	private TextureRegion Galaxy02TextureRegion;
	private TextureRegion Galaxy03TextureRegion;
	private TextureRegion Galaxy02LockedTextureRegion;
	private TextureRegion Galaxy03LockedTextureRegion;
	private TextureRegion MenuflowHiddenStructer;
	private TextureRegion MenuflowHiddenStructerHighlight;
	private TextureRegion HighlightTextStrip;
	private TextureRegion XpBAr;

	// Music

	private Music MenuSound;
	public Music ButtonTapSound;

	// Rank xml reader

	private Rank rankXML;
	/**
	 * Rank table obtained through Rank. Index 0 gives the starting rank's name, and index level+1
	 * gives the XP needed for the next rank.
	 */
	private RankList rankStruct;
	private int prefTotalXP;
	private int prefCurrentXP;

	// Font Section
	private Font font;
	private Texture font_texture;

	/**
	 * Request passed to adView.loadAd in onLoadComplete. The tutorial display methods each replace
	 * it with a fresh AdRequest.
	 */
	AdRequest adRequest;
	AdView adView;
	EditText EnterText;
	LinearLayout NameInput;
	 /**
	  * True from the loading task's onPreExecute until the next window focus change. That focus
	  * change then starts the engine instead of running the normal focus handling.
	  */
	 boolean bIsLoadingOn;
	 LinearLayout.LayoutParams params;
	NameInput pNameInput;
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

	}
	@Override
	protected void onSetContentView() {
		// Replaces the engine's default content view with a FrameLayout so the banner can sit over
		// the render surface. Children added later draw on top, so the ad view is added after the
		// surface.
		FrameLayout frameLayout = new FrameLayout(this);
		FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		adView = new AdView(this, com.google.ads.AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		// Top and centre-horizontal gravity pin the wrap-content banner to the upper edge of the
		// screen, in front of the GL surface.
		FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		adRequest = new AdRequest();
		// Of the listener's callbacks, only onPresentScreen does any work; the rest are empty.
		adView.setAdListener(new AdListener() {
			@Override
			public void onDismissScreen(Ad ad) {
			}

			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
			}

			@Override
			public void onLeaveApplication(Ad ad) {
			}

			@Override
			public void onPresentScreen(Ad ad) {

				// Adds one to the shared hit counter and writes the new total through
				// AchivementPrefs, so the count persists beyond this activity.
				InGameActivity.AdmobHitCount += 1;
				MainMenuActivity.AchivementPrefs
						.setAddHitCountPreferences(InGameActivity.AdmobHitCount);
			}

			@Override
			public void onReceiveAd(Ad ad) {
			}
		});

		// The render view gets this engine as its renderer before being added, so AndEngine draws
		// through it. The base class supplies the layout parameters that size the surface.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);
		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}
	@Override
	public Engine onLoadEngine() {
		/*
		 * Get Resolution
		 */
		final Display display = getWindowManager().getDefaultDisplay();
		// The real display size is kept only to choose the font size and text variants. The camera
		// stays 800x480, and FillResolutionPolicy stretches it over the whole surface whatever the
		// aspect ratio.
		device_width = display.getWidth();
		device_height = display.getHeight();
		CAMERA_WIDTH = 800;
		CAMERA_HEIGHT = 480;

		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// The first argument asks for full screen. Sound and music are switched on here so the
		// music manager used in onLoadResources is available.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				mCamera);
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);
		return new Engine(engineOptions);
	}
	@Override
	public void onWindowFocusChanged(boolean pHasWindowFocus) {
		// While the loading task is running, this focus event is used once to clear the flag and
		// start the engine, and the super call and music resume are skipped. Otherwise the track
		// resumes only on gaining focus, with sound on, isBackKeyPressed not set, the track loaded
		// and no loading dialog open.
		if(!bIsLoadingOn){
			super.onWindowFocusChanged(pHasWindowFocus);
			if (pHasWindowFocus && MainMenuActivity.isSoundOn
					&& !MainMenuActivity.isBackKeyPressed && MenuSound != null
					&& progressDialog == null)
				MenuSound.resume();
		}else{
			bIsLoadingOn = false;
			mEngine.start();
		}
		
	}

	/**
	 * Shows a spinner the user cannot cancel and starts the task that later dismisses it. It is
	 * called first in onLoadResources so the dialog covers the whole texture and sound load.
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
	// Keeps the loading dialog up until the update thread has run once
	private class ProgressBarAsync extends
			AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressStatus = 0;
			bIsLoadingOn = true;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Each 20 ms pass posts a runnable to the engine's update thread, which in turn posts
			// cancel(true) to the UI thread. The loop therefore ends only after the update thread
			// has run once and the UI thread has handled the post. Any exception, such as an
			// interrupt during sleep, is swallowed, and the loop condition alone decides when to
			// stop.
			while (!mProgressbarAsync.isCancelled()) {

				try {
					mProgressStatus++;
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
			// Runs on the UI thread after the cancel. It closes the dialog, nulls the field so
			// onWindowFocusChanged may resume music again, and starts the menu track if sound is
			// on.
			progressDialog.dismiss();
			progressDialog = null;
			if (MainMenuActivity.isSoundOn)
				MenuSound.play();
		}
	}

	@Override
	public void onLoadResources() {
		createProgressDialogue();
		// Two buildable atlases. The 1024 one holds the menu background, bar, button, popup, strip
		// and credit icon; the 2048 one holds the galaxy, XP, character and structure images.
		// Regions are only queued here and get their positions when build runs below.
		this.mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBitmapTextureAtlas1 = new BuildableBitmapTextureAtlas(2048, 2048,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.mBitmapTextureAtlas.clearTextureAtlasSources();
		this.mBitmapTextureAtlas1.clearTextureAtlasSources();

		// Asset names passed to createFromAsset below resolve under assets/gfx/ until the base
		// path is changed again.
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/");
		this.MenuFlowBgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"menuFlowBg.png");
		this.MenuFlowBottomBarTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"bottombar.png");
		this.ButtonBackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas, this,
						"MenuFlowbutton.png");
		this.PopUpTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas, this, "popupbox.png");
		this.MenuTextTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas, this, "strip.png");
		this.CreditIconTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas, this, "playerCredit.png");
		this.GlaxySelectionbgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this, "GlaxySelection.png");
		this.GlaxySelectedButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this,
						"galaxyselect.png");
		this.XpTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this, "xpbar.png");
		this.XpFillTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this,
						"xp_fill-bar_1.png");
		this.Galaxy01TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this, "Galaxy01.png");
		this.Galaxy02TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this, "Galaxy02.png");
		this.Galaxy03TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this, "Galaxy03.png");
		this.Galaxy02LockedTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this, "Galaxy02Locked.png");
		this.Galaxy03LockedTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this, "Galaxy03Locked.png");
		this.PopUpCharTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this, "npcimage.png");
		this.MenuflowHiddenStructer = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this, "menuflowstructer.png");
		this.HighlightTextStrip=BitmapTextureAtlasTextureRegionFactory
			.createFromAsset(mBitmapTextureAtlas1, this, "visibleimage.png");
		this.MenuflowHiddenStructerHighlight = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this,
						"menuflowstructerHighlight.png");
		this.XpBAr = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBitmapTextureAtlas1, this,
						"Xpbarimage.png");
		
		// The rank atlas is not buildable, so the badge is placed explicitly at (0,0). The
		// gfx/rank/ base path set here is what the display methods later rely on when they reload
		// the badge as the rank name plus ".png".
		this.mRankBitmapTextureAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/rank/");
		this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mRankBitmapTextureAtlas, this,
						"Junior Ensign.png", 0, 0);

		// build packs every queued region into its atlas with the BlackPawn builder, leaving 1
		// pixel of spacing between regions. A packing failure is only logged, and loading carries
		// on.
		try {
			this.mBitmapTextureAtlas
					.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							1));
			this.mBitmapTextureAtlas1
					.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							1));
		} catch (ITextureBuilder.TextureAtlasSourcePackingException e) {
			Debug.e(e);
		}
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		try {
			// ButtonTapSound plays once, while MenuSound loops and is the track that is played,
			// paused and stopped across the screens. A load failure is logged and leaves the field
			// unset.
			this.ButtonTapSound = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "buttontap.ogg");
			ButtonTapSound.setLooping(false);
			this.MenuSound = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "MENU.ogg");
			MenuSound.setLooping(true);

		} catch (final IOException e) {
			Debug.e("Error", e);
		}
		if (!MainMenuActivity.isSoundOn)
			MenuSound.pause();

		FontFactory.setAssetBasePath("font/");
		this.font_texture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR);
		// Displays 320 px wide or narrower get font size 27, and all others get 22. The same width
		// test also picks the shorter-line tutorial texts later on.
		if (device_width <= 320) {
			this.font = FontFactory.createFromAsset(this.font_texture, this,
					"boyingopaw.ttf", 27, true, Color.WHITE);
		} else {
			this.font = FontFactory.createFromAsset(this.font_texture, this,
					"boyingopaw.ttf", 22, true, Color.WHITE);
		}

		// The atlases must be in the texture manager, and the font in the font manager, before any
		// sprite or Text that uses them is drawn. onDestroy unloads the same four textures.
		this.mEngine.getTextureManager().loadTextures(mBitmapTextureAtlas,
				mBitmapTextureAtlas1,font_texture, mRankBitmapTextureAtlas);
		this.mEngine.getFontManager().loadFont(font);

	}

	@Override
	public Scene onLoadScene() {

		// Registers AndEngine's FPSLogger as an update handler on the engine, which logs the frame
		// rate.
		this.mEngine.registerUpdateHandler(new FPSLogger());

		this.prefTotalXP = MainMenuActivity.CreditPrefs.getTotalXPPreferences();
		this.prefCurrentXP = MainMenuActivity.CreditPrefs
				.getCurrentXPPreferences();
		// initRanks(this) loads the rank data, and getRankArray returns the table used below for
		// rank names and XP thresholds.
		this.rankXML = new Rank();
		this.rankXML.initRanks(this);
		this.rankStruct = rankXML.getRankArray();

		// Entering this scene with sound on clears the back-key flag, so the pause and focus
		// handlers manage the music again.
		if (MainMenuActivity.isSoundOn)
			MainMenuActivity.isBackKeyPressed = false;
		// No stored name is treated as a first run, and defaults are written so later screens have
		// a rank to show. Example: the rank level is set to 0, so total XP is stored as the XP of
		// rank index 0+1 = 1, the next rank's threshold.
		if (MainMenuActivity.playerPrefs.getPlayerNamePreferences(this) == null) {
			strPlayerName = "PLAYER NAME";
			MainMenuActivity.playerPrefs.setPlayerRankPreferences(
					rankStruct.getCurrentRank(0).getRankName(), this);
			MainMenuActivity.playerPrefs.setPlayerRankLevel(0);
			strPlayerRank = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			strPlayerCredits = String.valueOf(MainMenuActivity.CreditPrefs
					.getTotalCredit());
			MainMenuActivity.CreditPrefs.setTotalXPPreferences(rankStruct
					.getCurrentRank(
							MainMenuActivity.playerPrefs.getPlayerRankLevel() + 1)
					.getXp());
		} else if (MainMenuActivity.playerPrefs.getPlayerNamePreferences(this) != null) {
			// With a saved name, all three strings come from the stored preferences and nothing is
			// written back.
			strPlayerName = MainMenuActivity.playerPrefs.getPlayerName();
			strPlayerRank = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			strPlayerCredits = String.valueOf(MainMenuActivity.CreditPrefs
					.getTotalCredit());
		}
		Intent intent = getIntent();

		// The "screen" extra names the screen the caller wants. Without extras, CurrentScreen
		// stays 0 (MAIN_SCENE) and the root scene is returned with no child.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			CurrentScreen = extras.getInt("screen");
		}

		this.MainMenuScene = new Scene();
		// PLAYER_NAME_SCENE starts the tutorial at the fleet rank screen, while CUT_SCENE and
		// GLAXY_SCENE both open the galaxy picker. Any other id leaves the root scene without a
		// child.
		if (CurrentScreen == MenuScreen.PLAYER_NAME_SCENE) {
			displayFleetRankScene();
			CurrentScreen = MenuScreen.FLEET_RANK_SCENE;
			MainMenuScene.setChildScene(MenuFlow);
		} else if (CurrentScreen == MenuScreen.CUT_SCENE) {
			displayGlaxyScene();
			CurrentScreen = MenuScreen.GLAXY_SCENE;
			MainMenuScene.setChildScene(GlaxyScene);
		}else if(CurrentScreen == MenuScreen.GLAXY_SCENE){
			displayGlaxyScene();
			CurrentScreen = MenuScreen.GLAXY_SCENE;
			MainMenuScene.setChildScene(GlaxyScene);
		}

		// The root scene also forwards touches to this activity, which drives the tap-to-advance
		// flow of the tutorial screens.
		this.MainMenuScene.setOnSceneTouchListener(this);
		return MainMenuScene;
	}

	/**
	 * Builds a welcome screen into MenuFlow: background, highlight structure, bottom bar, optional
	 * rank badge, popup with character, faded START and BACK labels, and the NAME, RANK and CREDIT
	 * captions. The welcome text is added by its update handler. The caller must still install
	 * MenuFlow as the child scene.
	 */
	public void displayWelComeScene() {
		adView.setVisibility(View.VISIBLE);
		adRequest = new AdRequest();
		this.MenuFlow = new Scene(1);
		// Centred on the 800x480 camera; for example, a region 700 px wide sits at x = (800-700)/2
		// = 50.
		this.sprMenuBG = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		
		this.sprMenuFlowStructerBGHighlight=new Sprite(
				(this.CAMERA_WIDTH - this.MenuflowHiddenStructerHighlight.getWidth()) / 2,
				this.CAMERA_HEIGHT-this.MenuflowHiddenStructerHighlight.getHeight(),
				this.MenuflowHiddenStructerHighlight);
	this.sprMenuBottomStrip = new Sprite(
			(this.CAMERA_WIDTH - this.MenuFlowBottomBarTextureRegion
					.getWidth()) / 2, this.CAMERA_HEIGHT
					- this.MenuFlowBottomBarTextureRegion.getHeight(),
			this.MenuFlowBottomBarTextureRegion);
		// Left edge of the centred structure image. The caption and value columns are laid out as
		// offsets from it.
		int BackXpos=(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2;
		int backYpos=(this.CAMERA_HEIGHT - this.MenuflowHiddenStructer.getHeight()) / 2;
		
		// Rank level 0 shows no badge on this screen. Any higher level clears the badge atlas and
		// loads the image named after the stored rank.
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			rankName = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			mRankBitmapTextureAtlas.clearTextureAtlasSources();
			this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mRankBitmapTextureAtlas, this, rankName
							+ ".png", 0, 0);
			// The badge sits three badge widths in from the right edge, stacked above the popup
			// and XP bar with a 10 px gap. Example: a popup 120 high, an XP bar 30 high and a
			// badge 60 high give a top of 480-120-30-10-60 = 260.
			this.sprRankDevice = new Sprite(this.CAMERA_WIDTH
					- this.RankDeviceTextureRegion.getWidth() * 3, this.CAMERA_HEIGHT
					- this.PopUpTextureRegion.getHeight()
					- this.XpTextureRegion.getHeight() - 10
					- this.RankDeviceTextureRegion.getHeight(),
					this.RankDeviceTextureRegion);
		}

		
		this.sprPopUp = new Sprite((this.CAMERA_WIDTH-this.PopUpTextureRegion.getWidth())/2, this.CAMERA_HEIGHT
				- this.PopUpTextureRegion.getHeight(), this.PopUpTextureRegion);
		// The negative x pushes the character a third of its width plus 7 px past the left edge,
		// and its bottom lines up with the bottom of the screen.
		this.sprPopUpChar = new Sprite(-this.PopUpCharTextureRegion.getWidth()/3-7,
				this.CAMERA_HEIGHT - this.PopUpCharTextureRegion.getHeight(), this.PopUpCharTextureRegion);
		// Each caption is centred in an 84 px slot starting 68 px into the structure, and
		// vertically in a 28 px row at y 126. RANK and CREDIT use rows 198 and 271. Example: a 40
		// px wide word gets x = BackXpos+68+22.
		this.PlayerName=new Text(
				BackXpos+68+(84-this.font.getStringWidth("NAME"))/2, 
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				"NAME");
	
		this.PlayerRank=new Text(
				BackXpos+68+(84-this.font.getStringWidth("RANK"))/2, 
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				"RANK");
		
		this.PlayerCredits=new Text(
				BackXpos+68+(84-this.font.getStringWidth("CREDIT"))/2, 
				(28-this.font.getLineHeight())/2+271,
				this.font, 
				"CREDIT");
		

		// The button sits 10 px from the right edge with its top at 480-1.5h, leaving half a
		// button height below it. For example, a 60 px tall button spans y 390 to 450.
		this.sprStarButton=new Sprite(this.CAMERA_WIDTH-10-this.ButtonBackTextureRegion.getWidth(), 
				this.CAMERA_HEIGHT-(this.ButtonBackTextureRegion.getHeight()+this.ButtonBackTextureRegion.getHeight()/2),
				this.ButtonBackTextureRegion);
		// Standard alpha blending with alpha 0.33 draws these faded. They are plain sprites with
		// no touch area, not menu items.
		this.sprStarButton.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.sprStarButton.setAlpha(0.33f);
		// The label is centred on the button: horizontally by half the leftover width, and
		// vertically by half of the button height minus the line height.
		this.StartButtonText=new Text(
				this.CAMERA_WIDTH-10-this.ButtonBackTextureRegion.getWidth()+(this.ButtonBackTextureRegion.getWidth()-this.font.getStringWidth("START"))/2, 
				this.CAMERA_HEIGHT-(this.ButtonBackTextureRegion.getHeight()+this.ButtonBackTextureRegion.getHeight()/2)+(this.ButtonBackTextureRegion.getHeight()-this.font.getLineHeight())/2,
				this.font, 
				"START");
		this.StartButtonText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.StartButtonText.setAlpha(0.33f);
		
		this.SprBackButton=new Sprite(
                             10, 
                             this.CAMERA_HEIGHT-(this.ButtonBackTextureRegion.getHeight()+this.ButtonBackTextureRegion.getHeight()/2),
                             this.ButtonBackTextureRegion);
		this.SprBackButton.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.SprBackButton.setAlpha(0.33f);
		this.BackButtonText=new Text(
				(this.ButtonBackTextureRegion.getWidth()-this.font.getStringWidth("BACK"))/2+10, 
				this.CAMERA_HEIGHT-(this.ButtonBackTextureRegion.getHeight()+this.ButtonBackTextureRegion.getHeight()/2)+(this.ButtonBackTextureRegion.getHeight()-this.font.getLineHeight())/2,
				this.font, 
				"BACK");
		this.BackButtonText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.BackButtonText.setAlpha(0.33f);
		if (MainMenuActivity.isSoundOn)
			this.MenuSound.play();
	    // Attach order is draw order. The background goes first, and the character and captions
	    // are attached last so they draw over the popup.
	    this.MenuFlow.attachChild(this.sprMenuBG);		
		this.MenuFlow.attachChild(this.sprMenuFlowStructerBGHighlight);
	    this.MenuFlow.attachChild(this.sprMenuBottomStrip);
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			this.MenuFlow.attachChild(this.sprRankDevice);
		}
		this.MenuFlow.attachChild(this.sprPopUp);
		this.MenuFlow.attachChild(this.sprStarButton);
		this.MenuFlow.attachChild(this.SprBackButton);
		this.MenuFlow.attachChild(this.StartButtonText);
		this.MenuFlow.attachChild(this.BackButtonText);
		this.MenuFlow.attachChild(this.sprPopUpChar);
		this.MenuFlow.attachChild(this.PlayerName);
		this.MenuFlow.attachChild(this.PlayerRank);
		this.MenuFlow.attachChild(this.PlayerCredits);
		// The popup text is attached from the scene's update handler, on frames where iCount is 0,
		// rather than when the scene is built.
		this.MenuFlow.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (iCount == 0) {
					String welcomeTexts="That way some pretty good shooting soldier.\n"+
										" Glad to have you on our side.";
					if (device_width <= 320) {
						welcomeText = new Text(180,
								CAMERA_HEIGHT - PopUpTextureRegion.getHeight()
										+ font.getLineHeight(), font,
										welcomeTexts, HorizontalAlign.LEFT);
						MenuFlow.attachChild(welcomeText);
					} else {
						welcomeText = new Text(180,
								CAMERA_HEIGHT - PopUpTextureRegion.getHeight()+font.getLineHeight(), font,
								welcomeTexts, HorizontalAlign.LEFT);
						MenuFlow.attachChild(welcomeText);
					}

				}
			}
		});

		this.MenuFlow.setOnSceneTouchListener(this);

	}
	public void displayNameInputScreen() {

	
	}

	/**
	 * Builds a name-prompt screen into MenuFlow. It has three stacked strips with the stored name,
	 * rank and credits, an XP bar with labels, a popup with character and a prompt text. Unlike
	 * the tutorial screens, it registers no update handler.
	 */
	public void displayNameInputScene() {
		adView.setVisibility(View.VISIBLE);
		adRequest = new AdRequest();
		this.MenuFlow = new Scene(1);
		this.sprMenuBG = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		this.sprMenuBottomStrip = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBottomBarTextureRegion
						.getWidth()) / 2, this.CAMERA_HEIGHT
						- this.MenuFlowBottomBarTextureRegion.getHeight(),
				this.MenuFlowBottomBarTextureRegion);
		
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			rankName = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			mRankBitmapTextureAtlas.clearTextureAtlasSources();
			this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mRankBitmapTextureAtlas, this, rankName
							+ ".png", 0, 0);
			this.sprRankDevice = new Sprite(this.CAMERA_WIDTH
					- this.RankDeviceTextureRegion.getWidth() * 3, this.CAMERA_HEIGHT
					- this.PopUpTextureRegion.getHeight()
					- this.XpTextureRegion.getHeight() - 10
					- this.RankDeviceTextureRegion.getHeight(),
					this.RankDeviceTextureRegion);
		}
		if (MainMenuActivity.isSoundOn)
			this.MenuSound.play();
		// On this screen the popup is aligned to the right edge rather than centred.
		this.sprPopUp = new Sprite(this.CAMERA_WIDTH
				- this.PopUpTextureRegion.getWidth(), this.CAMERA_HEIGHT
				- this.PopUpTextureRegion.getHeight(), this.PopUpTextureRegion);
		this.sprPopUpChar = new Sprite(-this.PopUpCharTextureRegion.getWidth()/3-7,
				this.CAMERA_HEIGHT - this.PopUpCharTextureRegion.getHeight(), this.PopUpCharTextureRegion);
		// Strips start at CAMERA_HEIGHT/8+5 = 65 and stack with 4 px gaps, each text centred
		// vertically in its strip. With a 40 px strip, the rows begin at 65, 109 and 153.
		this.PlayerName = new Text(60.0f,this.CAMERA_HEIGHT/8+5+(this.MenuTextTextureRegion.getHeight()-this.font.getLineHeight())/2,this.font,strPlayerName);
	    this.PlayerRank=new Text(60.0f,this.CAMERA_HEIGHT/8+5+4+this.MenuTextTextureRegion.getHeight()+(this.MenuTextTextureRegion.getHeight()-this.font.getLineHeight())/2,this.font,strPlayerRank);
		this.PlayerCredits=new Text(100.0f,this.CAMERA_HEIGHT/8+5+8+(this.MenuTextTextureRegion.getHeight()*2)+(this.MenuTextTextureRegion.getHeight()-this.font.getLineHeight())/2,this.font,strPlayerCredits);
		// The credit icon sits at x 45, left of the credit number at x 100, and is centred
		// vertically in the third strip.
		this.TextCreditIcon=new Sprite(45.0f,this.CAMERA_HEIGHT/8+5+8+(this.MenuTextTextureRegion.getHeight()*2)+(this.MenuTextTextureRegion.getHeight()-this.CreditIconTextureRegion.getHeight())/2,this.CreditIconTextureRegion);
		this.TextStrip1=new Sprite(0,this.CAMERA_HEIGHT/8+5,this.MenuTextTextureRegion);
		this.TextStrip2=new Sprite(0,this.CAMERA_HEIGHT/8+5+4+this.MenuTextTextureRegion.getHeight(),this.MenuTextTextureRegion);
		this.TextStrip3=new Sprite(0,this.CAMERA_HEIGHT/8+5+8+(this.MenuTextTextureRegion.getHeight()*2),this.MenuTextTextureRegion);
		// The XP bar is centred horizontally with its top 20 px below the popup's top. The "XP"
		// label is 30 px above the bar, and "CREDITS" is 300 px right of the bar's left end, 5 px
		// below it.
		this.SprXPBar=new Sprite((this.CAMERA_WIDTH-this.XpTextureRegion.getWidth())/2,this.CAMERA_HEIGHT-this.PopUpTextureRegion.getHeight()+20,this.XpTextureRegion);
		this.xpBar=new Text(this.CAMERA_WIDTH/2,this.SprXPBar.getY()-30.0f,this.font,"XP");
		this.textCredits=new Text(this.SprXPBar.getX()+300.0f,this.SprXPBar.getY()+this.SprXPBar.getHeight()+5.0f,this.font,"CREDITS");
		String name="Please Enter Your Name";
		// The prompt's x uses half of its measured width, and its y centres two lines of text
		// within the popup's height.
		welcomeText = new Text((this.CAMERA_WIDTH-this.PopUpTextureRegion.getWidth())/2 +
				(this.PopUpTextureRegion.getWidth()-(this.font.getStringWidth(name)/2))/2,
				this.CAMERA_HEIGHT
				- this.PopUpTextureRegion.getHeight()
				+ (this.PopUpTextureRegion.getHeight() - (this.font
						.getLineHeight()*2))
				/ 2, this.font, 
				name,
				HorizontalAlign.CENTER);
		this.MenuFlow.attachChild(this.sprMenuBG);
		this.MenuFlow.attachChild(this.TextStrip1);
		this.MenuFlow.attachChild(this.TextStrip2);
		this.MenuFlow.attachChild(this.TextStrip3);
		this.MenuFlow.attachChild(this.sprMenuBottomStrip);
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			this.MenuFlow.attachChild(this.sprRankDevice);
			}
		this.MenuFlow.attachChild(this.SprXPBar);
		this.MenuFlow.attachChild(this.xpBar);
		this.MenuFlow.attachChild(this.textCredits);
		this.MenuFlow.attachChild(this.sprPopUp);
		this.MenuFlow.attachChild(this.sprPopUpChar);
		this.MenuFlow.attachChild(this.PlayerName);
		this.MenuFlow.attachChild(this.PlayerRank);
		this.MenuFlow.attachChild(this.PlayerCredits);
		this.MenuFlow.attachChild(this.TextCreditIcon);
		this.MenuFlow.attachChild(this.welcomeText);

		this.MenuFlow.setOnSceneTouchListener(this);
	}

	/**
	 * First tutorial screen. It shows the structure image with NAME, RANK and CREDIT captions, the
	 * player's name and rank beside them, a highlight strip behind the rank row, and popup text
	 * about fleet rank. Only the rank row is at full opacity; the name and credit rows are drawn
	 * at 0.33.
	 */
	public void displayFleetRankScene() {
		adView.setVisibility(View.VISIBLE);
		adRequest = new AdRequest();
		this.MenuFlow = new Scene(1);
		this.sprMenuBG = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		this.sprMenuBottomStrip = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBottomBarTextureRegion
						.getWidth()) / 2, this.CAMERA_HEIGHT
						- this.MenuFlowBottomBarTextureRegion.getHeight(),
				this.MenuFlowBottomBarTextureRegion);
		this.sprMenuFlowStructerBG=new Sprite(
				(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2,
				this.CAMERA_HEIGHT-this.MenuflowHiddenStructer.getHeight(),
				this.MenuflowHiddenStructer);
		int BackXpos=(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2;
		int backYpos=(this.CAMERA_HEIGHT - this.MenuflowHiddenStructer.getHeight()) / 2;
		// The name is read from playerPrefs again, replacing whatever onLoadScene put in
		// strPlayerName.
		this.strPlayerName=MainMenuActivity.playerPrefs.getPlayerName();
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			rankName = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			mRankBitmapTextureAtlas.clearTextureAtlasSources();
			this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mRankBitmapTextureAtlas, this, rankName
							+ ".png", 0, 0);
			this.sprRankDevice = new Sprite(this.CAMERA_WIDTH
					- this.RankDeviceTextureRegion.getWidth() * 3, this.CAMERA_HEIGHT
					- this.PopUpTextureRegion.getHeight()
					- this.XpTextureRegion.getHeight() - 10
					- this.RankDeviceTextureRegion.getHeight(),
					this.RankDeviceTextureRegion);
		}

		this.sprPopUp = new Sprite((this.CAMERA_WIDTH-this.PopUpTextureRegion.getWidth())/2, this.CAMERA_HEIGHT
				- this.PopUpTextureRegion.getHeight(), this.PopUpTextureRegion);
		this.sprPopUpChar = new Sprite(-this.PopUpCharTextureRegion.getWidth()/3-7,
				this.CAMERA_HEIGHT - this.PopUpCharTextureRegion.getHeight(), this.PopUpCharTextureRegion);
		this.PlayerName=new Text(
				BackXpos+68+(84-this.font.getStringWidth("NAME"))/2, 
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				"NAME");
		this.PlayerName.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerName.setAlpha(0.33f);
		// Each value is centred in a second 84 px slot starting 300 px into the structure, on the
		// same row as its caption.
		this.PlayerNameActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerName))/2,
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				this.strPlayerName);
		this.PlayerNameActual.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerNameActual.setAlpha(0.33f);
	
		
		this.PlayerRank=new Text(
				BackXpos+68+(84-this.font.getStringWidth("RANK"))/2, 
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				"RANK");
		this.PlayerRankActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerRank))/2,
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				this.strPlayerRank);
		this.PlayerCredits=new Text(
				BackXpos+68+(84-this.font.getStringWidth("CREDIT"))/2, 
				(28-this.font.getLineHeight())/2+271,
				this.font, 
				"CREDIT");
		this.PlayerCredits.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerCredits.setAlpha(0.33f);
		// The highlight at (64,189) lies behind the RANK row, whose caption is near y 198.
		this.SprHighLight=new Sprite(64, 189, this.HighlightTextStrip);
		if (MainMenuActivity.isSoundOn)
			this.MenuSound.play();
		this.MenuFlow.attachChild(this.sprMenuBG);
		this.MenuFlow.attachChild(this.sprMenuBottomStrip);
		this.MenuFlow.attachChild(this.sprMenuFlowStructerBG);
	    this.MenuFlow.attachChild(SprHighLight);
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			this.MenuFlow.attachChild(this.sprRankDevice);
			}
		this.MenuFlow.attachChild(this.sprPopUp);
		this.MenuFlow.attachChild(this.sprPopUpChar);
		this.MenuFlow.attachChild(this.PlayerName);
		this.MenuFlow.attachChild(this.PlayerNameActual);
		this.MenuFlow.attachChild(this.PlayerRank);
		this.MenuFlow.attachChild(this.PlayerRankActual);
		this.MenuFlow.attachChild(this.PlayerCredits);
		this.MenuFlow.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (iCount == 0) {
					// Screens 320 px wide or narrower get the text split into four shorter lines,
					// placed 5 px into the popup. Wider screens get three lines, placed one line
					// height down.
					if (device_width <= 320) {
						String feetranktext="Good. Now this is your current rank in the \n"+
						"fleet!As you complete missions and earn \n"+
						"experience,you will be promoted to a higher \n"+
						"fleet rank.";
						FleetRankText = new Text(180,
								CAMERA_HEIGHT - PopUpTextureRegion.getHeight()+5,
								font, feetranktext, HorizontalAlign.LEFT);
						MenuFlow.attachChild(FleetRankText);

					} else {
						String feetranktext="Good. Now this is your current rank in the fleet! As you \n"+
								"complete missions and earn experience,you will be \n"+
								"promoted to a higher fleet rank.";
						FleetRankText = new Text(180,
								CAMERA_HEIGHT - PopUpTextureRegion.getHeight()
										+ font.getLineHeight(), font,
										feetranktext,
										HorizontalAlign.LEFT);
						MenuFlow.attachChild(FleetRankText);
					}
				}
			}
		});

		this.MenuFlow.setOnSceneTouchListener(this);
	}

	/**
	 * Second tutorial screen, where every caption and value is dimmed and the rank badge is the
	 * element being explained. At rank level 0, the badge atlas is loaded with RankMenu.png
	 * instead, placed 562 px right and 112 px down from the background's top-left corner.
	 */
	public void displayRankDeviceScene() {
		adView.setVisibility(View.VISIBLE);
		adRequest = new AdRequest();
		this.MenuFlow = new Scene(1);
		this.sprMenuBG = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		this.sprMenuBottomStrip = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBottomBarTextureRegion
						.getWidth()) / 2, this.CAMERA_HEIGHT
						- this.MenuFlowBottomBarTextureRegion.getHeight(),
				this.MenuFlowBottomBarTextureRegion);
		this.sprMenuFlowStructerBG=new Sprite(
				(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2,
				this.CAMERA_HEIGHT-this.MenuflowHiddenStructer.getHeight(),
				this.MenuflowHiddenStructer);
		int BackXpos=(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2;
		int backYpos=(this.CAMERA_HEIGHT - this.MenuflowHiddenStructer.getHeight()) / 2;
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			rankName = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			mRankBitmapTextureAtlas.clearTextureAtlasSources();
			this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mRankBitmapTextureAtlas, this, rankName
							+ ".png", 0, 0);
			this.sprRankDevice = new Sprite(this.CAMERA_WIDTH
					- this.RankDeviceTextureRegion.getWidth() * 3, this.CAMERA_HEIGHT
					- this.PopUpTextureRegion.getHeight()
					- this.XpTextureRegion.getHeight() - 10
					- this.RankDeviceTextureRegion.getHeight(),
					this.RankDeviceTextureRegion);
		} else {
			mRankBitmapTextureAtlas.clearTextureAtlasSources();
			this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mRankBitmapTextureAtlas, this, "RankMenu.png", 0, 0);
			this.sprRankDevice = new Sprite((this.CAMERA_WIDTH-this.MenuFlowBgTextureRegion.getWidth())/2+562, 
					(this.CAMERA_HEIGHT -this.MenuFlowBgTextureRegion.getHeight())/2+112,
					this.RankDeviceTextureRegion);
		}
		if (MainMenuActivity.isSoundOn)
			this.MenuSound.play();
		this.sprPopUp = new Sprite((this.CAMERA_WIDTH-this.PopUpTextureRegion.getWidth())/2, this.CAMERA_HEIGHT
				- this.PopUpTextureRegion.getHeight(), this.PopUpTextureRegion);
		this.sprPopUpChar = new Sprite(-this.PopUpCharTextureRegion.getWidth()/3-7,
				this.CAMERA_HEIGHT - this.PopUpCharTextureRegion.getHeight(), this.PopUpCharTextureRegion);
		this.PlayerName=new Text(
				BackXpos+68+(84-this.font.getStringWidth("NAME"))/2, 
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				"NAME");
		this.PlayerName.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerName.setAlpha(0.33f);
		this.PlayerNameActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerName))/2,
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				this.strPlayerName);
		this.PlayerNameActual.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerNameActual.setAlpha(0.33f);
		this.PlayerRank=new Text(
				BackXpos+68+(84-this.font.getStringWidth("RANK"))/2, 
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				"RANK");
		this.PlayerRank.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerRank.setAlpha(0.33f);
		this.PlayerRankActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerRank))/2,
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				this.strPlayerRank);
		this.PlayerRankActual.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerRankActual.setAlpha(0.33f);
		this.PlayerCredits=new Text(
				BackXpos+68+(84-this.font.getStringWidth("CREDIT"))/2, 
				(28-this.font.getLineHeight())/2+271,
				this.font, 
				"CREDIT");
		this.PlayerCredits.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerCredits.setAlpha(0.33f);
		this.MenuFlow.attachChild(this.sprMenuBG);
		this.MenuFlow.attachChild(this.sprMenuBottomStrip);
		this.MenuFlow.attachChild(this.sprMenuFlowStructerBG);
		// The badge is attached on this screen at every rank level, because both branches above
		// create it.
		this.MenuFlow.attachChild(this.sprRankDevice);
		this.MenuFlow.attachChild(this.sprPopUp);
		this.MenuFlow.attachChild(this.sprPopUpChar);
		
		this.MenuFlow.attachChild(this.PlayerName);
		this.MenuFlow.attachChild(this.PlayerNameActual);
		this.MenuFlow.attachChild(this.PlayerRank);
		this.MenuFlow.attachChild(this.PlayerRankActual);
		this.MenuFlow.attachChild(this.PlayerCredits);
		this.MenuFlow.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (iCount == 0) {
					if (device_width <= 320) {
						String ranktext="This here will show you your current rank \n"+
						"badge.Each fleet rank has its own \n"+
						"unique badge.";
						rankDeviceText = new Text(180,
								CAMERA_HEIGHT - PopUpTextureRegion.getHeight()+5,
								font, ranktext, HorizontalAlign.LEFT);
						MenuFlow.attachChild(rankDeviceText);
					} else {
						String ranktext="This here will show you your current rank badge.\n"+
								"Each fleet rank has its own unique badge.";
						rankDeviceText = new Text(180,
								CAMERA_HEIGHT - PopUpTextureRegion.getHeight()
										+ font.getLineHeight(), font, ranktext,
										HorizontalAlign.LEFT);
						MenuFlow.attachChild(rankDeviceText);
					}
				}
			}
		});
		this.MenuFlow.setOnSceneTouchListener(this);
	}

	/**
	 * Third tutorial screen, with the banner hidden. It shows dimmed rows, the XP bar image at
	 * (177,340), and the popup moved to the top of the screen.
	 */
	public void displayXPScene() {
		adView.setVisibility(View.INVISIBLE);
		adRequest = new AdRequest();
		this.MenuFlow = new Scene(1);
		this.sprMenuBG = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		this.sprMenuBottomStrip = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBottomBarTextureRegion
						.getWidth()) / 2, this.CAMERA_HEIGHT
						- this.MenuFlowBottomBarTextureRegion.getHeight(),
				this.MenuFlowBottomBarTextureRegion);
		this.sprMenuFlowStructerBG=new Sprite(
				(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2,
				this.CAMERA_HEIGHT-this.MenuflowHiddenStructer.getHeight(),
				this.MenuflowHiddenStructer);
		int bgXpos=(this.CAMERA_WIDTH -this.MenuFlowBgTextureRegion.getWidth()) / 2;
		int bgYpos=(this.CAMERA_HEIGHT -this.MenuFlowBgTextureRegion.getHeight()) / 2;
		this.sprXPBAr=new Sprite(177, 340, this.XpBAr);
		int BackXpos=(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2;
		int backYpos=(this.CAMERA_HEIGHT - this.MenuflowHiddenStructer.getHeight()) / 2;
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			rankName = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			mRankBitmapTextureAtlas.clearTextureAtlasSources();
			this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mRankBitmapTextureAtlas, this, rankName
							+ ".png", 0, 0);
			this.sprRankDevice = new Sprite(this.CAMERA_WIDTH
					- this.RankDeviceTextureRegion.getWidth() * 3, this.CAMERA_HEIGHT
					- this.PopUpTextureRegion.getHeight()
					- this.XpTextureRegion.getHeight() - 10
					- this.RankDeviceTextureRegion.getHeight(),
					this.RankDeviceTextureRegion);
		}
		// The popup's top lands at 480/16-20 = 10, which puts the explanation above the structure
		// and leaves the XP bar visible.
		this.sprPopUp = new Sprite((this.CAMERA_WIDTH-this.PopUpTextureRegion.getWidth())/2, this.CAMERA_HEIGHT/16-20
				, this.PopUpTextureRegion);	
		
		this.sprPopUpChar = new Sprite(-this.PopUpCharTextureRegion.getWidth()/3-7,
				this.CAMERA_HEIGHT - this.PopUpCharTextureRegion.getHeight(), this.PopUpCharTextureRegion);
		this.PlayerName=new Text(
				BackXpos+68+(84-this.font.getStringWidth("NAME"))/2, 
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				"NAME");
		this.PlayerName.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerName.setAlpha(0.33f);
		this.PlayerNameActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerName))/2,
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				this.strPlayerName);
		this.PlayerNameActual.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerNameActual.setAlpha(0.33f);
		this.PlayerRank=new Text(
				BackXpos+68+(84-this.font.getStringWidth("RANK"))/2, 
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				"RANK");
		this.PlayerRank.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerRank.setAlpha(0.33f);
		this.PlayerRankActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerRank))/2,
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				this.strPlayerRank);
		this.PlayerRankActual.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerRankActual.setAlpha(0.33f);
		this.PlayerCredits=new Text(
				BackXpos+68+(84-this.font.getStringWidth("CREDIT"))/2, 
				(28-this.font.getLineHeight())/2+271,
				this.font, 
				"CREDIT");
		this.PlayerCredits.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerCredits.setAlpha(0.33f);
		if (MainMenuActivity.isSoundOn)
			this.MenuSound.play();
		this.MenuFlow.attachChild(this.sprMenuBG);
		this.MenuFlow.attachChild(this.sprMenuBottomStrip);
		this.MenuFlow.attachChild(this.sprMenuFlowStructerBG);
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			this.MenuFlow.attachChild(this.sprRankDevice);
			}
		this.MenuFlow.attachChild(this.PlayerName);
		this.MenuFlow.attachChild(this.PlayerNameActual);
		this.MenuFlow.attachChild(this.PlayerRank);
		this.MenuFlow.attachChild(this.PlayerRankActual);
		this.MenuFlow.attachChild(this.PlayerCredits);
		// The bar is attached after the rows and before the popup and character, so those two draw
		// over it where they overlap.
		this.MenuFlow.attachChild(this.sprXPBAr);
		this.MenuFlow.attachChild(this.sprPopUp);
		this.MenuFlow.attachChild(this.sprPopUpChar);
		this.MenuFlow.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (iCount == 0) {
					if (device_width <= 320) {
						String XpText="This is your current XP level! You earn \n"+
						"XP by completing missions and killing \n"+
						"enemies.You need XP points to advance\n "+
						"your fleet rank. ";
						// The text sits at x 80 and y 10+5 = 15, or at 10 plus one line height on
						// wider screens, which places it inside the raised popup.
						XpScreenText = new Text(
								80,
								(CAMERA_HEIGHT / 16) - 20 + 5,
								font, XpText, HorizontalAlign.LEFT);
						MenuFlow.attachChild(XpScreenText);
					} else {
						String XpText="This is your current XP level! You earn XP by \n"+
						"completing missions and killing enemies.You need\n"+
						" XP points to advance your fleet rank. ";
						XpScreenText = new Text(
								80,
								(CAMERA_HEIGHT / 16) - 20 + font.getLineHeight(),
								font, XpText, HorizontalAlign.LEFT);
						MenuFlow.attachChild(XpScreenText);
					}
				}
			}
		});
		this.MenuFlow.setOnSceneTouchListener(this);
	}

	/**
	 * Fourth tutorial screen, with the banner hidden. The highlight strip moves to (64,264) behind
	 * the CREDIT row near y 271. That row and its value keep full opacity, while the name and rank
	 * rows are dimmed.
	 */
	public void displayCreditScene() {
		adView.setVisibility(View.INVISIBLE);
		adRequest = new AdRequest();
		this.MenuFlow = new Scene(1);
		this.sprMenuBG = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		this.sprMenuBottomStrip = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBottomBarTextureRegion
						.getWidth()) / 2, this.CAMERA_HEIGHT
						- this.MenuFlowBottomBarTextureRegion.getHeight(),
				this.MenuFlowBottomBarTextureRegion);
		this.sprMenuFlowStructerBG=new Sprite(
				(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2,
				this.CAMERA_HEIGHT-this.MenuflowHiddenStructer.getHeight(),
				this.MenuflowHiddenStructer);
		int BackXpos=(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2;
		int backYpos=(this.CAMERA_HEIGHT - this.MenuflowHiddenStructer.getHeight()) / 2;
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			rankName = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			mRankBitmapTextureAtlas.clearTextureAtlasSources();
			this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mRankBitmapTextureAtlas, this, rankName
							+ ".png", 0, 0);
			this.sprRankDevice = new Sprite(this.CAMERA_WIDTH
					- this.RankDeviceTextureRegion.getWidth() * 3, this.CAMERA_HEIGHT
					- this.PopUpTextureRegion.getHeight()
					- this.XpTextureRegion.getHeight() - 10
					- this.RankDeviceTextureRegion.getHeight(),
					this.RankDeviceTextureRegion);
		}
		this.sprPopUp = new Sprite((this.CAMERA_WIDTH-this.PopUpTextureRegion.getWidth())/2, this.CAMERA_HEIGHT/16-20
				, this.PopUpTextureRegion);	
		
		this.sprPopUpChar = new Sprite(-this.PopUpCharTextureRegion.getWidth()/3-7,
				this.CAMERA_HEIGHT - this.PopUpCharTextureRegion.getHeight(), this.PopUpCharTextureRegion);
		this.PlayerName=new Text(
				BackXpos+68+(84-this.font.getStringWidth("NAME"))/2, 
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				
				"NAME");
		this.PlayerName.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerName.setAlpha(0.33f);
		this.PlayerNameActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerName))/2,
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				this.strPlayerName);
		this.PlayerNameActual.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerNameActual.setAlpha(0.33f);
		this.PlayerRank=new Text(
				BackXpos+68+(84-this.font.getStringWidth("RANK"))/2, 
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				"RANK");
		this.PlayerRank.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerRank.setAlpha(0.33f);
		this.PlayerRankActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerRank))/2,
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				this.strPlayerRank);
		this.PlayerRankActual.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerRankActual.setAlpha(0.33f);
		this.PlayerCredits=new Text(
				BackXpos+68+(84-this.font.getStringWidth("CREDIT"))/2, 
				(28-this.font.getLineHeight())/2+271,
				this.font, 
				
				"CREDIT");
		// The credits value first appears on this screen, using strPlayerCredits as set in
		// onLoadScene.
		this.PlayerCreditsActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerCredits))/2,
				(28-this.font.getLineHeight())/2+271,
				this.font, 
				this.strPlayerCredits);
		this.SprHighLight=new Sprite(64, 264, this.HighlightTextStrip);
		this.MenuFlow.attachChild(this.sprMenuBG);
		this.MenuFlow.attachChild(this.sprMenuBottomStrip);
		this.MenuFlow.attachChild(this.sprMenuFlowStructerBG);
		this.MenuFlow.attachChild(this.SprHighLight);
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			this.MenuFlow.attachChild(this.sprRankDevice);
			
			}
		if (MainMenuActivity.isSoundOn)
			this.MenuSound.play();
		this.MenuFlow.attachChild(this.PlayerName);
		this.MenuFlow.attachChild(this.PlayerNameActual);
		this.MenuFlow.attachChild(this.PlayerRank);
		this.MenuFlow.attachChild(this.PlayerRankActual);
		this.MenuFlow.attachChild(this.PlayerCredits);
		this.MenuFlow.attachChild(this.PlayerCreditsActual);
		this.MenuFlow.attachChild(this.sprPopUp);
		this.MenuFlow.attachChild(this.sprPopUpChar);
		this.MenuFlow.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (iCount == 0) {
					if (device_width <= 320) {
						String creaditText="Here take these credits, you will need these to \n"+
						"upgrade your weapons and armor. Earn more credits \n"+
						"by taking down as many enemies as possible!";
						CreditSceneText = new Text(
								80,
								(CAMERA_HEIGHT / 16) - 20+5,
								font, creaditText, HorizontalAlign.LEFT);
						MenuFlow.attachChild(CreditSceneText);
					} else {
						String creaditText="Here take these credits, you will need these to upgrade\n"+
								" your weapons and armor. Earn more credits by taking \n"+
								"down as many enemies as possible!";
						CreditSceneText = new Text(
								80,
								(CAMERA_HEIGHT / 16) - 20+font.getLineHeight(),
								font, creaditText, HorizontalAlign.LEFT);
						MenuFlow.attachChild(CreditSceneText);
					}
				}
			}
		});
		this.MenuFlow.setOnSceneTouchListener(this);
	}

	/**
	 * Last tutorial screen, built into the MenuScene MenuFlowScene instead of MenuFlow. It has
	 * dimmed rows, the popup at the top with the closing text, and a START menu item in the
	 * bottom-right corner. Its text is attached straight away rather than from an update handler.
	 */
	public void displayTimeToStartScene() {
		adView.setVisibility(View.INVISIBLE);
		adRequest = new AdRequest();
		this.MenuFlowScene = new MenuScene(this.mCamera);
		this.sprMenuBG = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		this.sprMenuBottomStrip = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBottomBarTextureRegion
						.getWidth()) / 2, this.CAMERA_HEIGHT
						- this.MenuFlowBottomBarTextureRegion.getHeight(),
				this.MenuFlowBottomBarTextureRegion);
		this.sprMenuFlowStructerBG=new Sprite(
				(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2,
				this.CAMERA_HEIGHT-this.MenuflowHiddenStructer.getHeight(),
				this.MenuflowHiddenStructer);
		int BackXpos=(this.CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2;
		int backYpos=(this.CAMERA_HEIGHT - this.MenuflowHiddenStructer.getHeight()) / 2;
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			rankName = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			mRankBitmapTextureAtlas.clearTextureAtlasSources();
			this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mRankBitmapTextureAtlas, this, rankName
							+ ".png", 0, 0);
			this.sprRankDevice = new Sprite(this.CAMERA_WIDTH
					- this.RankDeviceTextureRegion.getWidth() * 3, this.CAMERA_HEIGHT
					- this.PopUpTextureRegion.getHeight()
					- this.XpTextureRegion.getHeight() - 10
					- this.RankDeviceTextureRegion.getHeight(),
					this.RankDeviceTextureRegion);
		}
		this.sprPopUp = new Sprite((this.CAMERA_WIDTH-this.PopUpTextureRegion.getWidth())/2, this.CAMERA_HEIGHT/16-20
				, this.PopUpTextureRegion);	
		
		this.sprPopUpChar = new Sprite(-this.PopUpCharTextureRegion.getWidth()/3-7,
				this.CAMERA_HEIGHT - this.PopUpCharTextureRegion.getHeight(), this.PopUpCharTextureRegion);
		this.PlayerName=new Text(
				BackXpos+68+(84-this.font.getStringWidth("NAME"))/2, 
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				
				"NAME");
		this.PlayerName.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerName.setAlpha(0.33f);
		this.PlayerNameActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerName))/2,
				(28-this.font.getLineHeight())/2+126,
				this.font, 
				this.strPlayerName);
		this.PlayerNameActual.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerNameActual.setAlpha(0.33f);
		this.PlayerRank=new Text(
				BackXpos+68+(84-this.font.getStringWidth("RANK"))/2, 
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				"RANK");
		this.PlayerRank.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerRank.setAlpha(0.33f);
		this.PlayerRankActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerRank))/2,
				(28-this.font.getLineHeight())/2+198,
				this.font, 
				this.strPlayerRank);
		this.PlayerRankActual.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerRankActual.setAlpha(0.33f);
		this.PlayerCredits=new Text(
				BackXpos+68+(84-this.font.getStringWidth("CREDIT"))/2, 
				(28-this.font.getLineHeight())/2+271,
				this.font, 
				
				"CREDIT");
		this.PlayerCredits.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerCredits.setAlpha(0.33f);
		this.PlayerCreditsActual=new Text(
				BackXpos+300+(84-this.font.getStringWidth(this.strPlayerCredits))/2,
				(28-this.font.getLineHeight())/2+271,
				this.font, 
				this.strPlayerCredits);
		this.PlayerCreditsActual.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.PlayerCreditsActual.setAlpha(0.33f);
		
		
		// START_BUTTON is the id that onMenuItemClicked checks before launching the level
		// activity.
		final IMenuItem StartButton = new SpriteMenuItem(START_BUTTON,
				this.ButtonBackTextureRegion);
		StartButton.setPosition(this.CAMERA_WIDTH-10-this.ButtonBackTextureRegion.getWidth(), 
				this.CAMERA_HEIGHT-(this.ButtonBackTextureRegion.getHeight()+this.ButtonBackTextureRegion.getHeight()/2));
		Text StartButtonText=new Text(
				this.CAMERA_WIDTH-10-this.ButtonBackTextureRegion.getWidth()+(this.ButtonBackTextureRegion.getWidth()-this.font.getStringWidth("START"))/2, 
				this.CAMERA_HEIGHT-(this.ButtonBackTextureRegion.getHeight()+this.ButtonBackTextureRegion.getHeight()/2)+(this.ButtonBackTextureRegion.getHeight()-this.font.getLineHeight())/2,
				this.font, 
				"START");
		// Same 320 px test as the other screens: narrow displays get four lines starting 5 px into
		// the popup, and wider ones get three lines one line height down.
		if (device_width <= 320) {
		String timestarttext=
				"Now that your orientation is done,it is time for some \n"+
				"action! The enemy is  on the run and we need to make \n"+
				"sure that they do not have a home to get back to.\n All the best soldier!";
		TimeText = new Text(80,
				CAMERA_HEIGHT / 16 - 20+5,
				font, timestarttext, HorizontalAlign.LEFT);
		} else {
		String timestarttext=
				"Now that your orientation is done,it is time for some action! \n"+
				"The enemy is on the run and we need to make sure that they do \n"+
				"not have a home to get back to. All the best soldier!";
		TimeText = new Text(80,
				CAMERA_HEIGHT / 16 - 20+font.getLineHeight(),
				font, timestarttext, HorizontalAlign.LEFT);
		}
		
		
		if (MainMenuActivity.isSoundOn)
			this.MenuSound.play();
		this.MenuFlowScene.attachChild(this.sprMenuBG);
		this.MenuFlowScene.attachChild(this.sprMenuBottomStrip);
		this.MenuFlowScene.attachChild(this.sprMenuFlowStructerBG);
		if (MainMenuActivity.playerPrefs.getPlayerRankLevel() != 0) {
			this.MenuFlowScene.attachChild(this.sprRankDevice);
			}
		
		this.MenuFlowScene.attachChild(this.PlayerName);
		this.MenuFlowScene.attachChild(this.PlayerNameActual);
		this.MenuFlowScene.attachChild(this.PlayerRank);
		this.MenuFlowScene.attachChild(this.PlayerRankActual);
		this.MenuFlowScene.attachChild(this.PlayerCredits);
		this.MenuFlowScene.attachChild(this.PlayerCreditsActual);
		this.MenuFlowScene.attachChild(this.sprPopUp);
		this.MenuFlowScene.attachChild(this.sprPopUpChar);
		this.MenuFlowScene.attachChild(StartButton);
		this.MenuFlowScene.attachChild(this.TimeText);
		this.MenuFlowScene.attachChild(StartButtonText);
		// With its own background disabled, only the attached sprites are drawn. Touch-area
		// binding keeps a touch that started on START routed to it, and registering START as a
		// touch area is what lets a tap on it reach onMenuItemClicked.
		this.MenuFlowScene.buildAnimations();
		this.MenuFlowScene.setBackgroundEnabled(false);
		this.MenuFlowScene.setOnMenuItemClickListener(this);
		this.MenuFlowScene.setTouchAreaBindingEnabled(true);
		this.MenuFlowScene.registerTouchArea(StartButton);

	}
	/**
	 * Builds the galaxy picker as a MenuScene: background, one item per galaxy laid out by unlock
	 * level, and BACK and HANGAR items with labels. None of these is registered as a touch area,
	 * so taps are resolved in onSceneTouchEvent by testing the items' bounds.
	 */
	public void displayGlaxyScene(){
		// Galaxy 1 sits 40 px in from the left on row y 108, and galaxy 3 sits 40 px in from the
		// right on the same row. Galaxy 2 is centred on the lower row at y 260.
		final int iXOffset=40;
		final int iYFirstRow=108;
		final int iYSecondRow=260;
		this.GlaxyScene = new MenuScene(this.mCamera);
		this.SprGalxyBg=new Sprite(	(CAMERA_WIDTH-this.GlaxySelectionbgTextureRegion.getWidth())/2, 
				(CAMERA_HEIGHT-this.GlaxySelectionbgTextureRegion.getHeight())/2,
				this.GlaxySelectionbgTextureRegion);
		this.GlaxyScene.attachChild(this.SprGalxyBg);
	
		// The stored galaxy count picks the layout. A count of 1 shows galaxy 1 with 2 and 3
		// locked, 2 also unlocks galaxy 2, and 3 unlocks all of them; any other value adds no
		// galaxy items. Locked items live in the UnSelect fields, which the touch handler does not
		// test.
		switch (MainMenuActivity.levelPrefs.getCurrentGalaxyPreferences()) {
		case 1:
			this.Glaxy2UnSelectButton=new SpriteMenuItem(GLAXT2_BUTTON, this.Galaxy02LockedTextureRegion);
			this.Glaxy2UnSelectButton.setPosition((CAMERA_WIDTH - this.Galaxy02LockedTextureRegion.getWidth()) / 2,
					iYSecondRow);
			this.Glaxy3UnSelectButton=new SpriteMenuItem(GLAXT3_BUTTON, this.Galaxy03LockedTextureRegion);
			this.Glaxy3UnSelectButton.setPosition(CAMERA_WIDTH-(this.Galaxy03LockedTextureRegion.getWidth()+ iXOffset), 
					iYFirstRow);
			this.Glaxy1SelectButton=new SpriteMenuItem(GLAXT1_BUTTON, this.Galaxy01TextureRegion);
			this.Glaxy1SelectButton.setPosition(iXOffset, iYFirstRow);
			this.GlaxyScene.attachChild(this.Glaxy1SelectButton);
			this.GlaxyScene.attachChild(this.Glaxy2UnSelectButton);
			this.GlaxyScene.attachChild(this.Glaxy3UnSelectButton);		
			break;
			case 2:
				this.Glaxy3UnSelectButton=new SpriteMenuItem(GLAXT3_BUTTON, this.Galaxy03LockedTextureRegion);
				this.Glaxy3UnSelectButton.setPosition(CAMERA_WIDTH-(this.Galaxy03LockedTextureRegion.getWidth()+ iXOffset), 
						iYFirstRow);
				this.Glaxy1SelectButton=new SpriteMenuItem(GLAXT1_BUTTON, this.Galaxy01TextureRegion);
				this.Glaxy1SelectButton.setPosition(iXOffset, iYFirstRow);
				this.Glaxy2SelectButton=new SpriteMenuItem(GLAXT2_BUTTON, this.Galaxy02TextureRegion);
				this.Glaxy2SelectButton.setPosition((CAMERA_WIDTH - this.Galaxy02LockedTextureRegion.getWidth()) / 2,
						iYSecondRow);
				this.GlaxyScene.attachChild(this.Glaxy1SelectButton);
				this.GlaxyScene.attachChild(this.Glaxy2SelectButton);
				this.GlaxyScene.attachChild(this.Glaxy3UnSelectButton);		
			break;
			case 3:
				this.Glaxy1SelectButton=new SpriteMenuItem(GLAXT1_BUTTON, this.Galaxy01TextureRegion);
				this.Glaxy1SelectButton.setPosition(iXOffset, iYFirstRow);
				this.Glaxy2SelectButton=new SpriteMenuItem(GLAXT2_BUTTON, this.Galaxy02TextureRegion);
				this.Glaxy2SelectButton.setPosition((CAMERA_WIDTH - this.Galaxy02LockedTextureRegion.getWidth()) / 2,
						iYSecondRow);
				this.Glaxy3SelectButton=new SpriteMenuItem(GLAXT3_BUTTON, this.Galaxy03TextureRegion);
				this.Glaxy3SelectButton.setPosition(CAMERA_WIDTH-(this.Galaxy03TextureRegion.getWidth()+ iXOffset), 
						iYFirstRow);
				this.GlaxyScene.attachChild(this.Glaxy1SelectButton);
				this.GlaxyScene.attachChild(this.Glaxy2SelectButton);
				this.GlaxyScene.attachChild(this.Glaxy3SelectButton);		
			break;
		}
		// BACK sits 10 px from the left edge and HANGAR flush with the right edge, both at the
		// same height as the tutorial screens' buttons.
		this.BackButton = new SpriteMenuItem(BACK_BUTTON,
				this.ButtonBackTextureRegion);
		
		this.BackButton.setPosition(
                10, 
                CAMERA_HEIGHT-(this.ButtonBackTextureRegion.getHeight()+this.ButtonBackTextureRegion.getHeight()/2));
		Text BackButtonText=new Text(
				(this.ButtonBackTextureRegion.getWidth()-this.font.getStringWidth("BACK"))/2+10, 
				CAMERA_HEIGHT-(this.ButtonBackTextureRegion.getHeight()+this.ButtonBackTextureRegion.getHeight()/2)+(this.ButtonBackTextureRegion.getHeight()-this.font.getLineHeight())/2,
				this.font, 
				"BACK");
		this.HangerButton = new SpriteMenuItem(HANGER_BUTTON,
				this.ButtonBackTextureRegion);
		this.HangerButton.setPosition(CAMERA_WIDTH - this.ButtonBackTextureRegion.getWidth(),
				CAMERA_HEIGHT-(this.ButtonBackTextureRegion.getHeight()+this.ButtonBackTextureRegion.getHeight()/2));
		Text HangerButtonText=new Text(
				CAMERA_WIDTH - this.ButtonBackTextureRegion.getWidth()
				+(this.ButtonBackTextureRegion.getWidth()-
				this.font.getStringWidth("HANGAR"))/2, 
				CAMERA_HEIGHT-(this.ButtonBackTextureRegion.getHeight()+this.ButtonBackTextureRegion.getHeight()/2)+
				(this.ButtonBackTextureRegion.getHeight()-this.font.getLineHeight())/2,
				this.font, 
				"HANGAR");
	this.GlaxyScene.attachChild(this.BackButton);
	this.GlaxyScene.attachChild(BackButtonText);
	this.GlaxyScene.attachChild(this.HangerButton);
	this.GlaxyScene.attachChild(HangerButtonText);
	this.GlaxyScene.buildAnimations();
	this.GlaxyScene.setBackgroundEnabled(false);
	this.GlaxyScene.setOnMenuItemClickListener(this);
	this.GlaxyScene.setTouchAreaBindingEnabled(true);
	this.GlaxyScene.setOnSceneTouchListener(this);
	}
	/**
	 * Builds a rank announcement screen into MenuFlow. The badge is centred on the camera using
	 * whichever badge region was loaded last, with a two-line popup text below it.
	 */
	public void displayNewFeetRankScene() {
		this.MenuFlow = new Scene(1);
		this.sprMenuBG = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		
		this.sprRankDevice = new Sprite((this.CAMERA_WIDTH-this.RankDeviceTextureRegion.getWidth())/2, 
				(this.CAMERA_HEIGHT-this.RankDeviceTextureRegion.getHeight())/2,
				this.RankDeviceTextureRegion);
		
		this.sprPopUp=new Sprite((this.CAMERA_WIDTH-this.PopUpTextureRegion.getWidth())/2, 
				this.CAMERA_HEIGHT-this.PopUpTextureRegion.getHeight(),
				this.PopUpTextureRegion);
		this.sprPopUpChar = new Sprite(-this.PopUpCharTextureRegion.getWidth()/3-7,
				this.CAMERA_HEIGHT - this.PopUpCharTextureRegion.getHeight(), this.PopUpCharTextureRegion);
		
     String newfeettext="NEW Fleet Rank Description \n"+
                        " gggggggggggggggggggggggggggggggg"	;
		welcomeText = new Text((this.CAMERA_WIDTH- this.font.getStringWidth(newfeettext)/2)/2,
				this.CAMERA_HEIGHT
				- this.PopUpTextureRegion.getHeight()
				+ (this.PopUpTextureRegion.getHeight() - (this.font
						.getLineHeight()*2))
				/ 2, this.font, 
				newfeettext,
				HorizontalAlign.CENTER);
		
		if (MainMenuActivity.isSoundOn)
			this.MenuSound.play();
		this.MenuFlow.attachChild(this.sprMenuBG);
		this.MenuFlow.attachChild(this.sprRankDevice);
		this.MenuFlow.attachChild(this.sprPopUp);
		this.MenuFlow.attachChild(this.sprPopUpChar);
		this.MenuFlow.attachChild(this.welcomeText);
		this.MenuFlow.setOnSceneTouchListener(this);
	}	
	/**
	 * Builds MenuFlow with only the background sprite, and starts the menu track if sound is on.
	 */
	public void displayNewCutScene(){
		this.MenuFlow = new Scene(1);
		this.sprMenuBG = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		if (MainMenuActivity.isSoundOn)
			this.MenuSound.play();
		this.MenuFlow.attachChild(this.sprMenuBG);
		this.MenuFlow.setOnSceneTouchListener(this);
	}
	/**
	 * Builds a backdrop of background, bottom bar, the last-loaded rank badge and the popup with
	 * character. It adds no items and no text.
	 */
	public void displayLevelSelectionScene(){
		this.MenuFlow = new Scene(1);
		this.sprMenuBG = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		this.sprMenuBottomStrip = new Sprite(
				(this.CAMERA_WIDTH - this.MenuFlowBottomBarTextureRegion
						.getWidth()) / 2, this.CAMERA_HEIGHT
						- this.MenuFlowBottomBarTextureRegion.getHeight(),
				this.MenuFlowBottomBarTextureRegion);
		this.sprRankDevice = new Sprite(this.CAMERA_WIDTH
				- this.RankDeviceTextureRegion.getWidth() * 3, this.CAMERA_HEIGHT
				- this.PopUpTextureRegion.getHeight()
				- this.XpTextureRegion.getHeight() - 10
				- this.RankDeviceTextureRegion.getHeight(),
				this.RankDeviceTextureRegion);
		this.sprPopUp = new Sprite((this.CAMERA_WIDTH
				- this.PopUpTextureRegion.getWidth()) / 2, this.CAMERA_HEIGHT
				- this.PopUpTextureRegion.getHeight(), this.PopUpTextureRegion);
		this.sprPopUpChar = new Sprite(-this.PopUpCharTextureRegion.getWidth()/3-7,
				this.CAMERA_HEIGHT - this.PopUpCharTextureRegion.getHeight(), this.PopUpCharTextureRegion);
		if (MainMenuActivity.isSoundOn)
			this.MenuSound.play();
		this.MenuFlow.attachChild(this.sprMenuBG);
		this.MenuFlow.attachChild(this.sprMenuBottomStrip);
		this.MenuFlow.attachChild(this.sprRankDevice);
		this.MenuFlow.attachChild(this.sprPopUp);
		this.MenuFlow.attachChild(this.sprPopUpChar);
		this.MenuFlow.setOnSceneTouchListener(this);
	}
	@Override
	public void onLoadComplete() {
		// Called once loading is done. The ad request is sent on the UI thread, reached by way of
		// the update thread, and uses whichever AdRequest is in the field at that moment.
		runOnUpdateThread(new Runnable() {
			
			@Override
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

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back key presses return true and, depending on CurrentScreen, step one tutorial screen
		// back, leave for MainMenuActivity from the first screen, or leave the galaxy picker. MENU
		// presses start tracking so a long press can be reported, and every other key goes to the
		// base class.
		boolean bool = true;
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (CurrentScreen) {
			case MenuScreen.MAIN_SCENE:

				break;
			case MenuScreen.PLAYER_NAME_SCENE:

				break;
			case MenuScreen.FLEET_RANK_SCENE:
				// isBackKeyPressed is set before leaving so onPauseGame leaves the track alone.
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainMenuActivity in the task
				// instead of stacking a new one.
				MainMenuActivity.isBackKeyPressed = true;
				final Intent Mainactivity=new Intent(getApplication(), MainMenuActivity.class);
				Mainactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Mainactivity);
				finish();
				break;
			case MenuScreen.RANK_DEVICE_SCENE:
				// Each backward step rebuilds the previous screen, swaps it in as the child scene,
				// and resets iCount to 0 so that screen's popup text is added again.
				displayFleetRankScene();
				MainMenuScene.clearChildScene();
				MainMenuScene.setChildScene(MenuFlow);
				CurrentScreen = MenuScreen.FLEET_RANK_SCENE;
				iCount = 0;
				break;
			case MenuScreen.XP_SCENE:
				displayRankDeviceScene();
				MainMenuScene.clearChildScene();
				MainMenuScene.setChildScene(MenuFlow);
				CurrentScreen = MenuScreen.RANK_DEVICE_SCENE;
				iCount = 0;
				break;
			case MenuScreen.CREDIT_SCENE:
				displayXPScene();
				MainMenuScene.clearChildScene();
				MainMenuScene.setChildScene(MenuFlow);
				CurrentScreen = MenuScreen.XP_SCENE;
				iCount = 0;
				break;
			case MenuScreen.TIME_TO_START_SCENE:
				displayCreditScene();
				MainMenuScene.clearChildScene();
				MainMenuScene.setChildScene(MenuFlow);
				CurrentScreen = MenuScreen.CREDIT_SCENE;
				iCount = 0;
				break;
			case MenuScreen.GLAXY_SCENE:
				// With a saved name, the picker leads back to NameInput with the "screen" extra
				// set to GLAXY_SCENE. Without one, it goes to GameText showing CUT_SCENE. The
				// track is stopped in both cases.
				if(MainMenuActivity.playerPrefs.getPlayerName()!=null){
					MenuSound.stop();
					MainMenuActivity.isBackKeyPressed = true;
					Intent NameInput1=new Intent(getApplication(), NameInput.class);
					CurrentScreen = MenuScreen.GLAXY_SCENE;
					NameInput1.putExtra("screen", CurrentScreen);
					NameInput1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(NameInput1);
					finish();
				}else{
					MenuSound.stop();
					MainMenuActivity.isBackKeyPressed = true;
					Intent cutScene=new Intent(getApplication(), GameText.class);
					cutScene.putExtra("screen", MenuScreen.CUT_SCENE);
					startActivity(cutScene);
					finish();
				}
				break;
			case MenuScreen.LEVEL_SCELECTION_SCENE:

				break;
			case MenuScreen.GLAXY_ONE_SCENE:

				break;
			case MenuScreen.GLAXY_TWO_SCENE:

				break;
			case MenuScreen.GLAXY_THREE_SCENE:

				break;
			case MenuScreen.CUT_SCENE:

				break;
			default:
				break;
			}
		} else {
			if (pKeyCode == KeyEvent.KEYCODE_MENU) {
				pEvent.startTracking();
			} else
				bool = super.onKeyDown(pKeyCode, pEvent);

		}
		return bool;
	}

	@Override
	public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
		// A long MENU press is consumed. A long press of any other key is passed to the base
		// class's onKeyDown.
		boolean bool = true;
		if (keyCode != KeyEvent.KEYCODE_MENU)
			bool = super.onKeyDown(keyCode, event);
		return bool;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		// Only ACTION_UP events do anything here. On the galaxy picker, the first item hit among
		// galaxy 1, 2 and 3, HANGAR and BACK launches its activity and returns. Any other tap
		// advances the tutorial according to CurrentScreen. The method always returns true, so
		// every touch counts as handled.
		if(pScene==GlaxyScene){
			switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_UP:
				// The null checks skip galaxies whose select item was not created for the current
				// unlock level.
				if (Glaxy1SelectButton != null) {
					if (Glaxy1SelectButton.contains(pSceneTouchEvent.getX(),pSceneTouchEvent.getY())) {
						MenuSound.stop();
						MainMenuActivity.isBackKeyPressed=true;
						CurrentScreen=MenuScreen.GLAXY_ONE_SCENE;
						// iCurrentGlaxy is also read by the START button on the time-to-start
						// screen. The "galaxy" extra carries the same number as a string.
						InGameActivity.iCurrentGlaxy=1;
						final Intent LevelScene=new Intent(getApplication(), LevelScorllingActivity.class);
						LevelScene.putExtra("galaxy", "1");
						LevelScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(LevelScene);
						finish();
						return true;
					}
				}
				if (Glaxy2SelectButton != null) {
					if (Glaxy2SelectButton.contains(pSceneTouchEvent.getX(),pSceneTouchEvent.getY())) {
						MenuSound.stop();
						InGameActivity.iCurrentGlaxy=2;
						MainMenuActivity.isBackKeyPressed=true;
						CurrentScreen=MenuScreen.GLAXY_TWO_SCENE;
						final Intent LevelScene=new Intent(getApplication(), LevelScorllingActivity.class);
						LevelScene.putExtra("galaxy", "2");
						LevelScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(LevelScene);
						finish();
						return true;
					}
				}
				if (Glaxy3SelectButton != null) {
					if (Glaxy3SelectButton.contains(pSceneTouchEvent.getX(),pSceneTouchEvent.getY())) {
						MenuSound.stop();
						InGameActivity.iCurrentGlaxy=3;
						MainMenuActivity.isBackKeyPressed=true;
						CurrentScreen=MenuScreen.GLAXY_THREE_SCENE;
						final Intent LevelScene=new Intent(getApplication(), LevelScorllingActivity.class);
						LevelScene.putExtra("galaxy", "3");
						LevelScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(LevelScene);
						finish();
						return true;
					}
				}
				// HANGAR opens the in-app activity with the "screen" extra set to GLAXY_SCENE, so
				// that activity knows where it was opened from.
				if (HangerButton.contains(pSceneTouchEvent.getX(),pSceneTouchEvent.getY())) {
					MenuSound.stop();
					MainMenuActivity.isBackKeyPressed=true;
					final Intent inAppScene=new Intent(getApplication(), inapp.class);
					inAppScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					CurrentScreen=MenuScreen.GLAXY_SCENE;
					inAppScene.putExtra("screen", CurrentScreen);
					startActivity(inAppScene);
					finish();
					return true;
				}
				// BACK follows the same two routes as the back key on this screen: NameInput when
				// a name is saved, otherwise GameText with CUT_SCENE.
				if(BackButton.contains(pSceneTouchEvent.getX(),pSceneTouchEvent.getY())){			
					if(MainMenuActivity.playerPrefs.getPlayerName()!=null){
					MenuSound.stop();
					MainMenuActivity.isBackKeyPressed=true;
					final Intent NameInput=new Intent(getApplication(), NameInput.class);
					CurrentScreen=MenuScreen.GLAXY_SCENE;
					NameInput.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					NameInput.putExtra("screen", CurrentScreen);
					startActivity(NameInput);
					finish();
					return true;
					}else{
						MenuSound.stop();
						MainMenuActivity.isBackKeyPressed=true;
						Intent cutScene=new Intent(getApplication(), GameText.class);
						cutScene.putExtra("screen", MenuScreen.CUT_SCENE);
						cutScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(cutScene);
						finish();
						return true;
					}
				}
				break;

			default:
				break;
			}
		}
		// A tap on the galaxy picker that hit no item also reaches this switch, where the
		// GLAXY_SCENE branch does nothing.
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_UP:
			switch (CurrentScreen) {
			case MenuScreen.MAIN_SCENE:

				break;
			case MenuScreen.PLAYER_NAME_SCENE:
				// A tap on the name screen starts the tutorial at the fleet rank screen.
				this.MainMenuScene.clearChildScene();
				displayFleetRankScene();
				CurrentScreen = MenuScreen.FLEET_RANK_SCENE;
				MainMenuScene.setChildScene(MenuFlow);
				iCount = 0;
				break;
			case MenuScreen.FLEET_RANK_SCENE:
				// Worked tap: entering a screen sets iCount to 0, and a tap raises it to 1. The
				// iCount < 1 test then fails, the next screen is built and installed, and iCount
				// returns to 0. The four tutorial cases below advance one screen per tap in this
				// way.
				iCount += 1;
				if (iCount < 1) {
					this.displayFleetRankScene();
					MainMenuScene.clearChildScene();
					MainMenuScene.setChildScene(MenuFlow);
				} else {
					this.displayRankDeviceScene();
					MainMenuScene.clearChildScene();
					MainMenuScene.setChildScene(MenuFlow);
					CurrentScreen = MenuScreen.RANK_DEVICE_SCENE;
					iCount = 0;
				}
				break;
			case MenuScreen.RANK_DEVICE_SCENE:
				iCount += 1;
				if (iCount < 1) {
					this.displayRankDeviceScene();
					MainMenuScene.clearChildScene();
					MainMenuScene.setChildScene(MenuFlow);
				} else {
					this.displayXPScene();
					MainMenuScene.clearChildScene();
					MainMenuScene.setChildScene(MenuFlow);
					CurrentScreen = MenuScreen.XP_SCENE;
					iCount = 0;
				}
				break;
			case MenuScreen.XP_SCENE:
				iCount += 1;
				if (iCount < 1) {
					this.displayXPScene();
					MainMenuScene.clearChildScene();
					MainMenuScene.setChildScene(MenuFlow);
				} else {
					this.displayCreditScene();
					MainMenuScene.clearChildScene();
					MainMenuScene.setChildScene(MenuFlow);
					CurrentScreen = MenuScreen.CREDIT_SCENE;
					iCount = 0;
				}
				break;
			case MenuScreen.CREDIT_SCENE:
				iCount += 1;
				if (iCount < 1) {
					this.displayCreditScene();
					MainMenuScene.clearChildScene();
					MainMenuScene.setChildScene(MenuFlow);
				} else {
					// The final step installs MenuFlowScene rather than MenuFlow, because the
					// start screen is built as a MenuScene.
					this.displayTimeToStartScene();
					MainMenuScene.clearChildScene();
					MainMenuScene.setChildScene(MenuFlowScene);
					CurrentScreen = MenuScreen.TIME_TO_START_SCENE;
					iCount = 0;
				}
				break;
			// On the start screen, plain taps do nothing; only the START item acts, through
			// onMenuItemClicked.
			case MenuScreen.TIME_TO_START_SCENE:

				break;
			case MenuScreen.GLAXY_SCENE:

				break;
			case MenuScreen.LEVEL_SCELECTION_SCENE:

				break;
			case MenuScreen.GLAXY_ONE_SCENE:

				break;
			case MenuScreen.GLAXY_TWO_SCENE:

				break;
			case MenuScreen.GLAXY_THREE_SCENE:

				break;
			case MenuScreen.CUT_SCENE:

				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		// Handles item clicks according to CurrentScreen. From MAIN_SCENE, any item opens the
		// galaxy picker; on the start screen, START leaves for the level activity. Every other
		// screen returns false.
		boolean bool = false;
		switch (CurrentScreen) {
		case MenuScreen.MAIN_SCENE:
			displayGlaxyScene();
			MainMenuScene.clearChildScene();
			MainMenuScene.setChildScene(GlaxyScene);
			CurrentScreen = MenuScreen.GLAXY_SCENE;
			bool = true;
			break;
		case MenuScreen.PLAYER_NAME_SCENE:

			break;
		case MenuScreen.FLEET_RANK_SCENE:

			break;
		case MenuScreen.RANK_DEVICE_SCENE:

			break;
		case MenuScreen.XP_SCENE:

			break;
		case MenuScreen.CREDIT_SCENE:

			break;
		case MenuScreen.TIME_TO_START_SCENE:
			switch (pMenuItem.getID()) {
			case START_BUTTON:
				MenuSound.stop();
				MainMenuActivity.isBackKeyPressed = true;
				final Intent levelScene = new Intent(getApplication(),  LevelScorllingActivity.class);
				// The galaxy extra follows InGameActivity.iCurrentGlaxy: 1 gives "1", 2 gives "2",
				// and any other value, such as 0, gives "3".
				if (InGameActivity.iCurrentGlaxy == 1) {
					levelScene.putExtra("galaxy", "1");
				} else if (InGameActivity.iCurrentGlaxy == 2) {
					levelScene.putExtra("galaxy", "2");
				} else {
					levelScene.putExtra("galaxy", "3");
				}
				levelScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(levelScene);
				finish();
				bool = true;
				break;
			default:
				// Any item other than START on the start screen is consumed without doing
				// anything.
				bool = true;
				break;
			}
			break;
		case MenuScreen.LEVEL_SCELECTION_SCENE:
			break;
		case MenuScreen.GLAXY_SCENE:
		
			break;
		case MenuScreen.GLAXY_ONE_SCENE:

			break;
		case MenuScreen.GLAXY_TWO_SCENE:

			break;
		case MenuScreen.GLAXY_THREE_SCENE:

			break;
		case MenuScreen.CUT_SCENE:

			break;
		default:
			break;
		}
		return bool;
	}
	
	/**
	 * Sets each sprite field to null so the sprites can be garbage collected. The sprites are not
	 * detached from their scenes, and the Text and menu item fields are left unchanged.
	 */
	public void releaseSprite(){
		if(this.sprMenuBG!=null){
		    this.sprMenuBG=null;
		}	
		if(this.sprMenuBottomStrip!=null){
		    this.sprMenuBottomStrip=null;
		}
		if(this.sprRankDevice!=null){
		    this.sprRankDevice=null;
		}
		if(this.sprPopUp!=null){
		    this.sprPopUp=null;
		}
		if(this.sprPopUpChar!=null){
		    this.sprPopUpChar=null;
		}
		if(this.TextStrip1!=null){
		    this.TextStrip1=null;
		}
		if(this.TextStrip2!=null){
		    this.TextStrip2=null;
		}
		if(this.TextStrip3!=null){
		    this.TextStrip3=null;
		}
		if(this.TextCreditIcon!=null){
		    this.TextCreditIcon=null;
		}
		if(this.SprGalxyBg!=null){
		    this.SprGalxyBg=null;
		}
		if(this.SprXPBar!=null){
		    this.SprXPBar=null;
		}
		if(this.SprXPFillBar!=null){
		    this.SprXPFillBar=null;
		}
		if(this.sprStarButton!=null){
		    this.sprStarButton=null;
		}
		if(this.SprBackButton!=null){
		    this.SprBackButton=null;
		}
		if(this.SprHighLight!=null){
		    this.SprHighLight=null;
		}
		if(this.sprMenuFlowStructerBG!=null){
		    this.sprMenuFlowStructerBG=null;
		}
		if(this.sprMenuFlowStructerBGHighlight!=null){
		    this.sprMenuFlowStructerBGHighlight=null;
		}
		if(this.sprXPBAr!=null){
		    this.sprXPBAr=null;
		}
		if(this.SprGalaxy01!=null){
		    this.SprGalaxy01=null;
		}
		if(this.SprGalaxy02!=null){
		    this.SprGalaxy02=null;
		}
		if(this.SprGalaxy03!=null){
		    this.SprGalaxy03=null;
		}
		if(this.SprGalaxy02Locked!=null){
		    this.SprGalaxy02Locked=null;
		}
		if(this.SprGalaxy03Locked!=null){
		    this.SprGalaxy03Locked=null;
		}
	}
	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		// Pauses the track only when sound is on, isBackKeyPressed is not set and the track is
		// actually playing. onWindowFocusChanged resumes it under matching conditions.
		if (MainMenuActivity.isSoundOn && !MainMenuActivity.isBackKeyPressed
				&& MenuSound != null && MenuSound.isPlaying()) {
			
			MenuSound.pause();
			
		}
	}

	@Override
	protected void onDestroy() {
		// Tears down after the base class: releases sprites, marks the activity as left, unloads
		// the four textures loaded in onLoadResources, nulls the atlases and rank data, and
		// requests a garbage collection.
		super.onDestroy();
		releaseSprite();
		MainMenuActivity.isBackKeyPressed=true;
		// Unloading happens before the fields are nulled, because the texture manager needs the
		// same atlas instances that were loaded.
		getEngine().getTextureManager().unloadTextures(mBitmapTextureAtlas,mBitmapTextureAtlas1,font_texture,mRankBitmapTextureAtlas);
		if (mBitmapTextureAtlas != null) {
			mBitmapTextureAtlas = null;
		}
		if (mBitmapTextureAtlas1 != null) {
			mBitmapTextureAtlas1 = null;
		}
		if(font_texture!=null){
			font_texture = null;
		}
		if(mRankBitmapTextureAtlas!=null){
			mRankBitmapTextureAtlas=null;
		}
		rankXML=null;
		rankStruct=null;
		System.gc();
		Runtime.getRuntime().gc();
	}

}

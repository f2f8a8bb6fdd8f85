/*
 * Runs the game's main menu on AndEngine. It loads one image atlas, a font and looping menu music,
 * then shows a collapsed menu with a play button and a settings button. On request it swaps in an
 * expanded menu whose sound, about and help buttons slide up. Menu clicks mostly just store a
 * target in iCurrenScreen. An update handler on the attached menu scene reads that value each
 * frame, counts frames in PlayDelay so a pressed image shows before acting, and then resets it to
 * -1. A spinner and a self-cancelling AsyncTask cover loading, and play leads to GameText or
 * NameInput depending on the stored player name.
 */
package com.zentazo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pelnenex.PlayerInAppPrefs;
import com.brisavex.AchivementPerferences;
import com.brisavex.CreditsPreferences;
import com.brisavex.LevelPreferences;
import com.player.PlayerPreferences;
import com.player.RocketPreferences;
import com.player.SonicWavePreferences;
import com.zenlerio.zapak.ZapakConnect;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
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
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

/**
 * Acts as the engine activity, the menu click listener, the touch listener of the root scene and
 * the audio focus listener registered in onSetContentView.
 */
public class MainMenuActivity extends BaseGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, AudioManager.OnAudioFocusChangeListener {
	public  int definitionNowProgressInt = 50;
	public  int trubassNowProgressInt = 50;
	public  int spaceNowProgressInt = 50;
	public  int volumeprogress = 50;
	/**
	 * Ypos is the collapsed row's Y (one sound-button height above the bottom) and Ypos1 is four
	 * heights up; the open and close slides start from these, set in createMainMenuScene.
	 */
	public float Xpos,Ypos,Ypos1;
	/**
	 * These preference holders are static so other activities can reach them; onLoadScene and
	 * onLoadResources create them on each launch of this activity.
	 */
	public static PlayerInAppPrefs playerInAppPrefs;
	public static RocketPreferences rocketPrefs; 
	public static PlayerPreferences playerPrefs;
	public static LevelPreferences levelPrefs;
	public static CreditsPreferences CreditPrefs;
	/**
	 * Loaded from AchivementPrefs in onLoadResources and written back on each toggle; every music
	 * start, resume, pause or stop here checks it first, except the play transition in the
	 * collapsed menu.
	 */
	public static boolean isSoundOn = false; 
	public static AchivementPerferences AchivementPrefs;
	public static SonicWavePreferences sonicWavePrefs;
	/**
	 * -1 means idle; other values come from MAINMENU_SCREENS. onMenuItemClicked writes it and the
	 * scene update handlers consume it, resetting it to -1 when their transition ends.
	 */
	public int iCurrenScreen = -1;
	/**
	 * Hold the most recently built slide modifiers; each is registered on its button when created.
	 */
	MoveYModifier HelpModifierUp, AboutModifierUp, SoundModifierUp, SoundONModifierUp, CloseModifierUp;
	public int device_width;
	public int device_height;
	
	/**
	 * Both are rebuilt with every expanded menu, but only the one matching isSoundOn is attached
	 * at a time.
	 */
	public IMenuItem Soundoff, Soundon;
	public boolean isSoundChanged;
	private static Text HelpText;
	private static String HelpString;
	/**
	 * Fixed at 800 by 480 in onLoadEngine; all menu layout is computed in this camera space,
	 * whatever the device size.
	 */
	private int CAMERA_WIDTH, CAMERA_HEIGHT;
	/**
	 * Stays null if the music asset fails to load; onWindowFocusChanged and onPauseGame check for
	 * that before touching it.
	 */
	private Music BGSound;
	
	// ===========================================================
	// Fields
	// ===========================================================
	boolean bIsLoadingOn;
	private Texture font_texture;
	private Font font;
	/**
	 * One 1024 by 1024 atlas holds every menu image; the regions below get their positions only
	 * when it is built.
	 */
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	private TextureRegion mMenuBgBottomStripTextureRegion;
	private TextureRegion mMenuBgTextureRegion;
	private TextureRegion mPlayButtonSelectedTextureRegion;
	private TextureRegion mPlayButtonNormalTextureRegion;
	private TextureRegion mSoundButtonOnTextureRegion;
	private TextureRegion mSoundButtonOffTextureRegion;
	private TextureRegion mHelpButtonTextureRegion, mAboutButtonTextureRegion;
	private TextureRegion mHelpButtonActiveTextureRegion, mAboutButtonActiveTextureRegion;
	private TextureRegion mCloseMenuTextureRegion;
	private TextureRegion mOpenMenuTextureRegion;
	private TiledTextureRegion mEnemyTextureRegion_00;
	private TextureRegion BtnZapakTextureRegion;
	
	public Camera mCamera;

	/**
	 * Root scene; its child scene is swapped between the collapsed mStaticMenuScene and the
	 * expanded mMainMenuScene.
	 */
	protected Scene mMainScene;
	protected MenuScene mMainMenuScene;
	protected MenuScene mStaticMenuScene;
	protected Scene mHelpAboutScene;
	
	/**
	 * Frame counter for the timed transitions: it rises by 1 per update and is reset to 0 when
	 * each transition finishes or when about or help is clicked.
	 */
	public float PlayDelay = 0;
	/**
	 * IDs given to the SpriteMenuItems and matched in onMenuItemClicked.
	 */
	protected static final int MENU_ABOUT = 0;
	protected static final int MENU_QUIT = 1;
	protected static final int MENU_PLAY = 100;
	protected static final int MENU_SCORES = 101;
	protected static final int MENU_OPTIONS = 102;
	protected static final int MENU_HELP = 103;
	protected static final int MENU_FACEBOOK = 104;
	protected static final int MENU_TWITTER = 105;
	protected static final int MENU_OPEN = 106;
	protected static final int MENU_MORE_GAMES = 107;
	protected static final int MENU_SOUND = 108;
	protected static final int MENU_CLOSE = 109;
	
	public Sprite sprMenuBgBottomStrip,sprMenuBg ,sprBtnZapak;
	public Sprite sprSelectButton;
	/**
	 * Static, so it survives across instances. Once true (after play, exit or destroy), focus gain
	 * and onPauseGame leave the music alone unless isSoundPause is also true.
	 */
	public static boolean isBackKeyPressed = false;
	public boolean isDialogtrue = false;
	/**
	 * Set in onLoadResources when sound is on and cleared when Back is pressed; it lets focus and
	 * pause handling control the music even after isBackKeyPressed is set.
	 */
	public boolean isSoundPause = false;
	
	/**
	 * Values for iCurrenScreen; HELPTEXT_SCREEN and ABOUTTEXT_SCREEN are also sent to GameText as
	 * its "screen" extra.
	 */
	public interface MAINMENU_SCREENS {
		int PLAY_SCREEN = 0;
		int MORE_GAME_SCREEN = 1;
		int OPEN_MENU_SCREEN = 2;
		int CLOSE_MENU_SCREEN = 3;
		int HELPTEXT_SCREEN = 4;
		int ABOUTTEXT_SCREEN = 5;
		int SOUND_ON_OFF = 6;
	}
	
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}
	
	/*-------------------------------------------- Created Google Ads--------------------------------------------*/
	AdView adView;
	AdRequest adRequest;
	/**
	 * Builds the window layout: a FrameLayout with the render surface filling it and a banner ad
	 * at top centre. It also asks for music audio focus before the content view is set.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onSetContentView()
	{

	    final FrameLayout frameLayout = new FrameLayout(this);
	    final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
	                FrameLayout.LayoutParams.FILL_PARENT,
	                FrameLayout.LayoutParams.FILL_PARENT);

	    adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	      adView.refreshDrawableState();
	      adView.setVisibility(View.VISIBLE);
	      FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);

	      adRequest = new AdRequest();
	      
	      adView.setAdListener(new AdListener() {
	          public void onDismissScreen(Ad arg0) {

	          }
	          public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	          }
	          public void onLeaveApplication(Ad arg0) {

	          }
	          // Counts ad presentations in the shared InGameActivity.AdmobHitCount and stores the
	          // new total. AchivementPrefs is assigned in onLoadResources, so this callback relies
	          // on loading having run.
	          public void onPresentScreen(Ad arg0) {
	        	  InGameActivity.AdmobHitCount++;
	        	  AchivementPrefs.setAddHitCountPreferences(InGameActivity.AdmobHitCount);
	          }
	          public void onReceiveAd(Ad arg)
	          {

	          }
	      });

	      // The surface is created here and bound to mEngine as its renderer. Its layout params
	      // come from the base class and are cast to margin params.
	      mRenderSurfaceView = new RenderSurfaceView(this);
	      mRenderSurfaceView.setRenderer(mEngine);
	      FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

	    // The surface goes in first so the ad view, added after it, is drawn on top of the game.
	    frameLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
	    frameLayout.addView(adView, adViewLayoutParams);

	    ((AudioManager) MainMenuActivity.this.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	    this.setContentView(frameLayout, frameLayoutLayoutParams);

	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public Engine onLoadEngine() {
		// Records the physical display size, which later picks the asset folder and font size. The
		// camera stays 800 by 480, and FillResolutionPolicy stretches it to fill the landscape
		// screen.
		Display display = getWindowManager().getDefaultDisplay();
        device_width = display.getWidth();
        device_height = display.getHeight();
		CAMERA_WIDTH = 800;
		CAMERA_HEIGHT = 480;
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), this.mCamera);
		// Both sound and music must be enabled for MusicFactory to create BGSound in
		// onLoadResources.
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);
		return new Engine(engineOptions);
	}
	
	ProgressBarAsync mProgressbarAsync;

	/**
	 * Shows a spinner that cannot be dismissed by the user. Only ProgressBarAsync.onCancelled
	 * dismisses it, and execute() runs onPreExecute right away, which sets bIsLoadingOn.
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
	
	/**
	 * While bIsLoadingOn is false, focus changes go to the base class as usual. The first focus
	 * change after loading has started skips the base class, clears the flag and starts the engine
	 * directly.
	 */
	public void onWindowFocusChanged(boolean pHasWindowFocus)
	{
		if (!bIsLoadingOn) {
			super.onWindowFocusChanged(pHasWindowFocus);
			// Music resumes only on regaining focus, with Back not yet pressed or isSoundPause
			// set, and with the loading dialog gone; during loading, onCancelled starts playback
			// instead.
			if (pHasWindowFocus && (!isBackKeyPressed || isSoundPause))
			{
				if(isSoundOn && BGSound!=null && progressDialog==null)
				BGSound.resume();
			}
		} else {
			bIsLoadingOn = false;
			this.mEngine.start();
		}
	}
	
	ProgressDialog progressDialog;
	
	/**
	 * Runs in order: the spinner first, then the image atlas, then music, the sound preference and
	 * the font, and finally the upload of both textures.
	 */
	@Override
	public void onLoadResources() {
		createProgressDialogue();
		this.mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Small or 480 by 320 screens take images from gfx/320X240/; for example, a 320-wide or
		// 480x320 display uses that folder, while an 800x480 display uses gfx/.
		if(device_width <= 320 || (device_width == 480 && device_height==320)){
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/320X240/");
		}else{
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		}
		this.mBitmapTextureAtlas.clearTextureAtlasSources();
		this.mMenuBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "menubg.png");
		this.mMenuBgBottomStripTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "bottombar.png");
		this.mPlayButtonNormalTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "playbuttonnorm.png");
		this.mOpenMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "btnsetting.png");
		this.mHelpButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "btnhelp.png");
		this.mAboutButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "btnabout.png");
		this.mSoundButtonOffTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "soundoff.png");
		this.mCloseMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "btndown.png");
		
		this.mPlayButtonSelectedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "playbuttonactive.png");
		this.mMenuBgBottomStripTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "bottombar.png");
		this.mHelpButtonActiveTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "btnhelpactive.png");
		this.mAboutButtonActiveTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "btnaboutactive.png");
		this.mSoundButtonOnTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "soundon.png");
		this.BtnZapakTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "btn_zapak.png");
		
		try {
			// Packs every source added above into the atlas with 1 pixel between images; a packing
			// failure is only logged.
			this.mBitmapTextureAtlas.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1));
		} catch (final ITextureBuilder.TextureAtlasSourcePackingException e) {
			Debug.e(e);
		}
		
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		try {
			// The menu music comes from mfx/MENU.ogg and loops until it is paused or stopped. If
			// loading throws, the error is logged and BGSound stays null.
			this.BGSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "MENU.ogg");
			this.BGSound.setLooping(true);
		} catch (final IOException e) {
			Debug.e("Error", e);
		}
		
		AchivementPrefs = new AchivementPerferences(this);
		// When sound is on, the static isBackKeyPressed, possibly left true by an earlier
		// instance, is reset so focus and pause handling can control the music again.
		isSoundOn = AchivementPrefs.getIsSoundonPreferences();
		if(isSoundOn==true){
			isBackKeyPressed  = false;
			isSoundPause = true;
		}
		
		FontFactory.setAssetBasePath("font/");
        this.font_texture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR);
        // The font size threshold differs from the image one: a 480x320 display gets the small
        // images but the 22 point font, and only displays 320 wide or less get 27.
        if(device_width <= 320){
        	this.font =  FontFactory.createFromAsset(this.font_texture,this, "boyingopaw.ttf", 27, true, Color.WHITE);
        }else{
        	this.font =  FontFactory.createFromAsset(this.font_texture,this, "boyingopaw.ttf", 22, true, Color.WHITE);
        }
        // Both atlases must be uploaded and the font registered before any Sprite or Text using
        // them is drawn.
        this.mEngine.getTextureManager().loadTextures(this.mBitmapTextureAtlas,this.font_texture);
        this.mEngine.getFontManager().loadFont(this.font);
        
	}
	
	/**
	 * Builds the collapsed menu first, then creates the shared preference holders, and returns a
	 * root scene with that menu as its child and this activity as its touch listener.
	 */
	@Override
	public Scene onLoadScene() {
		// Main Scene Set 
		this.mEngine.registerUpdateHandler(new FPSLogger());
		createPlayMenuScene();
		
		// Data Store Class
		CreditPrefs = new CreditsPreferences(this);
		// playerPrefs must exist before checkFlowOnPlay runs; it is only reached from a play
		// click, which can happen only after this scene is shown.
		levelPrefs = new LevelPreferences(this);
		playerPrefs = new PlayerPreferences(this);
		rocketPrefs = new RocketPreferences(this);
		sonicWavePrefs = new SonicWavePreferences(this);
		playerInAppPrefs = new PlayerInAppPrefs(this);
		
		mMainScene = new Scene(1);
		mMainScene.setChildScene(mStaticMenuScene);
		mMainScene.setOnSceneTouchListener(this);

		return mMainScene;
	}
	
	/**
	 * Hops from the update thread to the UI thread because the AdView, an Android view, must be
	 * used on the UI thread.
	 */
	@Override
	public void onLoadComplete() {
		this.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run() {
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
									adView.loadAd(adRequest);
					}
				});
			}
		});
	}

	/**
	 * Immediate actions are quit, the toasts, the browser link and opening the expanded menu.
	 * Play, about, help, sound and close only set iCurrenScreen and are carried out over later
	 * frames by the attached scene's update handler. Unknown IDs return false.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case MENU_PLAY:
			iCurrenScreen = MAINMENU_SCREENS.PLAY_SCREEN;
			break;
		case MENU_QUIT:
			MainMenuActivity.this.finish();
			return true;
		case MENU_SCORES:
			Toast.makeText(this, "Scores selected", Toast.LENGTH_SHORT).show();
			return true;
		case MENU_OPTIONS:
			Toast.makeText(this, "Options selected", Toast.LENGTH_SHORT).show();
			return true;
		case MENU_ABOUT:
			// Resetting PlayDelay makes the pressed-image count start from 1 on the next frame.
			PlayDelay = 0;
			iCurrenScreen = MAINMENU_SCREENS.ABOUTTEXT_SCREEN;
			break;
		case MENU_HELP:
			PlayDelay = 0;
			iCurrenScreen = MAINMENU_SCREENS.HELPTEXT_SCREEN;
			break;
		case MENU_SOUND:
			iCurrenScreen = MAINMENU_SCREENS.SOUND_ON_OFF;
			break;
		case MENU_TWITTER:
	    	Intent browserIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/example_studio"));
	    	startActivity(browserIntent1);
			return true;
		case MENU_FACEBOOK:
			break;
		case MENU_CLOSE:
			iCurrenScreen = MAINMENU_SCREENS.CLOSE_MENU_SCREEN;
			break;
		case MENU_OPEN:
			// The expanded menu is rebuilt on every open, with its buttons stacked at the bottom
			// row. The OPEN_MENU_SCREEN update then slides them up.
			createMainMenuScene();
			iCurrenScreen = MAINMENU_SCREENS.OPEN_MENU_SCREEN;
			mMainScene.clearChildScene();
			mMainScene.setChildScene(mMainMenuScene);
			break;
		case MENU_MORE_GAMES:
			iCurrenScreen = MAINMENU_SCREENS.MORE_GAME_SCREEN;
			return true;
		default:
			return false;
		}
		return true;
	}
	
	// ============================================================
	// Methods Main Menu Scene
	protected void createMainMenuScene() {
		mMainMenuScene = new MenuScene(this.mCamera);
		
		// Centring in the camera: for example, a 600 by 400 image lands at ((800-600)/2,
		// (480-400)/2) = (100, 40).
		this.sprMenuBg = new Sprite((CAMERA_WIDTH - this.mMenuBgTextureRegion.getWidth()) / 2,  (CAMERA_HEIGHT - this.mMenuBgTextureRegion.getHeight()) / 2,this.mMenuBgTextureRegion);
		this.sprMenuBgBottomStrip = new Sprite( (CAMERA_WIDTH - this.mMenuBgBottomStripTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - this.mMenuBgBottomStripTextureRegion.getHeight(),this.mMenuBgBottomStripTextureRegion);
		this.sprBtnZapak = new Sprite(0, 0,this.BtnZapakTextureRegion);
		
		final IMenuItem playMenuItemSelected = new SpriteMenuItem(MENU_PLAY, this.mPlayButtonSelectedTextureRegion);
		
		playMenuItemSelected.setPosition(( CAMERA_WIDTH - this.mPlayButtonSelectedTextureRegion.getWidth()) / 2, (CAMERA_HEIGHT - this.mPlayButtonSelectedTextureRegion.getHeight()) / 2);
		
		final IMenuItem playMenuItem = new SpriteMenuItem(MENU_PLAY, this.mPlayButtonNormalTextureRegion);
		
		playMenuItem.setPosition(( CAMERA_WIDTH - this.mPlayButtonNormalTextureRegion.getWidth()) / 2, (CAMERA_HEIGHT - this.mPlayButtonNormalTextureRegion.getHeight()) / 2);
		
		Soundoff = new SpriteMenuItem(MENU_SOUND, this.mSoundButtonOffTextureRegion);
		Soundon = new SpriteMenuItem(MENU_SOUND, this.mSoundButtonOnTextureRegion);
		
		if(isSoundOn==true){
			// The column's x centres a button over the close button: with a close button 80 wide
			// and a button 60 wide, x = (80-60)/2 = 10.
			Soundon.setPosition((( 0 + this.mCloseMenuTextureRegion.getWidth()) - this.mAboutButtonTextureRegion.getWidth()) / 2,CAMERA_HEIGHT - this.mCloseMenuTextureRegion.getHeight());
		}else{
			Soundoff.setPosition((( 0 + this.mCloseMenuTextureRegion.getWidth()) - this.mAboutButtonTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - this.mAboutButtonTextureRegion.getHeight());
		}
		
		final IMenuItem AboutMenu = new SpriteMenuItem(MENU_ABOUT, this.mAboutButtonTextureRegion);
		AboutMenu.setPosition((( 0 + this.mCloseMenuTextureRegion.getWidth()) - this.mAboutButtonTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - this.mCloseMenuTextureRegion.getHeight());
		
		final IMenuItem AboutMenuActive = new SpriteMenuItem(MENU_ABOUT, this.mAboutButtonActiveTextureRegion);
		// The pressed about and help images sit at the open positions, 3 and 2 button heights
		// above the bottom, because they are only swapped in after the slide up.
		AboutMenuActive.setPosition((( 0 + this.mCloseMenuTextureRegion.getWidth()) - this.mAboutButtonActiveTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - (this.mAboutButtonTextureRegion.getHeight() * 3));
		
		final IMenuItem HelpMenu = new SpriteMenuItem(MENU_HELP, this.mHelpButtonTextureRegion);
		HelpMenu.setPosition((( 0 + this.mCloseMenuTextureRegion.getWidth()) - this.mHelpButtonTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - this.mCloseMenuTextureRegion.getHeight());
		
		final IMenuItem HelpMenuActive = new SpriteMenuItem(MENU_HELP, this.mHelpButtonActiveTextureRegion);
		HelpMenuActive.setPosition((( 0 + this.mCloseMenuTextureRegion.getWidth()) - this.mHelpButtonActiveTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - (this.mAboutButtonTextureRegion.getHeight() * 2));
		
		final IMenuItem CloseMenu = new SpriteMenuItem(MENU_CLOSE, this.mCloseMenuTextureRegion);
		CloseMenu.setPosition(0, CAMERA_HEIGHT - this.mCloseMenuTextureRegion.getHeight());
		
		// Building the expanded menu resumes the music whenever sound is on.
		if(isSoundOn==true){
			BGSound.resume();
		}
		
		// Attach order is draw order, so the sprite at 0,0 is drawn above all the buttons.
		this.mMainMenuScene.attachChild(sprMenuBg);
		this.mMainMenuScene.attachChild(sprMenuBgBottomStrip);
		if(isSoundOn==true)
			this.mMainMenuScene.attachChild(Soundon);
		else
			this.mMainMenuScene.attachChild(Soundoff);
		
		this.mMainMenuScene.attachChild(AboutMenu);
		this.mMainMenuScene.attachChild(HelpMenu);
		this.mMainMenuScene.attachChild(CloseMenu);
		this.mMainMenuScene.attachChild(playMenuItem);
		this.mMainMenuScene.attachChild(sprBtnZapak);
		
		// For example, with a 60 pixel sound button, Ypos = 480-60 = 420 and Ypos1 = 480-240 =
		// 240.
		Ypos = CAMERA_HEIGHT - this.mSoundButtonOffTextureRegion.getHeight();
		Ypos1 = CAMERA_HEIGHT - (this.mSoundButtonOffTextureRegion.getHeight()*4);

		// Runs on every update of this scene, acting on iCurrenScreen. Each case either finishes
		// in one frame or counts frames in PlayDelay, and every case sets iCurrenScreen back to -1
		// or leaves the activity.
		this.mMainMenuScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				switch (iCurrenScreen) {
				case MAINMENU_SCREENS.PLAY_SCREEN:
					// On frame 1 the pressed play image replaces the normal one; on frame 3 the
					// music stops, the state resets and the game flow starts, so the pressed image
					// shows for two frames.
					PlayDelay += 1;
					if(PlayDelay==1){
						mMainMenuScene.detachChild(playMenuItem);
						mMainMenuScene.attachChild(playMenuItemSelected);
					}
					if(PlayDelay==3){
						if(isSoundOn==true)
							BGSound.stop();
						iCurrenScreen = -1;
						PlayDelay=0;
						isBackKeyPressed=true;
						checkFlowOnPlay();
					}
					break;
				case MAINMENU_SCREENS.OPEN_MENU_SCREEN:
					// One frame only: three 0.4 second linear slides start from Ypos up to 4, 3
					// and 2 button heights above the bottom; with 60 pixel buttons that is 240,
					// 300 and 360. iCurrenScreen is cleared so the slides start only once.
					if(isSoundOn==true){
						Soundon.setPosition((( 0 + mCloseMenuTextureRegion.getWidth()) - mAboutButtonTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - mAboutButtonTextureRegion.getHeight());
						SoundONModifierUp = new MoveYModifier(0.4f, Ypos, CAMERA_HEIGHT - mAboutButtonTextureRegion.getHeight() * 4, EaseLinear.getInstance());
						Soundon.registerEntityModifier(SoundONModifierUp);
					}
					else{
						Soundoff.setPosition((( 0 + mCloseMenuTextureRegion.getWidth()) - mAboutButtonTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - mAboutButtonTextureRegion.getHeight());
						SoundModifierUp = new MoveYModifier(0.4f, Ypos, CAMERA_HEIGHT - mAboutButtonTextureRegion.getHeight() * 4, EaseLinear.getInstance());
						Soundoff.registerEntityModifier(SoundModifierUp);
					}
					
					AboutModifierUp  = new MoveYModifier(0.4f, Ypos, CAMERA_HEIGHT - mAboutButtonTextureRegion.getHeight() * 3, EaseLinear.getInstance());
					AboutMenu.registerEntityModifier(AboutModifierUp);
					
					HelpModifierUp = new MoveYModifier(0.4f, Ypos, CAMERA_HEIGHT - mAboutButtonTextureRegion.getHeight() * 2, EaseLinear.getInstance());
					HelpMenu.registerEntityModifier(HelpModifierUp);
					
					iCurrenScreen = -1;
					break;
				case MAINMENU_SCREENS.CLOSE_MENU_SCREEN:
					// The moves are registered only on the first frame, while PlayDelay is
					// still 0.
					if(PlayDelay<1){
						if(isSoundOn==true){
							// Each slide starts from the button's open Y and ends at the bottom
							// row, for example sound 240 to 420, about 300 to 420 and help 360 to
							// 420 with 60 pixel buttons.
							SoundONModifierUp  = new MoveYModifier(0.4f, Ypos1, CAMERA_HEIGHT - mAboutButtonTextureRegion.getHeight(), EaseLinear.getInstance());
							Soundon.registerEntityModifier(SoundONModifierUp);
						}else{
							SoundModifierUp  = new MoveYModifier(0.4f, Ypos1, CAMERA_HEIGHT - mAboutButtonTextureRegion.getHeight(), EaseLinear.getInstance());
							Soundoff.registerEntityModifier(SoundModifierUp);
						}
					
						AboutModifierUp  = new MoveYModifier(0.4f, Ypos1 + mAboutButtonTextureRegion.getHeight(), CAMERA_HEIGHT - mAboutButtonTextureRegion.getHeight(), EaseLinear.getInstance());
						AboutMenu.registerEntityModifier(AboutModifierUp);
					
						HelpModifierUp = new MoveYModifier(0.4f, Ypos1 + mAboutButtonTextureRegion.getHeight()*2, CAMERA_HEIGHT - mAboutButtonTextureRegion.getHeight(), EaseLinear.getInstance());
						HelpMenu.registerEntityModifier(HelpModifierUp);
					}
					
					PlayDelay += 1;
					// After 20 frames, a fresh collapsed menu replaces this one. This relies on
					// PlayDelay being 0 when the close click arrives, since the other handlers
					// reset it when they finish.
					if(PlayDelay >= 20){
						PlayDelay=0;
						iCurrenScreen = -1;
						mMainScene.clearChildScene();
						createPlayMenuScene();
						mMainScene.setChildScene(mStaticMenuScene);
					}
					break;
				case MAINMENU_SCREENS.HELPTEXT_SCREEN:
					PlayDelay += 1;
					// Shows the pressed help image on frame 1. On frame 3 it stops the music,
					// opens GameText on the help screen with CLEAR_TOP and finishes this activity.
					if(PlayDelay==1){
						mMainMenuScene.detachChild(HelpMenu);
						mMainMenuScene.attachChild(HelpMenuActive);
					}
					if(PlayDelay >= 3){
						if(isSoundOn==true)
							BGSound.stop();
						PlayDelay=0;iCurrenScreen = -1;
						Intent MenuTextHelp = new Intent(getApplication(), GameText.class);
						MenuTextHelp.putExtra("screen", MAINMENU_SCREENS.HELPTEXT_SCREEN);
						MenuTextHelp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(MenuTextHelp);
						MainMenuActivity.this.finish();
					}
					break;
				case MAINMENU_SCREENS.ABOUTTEXT_SCREEN:
					PlayDelay += 1;
					// Same sequence as help, but with the about images and the about screen value.
					if(PlayDelay==1){
						mMainMenuScene.detachChild(AboutMenu);
						mMainMenuScene.attachChild(AboutMenuActive);
					}
					if(PlayDelay >= 3){
						if(isSoundOn==true)
							BGSound.stop();
						PlayDelay=0;iCurrenScreen = -1;
						Intent MenuTextAbout = new Intent(getApplication(), GameText.class);
						MenuTextAbout.putExtra("screen", MAINMENU_SCREENS.ABOUTTEXT_SCREEN);
						MenuTextAbout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(MenuTextAbout);
						MainMenuActivity.this.finish();
					}
					break;
				case MAINMENU_SCREENS.SOUND_ON_OFF:
					// A one-frame toggle that flips isSoundOn, pauses or resumes the music, saves
					// the choice and swaps the visible sound button. The new button is placed 4
					// heights up, its open-menu position, because it can only be clicked while the
					// menu is open.
					if(isSoundOn==true){
						isSoundChanged = true;
						isSoundOn = false;
						BGSound.pause();
						AchivementPrefs.setIsOundOnPreferences(isSoundOn);
						Soundoff.setPosition((( 0 + mCloseMenuTextureRegion.getWidth()) - mAboutButtonTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - (mAboutButtonTextureRegion.getHeight()*4));
						mMainMenuScene.detachChild(Soundon);
						mMainMenuScene.attachChild(Soundoff);
						iCurrenScreen = -1;
					}else if(isSoundOn==false){
						BGSound.resume();
						Soundon.setPosition((( 0 + mCloseMenuTextureRegion.getWidth()) - mAboutButtonTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - (mAboutButtonTextureRegion.getHeight()*4));
						isSoundOn = true;
						AchivementPrefs.setIsOundOnPreferences(isSoundOn);
						mMainMenuScene.detachChild(Soundoff);
						mMainMenuScene.attachChild(Soundon);
						iCurrenScreen = -1;
						isSoundChanged = true;
					}
					break;	
				default:
					break;
				}
			}

		});

		// The menu scene draws no background of its own, and touch-area binding keeps a touch that
		// began on an item going to that item.
		this.mMainMenuScene.buildAnimations();
		this.mMainMenuScene.setBackgroundEnabled(false);
		this.mMainMenuScene.setOnMenuItemClickListener(this);
		this.mMainMenuScene.setTouchAreaBindingEnabled(true);
		
		// Only the normal images take touches; the pressed play, about and help images are never
		// registered.
		this.mMainMenuScene.registerTouchArea(HelpMenu);
		this.mMainMenuScene.registerTouchArea(AboutMenu);
		this.mMainMenuScene.registerTouchArea(Soundon);
		this.mMainMenuScene.registerTouchArea(Soundoff);
		this.mMainMenuScene.registerTouchArea(CloseMenu);
		this.mMainMenuScene.registerTouchArea(playMenuItem);
		
	}
	
	// =======================================================================================================
	// Method: Play Menu 
	protected void createPlayMenuScene() {
		mStaticMenuScene = new MenuScene(this.mCamera);
		mStaticMenuScene.clearChildScene();
		this.sprMenuBg = new Sprite((CAMERA_WIDTH - this.mMenuBgTextureRegion.getWidth()) / 2,  (CAMERA_HEIGHT - this.mMenuBgTextureRegion.getHeight()) / 2,this.mMenuBgTextureRegion);
		this.sprMenuBgBottomStrip = new Sprite( (CAMERA_WIDTH - this.mMenuBgBottomStripTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - this.mMenuBgBottomStripTextureRegion.getHeight(),this.mMenuBgBottomStripTextureRegion);
		this.sprBtnZapak = new Sprite(0, 0,this.BtnZapakTextureRegion);
		
		final IMenuItem playMenuItemSelected = new SpriteMenuItem(MENU_PLAY, this.mPlayButtonSelectedTextureRegion);
		final IMenuItem playMenuItem = new SpriteMenuItem(MENU_PLAY, this.mPlayButtonNormalTextureRegion);
		
		playMenuItemSelected.setPosition((CAMERA_WIDTH - this.mPlayButtonSelectedTextureRegion.getWidth()) / 2,(CAMERA_HEIGHT - this.mPlayButtonSelectedTextureRegion.getHeight()) / 2);
		playMenuItem.setPosition((CAMERA_WIDTH - this.mPlayButtonNormalTextureRegion.getWidth()) / 2,(CAMERA_HEIGHT - this.mPlayButtonNormalTextureRegion.getHeight()) / 2);
		
		final IMenuItem OpenMenu = new SpriteMenuItem(MENU_OPEN, this.mOpenMenuTextureRegion);
		// Same centring over the close button's width, on the bottom row.
		OpenMenu.setPosition((( 0 + this.mCloseMenuTextureRegion.getWidth()) - this.mOpenMenuTextureRegion.getWidth()) / 2, CAMERA_HEIGHT - this.mCloseMenuTextureRegion.getHeight());
		
		this.mStaticMenuScene.attachChild(sprMenuBg);
		this.mStaticMenuScene.attachChild(sprMenuBgBottomStrip);
		this.mStaticMenuScene.attachChild(sprBtnZapak);
		
		this.mStaticMenuScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				switch (iCurrenScreen) {
				case MAINMENU_SCREENS.PLAY_SCREEN:
					PlayDelay += 1;
					if(PlayDelay==1){
						mStaticMenuScene.detachChild(playMenuItem);
						mStaticMenuScene.attachChild(playMenuItemSelected);
					}
					if(PlayDelay == 3){
						iCurrenScreen = -1;
						PlayDelay=0;
						BGSound.stop();
						isBackKeyPressed=true;
						checkFlowOnPlay();
					}
					break;
				}
			}

		});
		this.mStaticMenuScene.detachChild(playMenuItemSelected);
		// The normal play image is attached after the handler is set up; the handler swaps it for
		// playMenuItemSelected on the first play frame.
		this.mStaticMenuScene.attachChild(playMenuItem);
		this.mStaticMenuScene.attachChild(OpenMenu);
		this.mStaticMenuScene.buildAnimations();
		this.mStaticMenuScene.setBackgroundEnabled(false);
		this.mStaticMenuScene.setOnMenuItemClickListener(this);
		this.mStaticMenuScene.setTouchAreaBindingEnabled(true);
		
		this.mStaticMenuScene.registerTouchArea(playMenuItem);
		this.mStaticMenuScene.registerTouchArea(OpenMenu);
	}

	/**
	 * With no stored player name it opens GameText on the cut scene; otherwise it opens NameInput
	 * on the name screen. Either way it clears the back stack above the target and finishes this
	 * activity, and it needs playerPrefs from onLoadScene.
	 */
	public void checkFlowOnPlay(){
		if (playerPrefs.getPlayerName() == null) {
			isBackKeyPressed = true;
			Intent cutScene = new Intent(getApplication(), GameText.class);
			cutScene.putExtra("screen", ManuFlow.MenuScreen.CUT_SCENE);
			cutScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(cutScene);
			MainMenuActivity.this.finish();
		} else {
			Intent nameinput = new Intent(getApplication(), NameInput.class);  
			nameinput.putExtra("screen", ManuFlow.MenuScreen.PLAYER_NAME_SCENE);
			nameinput.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nameinput);
			MainMenuActivity.this.finish();
		}
	}
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// sprBtnZapak holds whichever sprite the most recently built scene made, at 0,0. Every
		// scene touch is reported as consumed; only the lift of a tap opens Zapak, once.
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP && sprBtnZapak.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
			ZapakConnect.launchZapakConnect(MainMenuActivity.this, "BorderWar GW");
		}
		return true;
	}


	 /**
	  * Back on key-down clears isSoundPause and shows the exit dialog, consuming the key. Menu is
	  * tracked so a long press reaches onKeyLongPress. All other keys go to the base class.
	  */
	 @Override 
	 public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean isConsumed = true;
        if ((pKeyCode == KeyEvent.KEYCODE_BACK) && (pEvent.getAction() == KeyEvent.ACTION_DOWN))
        {
        	isSoundPause = false;
        	showExitDialog();
        	pEvent.startTracking();
        	
        }else if(pKeyCode == KeyEvent.KEYCODE_MENU){
        	pEvent.startTracking();
        }
        else{
        	isConsumed = super.onKeyDown(pKeyCode, pEvent);	
        }
		return isConsumed;
	}
	 /**
	  * A long press of Menu is consumed; any other key is passed to the base class onKeyDown.
	  */
	 public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		 if ((keyCode == KeyEvent.KEYCODE_MENU))  {
			 	return true;
	        }
	        else {
	            return super.onKeyDown(keyCode, event);
	        }
	}
	
	/**
	 * Shows a confirm dialog that cannot be dismissed by a touch outside it. Yes logs an analytics
	 * event, sets isBackKeyPressed so focus and pause stop touching the music, ends the analytics
	 * session and finishes. No or Back just cancels it.
	 */
	public void showExitDialog() {
		isDialogtrue = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?")
		       .setCancelable(false)
		       .setTitle("EXIT")
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		        	   	FlurryAgent.logEvent("Game Exit");
		   				isBackKeyPressed = true;
		   				FlurryAgent.onEndSession(MainMenuActivity.this);
		                MainMenuActivity.this.finish();
		           }
		       })
		       
		       .setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.isCanceled() == false)) {
			        	         // Back key cancels the dialog
			        	         dialog.cancel();

			        	         return true;
			        	      }
			        	   }
						return false;
					}
				})
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.setIcon(R.drawable.ic_launcher);  
		alert.show(); 
	}

	
	/**
	 * Left empty, so audio focus changes do not affect the music here.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}
	@Override
	public void onPauseGame() {
		super.onPauseGame();
		// Pauses only playing music with sound on, and only while Back has not been pressed or
		// isSoundPause is still set.
		if((!isBackKeyPressed || isSoundPause ) && (BGSound != null) && (BGSound.isPlaying()))
		{
			if(isSoundOn==true)
			BGSound.pause();
		}
	}
	/**
	 * Opens the analytics session on every start; onStop closes it, keeping the two calls paired.
	 */
	protected void onStart() {
		super.onStart(); 
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
	
	/**
	 * Keeps the loading spinner up. Every 20 ms it posts, through the update thread and then the
	 * UI thread, a cancel of itself, so it ends only once the engine runs its update-thread queue.
	 * cancel(true) interrupts the sleep; the exception is logged and the loop condition then ends
	 * the loop.
	 */
	private class ProgressBarAsync extends AsyncTask<Void,Integer,Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bIsLoadingOn = true;
		}


		@Override
		protected Void doInBackground(Void... params) {
			while(!mProgressbarAsync.isCancelled())
			{
				try
				{
					Thread.sleep(20);
					MainMenuActivity.this.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							
							MainMenuActivity.this.runOnUiThread(new Runnable()
							{
								@Override
								public void run() {
									mProgressbarAsync.cancel(true);
								}
							});
						}
					});
					
				}catch(Exception e){Log.d("Exception",e.toString());}
			}
			return null;
		}


		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}


		/**
		 * Runs on the UI thread after cancellation. Nulling progressDialog lets later focus gains
		 * resume the music; the first playback starts here.
		 */
		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
			progressDialog = null;
			if(isSoundOn==true)
			BGSound.play();
		}
		
	}
	
	/**
	 * Drops the references to the sprites and sound items without detaching them from their
	 * scenes.
	 */
	public void releaseSprite() {
		if(sprMenuBg!= null){
			sprMenuBg = null;
		}
		if(sprBtnZapak!= null){
			sprBtnZapak = null;
		}
		if(sprMenuBgBottomStrip!= null){
			sprMenuBgBottomStrip = null;
		}
		if(Soundoff!= null){
			Soundoff = null;
		}
		if(Soundon!= null){
			Soundon = null;
		}
	}
	
	
	/**
	 * Marks Back as pressed, which stays set for the next instance until onLoadResources resets
	 * it. It then unloads both atlases from the texture manager before dropping them and requests
	 * garbage collection before the base teardown.
	 */
	protected void onDestroy() {
		isBackKeyPressed = true;
		releaseSprite();
		getEngine().getTextureManager().unloadTextures(mBitmapTextureAtlas,font_texture);
		if(mBitmapTextureAtlas!=null)
    	{
			mBitmapTextureAtlas = null;
    	}
    	if(font_texture!=null)
    	{
    		font_texture = null;
    	}
		System.gc();
		Runtime.getRuntime().gc(); 
		super.onDestroy();
	}
}

/*
 * Shows the end-of-level summary in an AndEngine activity. onLoadScene reads the level results
 * from the launching Intent and turns player health into a bonus. It then builds either the win or
 * the lose scene, each with an animated XP fill bar, navigation buttons and an optional upgrade
 * popup. The fill bar's update handler grows a few pixels per frame; if it reaches the end of the
 * bar below rank level 20, it raises the stored rank and shows RankIncrementScene as a modal child
 * scene. Touches on a button, the popup or the rank scene first save credits and XP through
 * MainMenuActivity.CreditPrefs, then start the next activity and finish this one; shared state
 * lives in fields such as prefTotalXP, prefTotalCredit, CurrentTotalXP and ScrollFillFactor, plus
 * static sound and back-key flags on MainMenuActivity.
 */
package com.zentazo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pelnenex.ServerInappHandler;
import com.pelnenex.UpdateList;
import com.pelnenex.UpdateXML;
import com.syradex.Rank;
import com.syradex.RankList;
import com.zenlerio.zapak.ZapakConnect;

import java.io.IOException;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.modifier.ColorModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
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
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

/**
 * Registered as the scene touch listener of the win, lose and rank scenes, so onSceneTouchEvent
 * receives every scene-level touch and tells the three apart by comparing the scene reference.
 */
public class IngameMenuFlow  extends BaseGameActivity implements Scene.IOnSceneTouchListener{

	//Screen IDs
	public int CurrentScreen;
	/**
	 * Real display size read in onLoadEngine; only the width is used, to pick a larger body font
	 * on screens 320 pixels wide or narrower.
	 */
	public int device_width;
	public int device_height;
		
	/**
	 * Holds the "screen" value sent to NameInput; both the win and the lose scene send LEVEL_WIN.
	 */
	public interface IngameMenuFlowScreen 
	{
		int LEVEL_WIN = 0;
	}
	/**
	 * Fixed at 800 by 480 in onLoadEngine; every sprite and text position below is in these camera
	 * units, and FillResolutionPolicy stretches them to the real screen.
	 */
	private int CAMERA_WIDTH;
	private int CAMERA_HEIGHT;

	/**
	 * Packed atlas for every menu image; regions are added in onLoadResources and placed by
	 * build(), so their positions are only known after packing.
	 */
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	/**
	 * Holds just the rank image at 0,0; displayRankIncrementScene clears it and loads a different
	 * image into the same spot.
	 */
	public BitmapTextureAtlas mRankBitmapTextureAtlas;
	Random rand;
	/**
	 * Index into youwinIDS picked from the player's health in onLoadScene; it stays 0 when no
	 * health band matches.
	 */
	private int iYouWinIndex=0;
	private int iYouLoseIndex=0;
	private int iUpgradeIndex=0;
	public Camera mCamera;
	/**
	 * Created empty in onLoadScene and filled by displayRankIncrementScene, then shown as a child
	 * of the current scene when the player ranks up.
	 */
	protected CameraScene RankIncrementScene;
	/**
	 * Only one of the two summary scenes is created, chosen by the "state" extra; the other stays
	 * null.
	 */
	protected Scene levelLooseSummeryScene;
	protected Scene levelWinSummeryScene;
	
	public Sprite sprMenuBG;
	public Sprite sprMenuBottomStrip;
	public Sprite sprRankDevice;
	public Sprite SprRankSubBg;
	public Sprite sprPopUp;
	public Sprite sprPopUpChar;
	public Sprite TextStrip_Enemy;
	public Sprite TextStrip_Wave;
	public Sprite TextStrip_Health;
	public Sprite TextStrip_enemyPoint;
	public Sprite TextStrip_wavePoint;
	public Sprite TextStrip_healthPoint;
	public Sprite TextStrip_Header;
	public Sprite TextStrip_Next;
	public Sprite TextStrip_Hanger;
	public Sprite TextStrip_Retry;
	public Sprite TextStrip_Home;
	/**
	 * Built by HandleHangerPopUPDisplay only when there is a popup message; updateUpgradePrefs
	 * detaches it after a purchase.
	 */
	public Sprite TextStrip_HangerPopUp;
	// Winning scene
	public Sprite sprScore;
	public Sprite SprXPBar;
	public Sprite SprXPFillBar;
	public Sprite sprBtnZapak;
	private TextureRegion BgTextureRegion;
	private TextureRegion BottomBarTextureRegion;
	private TextureRegion RankDeviceTextureRegion;
	private TextureRegion PopUpTextureRegion;
	private TextureRegion PopUpCharTextureRegion;
	private TextureRegion TextBgTextureRegion;
	private TextureRegion XpTextureRegion;
	private TextureRegion XpFillTextureRegion;
	private TextureRegion buttonHangerTextureRegion;
	private TextureRegion rankSubBgTextureRegion;
	private TextureRegion ScoreScreen;
	private TextureRegion HangerPopupTextureRegion;
	private TextureRegion BtnZapakTextureRegion;
	
	
	private Texture font_texture;
	private Font font;
	private Texture font_upgrades_texture;
	private Font font_upgrades;
	private Texture font_heading_texture;
	private Font font_heading;

	/**
	 * Both tracks loop; the scene builder plays the one matching the outcome, and onPauseGame and
	 * onWindowFocusChanged pause and resume it.
	 */
	public Music LoseSound;
	public Music WinSound;
	private Text textNewRank;
	private Text textRankText;
	private Text textHanger;
	private Text textRetry;
	private Text textHome;
	private Text textNext;
	private Text txtYouWin;
	private Text txtYouWinData;
	private Text txtYouLose;
	private Text txtYouLoseData;
	private Text txtUpgrades;
	private Text txtUpgradesData;
	private Text totalCredits;
	private Text healthCredits;
	private Text enemyDestroyedCredits;
	private Text waveDestroyedXP;
	private Text enemyDestroyedXP;
	private Text healthXP;
	private Text waveDestroyedCredits;
	private Text textBarCurrentXP;
	private Text textBarTotalXP;
	private Text textCredits;
	/**
	 * "win" in any letter case selects the win scene; any other value selects the lose scene.
	 */
	private String state;
	private String strYouWinData;
	private String strYouLoseData;
	private String strUpgradeData;
	
	/**
	 * String resources for the win message, indexed by iYouWinIndex from 0 to 3; youloseIDS is
	 * indexed at random.
	 */
	public int[] youwinIDS= new int[]{R.string.YouWinData0,R.string.YouWinData1,R.string.YouWinData2,R.string.YouWinData3};
	int[] youloseIDS= new int[]{R.string.YouLoseData0,R.string.YouLoseData1,R.string.YouLoseData2};
	// Player Data
	String rankName;
	private float Factor;
	/**
	 * Rank table loaded by Rank.initRanks; getCurrentRank(level) gives the name used on rank-up
	 * and the XP needed for the next bar.
	 */
	private RankList rankStruct;
	private Rank rankXML;
	private Context context;
	/**
	 * XP already earned toward the current rank, read from CreditPrefs; the fill bar starts at
	 * this point.
	 */
	private int prefCurrentXP;
	/**
	 * Current width of the XP fill bar in camera pixels; the update handler grows it toward
	 * intXPBarWidth and never past the bar's full length.
	 */
	private float ScrollFillFactor=0f;
	/**
	 * XP that fills the whole bar; it becomes 4200 at the rank cap and the next rank's XP after a
	 * rank-up.
	 */
	private int prefTotalXP;
	/**
	 * Credits stored before this level; every save writes it plus CurrentTotalCredits, and
	 * updateUpgradePrefs lowers it by what an upgrade cost.
	 */
	private int prefTotalCredit;
	private int currentGalaxy;
	private int currentLevel;
	
	//Animation
	private float ScrollFactor;

	/**
	 * Raw results from the Intent extras; intPlayerHealth arrives as a health value and is
	 * replaced in onLoadScene by a bonus of 0, 5, 10, 15 or 20.
	 */
	private int intEnemyXP;
	private int intWaveCount;
	private int intEnemyCredits;
	private int intPlayerHealth;

	// Temp Values
	private int CurrentTotalCredits;
	/**
	 * XP earned this level: enemy XP, one per wave, plus the health bonus.
	 */
	private float CurrentTotalXP;
	/**
	 * Target width of the fill bar in pixels for prefCurrentXP plus CurrentTotalXP; it can exceed
	 * the bar's full length, which is what triggers a rank-up.
	 */
	private float intXPBarWidth;
	boolean isRankIncread;
	/**
	 * Set false by the fill bar's handler once the animation is over, and set true again at the
	 * start of every scene touch.
	 */
	boolean bIsScoreSubmit=true;
	/**
	 * Stops the purchase success dialog from opening twice; the dialog's button sets it back to
	 * false.
	 */
	boolean bIsBtnPressed;
	
	/**
	 * Set true in onLoadScene whenever sound is on; onPauseGame and onWindowFocusChanged only
	 * pause or resume music when this or a cleared back-key flag allows it.
	 */
	public boolean isSoundPause=false;
	public Handler mHandler = new Handler();
	
	AdRequest adRequest;
	AdView adView;
	/**
	 * Screen value sent to the in-app store activity from the upgrade popup.
	 */
	int currentScene;
	
	/**
	 * Purchase flags for four upgrade tracks in the order damage, health, weapon 1, weapon 2; each
	 * row comes from playerInAppPrefs with one flag per upgrade level, so its length is whatever
	 * those prefs return. Filled by checkAndGetHangerPopUpId and read by the cost and value
	 * lookups.
	 */
	boolean[][] upgrade;
	@Override
	protected void onSetContentView() 
	{
	       // Lays out the game surface and the banner ad in one FrameLayout so the ad floats over
	       // the game instead of taking its own strip.
	       FrameLayout frameLayout = new FrameLayout(this);
	       final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	        
	        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	        adView.refreshDrawableState();
	        adView.setVisibility(View.VISIBLE);
	        
	        // The banner is wrapped to its own size and pinned at the top centre of the frame.
	        final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);

	        // Kept in a field because the ad is only loaded later, in onLoadComplete.
	        adRequest = new AdRequest();

	        // Custom Listener for Admob InGame Hits
			adView.setAdListener(new AdListener() {
				@Override
				public void onPresentScreen(Ad arg0) {
					  
					  // Each time the ad opens its full-screen view the shared hit count rises and
					  // is saved to achievement prefs; the other callbacks do nothing.
					  InGameActivity.AdmobHitCount++;
					  MainMenuActivity.AchivementPrefs.setAddHitCountPreferences(InGameActivity.AdmobHitCount);
				}
				@Override
				public void onReceiveAd(Ad arg0) {
					
				}
				@Override
				public void onLeaveApplication(Ad arg0) {
					
				}
				@Override
				public void onFailedToReceiveAd(Ad arg0,
						AdRequest.ErrorCode arg1) {
					
				}
				@Override
				public void onDismissScreen(Ad arg0) {
					
				}
				
					});
	        mRenderSurfaceView = new RenderSurfaceView(this);

	        // The surface draws through mEngine, which onLoadEngine has already returned by this
	        // point.
	        mRenderSurfaceView.setRenderer(mEngine);

	        // Copies the base class's surface layout into FrameLayout params so the game view
	        // keeps the size the engine chose.
	        FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

	        // The ad is added after the surface, so it is drawn on top of it.
	        frameLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
	        frameLayout.addView(adView, adViewLayoutParams);

	        this.setContentView(frameLayout, frameLayoutLayoutParams);

	}
	@Override
	public Engine onLoadEngine() {
		// The physical display size is stored only for font selection; layout uses the fixed
		// camera size set next.
		Display display = getWindowManager().getDefaultDisplay(); 
		device_width=display.getWidth();
		device_height=display.getHeight();
		CAMERA_WIDTH = 800;
		CAMERA_HEIGHT = 480;
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Full screen, landscape, with the 800 by 480 camera stretched to fill the display.
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), this.mCamera);
		// Sound and music must be enabled here for MusicFactory in onLoadResources to get a music
		// manager from the engine.
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);
		return new Engine(engineOptions);
	}
	@Override
	public void onLoadResources() 
	{
		// A fresh 2048 atlas; clearing its sources first keeps only the regions added below in the
		// packing.
		mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBitmapTextureAtlas.clearTextureAtlasSources();
		// Asset names below are relative to gfx/ until the base path changes for the rank image.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			BgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "menuFlowBg.png");
			BottomBarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "bottombar.png");
			TextBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "strip.png");
			XpTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "Xpbarimage.png");
			XpFillTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "xp_fill-bar_1.png");
			buttonHangerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "MenuFlowbutton.png");
			PopUpTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "popupbox.png");
			PopUpCharTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "npcimage.png");
			ScoreScreen = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "ScoreScreen.png");
			rankSubBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "RankSubBg.png");
			HangerPopupTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "inappbutton.png");
			BtnZapakTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "btn_zapak.png");
			
				
					// The rank atlas is not packed: its single image goes at 0,0 and starts as the
					// Junior Ensign picture until a rank-up replaces it.
					this.mRankBitmapTextureAtlas=new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
					BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/rank/");
					RankDeviceTextureRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mRankBitmapTextureAtlas, this, "Junior Ensign.png", 0, 0);
				

		try 
		{
			// Packs every region added above with one pixel between them; a packing failure is
			// only logged and loading continues.
			mBitmapTextureAtlas.build(new BlackPawnTextureBuilder<>(1));
		} 
		catch (final ITextureBuilder.TextureAtlasSourcePackingException e) 
		{
			Debug.e(e);
		}
		
		//SoundManger
		SoundFactory.setAssetBasePath("mfx/");
		// Music is read from mfx/ and both tracks loop; if loading throws, the error is logged and
		// the fields stay null.
		MusicFactory.setAssetBasePath("mfx/");
		try{
			this.LoseSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "LOSE.ogg");
			this.LoseSound.setLooping(true);
			this.WinSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "WIN.ogg");
			this.WinSound.setLooping(true);
		}catch (IOException e) {
			Debug.e("Error", e);
		}if(!MainMenuActivity.isSoundOn)
		{
			// With sound off both tracks are paused straight after loading; onLoadScene repeats
			// the same check.
			LoseSound.pause();
			WinSound.pause();
		}
		// Create the fonts
		FontFactory.setAssetBasePath("font/");
		this.font_texture = new BitmapTextureAtlas( 1024, 1024, TextureOptions.BILINEAR);
		// Screens 320 pixels wide or narrower get a 27-point body font instead of 22; text is
		// drawn in camera units, which those screens shrink the most.
		if(device_width<=320)
			this.font = FontFactory.createFromAsset(this.font_texture, this, "boyingopaw.ttf", 27, true, Color.WHITE);
		else
			this.font = FontFactory.createFromAsset(this.font_texture, this, "boyingopaw.ttf", 22, true, Color.WHITE);

		
		this.font_heading_texture = new BitmapTextureAtlas( 1024, 1024, TextureOptions.BILINEAR);
		// Red 32-point font for the YOU WON and YOU LOST headings; the blue 32-point font below is
		// for the UPGRADES label. Each font gets its own 1024 atlas.
		this.font_heading = FontFactory.createFromAsset(this.font_heading_texture, this, "boyingopaw.ttf", 32, true, Color.RED);
		
		this.font_upgrades_texture = new BitmapTextureAtlas( 1024, 1024, TextureOptions.BILINEAR);
		this.font_upgrades = FontFactory.createFromAsset(this.font_upgrades_texture, this, "boyingopaw.ttf", 32, true, Color.rgb(4, 146, 200));
		// Every atlas and font must be loaded with the engine before onLoadScene creates sprites
		// and text from them.
		this.mEngine.getTextureManager().loadTextures(this.mBitmapTextureAtlas,font_texture,font_heading_texture,font_upgrades_texture,mRankBitmapTextureAtlas);
		this.mEngine.getFontManager().loadFont(this.font);
		this.mEngine.getFontManager().loadFont(this.font_heading);
		this.mEngine.getFontManager().loadFont(this.font_upgrades);
	}
	@Override
	public Scene onLoadScene() 
	{
		// Logs the frame rate while the scene runs.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		// The activity is kept as the Context for preference writes and for the success dialog.
		context=this;

		// Created up front so the fill bar handler can set it as a child scene on any frame.
		this.RankIncrementScene = new CameraScene(this.mCamera);

		// Saved totals from before this level; the scene builders and every later save start from
		// these.
		prefTotalXP=MainMenuActivity.CreditPrefs.getTotalXPPreferences();
		prefTotalCredit=MainMenuActivity.CreditPrefs.getTotalCreditPreferences();
		prefCurrentXP=MainMenuActivity.CreditPrefs.getCurrentXPPreferences();
		
		rand=new Random();
		rankXML=new Rank();
		// Loads the rank table; rankStruct is indexed by rank level.
		rankXML.initRanks(this);
		rankStruct=rankXML.getRankArray();
		
		// The launching Intent must carry extras; missing int keys read as 0, but a missing
		// "state" leaves the field null and the equalsIgnoreCase call below throws.
		final Intent ingame=getIntent();
		intEnemyXP = ingame.getExtras().getInt("levelxp");
		intEnemyCredits = ingame.getExtras().getInt("levelcredits");
		intPlayerHealth= ingame.getExtras().getInt("levelhealth");
		currentGalaxy= ingame.getExtras().getInt("currentgalaxy");
		currentLevel= ingame.getExtras().getInt("currentlevel");
		
		this.state= ingame.getExtras().getString("state");
		// Music is paused again when sound is off; with sound on the back-key flag is cleared and
		// isSoundPause set, which lets onPauseGame and onWindowFocusChanged act later.
		if(!MainMenuActivity.isSoundOn)
		{
			LoseSound.pause();
			WinSound.pause();
		}if(MainMenuActivity.isSoundOn)
		{
			MainMenuActivity.isBackKeyPressed=false;
		isSoundPause=true;	
		}
		
		// Picks the win message from health before it becomes a bonus: 100 gives 0, 51 to 75 gives
		// 1, 26 to 50 gives 2, and 1 to 25 gives 3. Values from 76 to 99, above 100, or 0 and
		// below leave the index at 0, so 80 gives 0 while 30 gives 2.
		if(intPlayerHealth==100)
			iYouWinIndex=0;
		else if(intPlayerHealth>50 && intPlayerHealth<=75)
			iYouWinIndex=1;
		else if(intPlayerHealth>25 && intPlayerHealth<=50)
			iYouWinIndex=2;
			
		if(intPlayerHealth>0)
		{
			if(intPlayerHealth<=25)
				iYouWinIndex=3;
		}
		
		// Replaces health with the bonus added to both credits and XP, using bands that differ
		// from the message bands: 100 or more gives 20, 80 gives 15, 25 gives 10, 10 gives 5 and 0
		// gives 0. This must run before the scene builders, which read intPlayerHealth as the
		// bonus.
		if(intPlayerHealth>=100)
			intPlayerHealth=20;
		else if(intPlayerHealth<100 && intPlayerHealth>=75)
			intPlayerHealth=15;
		else if(intPlayerHealth<75 && intPlayerHealth>=25)
			intPlayerHealth=10;
		else if(intPlayerHealth<25 && intPlayerHealth>=1)
			intPlayerHealth=5;
		else
			
			intPlayerHealth=0;
		
		// Each wave adds two credits and one XP in the scene builders.
		intWaveCount=ingame.getExtras().getInt("wavecount");

		final Scene scene ;
		// Only the chosen scene is built and returned as the engine's scene, with this activity as
		// its touch listener.
		if(state.equalsIgnoreCase("win"))
		{
			this.levelWinSummeryScene=new Scene();
			displayWinScene();
			this.levelWinSummeryScene.setOnSceneTouchListener(this);
			scene=this.levelWinSummeryScene;
			
			// Unlocks the next stage as soon as the win scene is built, before any button is
			// pressed: after level 10 the next galaxy, otherwise the next level in the same
			// galaxy.
			if(currentLevel==10)
	    	  MainMenuActivity.levelPrefs.setCurrentGalaxyPreferences(currentGalaxy+1);
	      else
	    	  MainMenuActivity.levelPrefs.setCurrentLevelPreferences(currentLevel+1,currentGalaxy);
		}
		else
		{
			this.levelLooseSummeryScene=new Scene();
			displayLooseScene();
			this.levelLooseSummeryScene.setOnSceneTouchListener(this);
			scene=this.levelLooseSummeryScene;
		}
		
		return scene; 
	}    
	@Override
	public void onLoadComplete() 
	{
		// Hops to the update thread and from there to the UI thread, where the AdView is told to
		// load the request made in onSetContentView.
		this.runOnUpdateThread(new Runnable()
		{

			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						IngameMenuFlow.this.adView.loadAd(IngameMenuFlow.this.adRequest);
					}
				});


			}
		});
		
	}
	public void displayWinScene()
	{
		// The background is centred on the camera, the score panel is centred at the top, and the
		// bottom strip is aligned to the bottom edge.
		this.sprMenuBG=new Sprite((CAMERA_WIDTH-this.BgTextureRegion.getWidth())/2, (CAMERA_HEIGHT-this.BgTextureRegion.getHeight())/2, this.BgTextureRegion);                                                                                 
		this.sprScore=new Sprite((CAMERA_WIDTH - this.ScoreScreen.getWidth())/2, 0, this.ScoreScreen);
		this.sprMenuBottomStrip=new Sprite((CAMERA_WIDTH-this.BottomBarTextureRegion.getWidth())/2, CAMERA_HEIGHT-this.BottomBarTextureRegion.getHeight(), this.BottomBarTextureRegion);
		this.sprBtnZapak=new Sprite(0,0,this.BtnZapakTextureRegion);
		// for xp bar
		this.SprXPBar = new Sprite(175, 317, this.XpTextureRegion);
		// For XP Text
		CurrentTotalCredits=intEnemyCredits+intWaveCount*2+intPlayerHealth;	
		// For example 40 enemy credits, 3 waves and a 20 bonus give 40 + 6 + 20 = 66 credits. The
		// text shows only the saved total until the fill animation ends.
		this.totalCredits=new Text(187, 357,this.font,Integer.toString(prefTotalCredit));
		
		int pos=CAMERA_WIDTH - (this.buttonHangerTextureRegion.getWidth()*4) - 20;
		int i=pos/3;
		
		// With a player name the scene gets HANGAR, RETRY, HOME and NEXT buttons; without one only
		// NEXT, which leads to name entry. Each label is centred in its button by adding half of
		// the button width minus the text width, and half of the button height minus the line
		// height.
		if(MainMenuActivity.playerPrefs.getPlayerName()!=null)
		{
			// HANGAR sits two button widths in from the right edge, its top at (480 + half a
			// button height) / 2, a quarter of a button height below the camera's vertical middle.
			this.TextStrip_Hanger = new Sprite(CAMERA_WIDTH - (this.buttonHangerTextureRegion.getWidth()*2), (CAMERA_HEIGHT + this.buttonHangerTextureRegion.getHeight()/2)/2, this.buttonHangerTextureRegion);	
			this.textHanger= new Text(CAMERA_WIDTH - this.buttonHangerTextureRegion.getWidth()*2 + (this.buttonHangerTextureRegion.getWidth()-this.font.getStringWidth("HANGAR"))/2, (CAMERA_HEIGHT + this.buttonHangerTextureRegion.getHeight()/2)/2 + (this.buttonHangerTextureRegion.getHeight()-this.font.getLineHeight())/2, this.font, "HANGAR");
		 textHanger.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			//----------------------
			this.TextStrip_Retry = new Sprite(5, CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2), this.buttonHangerTextureRegion);
			// RETRY, HOME and NEXT share one row whose top is one and a half button heights above
			// the bottom: RETRY 5 pixels from the left, HOME centred, NEXT 5 pixels from the
			// right.
			this.textRetry = new Text((this.buttonHangerTextureRegion.getWidth()-this.font.getStringWidth("RETRY"))/2+5, CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2) + (this.buttonHangerTextureRegion.getHeight()-this.font.getLineHeight())/2, this.font, "RETRY");
			//----------------------
			this.TextStrip_Home = new Sprite((CAMERA_WIDTH-TextStrip_Retry.getWidth())/2,CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2) , this.buttonHangerTextureRegion);
			this.textHome = new Text((CAMERA_WIDTH-TextStrip_Retry.getWidth())/2 +(this.buttonHangerTextureRegion.getWidth()-this.font.getStringWidth("HOME"))/2, CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2) + (this.buttonHangerTextureRegion.getHeight()-this.font.getLineHeight())/2, this.font, "HOME");
						
			//-----------------------
			this.TextStrip_Next = new Sprite(CAMERA_WIDTH - (this.buttonHangerTextureRegion.getWidth())-5, CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2), this.buttonHangerTextureRegion);
			this.textNext = new Text(CAMERA_WIDTH - (this.buttonHangerTextureRegion.getWidth())-5 +(this.buttonHangerTextureRegion.getWidth()-this.font.getStringWidth("NEXT"))/2, CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2) + (this.buttonHangerTextureRegion.getHeight()-this.font.getLineHeight())/2, this.font, "NEXT");
		}
		else
		{
			this.TextStrip_Next = new Sprite(CAMERA_WIDTH - (this.buttonHangerTextureRegion.getWidth()+5), CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2), this.buttonHangerTextureRegion);
			this.textNext = new Text(this.TextStrip_Next.getX()+ (this.buttonHangerTextureRegion.getWidth()-this.font.getStringWidth("NEXT"))/2, CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2) + (this.buttonHangerTextureRegion.getHeight()-this.font.getLineHeight())/2, this.font, "NEXT");
		}
		
	
		// For example 100 enemy XP, 3 waves and a 20 bonus give 123 XP.
		this.CurrentTotalXP=intEnemyXP+intWaveCount+intPlayerHealth;
			
		// Win music starts only when sound is on.
		if(MainMenuActivity.isSoundOn)
			this.WinSound.play();
		// Maps XP to pixels on a bar whose full length stands for prefTotalXP. When that length is
		// no more than prefTotalXP, ScrollFactor is pixels per XP: with length 400 and prefTotalXP
		// 1000 it is 0.4, so prefCurrentXP 250 starts the fill at 100, 123 new XP sets the target
		// to 0.4 x 373 = 149.2, and each frame adds 4 pixels.
		if(this.SprXPBar.getWidth()-14<= prefTotalXP )
		{
			this.ScrollFactor=(this.SprXPBar.getWidth()-14)/prefTotalXP;		
			this.intXPBarWidth=this.ScrollFactor*((CurrentTotalXP+prefCurrentXP));
			this.ScrollFillFactor=this.ScrollFactor*prefCurrentXP;
			this.ScrollFactor=this.ScrollFactor*10;
		}
		else
		{
			// Otherwise ScrollFactor is XP per pixel and XP values are divided by it: with length
			// 400 and prefTotalXP 200 it is 0.5, so prefCurrentXP 50 starts at 100 pixels, 123 new
			// XP sets the target to 173 / 0.5 = 346, and each frame adds 5 pixels.
			this.ScrollFactor=(prefTotalXP)/(this.SprXPBar.getWidth()-14);		
			this.intXPBarWidth=((CurrentTotalXP+prefCurrentXP))/ScrollFactor;
			this.ScrollFillFactor=prefCurrentXP/ScrollFactor;
			this.ScrollFactor=this.ScrollFactor*10;
		}
		
		// The fill sprite is stretched to its starting width; the handler below widens it frame by
		// frame.
		this.SprXPFillBar = new Sprite(183, 320, this.ScrollFillFactor, this.XpFillTextureRegion.getHeight(), this.XpFillTextureRegion);
		
		// The heading is centred in a 200-pixel column that starts at x 107.
		this.txtYouWin=new Text((200 - this.font_heading.getStringWidth("YOU WON"))/2 +107,80,this.font_heading,"YOU WON");
		// The message text depends on health through iYouWinIndex, chosen in onLoadScene.
		strYouWinData=getResources().getString(youwinIDS[iYouWinIndex]);
		this.txtYouWinData=new Text(60,130,this.font,strYouWinData);
		this.txtUpgrades=new Text(520,80,this.font_upgrades,"UPGRADES");
		// Runs on every frame while the win scene updates; it shares ScrollFillFactor,
		// intXPBarWidth and ScrollFactor with the setup above and with the touch handlers, which
		// read ScrollFillFactor to tell whether the bar was filled.
		SprXPFillBar.registerUpdateHandler( new IUpdateHandler()
		{
			@Override
			public void reset() 
			{

			}
			@Override
			public void onUpdate(final float pSecondsElapsed)
			{
				// Each frame the fill grows by the step, stopping at the bar's usable end, until it
				// passes the target. If it reaches that end first, the player ranks up while below
				// rank level 20; at the cap the final credits are shown instead. Once past the
				// target, the credits text is rebuilt with saved plus earned credits on every frame.
				if(ScrollFillFactor<=intXPBarWidth)
				{
					// The fill reached the bar's end while still below the target, so the earned
					// XP crosses into the next rank.
					if(ScrollFillFactor>=SprXPBar.getWidth()-14)
					{
						if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
						{                               
							// The stored rank name and level are raised together; the name comes
							// from the rank table entry for the new level.
							MainMenuActivity.playerPrefs.setPlayerRankPreferences(rankStruct.getCurrentRank(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1).getRankName(),context);
							MainMenuActivity.playerPrefs.setPlayerRankLevelPreferences(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1, context);
							FlurryAgent.logEvent(MainMenuActivity.playerPrefs.getPlayerRankPreferences(IngameMenuFlow.this));
							displayRankIncrementScene();
							// Shows the rank scene over the win scene with modal update and touch,
							// so the win scene, and this handler with it, stop updating and the
							// rank rises only once; modal draw is off, so the win scene is still
							// drawn beneath.
							getEngine().getScene().setChildScene(RankIncrementScene, false, true, true);
						}   
						else
						{
							// At the rank cap the bar stays full and the credits text is replaced
							// by saved plus earned credits on every frame.
							levelWinSummeryScene.detachChild(totalCredits);
							totalCredits=new Text(187, 357,font,Integer.toString(prefTotalCredit + CurrentTotalCredits));
							levelWinSummeryScene.attachChild(totalCredits);
							
							if(bIsScoreSubmit)
							{
								bIsScoreSubmit=false;
							}
						}
					}
					else
					{
						// Grows by one step but never past the bar's full length, so a rank-up is
						// detected exactly when the bar fills.
						ScrollFillFactor=Math.min(ScrollFillFactor+ScrollFactor, SprXPBar.getWidth()-14);
						SprXPFillBar.setWidth(ScrollFillFactor);
						Factor+=ScrollFactor;
					}
				}
				else
				{
					levelWinSummeryScene.detachChild(totalCredits);
					totalCredits=new Text(187, 357,font,Integer.toString(prefTotalCredit + CurrentTotalCredits));
					levelWinSummeryScene.attachChild(totalCredits);
					
					if(bIsScoreSubmit)
					{
						bIsScoreSubmit=false;
					}
				}
						
			}
		});
		
		// Attach order is draw order: background and panels first, the fill after its bar frame so
		// it covers it, then the popup, and the Zapak button last on top.
		this.levelWinSummeryScene.attachChild(this.sprMenuBG);
		this.levelWinSummeryScene.attachChild(this.sprScore);
		this.levelWinSummeryScene.attachChild(this.sprMenuBottomStrip);
		this.levelWinSummeryScene.attachChild(this.SprXPBar);
		this.levelWinSummeryScene.attachChild(this.totalCredits);
		if(MainMenuActivity.playerPrefs.getPlayerName()!=null)
		{
			this.levelWinSummeryScene.attachChild(this.TextStrip_Hanger);
			this.levelWinSummeryScene.attachChild(this.textHanger);
			this.levelWinSummeryScene.attachChild(this.TextStrip_Retry);
			this.levelWinSummeryScene.attachChild(this.textRetry);
			this.levelWinSummeryScene.attachChild(this.TextStrip_Home);
			this.levelWinSummeryScene.attachChild(this.textHome);			
		}
		
		this.levelWinSummeryScene.attachChild(this.txtYouWin);
		this.levelWinSummeryScene.attachChild(this.txtYouWinData);
		this.levelWinSummeryScene.attachChild(this.txtUpgrades);
		
		
		this.levelWinSummeryScene.attachChild(this.TextStrip_Next);
		this.levelWinSummeryScene.attachChild(this.textNext);
		
		this.levelWinSummeryScene.attachChild(this.SprXPFillBar);
		
		
		// The popup is built after the buttons so its blink can be put on the HANGAR label when
		// that label exists.
		HandleHangerPopUPDisplay();
		attachHangerPopUp(levelWinSummeryScene);
		levelWinSummeryScene.attachChild(sprBtnZapak);
		
	}

	/**
	 * Builds the lose scene with the same positions and credit and XP formulas as displayWinScene;
	 * only the buttons, message, music and ad visibility differ.
	 */
	public void displayLooseScene()
	{
		// The banner is hidden on the lose screen; the win screen keeps it visible.
		adView.setVisibility(View.INVISIBLE);
		this.sprMenuBG=new Sprite((CAMERA_WIDTH-this.BgTextureRegion.getWidth())/2, (CAMERA_HEIGHT-this.BgTextureRegion.getHeight())/2, this.BgTextureRegion);              
		this.sprScore=new Sprite((CAMERA_WIDTH - this.ScoreScreen.getWidth())/2, 0, this.ScoreScreen);
		this.sprMenuBottomStrip=new Sprite((CAMERA_WIDTH-this.BottomBarTextureRegion.getWidth())/2, CAMERA_HEIGHT-this.BottomBarTextureRegion.getHeight(), this.BottomBarTextureRegion);
		// for xp bar
		this.sprBtnZapak=new Sprite(0,0,this.BtnZapakTextureRegion);
		this.SprXPBar = new Sprite(175, 317, this.XpTextureRegion);	
		// For XP Text
		
		CurrentTotalCredits=intEnemyCredits+intWaveCount*2+intPlayerHealth;	
		this.totalCredits=new Text(187, 357,this.font,Integer.toString(prefTotalCredit));
		
		if(MainMenuActivity.isSoundOn)
			this.LoseSound.play();
		
		if(MainMenuActivity.playerPrefs.getPlayerName()!=null)
		{
			this.TextStrip_Hanger = new Sprite(CAMERA_WIDTH - (this.buttonHangerTextureRegion.getWidth()*2), (CAMERA_HEIGHT + this.buttonHangerTextureRegion.getHeight()/2)/2, this.buttonHangerTextureRegion);	
			this.textHanger= new Text(CAMERA_WIDTH - this.buttonHangerTextureRegion.getWidth()*2 + (this.buttonHangerTextureRegion.getWidth()-this.font.getStringWidth("HANGAR"))/2, (CAMERA_HEIGHT + this.buttonHangerTextureRegion.getHeight()/2)/2 + (this.buttonHangerTextureRegion.getHeight()-this.font.getLineHeight())/2, this.font, "HANGAR");
			textHanger.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			//----------------------
			this.TextStrip_Retry = new Sprite(5, CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2), this.buttonHangerTextureRegion);
			this.textRetry = new Text((this.buttonHangerTextureRegion.getWidth()-this.font.getStringWidth("RETRY"))/2+5, CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2) + (this.buttonHangerTextureRegion.getHeight()-this.font.getLineHeight())/2, this.font, "RETRY");
			//----------------------
			this.TextStrip_Home = new Sprite(CAMERA_WIDTH - (this.buttonHangerTextureRegion.getWidth()+5), CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2), this.buttonHangerTextureRegion);
			this.textHome = new Text(CAMERA_WIDTH - (this.buttonHangerTextureRegion.getWidth()+5)+(this.buttonHangerTextureRegion.getWidth()-this.font.getStringWidth("HOME"))/2, CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2) + (this.buttonHangerTextureRegion.getHeight()-this.font.getLineHeight())/2, this.font, "HOME");
		}
		else
		{
			this.TextStrip_Next = new Sprite(CAMERA_WIDTH - (this.buttonHangerTextureRegion.getWidth()+5), CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2), this.buttonHangerTextureRegion);
			this.textNext = new Text(this.TextStrip_Next.getX()+ (this.buttonHangerTextureRegion.getWidth()-this.font.getStringWidth("NEXT"))/2, CAMERA_HEIGHT - (buttonHangerTextureRegion.getHeight()+this.buttonHangerTextureRegion.getHeight()/2) + (this.buttonHangerTextureRegion.getHeight()-this.font.getLineHeight())/2, this.font, "NEXT");
		}
				
		this.CurrentTotalXP=intEnemyXP+intWaveCount+intPlayerHealth;
		// Same XP to pixel mapping as the win scene, so XP earned on a loss still fills the bar
		// and can raise the rank.
		if(this.SprXPBar.getWidth()-14<= prefTotalXP )
		{
			this.ScrollFactor=(this.SprXPBar.getWidth()-14)/prefTotalXP;		
			this.intXPBarWidth=this.ScrollFactor*((CurrentTotalXP+prefCurrentXP));
			this.ScrollFillFactor=this.ScrollFactor*prefCurrentXP;
			this.ScrollFactor=this.ScrollFactor*10;

		}
		else
		{
			this.ScrollFactor=(prefTotalXP)/(this.SprXPBar.getWidth()-14);		
			this.intXPBarWidth=((CurrentTotalXP+prefCurrentXP))/ScrollFactor;
			this.ScrollFillFactor=prefCurrentXP/ScrollFactor;
			this.ScrollFactor=this.ScrollFactor*10;
		}
		
		this.SprXPFillBar = new Sprite(183, 320, this.ScrollFillFactor, this.XpFillTextureRegion.getHeight(), this.XpFillTextureRegion);
		this.txtYouLose=new Text((200 - this.font_heading.getStringWidth("YOU LOST"))/2 +107,80,this.font_heading,"YOU LOST");
		// A random index from 0 to the array length minus one, so any of the three lose messages
		// can appear.
		iYouLoseIndex=Math.abs(rand.nextInt(youloseIDS.length));
		strYouLoseData=getResources().getString(youloseIDS[iYouLoseIndex]);
		this.txtYouLoseData=new Text(60,130,this.font,strYouLoseData);
		this.txtUpgrades=new Text(520,80,this.font_upgrades,"UPGRADES");
		
		// Same steps as the win handler, on the lose scene; here the rank event is logged after
		// the rank scene is set.
		SprXPFillBar.registerUpdateHandler( new IUpdateHandler()
		{
			@Override
			public void reset() 
			{

			}
			@Override
			public void onUpdate(final float pSecondsElapsed)
			{
				if(ScrollFillFactor<=intXPBarWidth)
				{
					if(ScrollFillFactor>=SprXPBar.getWidth()-14)
					{
						if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
						{                               
							MainMenuActivity.playerPrefs.setPlayerRankPreferences(rankStruct.getCurrentRank(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1).getRankName(),context);
							MainMenuActivity.playerPrefs.setPlayerRankLevelPreferences(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1, context);
							displayRankIncrementScene();
							getEngine().getScene().setChildScene(RankIncrementScene, false, true, true);
							FlurryAgent.logEvent(MainMenuActivity.playerPrefs.getPlayerRankPreferences(IngameMenuFlow.this));
						}   
						else
						{
							levelLooseSummeryScene.detachChild(totalCredits);
							totalCredits=new Text(187, 357,font,Integer.toString(prefTotalCredit + CurrentTotalCredits));
							levelLooseSummeryScene.attachChild(totalCredits);
							if(bIsScoreSubmit)
							{
								bIsScoreSubmit=false;
							}
						}
					}
					else
					{
						ScrollFillFactor=Math.min(ScrollFillFactor+ScrollFactor, SprXPBar.getWidth()-14);
						SprXPFillBar.setWidth(ScrollFillFactor);
						Factor+=ScrollFactor;
					}
				}
				else
				{
					levelLooseSummeryScene.detachChild(totalCredits);
					totalCredits=new Text(187, 357,font,Integer.toString(prefTotalCredit + CurrentTotalCredits));
					levelLooseSummeryScene.attachChild(totalCredits);
					if(bIsScoreSubmit)
					{
						bIsScoreSubmit=false;
					}
				}
						
			}
		});
		
		this.levelLooseSummeryScene.attachChild(this.sprMenuBG);
		this.levelLooseSummeryScene.attachChild(this.sprScore);
		this.levelLooseSummeryScene.attachChild(this.sprMenuBottomStrip);
		this.levelLooseSummeryScene.attachChild(this.SprXPBar);
		this.levelLooseSummeryScene.attachChild(this.totalCredits);
		this.levelLooseSummeryScene.attachChild(SprXPFillBar);
		this.levelLooseSummeryScene.attachChild(this.txtYouLose);
		this.levelLooseSummeryScene.attachChild(this.txtYouLoseData);
		this.levelLooseSummeryScene.attachChild(this.txtUpgrades);
	
		// Without a player name only NEXT is added, and its touch leads to name entry.
		if(MainMenuActivity.playerPrefs.getPlayerName()==null)
		{
			this.levelLooseSummeryScene.attachChild(this.TextStrip_Next);
			this.levelLooseSummeryScene.attachChild(this.textNext);
		}
		else
		{
			this.levelLooseSummeryScene.attachChild(this.TextStrip_Hanger);
			this.levelLooseSummeryScene.attachChild(this.textHanger);
			this.levelLooseSummeryScene.attachChild(this.TextStrip_Retry);
			this.levelLooseSummeryScene.attachChild(this.textRetry);
			this.levelLooseSummeryScene.attachChild(this.TextStrip_Home);
			this.levelLooseSummeryScene.attachChild(this.textHome);	
		}
		HandleHangerPopUPDisplay();
		attachHangerPopUp(levelLooseSummeryScene);
		levelLooseSummeryScene.attachChild(sprBtnZapak);
	}
	/**
	 * Returns 0 to 3 for a random upgrade track; even when nextInt gives Integer.MIN_VALUE, whose
	 * absolute value stays negative, the remainder by 4 is 0.
	 */
	public int getHangerPopUp()
	{
		 Random rand=new Random();
		
		 return (Math.abs(rand.nextInt())%4);
	}
	
	
	public int checkAndGetHangerPopUpId()
	{
		// Returns -1 when the last level of every track is bought, otherwise the index of a random
		// track whose last level is not bought.
		int iMsgNo=-1;
		// The rows from playerInAppPrefs replace the rows made here, so row lengths come from the
		// prefs and each row must have at least one entry.
		upgrade=new boolean[4][5];
		upgrade[0]=MainMenuActivity.playerInAppPrefs.GetDamageUpgradePrefs();
		upgrade[1]=MainMenuActivity.playerInAppPrefs.GetHealthUpgradePrefs();
		upgrade[2]=MainMenuActivity.playerInAppPrefs.GetWeapon1UpgradePrefs();
		upgrade[3]=MainMenuActivity.playerInAppPrefs.GetWeapon2UpgradePrefs();

		
		//checks if all upgrades are complete
		for(int i=0;i<upgrade.length;i++)
		{
			// The walk goes on while each track's last flag is set and returns -1 only at the last
			// track; the first track with its last level unbought breaks out.
			if(upgrade[i][upgrade[i].length-1])
			{
				if(i==upgrade.length-1)
					return -1;
			}else
				break;
		}
		
		//Looking out for an id which has not been completely upgraded
		while(iMsgNo==-1)
		{
			// Draws random tracks until one is unfinished, and the walk above proved one exists.
			// With tracks 0 and 2 finished, draws of 0 or 2 are thrown away until 1 or 3 comes up.
			iMsgNo=getHangerPopUp();
			
			if(!upgrade[iMsgNo][upgrade[iMsgNo].length-1])
				return iMsgNo;
			else
				iMsgNo=-1;
		}
		
		return iMsgNo;
	}
	
		
	/**
	 * Returns the first unbought level in the track, which is the one offered next; -1 when all
	 * are bought.
	 */
	public int calculateIdtoBuy(int iUpgradeId)
	{
		int i;
		for(i=0;i<upgrade[iUpgradeId].length;i++)
		{
			if(!upgrade[iUpgradeId][i])
				return i;
			
		}
		return -1; //returns -1 if no item has to be upgraded
	}
	/**
	 * Damage and health both read main_player.xml, with health entries looked up after the damage
	 * entries, so health indexes are shifted by the row length: with 5 levels, health item 2 reads
	 * entry 7. Other tracks read their own file from index 0. The cost is truncated to int.
	 */
	public int calculateCostToUpgrade(int iUpgradeId,int itemId,UpdateList updateStructure)
	{
		int iCost=0;
		int length=upgrade[iUpgradeId].length;
		
		if(iUpgradeId==1)
			iCost=(int) updateStructure.getCurrentupdatelevel(itemId+length).getUpgradeCost();
		else
			iCost=(int) updateStructure.getCurrentupdatelevel(itemId).getUpgradeCost();
		
		return iCost;
		
	}
	
	/**
	 * Looks up the same entry as calculateCostToUpgrade and returns what that upgrade adds.
	 */
	public int getUpgradeValue(int iUpgradeId,int itemId,UpdateList updateStructure)
	{
		int iValue=0;
		int length=upgrade[iUpgradeId].length;
		if(iUpgradeId==1)
			iValue=updateStructure.getCurrentupdatelevel(itemId+length).getUpgradeValue();
		else
			iValue=updateStructure.getCurrentupdatelevel(itemId).getUpgradeValue();

		return iValue;
		
	}
	
	
	/**
	 * Applies a bought upgrade: marks the level bought, subtracts the cost from itotalCredits and
	 * saves that, then changes the stat. Damage and armor rise by iUpgradeVal percent, so damage
	 * 50 with value 10 becomes 55; the weapon tracks get a recharge time of iUpgradeVal x 100. Any
	 * other id changes nothing.
	 */
	public void updateUpgradePrefs(int UpgradeId,int index,int itotalCredits,int iUpgradeCost,int iUpgradeVal)
	{
		boolean bIsUpgraded=false;
		switch(UpgradeId)
		{
		case 0:
			MainMenuActivity.playerInAppPrefs.SetDamageUpgradePrefs(index, true);
			float damage=MainMenuActivity.playerPrefs.getDamagePreferences(null);
			itotalCredits=itotalCredits-iUpgradeCost;
			MainMenuActivity.CreditPrefs.setTotalCreditPreferences(itotalCredits);  
			 damage=damage+(iUpgradeVal*damage/100);
			MainMenuActivity.playerPrefs.setDamagePreferences(damage, null);
			bIsUpgraded=true;
			break;
		case 1:
			MainMenuActivity.playerInAppPrefs.SetHealthUpgradePrefs(index, true);
			float health=MainMenuActivity.playerPrefs.getArmorPreferences(null);
			itotalCredits=itotalCredits-iUpgradeCost;
			MainMenuActivity.CreditPrefs.setTotalCreditPreferences(itotalCredits);  
			health=health+(iUpgradeVal*health/100);
			MainMenuActivity.playerPrefs.setArmorPreferences(health, null);
			bIsUpgraded=true;
			break;
		case 2:
			MainMenuActivity.playerInAppPrefs.SetWeapon1UpgradePrefs(index, true);
			itotalCredits=itotalCredits-iUpgradeCost;
			MainMenuActivity.CreditPrefs.setTotalCreditPreferences(itotalCredits);
			MainMenuActivity.rocketPrefs.setRechargeTime(iUpgradeVal*100);
			bIsUpgraded=true;
			break;
			
		case 3:
			MainMenuActivity.playerInAppPrefs.SetWeapon2UpgradePrefs(index, true);
			itotalCredits=itotalCredits-iUpgradeCost;
			MainMenuActivity.CreditPrefs.setTotalCreditPreferences(itotalCredits);
			MainMenuActivity.sonicWavePrefs.setRechargeTime(iUpgradeVal*100);
			bIsUpgraded=true;
			break;
			
		}
		
		// On upgrading, removes the upgrade popup from the win or lose scene, and later saves
		// keep the cost spent
		if(bIsUpgraded)
		{
			  prefTotalCredit-=iUpgradeCost;
			  // The removal is posted to the scene and runs on its next update rather than inside
			  // the touch callback; unregistering the touch area stops taps on the removed popup.
			  getEngine().getScene().postRunnable(new Runnable()
				 {
					      @Override
					 public void run()
					      {
					      getEngine().getScene().detachChild(TextStrip_HangerPopUp);
					      getEngine().getScene().detachChild(txtUpgradesData);
					      getEngine().getScene().unregisterTouchArea(TextStrip_HangerPopUp);
					      }
				 });	
		}
	}
	
	/**
	 * Attaches the popup that HandleHangerPopUPDisplay built, with its text, to the given scene
	 * and registers its touch; there is none when every upgrade is complete.
	 */
	private void attachHangerPopUp(Scene scene)
	{
		if(txtUpgradesData!=null)
		{
			scene.attachChild(TextStrip_HangerPopUp);
			scene.registerTouchArea(TextStrip_HangerPopUp);
			scene.attachChild(txtUpgradesData);
		}
	}
	
	/**
	 * Builds txtUpgradesData and the popup sprite, or neither when every upgrade is complete; the
	 * callers then hand their scene to attachHangerPopUp.
	 */
	public void HandleHangerPopUPDisplay()
	{
	
		// iMsgNo picks the message: -1 for none, 0 to 3 for an upgrade track, 4 for the store
		// message.
		int iMsgNo=0;
		String strMsg=null;
		UpdateXML updateXML=null;
		UpdateList updateStructure=null;
		updateXML = new UpdateXML();
		
		// Beyond the first five levels of the first galaxy, show the store message
		int iGalaxy=MainMenuActivity.levelPrefs.getCurrentGalaxyPreferences();
		// currentLevel is the level just played, while the galaxy comes from prefs, which a win at
		// level 10 has already moved on in onLoadScene.
		if(currentLevel>5 || iGalaxy>1)
			iMsgNo=4;
		else
		{
			//Getting the iMsgNo
			iMsgNo=checkAndGetHangerPopUpId();
		}
		//Getting the respective strings to the MsgNo
		switch(iMsgNo)
		{
		   // Only tracks 0 to 3 load an upgrade table; 0 and 1 share the main player file, which
		   // is why calculateCostToUpgrade shifts health indexes.
		   case -1: strMsg=null;
		   break;
		   case 0: strMsg=getResources().getString(R.string.HangerPopUp1);
			updateXML.initUpdateStructure(this, "xml/inapp/main_player.xml");
			updateStructure = updateXML.getUpdateListArray();
		   break;
		   
		   case 1: strMsg=getResources().getString(R.string.HangerPopup2);
			updateXML.initUpdateStructure(this, "xml/inapp/main_player.xml");
			updateStructure = updateXML.getUpdateListArray();
		   break;
		   
		   case 2: strMsg=getResources().getString(R.string.HangerPopup3);		 
			updateXML.initUpdateStructure(this, "xml/inapp/secondary_fire_1.xml");
			updateStructure = updateXML.getUpdateListArray();
		   break;
		   
		   case 3: 	strMsg=getResources().getString(R.string.HangerPopup4);
						    
					updateXML.initUpdateStructure(this, "xml/inapp/secondary_fire_2.xml");
					updateStructure = updateXML.getUpdateListArray();
		   break;
		   
		   case 4: strMsg=getResources().getString(R.string.HangerPopup5);
		   break;
		  
		}
		
		
		// No popup is built when every upgrade is done; txtUpgradesData then stays null and
		// attachHangerPopUp adds nothing.
		if(strMsg!=null)
		{
			int iCost=0;
			int iVal=0;
			int iUpgradeId=iMsgNo;
			int itemId=0;
			// The store message has no item, so its cost and value stay 0.
			if(iUpgradeId<4)
			{
				itemId=calculateIdtoBuy(iUpgradeId);
				 iCost=calculateCostToUpgrade(iUpgradeId, itemId, updateStructure);
				 iVal=getUpgradeValue(iUpgradeId, itemId, updateStructure);
			}
			
			// Copied into finals so the touch handler below can use them after this method
			// returns.
			final int iItemId=itemId;
			final int iCostToUpgrade=iCost;
			final int iUpgradeVal=iVal;
			
			// Centred horizontally by halving the free width with a shift, one pixel below the
			// top.
			this.TextStrip_HangerPopUp = new Sprite((CAMERA_WIDTH - this.HangerPopupTextureRegion.getWidth())>>1,1,this.HangerPopupTextureRegion)
			{
				@Override
				public boolean onAreaTouched( TouchEvent pSceneTouchEvent,	float pTouchAreaLocalX,	float pTouchAreaLocalY)
				{
					// Like the buttons, the popup acts once, on the lift.
					if(pSceneTouchEvent.getAction()!=TouchEvent.ACTION_UP)
						return true;
					// Saves credits and XP before acting, with the same three cases as the
					// buttons: at the rank cap both XP values become 4200; when the bar filled, XP
					// past the threshold carries over, for example 950 + 100 - 1000 = 50;
					// otherwise current and new XP are added, for example 250 + 123 = 373.
					if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1>20)
						{
						prefTotalXP=4200;
						MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
						}
					else if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
					 {
					   MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
					 }
					else
					 {
						MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
					 }
					
					// The store message opens the in-app activity at the level selection screen
					// and closes this one.
					if(iUpgradeId==4)
					{
					    Intent menuFlow = new Intent(getApplication(),inapp.class);
						menuFlow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainMenuActivity.isBackKeyPressed=true;
						currentScene=ManuFlow.MenuScreen.LEVEL_SCELECTION_SCENE;
						menuFlow.putExtra("screen", currentScene);
						startActivity(menuFlow);
						finish();
					}
					else
					{
						// Reads the stored credit total after the save above and buys only when it
						// covers the price.
						final int itotalCredits=MainMenuActivity.CreditPrefs.getTotalCreditPreferences();
						if(iCostToUpgrade<=itotalCredits)
						{
						// updateUpgradePrefs also removes the popup, so the same item is not
						// offered twice in this scene.
						updateUpgradePrefs(iUpgradeId, iItemId, itotalCredits, iCostToUpgrade, iUpgradeVal);
						if(!bIsBtnPressed)
							createSuccessfullDialogue(R.string.BuyPopUpHeading2,R.string.BuyPopUpMessage2,R.string.BuyPopUpButton2);
						bIsBtnPressed = true;
						}
						else
						{
							// show dialogue to navigate to store
							if(!ServerInappHandler.bIsBtnPressed)
							{
								// Without enough credits a buy dialog is shown instead; its static
								// flag keeps a second tap from opening another.
								ServerInappHandler serverHandler = new ServerInappHandler(IngameMenuFlow.this);
								serverHandler.createBuyDialogue(R.string.BuyPopUpHeading1,R.string.BuyPopUpMessage1,R.string.BuyPopUpButton1,iCostToUpgrade,itotalCredits,iUpgradeVal,iUpgradeId,iItemId);
								ServerInappHandler.bIsBtnPressed = true;	
							}
						}
					}
					return true;
				}
			};
			// The message sits at 440,130 below the UPGRADES heading, blended by alpha like the
			// HANGAR label.
			txtUpgradesData=new Text(440,130,this.font,strMsg);
			txtUpgradesData.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// A one-second loop that fades the HANGAR label from white toward yellow and back;
			// with no player name there is no label and nothing blinks.
			SequenceEntityModifier blink = new SequenceEntityModifier(new ColorModifier(0.5f, 1f, 1f,1f, 0.843f, 1f,0f),
										   new ColorModifier(0.5f, 1f,1f, 0.843f, 1f, 0f,1f));

				LoopEntityModifier blinkLoop = new LoopEntityModifier(blink);
				blinkLoop.setRemoveWhenFinished(true);
				if(textHanger!=null)
				textHanger.registerEntityModifier(blinkLoop);
		}
		
	}
	
	/**
	 * Shows a dialog that back and outside taps can't dismiss; its only button closes it and
	 * clears bIsBtnPressed so the next purchase can show it again.
	 */
	public void createSuccessfullDialogue(int iHeadingId,int iMessageId,int iButtonText1)
	{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			
			// set title
			alertDialogBuilder.setTitle(getResources().getString(iHeadingId));

			// set dialog message
			alertDialogBuilder
				.setMessage(getResources().getString(iMessageId))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(iButtonText1),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						dialog.dismiss();
						
						bIsBtnPressed = false;
					}
				  });
			// create alert dialog
			AlertDialog alertDialog = null;
			alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		}
	public void displayRankIncrementScene()
	{
		// A new background sprite covers the summary scene that is still drawn beneath the rank
		// scene.
		sprMenuBG=new Sprite((CAMERA_WIDTH-this.BgTextureRegion.getWidth())/2, (CAMERA_HEIGHT-this.BgTextureRegion.getHeight())/2, this.BgTextureRegion);                                                                                 

		// The fill handler raises the stored level before calling this, so the check sees the new
		// level: a new level of 19 loads the image named after the stored rank, while a new level
		// of 20 gives 21 here and loads Admiral.png.
		if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
			{
				rankName=MainMenuActivity.playerPrefs.getPlayerRankPreferences(this);
					// The rank atlas holds one image at a time, so its sources are cleared before
					// the new one is added at 0,0; the name must match a file under gfx/rank/, the
					// base path still set from onLoadResources.
					this.mRankBitmapTextureAtlas.clearTextureAtlasSources();
					RankDeviceTextureRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mRankBitmapTextureAtlas, this, rankName+".png", 0, 0);
			}
			else
			{
				this.mRankBitmapTextureAtlas.clearTextureAtlasSources();
				RankDeviceTextureRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mRankBitmapTextureAtlas, this,"Admiral.png", 0, 0);
			}
		// Subtraction binds tighter than the shift, so this is (800 - width) / 2, centring the
		// panel.
		this.SprRankSubBg = new Sprite(CAMERA_WIDTH - this.rankSubBgTextureRegion.getWidth()>>1, 0, this.rankSubBgTextureRegion);
		// The rank image is centred horizontally at one eighth of the camera height, 60 pixels
		// down.
		this.sprRankDevice=new Sprite((CAMERA_WIDTH -this.RankDeviceTextureRegion.getWidth())/2, CAMERA_HEIGHT/8, this.RankDeviceTextureRegion);
		// When the stored level plus one is 18 or more the name sits right under the image;
		// otherwise one text line further down.
		if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1>=18)
			this.textNewRank=new Text((CAMERA_WIDTH -this.font.getStringWidth(rankName))/2, sprRankDevice.getY()+this.sprRankDevice.getHeight(),this.font,rankName);
		else
			this.textNewRank=new Text((CAMERA_WIDTH -this.font.getStringWidth(rankName))/2, sprRankDevice.getY()+this.sprRankDevice.getHeight()+this.font.getLineHeight(),this.font,rankName);
		this.sprPopUp=new Sprite(CAMERA_WIDTH - this.PopUpTextureRegion.getWidth(),CAMERA_HEIGHT-this.PopUpTextureRegion.getHeight(),this.PopUpTextureRegion);
		// The character is pushed half its width past the left edge and rests on the bottom.
		this.sprPopUpChar=new Sprite(-this.PopUpCharTextureRegion.getWidth()/2,CAMERA_HEIGHT-this.PopUpCharTextureRegion.getHeight(),this.PopUpCharTextureRegion);
		// The two-line message is centred by the width of its first line and starts one line below
		// the popup's top.
		this.textRankText=new Text((CAMERA_WIDTH -this.font.getStringWidth("Congratulations! You just"))/2, CAMERA_HEIGHT-this.PopUpTextureRegion.getHeight()+this.font.getLineHeight(),this.font,"Congratulations! You just \nearned yourself a new rank.");
		

		this.RankIncrementScene.attachChild(this.sprMenuBG);
		this.RankIncrementScene.attachChild(this.sprRankDevice);
		this.RankIncrementScene.attachChild(this.textNewRank);
		this.RankIncrementScene.attachChild(this.sprPopUp);
		this.RankIncrementScene.attachChild(this.sprPopUpChar);
		this.RankIncrementScene.attachChild(this.textRankText);		
		this.RankIncrementScene.attachChild(this.SprRankSubBg);
		// Touches on the rank scene come back to onSceneTouchEvent; with modal touch the summary
		// scene beneath gets none.
		this.RankIncrementScene.setOnSceneTouchListener(this);
	}
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) 
	{   
		// Every touch on any of the three scenes sets this flag back.
		bIsScoreSubmit=true;
		// Any lift on the rank scene saves progress, sets the next rank threshold and leaves the
		// activity.
		if(pScene==RankIncrementScene &&(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP))
		{

			// Read once here and used below to look up the next threshold at rankLevel + 1.
			final int rankLevel=MainMenuActivity.playerPrefs.getPlayerRankLevelPreferences();
			
			if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
			{
				if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
				 {
				 // When the bar filled, only the XP beyond the old threshold is kept as progress
				 // toward the new rank.
				 MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
				 }
				else
				 {
					MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
				 }
			}
			else
			{
				// At the cap both XP values are saved as 4200.
				prefTotalXP=4200;
				MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
			}
			
			if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
			{
			   // The next bar's length becomes the XP of the following rank in the table; at the
			   // cap it is 4200 and the rank-increased flag is cleared instead of set.
			   prefTotalXP=rankStruct.getCurrentRank(rankLevel+1).getXp();
				MainMenuActivity.CreditPrefs.setTotalXPPreferences(prefTotalXP);    
				MainMenuActivity.playerPrefs.setisRankIncreased(true);		
			}
			else
			{
				prefTotalXP=4200;
				MainMenuActivity.CreditPrefs.setTotalXPPreferences(prefTotalXP);  
				MainMenuActivity.playerPrefs.setisRankIncreased(false);
				
			}

			
			// Stored level 1 leads to the galaxy screen; any other level goes to the level list
			// for galaxy "1", "2", or "3" for any other galaxy number.
			if(MainMenuActivity.levelPrefs.getCurrentLevelPreferences() == 1)
		      {
		       MainMenuActivity.isBackKeyPressed=true;
		       Intent menuFlow = new Intent(getApplication(),ManuFlow.class);
		       menuFlow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		       menuFlow.putExtra("screen", ManuFlow.MenuScreen.GLAXY_SCENE);
		       startActivity(menuFlow);
		       finish();
		      }
			 else
			  {
				 MainMenuActivity.isBackKeyPressed=true;
				final Intent menuflow = new Intent(getApplication(),LevelScorllingActivity.class);
				menuflow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				if(InGameActivity.iCurrentGlaxy==1)
					menuflow.putExtra("galaxy", "1");
				else if(InGameActivity.iCurrentGlaxy==2)
					menuflow.putExtra("galaxy", "2");
				else
					menuflow.putExtra("galaxy", "3");
				
				startActivity(menuflow);  
				finish();
			  }
		}
	   else  if(pScene==levelWinSummeryScene) 
	   {
		   Intent inAppScene;
		   // Only lifts act on the win scene; moves and other actions are reported as handled with
		   // no effect.
		   switch(pSceneTouchEvent.getAction())
		   {
		   case TouchEvent.ACTION_UP:
			 
			   // Without a player name only NEXT and the Zapak button respond; NEXT saves progress
			   // and opens name entry.
			   if(MainMenuActivity.playerPrefs.getPlayerName()==null)
				{
				   if(this.TextStrip_Next.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
					{
					   MainMenuActivity.isBackKeyPressed=true;
					   WinSound.stop();
					   Intent menuFlow = new Intent(getApplication(),NameInput.class);
					   menuFlow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					   CurrentScreen=IngameMenuFlow.IngameMenuFlowScreen.LEVEL_WIN;
					   menuFlow.putExtra("screen", CurrentScreen);
					   
						// Same three-case save as the popup: cap, filled bar with carry-over, or a
						// plain sum.
						if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
						{
							if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
							 {
							 MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
							 }
							else
							 {
								MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
							 }
						}
						else
						{
							prefTotalXP=4200;
							MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
						}
						
					   startActivity(menuFlow);
					   finish();
					   return true;
				   }
				   
					// Submits saved plus earned credits as the score and stays on this screen.
					if(sprBtnZapak.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
					{
						ZapakConnect.submitScore(this,prefTotalCredit + CurrentTotalCredits,"BorderWar GW", null);
						
						return true;
				   }
		    }
			   
			   else
				{
				   
				   // With a name, each button saves progress first, then stops the music and
				   // leaves.
				   if(this.TextStrip_Next.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
					{
					   
					   if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
						{
							if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
							 {
							 MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
							 }
							else
							 {
								MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
							 }
						}
						else
						{
							prefTotalXP=4200;
							MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
						}
					   
					   // Levels 1 to 9 go on to the next level of the same galaxy; level 10 and
					   // above go to the cut scene.
					   if(currentLevel<10)
					   {
						   MainMenuActivity.isBackKeyPressed=true;
						   WinSound.stop();
						   final Intent Ingame = new Intent(getApplication(),InGameActivity.class);
						   Ingame.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						   // InGameActivity takes the galaxy and level to play as int extras.
						   Ingame.putExtra("galaxy", currentGalaxy);
						  	Ingame.putExtra("level", currentLevel+1);
						  	startActivity(Ingame);
						   finish();
						   return true;
					   }else 
					   {
						   MainMenuActivity.isBackKeyPressed=true;
						   WinSound.stop();
						   final Intent CutScene = new Intent(getApplication(), ManuFlow.class);
						   CutScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						   CutScene.putExtra("screen", ManuFlow.MenuScreen.CUT_SCENE);
						  	startActivity(CutScene);
						  	finish();
							return true;
					   }
				   }else if(this.TextStrip_Retry.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
					{
					     
						if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
						{
							if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
							 {
							 MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
							 }
							else
							 {
								MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
							 }
						}
						else
						{
							prefTotalXP=4200;
							MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
						}
						
							
						   
					 MainMenuActivity.isBackKeyPressed=true;
					 WinSound.stop();
					 final Intent Ingame = new Intent(getApplication(),InGameActivity.class);
				     Ingame.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				     Ingame.putExtra("galaxy", currentGalaxy);
					  	// RETRY restarts the same level.
					  	Ingame.putExtra("level", currentLevel);
				     startActivity(Ingame);
				     finish();
				     return true;
				   }
				   else if(this.TextStrip_Home.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
					{
					   if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
						{
						   if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
							 {
							 MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
							 }
							else
							 {
								MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
							 }
						}
						else
						{
							prefTotalXP=4200;
							MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
						}
						
						MainMenuActivity.isBackKeyPressed=true;
					     WinSound.stop();
					     // HOME returns to the main menu.
					     final Intent  MenuScene = new Intent(getApplication(),MainMenuActivity.class);
					     MenuScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					     startActivity(MenuScene);
					     finish();	
					     return true;
					   }
				   else if(this.TextStrip_Hanger.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
				     {
				    	 // HANGAR opens the in-app store at the level selection screen.
				    	 WinSound.stop();
				    	 if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
						{
				    		if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
							 {
				    		 MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
							 }
							else
							 {
								MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
							 }
						}else
						{
						    prefTotalXP=4200;
							MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
						}
			    		 
				    	 MainMenuActivity.isBackKeyPressed=true;
					     inAppScene = new Intent(getApplication(),inapp.class);
					     inAppScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    
					     inAppScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					     CurrentScreen=ManuFlow.MenuScreen.LEVEL_SCELECTION_SCENE;
						 inAppScene.putExtra("screen", CurrentScreen);                    
					     startActivity(inAppScene);
					     finish();
					     return true;
				        }
				   else if(sprBtnZapak.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
				     {
					     ZapakConnect.submitScore(this,prefTotalCredit + CurrentTotalCredits,"BorderWar GW", null);
					     return true;
				     }
				}
			// A lift that hits no button is still reported as handled.
			return true;           

    	   case TouchEvent.ACTION_MOVE:
				return true;
				
		   }
	   }
	else if(pScene==levelLooseSummeryScene) 
	     {
		     // Lift handling here has no return of its own: NEXT's break leaves the switch, every
		     // other path falls through into default, and both end by returning true.
		     switch(pSceneTouchEvent.getAction())
		      {
		         case TouchEvent.ACTION_UP:
		        	 
		        	 
		        	 if(MainMenuActivity.playerPrefs.getPlayerName()==null)
		        	 {
		        		 // NEXT exists only when there is no player name, so the null check guards
		        		 // the other layout.
		        		 if(this.TextStrip_Next!=null && this.TextStrip_Next.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && MainMenuActivity.playerPrefs.getPlayerName()==null)
		    	   {
		        		 	MainMenuActivity.isBackKeyPressed=true;
				   
		        		 	if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
							{
		        		 		if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
								 {
		        		 			MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
								 }
								else
								 {
									MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
								 }
							}
							else
							{
								prefTotalXP=4200;
								MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
							}
		        		 	LoseSound.stop();
		        			Intent menuFlow = new Intent(getApplication(),NameInput.class);
		        			 menuFlow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		        			 // The lose scene also sends LEVEL_WIN as the screen value to name
		        			 // entry.
		        			 CurrentScreen=IngameMenuFlow.IngameMenuFlowScreen.LEVEL_WIN;
		    				menuFlow.putExtra("screen", CurrentScreen);
		    				startActivity(menuFlow);
		    				finish();
		    				break;
		    	   }
		        		 if(sprBtnZapak.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
		        		 {
		        			 
		        			 ZapakConnect.submitScore(this,prefTotalCredit + CurrentTotalCredits,"BorderWar GW", null);
		        		 }	
		        	 }else
		        	 {
		        	 {   
		    			// RETRY replays the same level; with a name the lose scene offers no NEXT.
		    			if(this.TextStrip_Retry.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
		    	         {
		    	     
		    				if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
							{
		    					if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
								 {
		    					 MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
								 }
								else
								 {
									MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
								 }
							}
							else
							{
								prefTotalXP=4200;
								MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
							}
							
		    					 MainMenuActivity.isBackKeyPressed=true;						   
		    					 LoseSound.stop();
		    					 final Intent Ingame = new Intent(getApplication(),InGameActivity.class);
		    					 Ingame.putExtra("galaxy", currentGalaxy);
			    				 Ingame.putExtra("level", currentLevel);
		    					 Ingame.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    				     startActivity(Ingame);
		    				     finish();
		    	        
		    	     }
		    			else if(this.TextStrip_Home.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
		    			  {
		    				  
		    				  if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
								{
		    					  if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
								 {
		    					 MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
								 }
								else
								 {
									MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
								 }
								}else
								{
									prefTotalXP=4200;
									MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
								}
								
		    				  MainMenuActivity.isBackKeyPressed=true;
							     LoseSound.stop();
							     final Intent  MenuScene = new Intent(getApplication(),MainMenuActivity.class);
							     MenuScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							     startActivity(MenuScene);
							     finish();	
							   }
				             else
				               
				             {
				                if(this.TextStrip_Hanger.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
				                 {
				    	 LoseSound.stop();
				    	 if(MainMenuActivity.playerPrefs.getPlayerRankLevel()+1<=20)
							{
				    	     if(ScrollFillFactor>=SprXPBar.getWidth()-14 )
							 {
				    	     MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(CurrentTotalXP + prefCurrentXP - prefTotalXP),prefTotalXP);
							 }
							else
							 {
								MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, (int)(prefCurrentXP + CurrentTotalXP),prefTotalXP);
							 }
							}else
							{
								prefTotalXP=4200;
								MainMenuActivity.CreditPrefs.setCreditPreferences(prefTotalCredit + CurrentTotalCredits, prefTotalXP,prefTotalXP);
							}
				    	 // HANGAR also writes the credit total on its own after the three-case
				    	 // save.
				    	 MainMenuActivity.CreditPrefs.setTotalCreditPreferences(prefTotalCredit + CurrentTotalCredits);
				    	 MainMenuActivity.isBackKeyPressed=true;
					     Intent inAppScene = new Intent(getApplication(),inapp.class);
					     inAppScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    
					  
					     CurrentScreen=ManuFlow.MenuScreen.LEVEL_SCELECTION_SCENE;
						 inAppScene.putExtra("screen", CurrentScreen);                    
					     startActivity(inAppScene);
					     finish();
				   }
				                else
				                {
				                	if(sprBtnZapak.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
				                	{
				                		
				                		 ZapakConnect.submitScore(this,prefTotalCredit + CurrentTotalCredits,"BorderWar GW", null);
				                	}
				                }
				            }
		        	 } 
		    }
	      default:
		    return true;
          }
        }

		return true;       
	 }
	
	
	
	
	
	/**
	 * Back is swallowed by returning before the superclass sees it, and menu tracking lets a long
	 * press reach onKeyLongPress.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) 
	{
		// Prevent the Back-Key from being used
		boolean returnVal = false;

		if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN){
			// Do nothing
		}
		else {
			if(pKeyCode == KeyEvent.KEYCODE_MENU){                 
				//If pressed, start tracking
				pEvent.startTracking();
				//Consume the event
				returnVal = true;
			}
			else {
				//Operate as normal
				returnVal = super.onKeyDown(pKeyCode, pEvent);
			}                   
		}
		return returnVal;
	}
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long press on menu is consumed; other keys are passed to the superclass's key-down
		// handling.
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		} 
	}
	@Override
	public void onWindowFocusChanged(boolean pHasWindowFocus)
	{   
		super.onWindowFocusChanged(pHasWindowFocus);
		// On regaining focus with sound on, resumes the track for this outcome, the same one
		// onPauseGame pauses.
		if(pHasWindowFocus && MainMenuActivity.isSoundOn)
		{   
			if(!MainMenuActivity.isBackKeyPressed || isSoundPause)                    
			{
				if(state.equalsIgnoreCase("win"))
					WinSound.resume();
				else
					LoseSound.resume();
			}
		}
	}       
	@Override
	public void onResumeGame() {
		super.onResumeGame();

	}
	@Override
	public void onPauseGame() {
		super.onPauseGame();
		
		// Pauses only the track for this outcome, under the same conditions onWindowFocusChanged
		// uses to resume it.
		if(MainMenuActivity.isSoundOn)
		{
			if(!MainMenuActivity.isBackKeyPressed || isSoundPause)                    
			{
				if(state.equalsIgnoreCase("win"))
					WinSound.pause();
				else
					LoseSound.pause();
			}
		}
		
	}
	/**
	 * Drops this activity's references to its sprites; texts, music and the scenes themselves are
	 * left as they are.
	 */
	public void releaseSprite()
	{
		// Win and Loose Scene Sprites
		
		
		
			if(sprMenuBG!=null)
				{sprMenuBG=null;}
			if(sprMenuBottomStrip!=null)
				{sprMenuBottomStrip=null;}
			if(SprXPBar!=null)
				{SprXPBar=null;}
			if(SprXPFillBar!=null)
				{SprXPFillBar=null;}
			
			
			
			if(sprRankDevice!=null)
				{sprRankDevice=null;}
			if(sprPopUp!=null)
				{sprPopUp =null;}
			if(sprPopUpChar!=null)
				{sprPopUpChar=null;}
		
		
			if(TextStrip_Enemy!=null)
				{TextStrip_Enemy=null;}
			if(TextStrip_Wave!=null)
				{TextStrip_Wave=null;}
			if(TextStrip_Health!=null)
				{TextStrip_Health=null;}
			if(TextStrip_enemyPoint!=null)
				{TextStrip_enemyPoint=null;}
			if(TextStrip_wavePoint!=null)
				{TextStrip_wavePoint=null;}
			if(TextStrip_healthPoint!=null)
				{TextStrip_healthPoint=null;}
			if(TextStrip_Header!=null)
				{TextStrip_Header=null;}
		
			if(TextStrip_Hanger!=null)
				{TextStrip_Hanger=null;}
			if(TextStrip_Retry!=null)
				{TextStrip_Retry=null;}
			if(TextStrip_Home!=null)
				{TextStrip_Home=null;}
			if(TextStrip_Next!=null)
				{TextStrip_Next=null;}
		
				if(sprScore!=null)
					{sprScore=null;}
				
				if(SprRankSubBg!=null)
				{SprRankSubBg=null;}
				
				if(TextStrip_HangerPopUp!=null)
				{TextStrip_HangerPopUp=null;}
				
	}
	@Override
	protected void onDestroy() {
		// References are dropped and the listed textures unloaded before super.onDestroy runs
		// last.
		releaseSprite();
		MainMenuActivity.isBackKeyPressed=true;
		this.mEngine.getTextureManager().unloadTextures(this.mBitmapTextureAtlas,this.font_texture,mRankBitmapTextureAtlas);
		if(mBitmapTextureAtlas!=null)
		{
			mBitmapTextureAtlas=null;
		}
		if(font_texture!=null)
		{
			font_texture=null;
		}
		if(mRankBitmapTextureAtlas!=null)
		{
			mRankBitmapTextureAtlas=null;
		}
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}
	@Override
	    protected void onStart()
	    {   
	    	super.onStart();
	    	// Starts an analytics session when the activity becomes visible; onStop ends it, so
	    	// the two calls stay paired.
	    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    }
	    @Override
	    protected void  onStop() {

              FlurryAgent.onEndSession(this);
              super.onStop();
	   }
}

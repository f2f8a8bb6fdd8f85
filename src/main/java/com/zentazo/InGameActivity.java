/*
 * Runs one level of a landscape shooter on AndEngine: a barrel at the left edge turns toward each
 * touch and fires pooled bullets at enemy waves that fly in from the right. onLoadEngine,
 * onLoadResources and onLoadScene (gameInit, then loadScene) build everything behind a loading
 * dialog; ProgressBarAsync then dismisses it and calls gameGetReady, whose banner starts the
 * waves, the wave plane and the secondary-weapon recharge. A per-frame handler runs
 * checkCollusions for damage, rewards and pickups, while timers drive auto-fire and the level-end
 * check. Pause and tutorial popups share one modal CameraScene and pause the engine. Winning or
 * losing hands the level results to IngameMenuFlow.
 */
package com.zentazo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenix.Explosion;
import com.renrenix.ShakeCamera;
import com.renrenix.SmallExplosion;
import com.oblevel.EnemyBullet;
import com.oblevel.EnemyList;
import com.oblevel.EnemyShip;
import com.oblevel.EnemyXml;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.evmeto.Level;
import com.brisavex.Options;
import com.player.Bullet;
import com.player.PlayerShip;
import com.player.Rocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.collision.BaseCollisionChecker;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ColorModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.RotateCubicBezierMoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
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
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

/**
 * Hosts the level and receives every touch on the level scene and on the pause scene through
 * onSceneTouchEvent; much of the game state lives in public static fields, which gameInit and
 * loadScene reset because static fields keep their values from one activity instance to the next.
 */
public class InGameActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener {

	/**
	 * Frame duration in milliseconds passed to AnimatedSprite.animate: pickups and the sonic wave
	 * use 60 ms per frame, the tutorial popups 60 * 5 / 2 = 150 ms and the button glows 60 / 2 =
	 * 30 ms.
	 */
	public static final int ANIMATION_FRAMELENGTH = 60;
	/**
	 * Logical scene size, fixed to 800 x 480 in onLoadEngine; every layout and path in this class
	 * is in these units. device_width and device_height hold the raw display size, and a width of
	 * 320 or less selects the larger font, two-line popup texts, and no sprite background or
	 * effect sounds.
	 */
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	public static int device_width;
	public static int device_height;

	/**
	 * Shared camera, also read by shootProjectile for the right edge that bullets fly to, and
	 * moved directly by the death shake in checkCollusions.
	 */
	public static Camera camera;
	public static Options options;

	public BitmapTextureAtlas mBackgroundTextureAtlas;

	/**
	 * Five packed atlases built with BlackPawnTextureBuilder in loadResources; a region only gets
	 * its place when build runs, so every region must be created from its asset before that call.
	 */
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas_Ship;
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas_Enemy;
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas_Powerup;
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas_Other;
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas_ShipBlast;

	private TextureRegion mBackGround;
	private TextureRegion mBgBackgroundTextureRegion;
	public SpriteBackground background;
	public TiledTextureRegion mBottomHudGlowTextureRegion; // powerup glow
	private TextureRegion mShipTextureRegion; // Player Ship
	private TextureRegion mBarrelTextureRegion;
	public TiledTextureRegion mRocketTextureRegion; // Missile
	public TextureRegion mBulletTextureRegion; // Bullet
	public TiledTextureRegion mFillMissileTextureRegion; // missile fill
															// animation
	public TiledTextureRegion mFillPlaneTextureRegion; // powerup fill
														// animation
	public TiledTextureRegion mFillPowerUpTextureRegion;

	private TextureRegion mHealthBarTextureRegion;
	private TextureRegion mWaveTimerBarTextureRegion; // Wave timer Back
														// Ground
	private TextureRegion mWaveTimerPlaneTextureRegion; // Wave timer Plane

	private TiledTextureRegion mEnemyTextureRegion_00;
	private TiledTextureRegion mEnemyTextureRegion_01;
	private TiledTextureRegion mEnemyTextureRegion_02;
	private TiledTextureRegion mEnemyTextureRegion_03;
	private TiledTextureRegion mEnemyTextureRegion_04;
	private TiledTextureRegion mEnemyTextureRegion_05;

	public TextureRegion mShipBlastTopTextureRegion; // TOP
	public TextureRegion mShipBlastMiddleTextureRegion; // MIDDLE
	public TextureRegion mShipBlastBottomTextureRegion; // BOTTOM
	public TiledTextureRegion mExplosionTextureRegion;
	private TiledTextureRegion mExplosion_1TextureRegion;
	public TextureRegion mEnemyBulletTextureRegion;

	private TextureRegion mPauseButtonTextureRegion;
	private TiledTextureRegion mSonicWave;
	private TiledTextureRegion mSonicWavePowerUpGlow;
	private TiledTextureRegion mThreeBulletePickup;
	private TiledTextureRegion mFiveBulletePickup;
	private TiledTextureRegion mCharacterPopupTextureRegion;
	private TextureRegion mInGameReplayTextureRegion;
	private TextureRegion mInGameHomeTextureRegion;
	private TextureRegion mInGameResumeTextureRegion;
	public TextureRegion mUserExpriencePopUpTextureRegion;
	private TiledTextureRegion mPickUpPopUpTextureRegion;
	private TiledTextureRegion mPowerUpPopUp;
	public TextureRegion mHealthBarBlinkTextureRegion;

	private Font font;
	private Font gameOver_font;
	private Texture font_texture;
	private Texture gameOver_font_texture;

	/**
	 * Player ship created in gameInit; its health, damage and fire frequency come from the player
	 * preferences, and its HealthBarDamage field sets how much of the health bar is gone.
	 */
	public PlayerShip ship;
	public Sprite player;
	public Sprite SprPauseButton;
	public AnimatedSprite sprSonicWave;
	public AnimatedSprite ThreeBulletPickup;
	public AnimatedSprite FiveBulletBulletPickup;
	private CameraScene mPauseScene;

	public static final PathModifier.Path[] paths = new PathModifier.Path[4];

	static final int SCALEFACTOR = 200;

	double[] sines;
	int cycles;
	int points;
	int stopX;

	/**
	 * Live and recycled enemies. Each pool below comes as such a pair: gameInit recreates the
	 * lists, unloadAll clears and drops them, and makeExplosion shows the pattern of reusing from
	 * the ToReuse list when it is not empty and creating a new object otherwise.
	 */
	public static ArrayList<EnemyShip> enemies;
	public static ArrayList<EnemyShip> enemiesToReuse;

	public static ArrayList<Rocket> rockets;
	public static ArrayList<Rocket> rocketsToReuse;

	public static ArrayList<EnemyBullet> enemyBullets;
	public static ArrayList<EnemyBullet> enemyBulletsToReuse;

	public static ArrayList<Explosion> explosions;
	public static ArrayList<Explosion> explosionsToReuse;

	/**
	 * Small-explosion pool; unlike the other pools it is per instance, and makeSmallExplosion
	 * passes this activity to SmallExplosion both when creating and when reusing.
	 */
	public ArrayList<SmallExplosion> smallExplosions;
	public ArrayList<SmallExplosion> smallExplosionsToReuse;

	/**
	 * Fixed pool of iMaxBulletsOnScreen preallocated bullets, all attached to the scene in
	 * gameInit; a hidden bullet is free, a visible one is in flight.
	 */
	public static ArrayList<Bullet> bullets;
	public int iMaxBulletsOnScreen = 100;
	/**
	 * Round-robin slot the next shot uses; it only advances when a shot is actually fired, so a
	 * slot whose bullet is still flying blocks firing until that move ends.
	 */
	public int iCurrentBulletIndex = 0;
	public float barrelX = 0;
	public float barrelY = 0;
	/**
	 * Cannon sprite rotated toward the touch point in onSceneTouchEvent; its scene center is where
	 * every bullet starts.
	 */
	public static Sprite barrel;

	private Level level;
	private EnemyXml enemyXML;
	private EnemyList estruct = null;

	/**
	 * Static game-state flags: isGameReady turns true when the get-ready banner ends and false on
	 * level clear, isGameOver is set on clear or death, and inextscreen, when set, makes
	 * checkCollusions open the loss screen once after death.
	 */
	public static boolean inextscreen;
	public static boolean isGameReady;
	public static boolean isGameOver;
	public static boolean isBossFight;

	public Sprite sprWaveBar;
	public Sprite sprWavePlane;
	public Sprite sprHealthBar;
	public Sprite sprHealthBarBlink;
	public Sprite sprIngameReplay;
	public Sprite sprInGameHome;
	public Sprite sprInGamePause;
	public Sprite sprIngamePopUp;
	public Sprite sprThreePickup;
	public Sprite sprFivePickup;

	private Rectangle healthbar;
	private Rectangle ingamePause;

	public static int iCurrentGlaxy;
	/**
	 * Galaxy and level come from the launch intent; galaxy 1 level 1 runs the tap-to-fire and
	 * secondary-weapon tutorials, galaxy 1 level 3 the split-fire tutorial, and the galaxy picks
	 * the music and background.
	 */
	private int currentGalaxy;
	private int currentLevel;
	/**
	 * Credits and XP earned in this level; only bullet and rocket kills add to them, not ramming
	 * or the sonic wave.
	 */
	private int currentLevelCredits;
	private int currentLevelXP;
	/**
	 * Counts generateWave calls and is reported as the wave count on the results screen.
	 */
	private int waveCount;
	public int currentWave;

	public int currentQuadrant = 0;
	public float currentAngle = 0;
	/**
	 * isBulletFire is true only while a finger drags on the play area; the auto-fire timer in
	 * loadScene shoots at touchpointx and touchpointy on each tick while it is set.
	 */
	public boolean isBulletFire = false;
	public boolean isShootMultipleBullet = false;
	public float touchpointx;
	public float touchpointy;

	/**
	 * Round-robin indexes into the EnemyDestroyedSound and LaserGundSound arrays, wrapping at each
	 * array's length.
	 */
	public int sndEnemyDestroyCnt = 0;
	public int sndEnemyFireSound = 0;
	public int sndPlayCnt = 0;

	/**
	 * Set by onPauseGame and not cleared in this class, so together with isGamePause it makes
	 * onResumeGame show the pause menu after a trip to the background.
	 */
	public boolean isInterrupt = false;

	/**
	 * Background music per galaxy and the effect clips; the effect clips exist only when HighEnd
	 * is 1, and every play or pause of them also requires device_width above 320.
	 */
	public Music BgSound;
	public Music ShipDestroiedSound;
	public Music[] EnemyDestroyedSound;
	public Music[] LaserGundSound;
	public Music WaveSound;
	public Music MissileSound;
	public boolean isEnemyGenerate = true;
	private boolean isGamePause = false;

	AnimatedSprite MissileFillAnimation;
	AnimatedSprite PlaneFillAnimation;
	AnimatedSprite PopUpFileAnimation;
	AnimatedSprite PopUpFileButtonGlowAnimation;
	AnimatedSprite ButtonGlowAnimation;
	private boolean isGeneratePickUp = false;
	/**
	 * Gate for firing and for the button taps. Outside galaxy 1 level 1 every touch sets it; in
	 * that level it stays false until the enemy tutorial popup is tapped, and isTapToFireTrue lets
	 * the resume paths restore it afterwards.
	 */
	private boolean isFiredTrue = false;
	public boolean isTapToFireTrue = false;
	/**
	 * Pixels of health bar per health point, set in gameInit as 84 divided by the starting health.
	 */
	public float preHealthValue = 0;
	public float PreDamageValue = 0;
	/**
	 * Rocket button handshake: isMissileGlowStart turns on when the missile fill animation
	 * finishes, and a tap with it on sets isMissileFile, fires, clears both and starts the
	 * recharge again. The two sonic-wave flags below work the same way.
	 */
	public boolean isMissileGlowStart = false;
	public boolean isMissileFile = false;

	public boolean isPowerUpFillGlowStart = false;
	public boolean isPowerUpFill = false;

	public int MAX_ENEMY_TYPE = 6;
	public int MAX_WEAPONS_UPGRADE = 3;
	public int MAX_POWER_UPS_TYPE = 2;
	public int[] EnemyKilledType;
	public int[] WeaponsUpGrade;
	public int RocketFiredCount;
	public int SonicWaveFiredCount;
	public int ShipDestroiedCount;
	public int[] powerUpsCount;
	public int numberOfBullet;

	public AudioManager audioManager = null;
	/**
	 * The death shake adds each frame's seconds to mCurrentDuration and stops once it passes
	 * mDuration, one second.
	 */
	public float mCurrentDuration = 0;
	public float mDuration = 1;
	int[] pts;
	float[] pointX;
	float[] pointY;

	/**
	 * Turned on when the death shake has run its course.
	 */
	public boolean mshowshipblast = false;
	public boolean isSoundPause = false;
	/**
	 * Tutorial popups are shown once: the first-enemy and split-fire tutorials require this to be
	 * true, and showing any tutorial popup sets it false.
	 */
	public boolean isPopUpMessageTrue = true;
	/**
	 * Per enemy type, the red, green and blue read from the last enemy of that type created, so
	 * the red hit flash in checkCollusions can fade back to them.
	 */
	float[][] EnemyColorCode;
	/**
	 * Camera-shake helper shaken on every update in checkCollusions and handed to the ship's
	 * explosion drawing.
	 */
	ShakeCamera shakeit;
	LoopEntityModifier em;
	AnimatedSprite enemyPopUp;
	AnimatedSprite PickUpPopUp;
	AnimatedSprite PowerUpPopUp;
	Text PopUpText;

	/**
	 * Device tier from onLoadEngine. Only the value 1 is tested in this class: it enables the
	 * effect clips and, on displays wider than 320 px, the image background; tiers 0 and 2 get
	 * neither.
	 */
	public static byte HighEnd = 0;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}

	/*
	 * Sets content view on Screen
	 * 
	 * @name:onSetContentView
	 */
	@Override
	protected void onSetContentView() {
		// Replaces the default content view with a RelativeLayout holding the render surface
		// centered and an ad banner at the bottom left; since this method builds the surface
		// itself, it also hands the engine to the surface as its renderer.
		final RelativeLayout relativeLayout = new RelativeLayout(this);
		final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		Typeface.createFromAsset(this.getAssets(), "font/boyingopaw.ttf");

		// Create an Admob ad.
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
		params.leftMargin = 80;

		// The request is kept and only loaded in gameGetReady, once the level has started.
		adRequest = new AdRequest();
		// Of the listener callbacks only onPresentScreen acts: it counts the opened ad and stores
		// the new total at once, starting from the value gameInit read from the achievement
		// preferences.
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
				AdmobHitCount++;
				MainMenuActivity.AchivementPrefs.setAddHitCountPreferences(AdmobHitCount);
			}

			@Override
			public void onReceiveAd(Ad arg0) {
			}
		});

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine);

		// Reuses the base class's surface size as RelativeLayout params and centers the surface in
		// the parent.
		final android.widget.RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		// Added after the surface so the banner comes later in the layout's drawing order and
		// shows above the game.
		relativeLayout.addView(adView, createAdMobViewLayoutParams());
		this.setContentView(relativeLayout, relativeLayoutLayoutParams);
	}

	private RelativeLayout.LayoutParams createAdViewLayoutParams() {
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		return adViewLayoutParams;
	}

	/**
	 * Wrap-content params pinned to the parent's bottom-left corner with no margin, used for the
	 * banner.
	 */
	private RelativeLayout.LayoutParams createAdMobViewLayoutParams() {

		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		adViewLayoutParams.leftMargin = 0;
		return adViewLayoutParams;

	}

	/*
	 * Loads Engine
	 * 
	 * @name:onLoadEngine
	 */
	@Override
	public Engine onLoadEngine() {
		// Records the display size, fixes the camera at 800 x 480, sorts the device into a HighEnd
		// tier and returns a fullscreen landscape engine with sound and music enabled.
		Display display = getWindowManager().getDefaultDisplay();

		device_width = display.getWidth();
		device_height = display.getHeight();
		CAMERA_WIDTH = 800;
		CAMERA_HEIGHT = 480;
		options = new Options(InGameActivity.this);
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the 800 x 480 camera over the whole surface, so on a 1280
		// x 720 surface one scene unit is 1.6 px wide and 1.5 px tall.
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), camera);

		String manfactName = Build.MANUFACTURER;
		String modelName = Build.MODEL;
		// The tier comes from case-insensitive substring tests on the manufacturer and model
		// strings, checked in this order so the first branch that matches wins; the single |
		// evaluates every test but gives the same result as ||.
		if (manfactName.toUpperCase().contains("HTC") | manfactName.toUpperCase().contains("SONY") | manfactName.toUpperCase().contains("MOTOROLA") | manfactName.toUpperCase().contains("SAMSUNG")
				| manfactName.toUpperCase().contains("LG")) {

			HighEnd = 1;
		} else if (manfactName.toUpperCase().contains("MICROMAX") | modelName.toUpperCase().contains("MICROMAX")) {
			HighEnd = 2;
		} else if (modelName.toUpperCase().contains("KFJWI")) {

			HighEnd = 1;
		} else {

			HighEnd = 0;
		}

		// Both flags enable the engine's sound and music managers, which loadResources uses to
		// create every clip.
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);

		return new Engine(engineOptions);
	}

	/*
	 * Loads Resources & assets
	 * 
	 * @name:loadResources
	 */
	public void loadResources() {
		// The intent must carry int extras named galaxy and level; the replay button relaunches
		// with the same two values.
		Intent ingame = getIntent();
		currentGalaxy = ingame.getExtras().getInt("galaxy");
		currentLevel = ingame.getExtras().getInt("level");
		this.mBitmapTextureAtlas_Ship = new BuildableBitmapTextureAtlas(2048, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBitmapTextureAtlas_Enemy = new BuildableBitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBitmapTextureAtlas_Powerup = new BuildableBitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBitmapTextureAtlas_Other = new BuildableBitmapTextureAtlas(2048, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBitmapTextureAtlas_ShipBlast = new BuildableBitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mBitmapTextureAtlas_ShipBlast.clearTextureAtlasSources();
		mBitmapTextureAtlas_Other.clearTextureAtlasSources();
		mBitmapTextureAtlas_Powerup.clearTextureAtlasSources();
		mBitmapTextureAtlas_Enemy.clearTextureAtlasSources();
		mBitmapTextureAtlas_Ship.clearTextureAtlasSources();

		// Every graphic asset name below is resolved under the gfx/ asset folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// One RGB row per enemy type.
		EnemyColorCode = new float[MAX_ENEMY_TYPE][3];
		// createTiledFromAsset takes columns then rows: the missile sheet is 1 column by 9 rows,
		// the two explosions 6 and 7 frames in a single row.
		mRocketTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Ship, this, "missile attack_spr.png", 1, 9);
		mEnemyBulletTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Ship, this, "enemy_bullet.png");
		mExplosionTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Ship, this, "explosion2.png", 6, 1);
		mExplosion_1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Ship, this, "colusion blast.png", 7, 1);

		// Enemy sheets 00 and 01 are single columns of 4 frames, the rest single rows of 4;
		// createEnemyShip sizes every spawn point and path offset by the tiles of sheet 00,
		// whatever the type.
		mEnemyTextureRegion_00 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Enemy, this, "enemy00.png", 1, 4);
		mEnemyTextureRegion_01 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Enemy, this, "enemy01.png", 1, 4);
		mEnemyTextureRegion_02 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Enemy, this, "enemy02.png", 4, 1);
		mEnemyTextureRegion_03 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Enemy, this, "enemy03.png", 4, 1);
		mEnemyTextureRegion_04 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Enemy, this, "enemy04.png", 4, 1);
		mEnemyTextureRegion_05 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Enemy, this, "enemy05.png", 4, 1);

		mShipBlastTopTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_ShipBlast, this, "Top.png");
		mShipBlastMiddleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_ShipBlast, this, "Middle.png");
		mShipBlastBottomTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_ShipBlast, this, "Bottom.png");

		// The fill sheets have 11 frames, so a recharge played with animate(rechargeTime, false)
		// lasts 11 times the recharge time in milliseconds.
		mFillMissileTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Powerup, this, "fillmissilspr.png", 11, 1);
		mFillPlaneTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Powerup, this, "planefillspr.png", 11, 1);
		mBottomHudGlowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Powerup, this, "powerupglow.png", 8, 1);
		mSonicWavePowerUpGlow = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Powerup, this, "sonicwavepowerupglow.png", 8, 1);

		// Other
		mShipTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Ship, this, "ship.png");
		mBarrelTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Ship, this, "cannon.png");
		mBulletTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Ship, this, "bullet.png");

		mHealthBarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Other, this, "HudHealthBar.png");
		mWaveTimerBarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Other, this, "HudWaveBar.png");
		mWaveTimerPlaneTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Other, this, "stage bar_fill.png");
		mInGameReplayTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Other, this, "InGameReplay.png");
		mInGameHomeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Other, this, "InGameHome.png");
		mInGameResumeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Other, this, "InGamePause.png");
		mFiveBulletePickup = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Other, this, "FiveBulletPowerUp.png", 5, 1);

		mSonicWave = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Other, this, "sonic-wave.png", 4, 1);
		mThreeBulletePickup = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Other, this, "ThreeBulletPowerUp.png", 5, 1);
		mPauseButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Other, this, "Pause.png");
		mCharacterPopupTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Other, this, "popupsprit.png", 6, 1);
		mUserExpriencePopUpTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Other, this, "Popupscreen.png");
		mPickUpPopUpTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Other, this, "PickupPopUp.png", 6, 1);
		mPowerUpPopUp = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas_Other, this, "PowerupPopUp.png", 5, 1);

		mHealthBarBlinkTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas_Other, this, "healthbarblink.png");

		// Packs each atlas with 1 px between regions; a packing failure is only logged and loading
		// goes on.
		try {
			this.mBitmapTextureAtlas_Ship.build(new BlackPawnTextureBuilder<>(1));
			this.mBitmapTextureAtlas_Enemy.build(new BlackPawnTextureBuilder<>(1));
			this.mBitmapTextureAtlas_Powerup.build(new BlackPawnTextureBuilder<>(1));
			this.mBitmapTextureAtlas_Other.build(new BlackPawnTextureBuilder<>(1));
			this.mBitmapTextureAtlas_ShipBlast.build(new BlackPawnTextureBuilder<>(1));

		} catch (final ITextureBuilder.TextureAtlasSourcePackingException e) {
			Debug.e(e);
		}

		// The background atlas is not packed: its region sits at (0, 0), and loadScene swaps its
		// source for the galaxy's own image on wider displays.
		this.mBackgroundTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBackGround = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTextureAtlas, this, "background1.png", 0, 0);

		FontFactory.setAssetBasePath("font/");
		this.font_texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		// Displays of 320 px or less get size 27 instead of 22 for the popup font.
		if (device_width <= 320) {
			this.font = FontFactory.createFromAsset(this.font_texture, this, "boyingopaw.ttf", 27, true, android.graphics.Color.WHITE);
		} else {
			this.font = FontFactory.createFromAsset(this.font_texture, this, "boyingopaw.ttf", 22, true, android.graphics.Color.WHITE);
		}

		// Size 60 font for the GET READY and MISSION ACCOMPLISHED banners.
		this.gameOver_font_texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		this.gameOver_font = FontFactory.createFromAsset(this.gameOver_font_texture, this, "boyingopaw.ttf", 60, true, android.graphics.Color.WHITE);

		// Atlases go to the texture manager and fonts to the font manager before anything using
		// them is drawn; unloadAll later unloads the same eight textures.
		this.mEngine.getTextureManager().loadTextures(this.mBitmapTextureAtlas_Ship, this.font_texture, this.gameOver_font_texture, this.mBackgroundTextureAtlas, this.mBitmapTextureAtlas_Enemy, this.mBitmapTextureAtlas_Powerup, this.mBitmapTextureAtlas_Other, this.mBitmapTextureAtlas_ShipBlast);
		this.mEngine.getFontManager().loadFont(this.font);
		this.mEngine.getFontManager().loadFont(this.gameOver_font);

		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");

		try {

			// Galaxies 1 to 3 each get their own looping track; any other galaxy number leaves
			// BgSound unset.
			switch (currentGalaxy) {
			case 1:
				BgSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "BG1.ogg");
				BgSound.setLooping(true);
				break;
			case 2:
				BgSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "BG2.ogg");
				BgSound.setLooping(true);
				break;
			case 3:
				BgSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "BG3.ogg");
				BgSound.setLooping(true);
				break;

			}
			// Tier 1 only: one ship-destroyed clip, five copies of the enemy-destroyed clip and
			// ten of the cannon clip so several can sound at once, plus the wave and missile
			// clips.
			if (HighEnd == 1) {
				ShipDestroiedSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "Battleshipdestroyed.ogg");
				ShipDestroiedSound.setLooping(false);

				EnemyDestroyedSound = new Music[5];
				for (int i = 0; i < EnemyDestroyedSound.length; i++) {

					EnemyDestroyedSound[i] = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "enemiesunitdestroyed.ogg");
					EnemyDestroyedSound[i].setLooping(false);
				}

				LaserGundSound = new Music[10];
				for (int i = 0; i < LaserGundSound.length; i++) {
					LaserGundSound[i] = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "PrimaryCannonFire.ogg");
					LaserGundSound[i].setLooping(false);
				}

				WaveSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "SecondaryWave.ogg");
				WaveSound.setLooping(false);

				MissileSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "SecondaryMissile.ogg");
				MissileSound.setLooping(false);
			}
		} catch (final IOException e) {
			// A clip that fails to load is only logged; clips created before the failure are kept
			// and the rest stay null.
			Debug.e("Error", e);
		}

	}

	/*
	 * Load progress bar for loading of resources
	 * 
	 * @name:onLoadResources
	 */

	boolean bIsLoadingOn;

	/**
	 * Shows the loading spinner first, then loads all resources on this thread; the spinner stays
	 * up until ProgressBarAsync cancels itself.
	 */
	public void onLoadResources() {
		createProgressDialogue();
		loadResources();
	}

	ProgressDialog progressDialog;
	ProgressBarAsync mProgressbarAsync;
	int mProgressStatus = 0;

	/**
	 * The user cannot cancel the dialog; it is dismissed only in ProgressBarAsync.onCancelled,
	 * which also starts the level through gameGetReady.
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
	 * Ad view and request shared between onSetContentView and gameGetReady; AdmobHitCount holds
	 * the running total of opened ads.
	 */
	AdView adView;
	AdRequest adRequest;
	public static int AdmobHitCount;
	public static BroadcastReceiver myBroadcastReceiver;

	/*
	 * Loads Scene
	 * 
	 * @name:onLoadScene
	 */
	public Scene onLoadScene() {
		// Builds the level scene with the engine stopped: it pauses every clip when sound is off,
		// runs gameInit then loadScene, wires touch handling and returns the level's scene to the
		// engine.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		this.mEngine.stop();

		// One CameraScene serves as pause menu and as holder for every tutorial popup;
		// displayPauseScreen and the first-enemy tutorial each remove the other's leftovers before
		// adding their own pieces.
		this.mPauseScene = new CameraScene(camera);
		shakeit = new ShakeCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// With sound off every clip is paused before play starts; the effect clips are touched
		// only under the same conditions that created them.
		if (MainMenuActivity.isSoundOn != true) {
			BgSound.pause();
			if (device_width > 320 && HighEnd == 1) {

				ShipDestroiedSound.pause();

				for (int i = 0; i < EnemyDestroyedSound.length; i++) {
					EnemyDestroyedSound[i].pause();
				}

				for (int i = 0; i < LaserGundSound.length; i++) {
					LaserGundSound[i].pause();
				}

				WaveSound.pause();
				MissileSound.pause();
			}
		}

		// gameInit must come first: loadScene uses the level, ship, barrel and pools it creates.
		gameInit();
		loadScene();

		// isSoundPause lets onPauseGame and onResumeGame handle the music even while the shared
		// back-key flag is set.
		if (MainMenuActivity.isSoundOn == true) {
			MainMenuActivity.isBackKeyPressed = false;
			isSoundPause = true;
		}
		// Touch-area binding keeps sending move and up events to the area that took the down, and
		// scene-listener binding does the same for this activity's listener.
		level.getScene().setOnSceneTouchListener(this);
		level.getScene().setTouchAreaBindingEnabled(true);
		level.getScene().setOnSceneTouchListenerBindingEnabled(true);
		return level.getScene();
	}

	public void onLoadComplete() {
		currentWave = 0;
	}

	/**
	 * While loading, the next focus change is swallowed instead of reaching BaseGameActivity, and
	 * the flag is cleared so later changes pass through.
	 */
	public void onWindowFocusChanged(boolean pHasWindowFocus) {
		if (bIsLoadingOn != true) {
			super.onWindowFocusChanged(pHasWindowFocus);
		} else {
			bIsLoadingOn = false;
		}
	}

	/**
	 * Drives aiming and firing. Down aims and fires at once, move re-aims and turns on auto-fire,
	 * and up stops auto-fire and handles the two secondary-weapon buttons. All three require
	 * isFiredTrue, which every touch sets outside galaxy 1 level 1.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			// The empty branch keeps isFiredTrue as the tutorial left it.
			if (currentGalaxy == 1 && currentLevel == 1) {

			} else {
				isFiredTrue = true;
			}
			if (isGameReady && !isGamePause && !isGameOver && isFiredTrue) {
				// Only touches right of the ship's width aim the barrel; a touch further left is
				// tested against the pause button instead.
				if (pSceneTouchEvent.getX() > this.ship.getBaseWidth()) {
					touchpointx = pSceneTouchEvent.getX();
					touchpointy = pSceneTouchEvent.getY();
					isBulletFire = false;
					// Angle from the barrel center to the touch in degrees, with y growing
					// downward: a touch 100 px right and 100 px below gives atan2(100, 100) = 45
					// degrees, turning the barrel clockwise, and a touch straight above gives -90.
					double _dx = pSceneTouchEvent.getX() - barrel.getSceneCenterCoordinates()[0];
					double _dy = pSceneTouchEvent.getY() - barrel.getSceneCenterCoordinates()[1];
					double _Radians = Math.atan2(_dy, _dx);
					double Angle = _Radians * 180 / Math.PI;
					barrel.setRotationCenterX(barrel.getWidth() / 2);
					barrel.setRotation((float) Angle);
					// An active split-fire pickup replaces the single shot with ThreeBulletFire or
					// FiveBulletFire, chosen by numberOfBullet; any other count fires nothing.
					if (isShootMultipleBullet) {
						if (numberOfBullet == 3) {
							ThreeBulletFire();
						} else if (numberOfBullet == 5) {
							FiveBulletFire();
						}
					} else {
						shootProjectile(touchpointx, touchpointy);
					}
				} else if (SprPauseButton.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
					handleIngamePause();
				}
			}
			break;

		case TouchEvent.ACTION_MOVE: {
			if (currentGalaxy == 1 && currentLevel == 1) {

			} else {
				isFiredTrue = true;
			}
			if (isGameReady && !isGamePause && !isGameOver && isFiredTrue) {
				if (pSceneTouchEvent.getX() > this.ship.getBaseWidth()) {
					touchpointx = pSceneTouchEvent.getX();
					touchpointy = pSceneTouchEvent.getY();
					double _dx = pSceneTouchEvent.getX() - barrel.getSceneCenterCoordinates()[0];
					double _dy = pSceneTouchEvent.getY() - barrel.getSceneCenterCoordinates()[1];
					double _Radians = Math.atan2(_dy, _dx);
					double Angle = _Radians * 180 / Math.PI;
					barrel.setRotationCenterX(barrel.getWidth() / 2);
					barrel.setRotation((float) Angle);
					// Moving does not shoot directly: it only sets isBulletFire, and the auto-fire
					// timer shoots on its next tick.
					isBulletFire = true;
				}
			}
			break;
		}

		// Up ends auto-fire, then checks the two bottom-left buttons; this branch does not look at
		// isGameReady or isGamePause and only needs the game not to be over.
		case TouchEvent.ACTION_UP:

			isBulletFire = false;
			if (currentGalaxy == 1 && currentLevel == 1) {

			} else {
				isFiredTrue = true;
			}
			if (!isGameOver && isFiredTrue) {
				// ButtonGlowAnimation exists from displayBottomHud on, even before it is attached,
				// so this hit test works before the first glow is shown.
				if (ButtonGlowAnimation.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {

					// isMissileFile is set from isMissileGlowStart just above, so the next test
					// passes exactly when the glow is on.
					if (isMissileGlowStart) {
						isMissileFile = true;
					}
					if (isMissileFile && isMissileGlowStart) {

						isMissileFile = false;
						isMissileGlowStart = false;
						ButtonGlowAnimation.setVisible(false);
						ship.fireRocket(ship.getWidth() / 3, ship.getHeight() / 6, InGameActivity.this);
						MissileFillAnimation.setVisible(true);
						// Restarts the recharge: the 11-frame fill plays once at getRechargeTime
						// milliseconds per frame, so 500 means 5.5 s, and when it ends the glow
						// comes back and the button is armed again.
						MissileFillAnimation.animate((long) MainMenuActivity.rocketPrefs.getRechargeTime(), false, new AnimatedSprite.IAnimationListener() {
							@Override
							public void onAnimationEnd(AnimatedSprite explosion) {
								isMissileGlowStart = true;
								displayGlowAnimation();
							}
						});
					}
				}
				// Same handshake for the sonic-wave button, timed by the sonic-wave recharge time.
				if (PopUpFileButtonGlowAnimation.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {

					if (isPowerUpFillGlowStart) {
						isPowerUpFill = true;
					}
					if (isPowerUpFill && isPowerUpFillGlowStart) {

						isPowerUpFill = false;
						isPowerUpFillGlowStart = false;
						PopUpFileButtonGlowAnimation.setVisible(false);
						createSonicWave();
						PopUpFileAnimation.setVisible(true);
						PopUpFileAnimation.animate((long) MainMenuActivity.sonicWavePrefs.getRechargeTime(), false, new AnimatedSprite.IAnimationListener() {
							@Override
							public void onAnimationEnd(AnimatedSprite explosion) {
								isPowerUpFillGlowStart = true;
								displayPowerUpGlowAnimation();
							}
						});
					}
				}
			}
			break;
		}
		// Every event is reported as handled.
		return true;
	}

	/*
	 * initialization of object pools, level, enemy data, achievement counters
	 * and the player ship
	 * 
	 * @name: gameInit
	 */
	public void gameInit() {

		// Builds fresh pools, the level and its scene, the bullet pool, enemy data, achievement
		// counters and the player ship; loadScene then places what is created here.
		InGameActivity.enemies = new ArrayList<EnemyShip>();
		InGameActivity.enemiesToReuse = new ArrayList<EnemyShip>();

		InGameActivity.rockets = new ArrayList<Rocket>();
		InGameActivity.rocketsToReuse = new ArrayList<Rocket>();

		InGameActivity.enemyBullets = new ArrayList<EnemyBullet>();
		InGameActivity.enemyBulletsToReuse = new ArrayList<EnemyBullet>();

		InGameActivity.explosions = new ArrayList<Explosion>();
		InGameActivity.explosionsToReuse = new ArrayList<Explosion>();

		InGameActivity.this.smallExplosions = new ArrayList<SmallExplosion>();
		InGameActivity.this.smallExplosionsToReuse = new ArrayList<SmallExplosion>();

		// The Level owns the scene that the rest of this class reaches through level.getScene(),
		// and its waves feed generateWave.
		level = new Level(InGameActivity.this, currentGalaxy, currentLevel);
		level.initScenes(currentGalaxy, currentLevel);

		bullets = new ArrayList<Bullet>();
		iCurrentBulletIndex = 0;

		// All 100 bullets are attached hidden up front, so firing only repositions and shows an
		// existing sprite.
		for (int i = 0; i < iMaxBulletsOnScreen; ++i) {
			Bullet b = new Bullet(0, 0, 0, mBulletTextureRegion, mEngine);
			b.setVisible(false);
			bullets.add(b);
			level.getScene().attachChild(b);
		}

		// Enemy stats per type from EnemyXml; createEnemyShip copies speed, health, damage, fire
		// frequency, credits and XP from the entry for the enemy's type.
		this.enemyXML = new EnemyXml();
		enemyXML.initEnemyStructure(InGameActivity.this);
		estruct = enemyXML.getEnemyArray();

		EnemyKilledType = new int[MAX_ENEMY_TYPE];
		WeaponsUpGrade = new int[MAX_WEAPONS_UPGRADE];
		powerUpsCount = new int[MAX_POWER_UPS_TYPE];

		// Counters start from the values stored in the achievement preferences.
		EnemyKilledType[0] = MainMenuActivity.AchivementPrefs.getEnemyTypeOneKilledPreferences();
		EnemyKilledType[1] = MainMenuActivity.AchivementPrefs.getEnemyTypeSecondKilledPreferences();
		EnemyKilledType[2] = MainMenuActivity.AchivementPrefs.getEnemyTypeThirtdKilledPreferences();
		EnemyKilledType[3] = MainMenuActivity.AchivementPrefs.getEnemyTypeFourthKilledPreferences();
		EnemyKilledType[4] = MainMenuActivity.AchivementPrefs.getEnemyTypeFifthKilledPreferences();
		EnemyKilledType[5] = MainMenuActivity.AchivementPrefs.getEnemyTypeSixthKilledPreferences();

		RocketFiredCount = MainMenuActivity.AchivementPrefs.getRocketFiredPreferences();
		SonicWaveFiredCount = MainMenuActivity.AchivementPrefs.getSonicWaveFiredPreferences();
		ShipDestroiedCount = MainMenuActivity.AchivementPrefs.getShipDestroiedPreferences();
		AdmobHitCount = MainMenuActivity.AchivementPrefs.getAddHitCountPreferences();
		WeaponsUpGrade[0] = MainMenuActivity.AchivementPrefs.getWeaponOneUpGradePreferences();
		WeaponsUpGrade[1] = MainMenuActivity.AchivementPrefs.getWeaponTwoUpGradePreferences();
		WeaponsUpGrade[2] = MainMenuActivity.AchivementPrefs.getWeaponThirdUpGradePreferences();

		powerUpsCount[0] = MainMenuActivity.AchivementPrefs.getPowerUpUsedTypeOnePreferences();
		powerUpsCount[1] = MainMenuActivity.AchivementPrefs.getPowerUpUsedTypeTwoPreferences();

		// The ship starts one ship-width from the left and centered vertically; loadScene later
		// moves it to x 0.
		ship = new PlayerShip(this.mShipTextureRegion.getWidth(), (CAMERA_HEIGHT - this.mShipTextureRegion.getHeight()) / 2, this.mShipTextureRegion, getEngine());
		// Damage is applied to enemies on each bullet hit, fire frequency becomes the auto-fire
		// period in seconds in loadScene, and armor becomes the starting health.
		ship.setDamage(MainMenuActivity.playerPrefs.getDamagePreferences(InGameActivity.this));
		ship.setFirefrequency(MainMenuActivity.playerPrefs.getFireFrequencyPreferences(InGameActivity.this));
		ship.setHealth(MainMenuActivity.playerPrefs.getArmorPreferences(InGameActivity.this));

		// The barrel starts at x 0, vertically centered on the camera like the ship.
		barrel = new Sprite(0, (CAMERA_HEIGHT - mBarrelTextureRegion.getHeight()) / 2, this.mBarrelTextureRegion);

		// 84 is the health bar width in px: with 200 starting health each point is 0.42 px, so a
		// 10-damage hit shrinks the bar by 4.2 px.
		float HealthbarWidth = 84;
		preHealthValue = HealthbarWidth / ship.getHealth();
	}

	/**
	 * Pauses in this order: flag, music, rebuild the pause menu, show it as a child scene, then
	 * pause the engine; the two trailing true flags make the child scene modal for updates and
	 * touches, so the level below receives neither.
	 */
	public void handleIngamePause() {
		isGamePause = true;
		if (MainMenuActivity.isSoundOn) {
			BgSound.pause();
		}
		displayPauseScreen();
		saveAchivementData();
		level.getScene().setChildScene(mPauseScene, false, true, true);
		mEngine.onPause();
	}

	/**
	 * The pause button at (755, -2) is registered as a touch area here and attached in loadScene;
	 * it calls handleIngamePause for every touch event on it, not only the down.
	 */
	public void displayPause() {
		int iX = 755;
		final int iY = -2;
		SprPauseButton = new Sprite(iX, iY, mPauseButtonTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				handleIngamePause();
				return true;
			}
		};

		this.level.getScene().registerTouchArea(SprPauseButton);
	}

	/**
	 * Rebuilds the health HUD on every call: it detaches the previous frame, inner bar and blink
	 * sprite, then recreates them from the ship's current HealthBarDamage and health.
	 */
	public void displayHealthBar() {
		int HealthBarXOffset = 99;
		int HealthBarYOffset = 6;
		int HealthBarHeight = 6;
		int HealthBarWidth = 84;
		// The health frame sits left of the wave bar, the two ending at the camera's right edge;
		// the bar inside starts 99 px right and 6 px down of the frame.
		float healthbarXpos = CAMERA_WIDTH - (mHealthBarTextureRegion.getWidth() + mWaveTimerBarTextureRegion.getWidth());
		float healthbarYpos = 8;
		// The bars of the last call make way for the new ones.
		if (healthbar != null) {
			level.getScene().detachChild(healthbar);
			level.getScene().detachChild(sprHealthBar);
			level.getScene().detachChild(sprHealthBarBlink);
		}
		// Bar width is 84 minus the damage taken in px: with HealthBarDamage 21 it is 63 px wide.
		this.healthbar = new Rectangle(HealthBarXOffset + healthbarXpos, HealthBarYOffset + healthbarYpos, HealthBarWidth - ship.HealthBarDamage, HealthBarHeight);

		// Keeps a 2 px sliver while the ship is still alive, even when damage has used up the
		// whole width.
		if (healthbar.getBaseWidth() <= 0 && ship.getHealth() > 0) {
			healthbar.setWidth(2);
		}

		healthbar.setColor(0.0f, 255f, 180);
		sprHealthBar = new Sprite(healthbarXpos, healthbarYpos, this.mHealthBarTextureRegion);
		// Health of 40 or less adds a blinking warning sprite inside the frame.
		if (ship.getHealth() <= 40) {
			sprHealthBarBlink = new Sprite(healthbarXpos + 56, healthbarYpos + 2, this.mHealthBarBlinkTextureRegion);
		}

		if (ship.getHealth() <= 40) {

			sprHealthBarBlink.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// Each blink fades out over 0.5 s, waits 0.1 s, fades back in over 0.5 s and waits
			// another 0.1 s, 1.2 s in all, looping for as long as the sprite lives.
			final SequenceEntityModifier sem = new SequenceEntityModifier(new AlphaModifier(0.5f, 1.0f, 0.0f), new DelayModifier(0.1f), new AlphaModifier(0.5f, 0.0f, 1.0f));
			final LoopEntityModifier lem = new LoopEntityModifier(new SequenceEntityModifier(sem, new DelayModifier(0.1f)));
			lem.setRemoveWhenFinished(true);
			sprHealthBarBlink.registerEntityModifier(lem);
		}

		// Attach order sets draw order: frame, then blink, then the colored bar on top.
		level.getScene().attachChild(sprHealthBar);
		if (ship.getHealth() <= 40) {
			level.getScene().attachChild(sprHealthBarBlink);
		}
		level.getScene().attachChild(healthbar);
	}

	/**
	 * Creates the two button glow sprites without attaching them, so the hit tests in
	 * onSceneTouchEvent have objects to test from the first touch on; displayGlowAnimation and
	 * displayPowerUpGlowAnimation replace them when a weapon is ready.
	 */
	public void displayBottomHud() {

		// two powerup button on bottom hud

		PopUpFileButtonGlowAnimation = new AnimatedSprite(-1, 274, mSonicWavePowerUpGlow);
		ButtonGlowAnimation = new AnimatedSprite(-1, 91, mBottomHudGlowTextureRegion);
	}

	/**
	 * Builds the pause menu on the shared pause scene: it first removes any tutorial popup pieces
	 * left there, then adds a half-transparent full-screen rectangle and the replay, home and
	 * resume buttons side by side around the center.
	 */
	public void displayPauseScreen() {
		// ingame pause screen with replay, home and resume button
		if (PowerUpPopUp != null) {
			PowerUpPopUp.setVisible(false);
			mPauseScene.detachChild(PowerUpPopUp);
		}
		if (PickUpPopUp != null) {
			PickUpPopUp.setVisible(false);
			mPauseScene.detachChild(PickUpPopUp);
		}
		if (enemyPopUp != null) {
			enemyPopUp.setVisible(false);
			mPauseScene.detachChild(enemyPopUp);
		}
		if (sprIngamePopUp != null) {
			sprIngamePopUp.setVisible(false);
			mPauseScene.detachChild(sprIngamePopUp);
		}

		if (PopUpText != null) {
			PopUpText.setVisible(false);
			mPauseScene.detachChild(PopUpText);
		}
		mPauseScene.setBackgroundEnabled(false);
		this.ingamePause = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		this.ingamePause.setColor(255, 255, 255);
		this.ingamePause.setAlpha(0.5f);

		// Buttons are one replay-texture width apart, centered as a row of three: a 100 px texture
		// puts them at x 250, 350 and 450.
		sprIngameReplay = new Sprite((CAMERA_WIDTH - (mInGameReplayTextureRegion.getWidth() * 3)) / 2, (CAMERA_HEIGHT - mInGameReplayTextureRegion.getHeight()) / 2, this.mInGameReplayTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// The tear-down runs on the scene's next update through postRunnable; the
					// activity then relaunches itself with the same galaxy and level and finishes.
					mEngine.getScene().postRunnable(new Runnable() {
						public void run() {
							sprWavePlane.unregisterEntityModifier(em);
							mEngine.clearUpdateHandlers();
							level.getScene().clearUpdateHandlers();

							level.getScene().clearChildScene();
							level.getScene().clearTouchAreas();
							level.getScene().detachSelf();

							level.getScene().detachChild(ship);
							level.getScene().detachChild(barrel);
							level.getScene().detachChild(sprHealthBar);
							level.getScene().clearEntityModifiers();
							rocketsToReuse.clear();
							enemiesToReuse.clear();
							enemyBullets.clear();
							enemyBulletsToReuse.clear();
							explosions.clear();
							explosionsToReuse.clear();
							smallExplosions.clear();
							smallExplosionsToReuse.clear();

							// The new instance rebuilds the static pools in its own gameInit.
							Intent Ingame = new Intent(getApplication(), InGameActivity.class);
							Ingame.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Ingame.putExtra("galaxy", currentGalaxy);
							Ingame.putExtra("level", currentLevel);
							startActivity(Ingame);
							finish();
						}
					});
				}
				return true;
			}
		};

		// Home asks for confirmation through showExitDialog, which stops the engine while the
		// dialog is open.
		sprInGameHome = new Sprite((CAMERA_WIDTH - (mInGameReplayTextureRegion.getWidth() * 3)) / 2 + mInGameReplayTextureRegion.getWidth(), (CAMERA_HEIGHT - mInGameReplayTextureRegion.getHeight()) / 2, this.mInGameHomeTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					showExitDialog();
				}
				return true;
			}
		};
		// Resume undoes handleIngamePause: music back on, firing restored if the tap tutorial was
		// already seen, pause flag cleared, and on the update thread the menu is removed, the
		// child scene cleared and the engine started.
		this.sprInGamePause = new Sprite((CAMERA_WIDTH - (mInGameReplayTextureRegion.getWidth() * 3)) / 2 + (mInGameReplayTextureRegion.getWidth() * 2), (CAMERA_HEIGHT - mInGameReplayTextureRegion.getHeight()) / 2, this.mInGameResumeTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					if (MainMenuActivity.isSoundOn) {
						BgSound.resume();
					}
					if (isTapToFireTrue) {
						isFiredTrue = true;
					}
					isGamePause = false;
					mEngine.getScene().postRunnable(new Runnable() {
						public void run() {
							mPauseScene.detachChild(ingamePause);
							mPauseScene.detachChild(sprIngameReplay);
							mPauseScene.detachChild(sprInGameHome);
							mPauseScene.detachChild(sprInGamePause);
							mPauseScene.unregisterTouchArea(sprIngameReplay);
							mPauseScene.unregisterTouchArea(sprInGameHome);
							level.getScene().clearChildScene();
							mEngine.start();
						}
					});
				}
				return true;
			}
		};
		mPauseScene.attachChild(ingamePause);
		mPauseScene.attachChild(sprIngameReplay);
		mPauseScene.attachChild(sprInGameHome);
		mPauseScene.attachChild(sprInGamePause);
		mPauseScene.registerTouchArea(sprIngameReplay);
		mPauseScene.registerTouchArea(sprInGameHome);
		mPauseScene.registerTouchArea(sprInGamePause);
		// The pause scene also reports plain taps to onSceneTouchEvent, where down and move are
		// ignored while isGamePause is set.
		mPauseScene.setOnSceneTouchListener(this);
		mPauseScene.setTouchAreaBindingEnabled(true);
		mPauseScene.setOnSceneTouchListenerBindingEnabled(true);

	}

	/*
	 * Tutorial popup next to the first enemy; tapping it fires at the touch
	 * point and resumes the game
	 */
	public void displayPopUpMessageForEnemy(final float x, final float y) {
		mPauseScene.setBackgroundEnabled(false);
		// Marks that the tap tutorial has been reached, so the resume paths set isFiredTrue from
		// now on.
		isTapToFireTrue = true;

		enemyPopUp = new AnimatedSprite(x, y, this.mCharacterPopupTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (MainMenuActivity.isSoundOn) {
					BgSound.resume();
				}
				// The tap both unlocks firing and shoots at the tapped point before the popup is
				// torn down and the engine restarted.
				isFiredTrue = true;
				isGamePause = false;

				touchpointx = pSceneTouchEvent.getX();
				touchpointy = pSceneTouchEvent.getY();

				shootProjectile(touchpointx, touchpointy);

				isGamePause = false;
				mEngine.getScene().postRunnable(new Runnable() {
					public void run() {
						mPauseScene.detachChild(sprIngamePopUp);
						mPauseScene.detachChild(enemyPopUp);
						mPauseScene.detachChild(PopUpText);
						mPauseScene.unregisterTouchArea(sprIngamePopUp);
						level.getScene().clearChildScene();
						mEngine.start();
					}
				});
				return false;
			}
		};
		// Loops at 150 ms per frame until the popup is detached.
		enemyPopUp.animate(ANIMATION_FRAMELENGTH * 5 / 2, true, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite explosion) {
			}
		});

		// The message box is centered on the camera and the text centered inside it using the
		// font's string width and line height.
		this.sprIngamePopUp = new Sprite((CAMERA_WIDTH - mUserExpriencePopUpTextureRegion.getWidth()) / 2, (CAMERA_HEIGHT - mUserExpriencePopUpTextureRegion.getHeight()) / 2, this.mUserExpriencePopUpTextureRegion);
		String message = "Tap to fire";
		this.PopUpText = new Text((CAMERA_WIDTH - mUserExpriencePopUpTextureRegion.getWidth()) / 2 + (mUserExpriencePopUpTextureRegion.getWidth() - this.font.getStringWidth(message)) / 2, (CAMERA_HEIGHT - mUserExpriencePopUpTextureRegion.getHeight()) / 2 + mUserExpriencePopUpTextureRegion.getHeight() / 2 - this.font.getLineHeight() / 2, font, message);

		mPauseScene.attachChild(enemyPopUp);
		mPauseScene.attachChild(sprIngamePopUp);
		mPauseScene.attachChild(PopUpText);
		mPauseScene.registerTouchArea(enemyPopUp);
		mPauseScene.setOnSceneTouchListener(this);
		mPauseScene.setTouchAreaBindingEnabled(true);
		mPauseScene.setOnSceneTouchListenerBindingEnabled(true);
	}

	/*
	 * Tutorial popup at a split-fire pickup; tapping it activates multiple
	 * bullets and resumes the game
	 */
	public void displayPopUpMessageForPickUp(final float x, final float y, final int noBullete) {
		mPauseScene.setBackgroundEnabled(false);
		// A further five-second expiry timer for the current three-bullet pickup; this popup
		// expects createThreeBulletPickup to have run just before, since it reads
		// ThreeBulletPickup.
		final TimerHandler h = createThreeBulletAppearanceTimer();
		PickUpPopUp = new AnimatedSprite(x, y, this.mPickUpPopUpTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (MainMenuActivity.isSoundOn) {
					BgSound.resume();
				}
				isGamePause = false;

				// Only a pickup that has not yet expired is granted: multi-shot turns on with the
				// given count, the pickup is removed, and an 8 s timer turns multi-shot off again.
				if (ThreeBulletPickup.isVisible()) {
					isShootMultipleBullet = true;
					numberOfBullet = noBullete;
					ThreeBulletPickup.setVisible(false);

					getEngine().getScene().postRunnable(new Runnable() {
						public void run() {
							mPauseScene.detachChild(sprIngamePopUp);
							mPauseScene.detachChild(PickUpPopUp);
							mPauseScene.detachChild(PopUpText);
							mPauseScene.unregisterTouchArea(sprIngamePopUp);
							level.getScene().clearChildScene();
							mEngine.start();
							mEngine.getScene().unregisterTouchArea(ThreeBulletPickup);
							mEngine.getScene().detachChild(ThreeBulletPickup);
						}
					});

					mEngine.getScene().registerUpdateHandler(new TimerHandler(8, new timerCallBack()));
				}
				return false;
			}
		};
		PickUpPopUp.animate(ANIMATION_FRAMELENGTH * 5 / 2, true, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite explosion) {
			}
		});
		ThreeBulletPickup.registerUpdateHandler(h);

		// The message box sits left of the popup with a 5 px gap, 10 px higher.
		this.sprIngamePopUp = new Sprite(x - mUserExpriencePopUpTextureRegion.getWidth() - 5, y - 10, this.mUserExpriencePopUpTextureRegion);
		// Narrow displays split the text over two lines; the x then uses half the string width and
		// the y a full line height to center the two lines.
		if (device_width > 320) {
			String message = "Tap to activate Split-Fire!";
			this.PopUpText = new Text(x - mUserExpriencePopUpTextureRegion.getWidth() - 5 + (mUserExpriencePopUpTextureRegion.getWidth() - this.font.getStringWidth(message)) / 2, y - 10 + mUserExpriencePopUpTextureRegion.getHeight() / 2 - this.font.getLineHeight() / 2, font, message);
		} else {
			String message = "Tap to activate \n Split-Fire!";
			this.PopUpText = new Text(x - mUserExpriencePopUpTextureRegion.getWidth() - 5 + (mUserExpriencePopUpTextureRegion.getWidth() - (this.font.getStringWidth(message) / 2)) / 2, y - 10 + mUserExpriencePopUpTextureRegion.getHeight() / 2 - this.font.getLineHeight(), font, message);
		}
		mPauseScene.attachChild(PickUpPopUp);
		mPauseScene.attachChild(sprIngamePopUp);
		mPauseScene.attachChild(PopUpText);
		mPauseScene.registerTouchArea(PickUpPopUp);
		mPauseScene.setOnSceneTouchListener(this);
		mPauseScene.setTouchAreaBindingEnabled(true);
		mPauseScene.setOnSceneTouchListenerBindingEnabled(true);
	}

	/*
	 * Tutorial popup telling that the secondary weapon is ready; tapping it
	 * fires a rocket and resumes the game
	 */
	public void displayPopUpForPowerUp(final float x, final float y) {
		mPauseScene.setBackgroundEnabled(false);

		// Tapping the popup fires the rocket exactly like the rocket button in onSceneTouchEvent,
		// then closes the popup and restarts the engine.
		PowerUpPopUp = new AnimatedSprite(x, y, this.mPowerUpPopUp) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (MainMenuActivity.isSoundOn) {
					BgSound.resume();
				}
				isGamePause = false;

				if (isMissileGlowStart) {
					isMissileFile = true;
				}
				if (isMissileFile && isMissileGlowStart) {

					isMissileFile = false;
					isMissileGlowStart = false;
					ButtonGlowAnimation.setVisible(false);
					ship.fireRocket(ship.getWidth() / 3, ship.getHeight() / 6, InGameActivity.this);
					MissileFillAnimation.setVisible(true);
					MissileFillAnimation.animate((long) MainMenuActivity.rocketPrefs.getRechargeTime(), false, new AnimatedSprite.IAnimationListener() {
						@Override
						public void onAnimationEnd(AnimatedSprite explosion) {
							isMissileGlowStart = true;
							displayGlowAnimation();
						}
					});
				}

				mEngine.getScene().postRunnable(new Runnable() {
					public void run() {
						mPauseScene.detachChild(sprIngamePopUp);
						mPauseScene.detachChild(PowerUpPopUp);
						mPauseScene.detachChild(PopUpText);
						mPauseScene.unregisterTouchArea(sprIngamePopUp);
						level.getScene().clearChildScene();
						mEngine.start();
					}
				});
				return false;
			}
		};
		PowerUpPopUp.animate(ANIMATION_FRAMELENGTH * 5 / 2, true, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite explosion) {
			}
		});

		// The box sits to the right of the popup with a 10 px gap, top-aligned with it.
		this.sprIngamePopUp = new Sprite(PowerUpPopUp.getWidth() + 10 + x, y, this.mUserExpriencePopUpTextureRegion);
		if (device_width > 320) {
			String message = "Secondary weapon ready to use";
			this.PopUpText = new Text(PowerUpPopUp.getWidth() + 10 + x + (mUserExpriencePopUpTextureRegion.getWidth() - this.font.getStringWidth(message)) / 2, mUserExpriencePopUpTextureRegion.getHeight() / 2 + y - this.font.getLineHeight() / 2, font, message);
		} else {
			String message = "Secondary weapon\n ready to use";
			this.PopUpText = new Text(PowerUpPopUp.getWidth() + 10 + x + (mUserExpriencePopUpTextureRegion.getWidth() - (this.font.getStringWidth(message) / 2)) / 2, mUserExpriencePopUpTextureRegion.getHeight() / 2 + y - this.font.getLineHeight(), font, message);
		}

		mPauseScene.attachChild(sprIngamePopUp);
		mPauseScene.attachChild(PowerUpPopUp);
		mPauseScene.attachChild(PopUpText);
		mPauseScene.registerTouchArea(PowerUpPopUp);
		mPauseScene.setOnSceneTouchListener(this);
		mPauseScene.setTouchAreaBindingEnabled(true);
		mPauseScene.setOnSceneTouchListenerBindingEnabled(true);
	}

	public void addLevelModifier() {
	}

	/**
	 * Spawns the first wave at once, then every getTimeDifference seconds spawns the next one
	 * while any remain. getTimeDifference must hold a whole number, since it goes through
	 * Integer.parseInt.
	 */
	public void registerWaveGenerateModifire() {

		generateWave();
		level.getScene().getWaves().next();

		level.getScene().registerUpdateHandler(new TimerHandler(Integer.parseInt(level.getScene().getTimeDifference()), new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (level.getScene().getWaves().getCurrentWave() != null) {
					generateWave();
					level.getScene().getWaves().next();
				}
				// reset() re-arms the timer, so it keeps firing at the same interval even after
				// the waves run out.
				pTimerHandler.reset();
			}
		}));
	}

	public void registerWavePlaneModifier() {

		IEntityModifier.IEntityModifierListener mx1 = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		};

		// The plane travels from its start x to 590 over waves times interval seconds: 6 waves 10
		// s apart give 60 s, one interval after the last wave spawns at 50 s.
		MoveXModifier mx = new MoveXModifier(
				level.getScene().getWaves().getWaves().size() * Integer.parseInt(this.level.getScene().getTimeDifference()), sprWavePlane.getX(),
				590, mx1);
		mx.setRemoveWhenFinished(true);
		this.sprWavePlane.registerEntityModifier(mx);

	}

	/**
	 * The wave bar is right-aligned at y 8, and the plane starts 50 px plus its own width left of
	 * the bar's right end; both are attached in loadScene.
	 */
	public void displayTopHud() {
		this.sprWaveBar = new Sprite(CAMERA_WIDTH - this.mWaveTimerBarTextureRegion.getWidth(), 8, this.mWaveTimerBarTextureRegion);
		this.sprWavePlane = new Sprite(this.sprWaveBar.getX() + this.mWaveTimerBarTextureRegion.getWidth() - (this.mWaveTimerPlaneTextureRegion.getWidth() + 50), 12, this.mWaveTimerPlaneTextureRegion);
	}

	/*
	 * Start display RocketPickUp Animation Automatically
	 */

	public void displayMissileFillAnimation(float aXpos, float aYpos) {
		// The first missile recharge runs once per level at getRechargeTime ms per frame; its end
		// arms and shows the rocket glow, and in galaxy 1 level 1 it also opens the
		// secondary-weapon tutorial. Later recharges pass their own listener, so the tutorial
		// opens only this once.
		MissileFillAnimation = new AnimatedSprite(aXpos, aYpos, this.mFillMissileTextureRegion);
		MissileFillAnimation.animate((long) MainMenuActivity.rocketPrefs.getRechargeTime(), false, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite explosion) {
				isMissileGlowStart = true;
				MissileFillAnimation.setVisible(false);
				displayGlowAnimation();
				if (currentGalaxy == 1 && currentLevel == 1) {
					displayPowerUpPopUp(-1, 80);
				}
			}
		});
		level.getScene().attachChild(MissileFillAnimation);

	}

	/*
	 * Start display GlowAnimation Automatically
	 */
	public void displayGlowAnimation() {
		// Each call attaches a new looping glow at (-1, 91) with 30 ms frames and points
		// ButtonGlowAnimation at it, so taps are tested against the newest glow.
		if (isMissileGlowStart) {
			ButtonGlowAnimation = new AnimatedSprite(-1, 91, mBottomHudGlowTextureRegion);
			ButtonGlowAnimation.animate(ANIMATION_FRAMELENGTH / 2, true, new AnimatedSprite.IAnimationListener() {
				@Override
				public void onAnimationEnd(AnimatedSprite explosion) {
				}
			});
			level.getScene().attachChild(ButtonGlowAnimation);
		}
	}

	/*
	 * Start display PowerUpPickUp Animation Automatically
	 */
	public void displayPowerUpFillAnimation(float aXpos, float aYpos) {
		// Same as the missile fill for the sonic wave, at (-1, 276), without a tutorial.
		PopUpFileAnimation = new AnimatedSprite(aXpos, aYpos, this.mFillPlaneTextureRegion);
		PopUpFileAnimation.animate((long) MainMenuActivity.sonicWavePrefs.getRechargeTime(), false, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite explosion) {
				isPowerUpFillGlowStart = true;
				PopUpFileAnimation.setVisible(false);
				displayPowerUpGlowAnimation();
			}
		});
		level.getScene().attachChild(PopUpFileAnimation);

	}

	/*
	 * Start display GlowAnimation Automatically
	 */
	public void displayPowerUpGlowAnimation() {
		// Attaches a fresh sonic-wave glow at (-1, 274) and makes it the tap target.
		if (isPowerUpFillGlowStart) {
			PopUpFileButtonGlowAnimation = new AnimatedSprite(-1, 274, mSonicWavePowerUpGlow);

			PopUpFileButtonGlowAnimation.animate(ANIMATION_FRAMELENGTH / 2, true, new AnimatedSprite.IAnimationListener() {
				@Override
				public void onAnimationEnd(AnimatedSprite explosion) {
				}
			});
			level.getScene().attachChild(PopUpFileButtonGlowAnimation);
		}

	}

	/*
	 * Show 2(SONIC_WAVE,ROCKET) Missile Fill Animation
	 */
	public void StartSecondaryWeaponsUpdate() {
		// Both recharges start together when the get-ready banner ends.
		displayMissileFillAnimation(-1, 90);
		displayPowerUpFillAnimation(-1, 276);
	}

	/**
	 * Puts the level on screen: resets the static state flags, builds the HUD, picks the
	 * background, places ship and barrel, and registers three update handlers: the level-end
	 * check, the per-frame collision check and the auto-fire timer.
	 */
	public void loadScene() {
		barrelX = 0;

		// barrelY is the ship's vertical center minus half the barrel height: a 100 px ship and a
		// 20 px barrel give 190 + 50 - 10 = 230.
		barrelY = (CAMERA_HEIGHT - mShipTextureRegion.getHeight()) / 2 + mShipTextureRegion.getHeight() / 2 - mBarrelTextureRegion.getHeight() / 2;

		// These flags are static and keep their values across a replay, so each level start resets
		// them.
		isGameOver = false;
		isGameReady = false;
		isBossFight = false;

		displayBottomHud();
		displayHealthBar();
		displayTopHud();
		displayPause(); // for pause button

		// On displays wider than 320 px the background atlas source is swapped for the galaxy's
		// own image; for galaxy 1 that reloads the image loadResources already placed.
		switch (currentGalaxy) {
		case 1:
			if (device_width > 320) {
				this.mBackgroundTextureAtlas.clearTextureAtlasSources();
				this.mBackGround = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTextureAtlas, this, "background" + currentGalaxy + ".png", 0, 0);
			}
			break;
		case 2:
			if (device_width > 320) {
				this.mBackgroundTextureAtlas.clearTextureAtlasSources();
				this.mBackGround = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTextureAtlas, this, "background" + currentGalaxy + ".png", 0, 0);
			}
			break;
		case 3:
			if (device_width > 320) {
				this.mBackgroundTextureAtlas.clearTextureAtlasSources();
				this.mBackGround = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTextureAtlas, this, "background" + currentGalaxy + ".png", 0, 0);
			}
			break;

		}

		// Only tier 1 on a wider display gets the image background; other wide displays get a flat
		// dark color, and narrow ones keep whatever background the scene already has.
		if (device_width > 320) {
			if (HighEnd == 1) {
				background = new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.mBackGround));
				level.getScene().setBackground(background);
				level.getScene().setBackgroundEnabled(true);
			} else {
				level.getScene().setBackground(new ColorBackground(0.0f, 0.0f, 0.117647f));
				level.getScene().setBackgroundEnabled(true);
			}
		} else {
			level.getScene().setBackgroundEnabled(true);
		}

		ship.setPosition(0, (CAMERA_HEIGHT - mShipTextureRegion.getHeight()) / 2);
		ship.addToScene(level.getScene());

		// The barrel is attached after the ship so it draws over it, and the HUD pieces come after
		// both.
		level.getScene().attachChild(barrel);
		level.getScene().attachChild(sprWaveBar);
		level.getScene().attachChild(SprPauseButton);
		level.getScene().attachChild(sprWavePlane);

		iCurrentBulletIndex = 0;

		// Level-end check, repeating every 5 - getLevel() seconds (3 s when getLevel() is 2).
		// While the game runs it redraws the health bar, and once no wave is left and no enemy
		// remains it stops the music, shows the cleared banner, marks the game over and stops the
		// four HUD animations.
		level.getScene().registerUpdateHandler(new TimerHandler((5 - level.getLevel()), new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				if (isGameReady) {
					displayHealthBar();
					if (level.getScene().getWaves().getCurrentWave() == null) {
						if (enemies.size() == 0) {
							BgSound.stop();
							saveAchivementData();
							gameLevelCleared();
							isGameOver = true;
							isBulletFire = false;
							MissileFillAnimation.stopAnimation();
							PopUpFileAnimation.stopAnimation();
							PopUpFileButtonGlowAnimation.stopAnimation();
							ButtonGlowAnimation.stopAnimation();
						} else if (enemies.size() == 0) {
							generateWave();
							level.getScene().getWaves().next();
						}
					}
				}
			}
		}));

		// Collision and tutorial checks run on every scene update.
		level.getScene().registerUpdateHandler(new IUpdateHandler() {
			public void onUpdate(final float pSecondsElapsed) {
				checkCollusions();
			}

			@Override
			public void reset() {
			}
		});

		// Auto-fire: every getFirefrequency() seconds, read once when the handler is built, it
		// shoots at the last touch point while the game runs and a finger is dragging.
		level.getScene().registerUpdateHandler(new TimerHandler(ship.getFirefrequency(), new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				if (isGameReady && isBulletFire) {
					if (isShootMultipleBullet) {
						if (numberOfBullet == 3) {
							ThreeBulletFire();
						} else if (numberOfBullet == 5) {
							FiveBulletFire();
						}
					} else {
						shootProjectile(touchpointx, touchpointy);
					}
				}
			}

		}));
	}

	/**
	 * Spawns the current wave: entry k adds getCount(k) enemies of type getType(k), so types "2"
	 * and "0" with counts 3 and 4 give three type-2 and four type-0 enemies. A wave whose
	 * three-fire or five-fire value is not -1 arms one pickup drop for createEnemyShip.
	 */
	public void generateWave() {
		// Make a type of ennemy and a number for each wave
		waveCount++;
		if (Integer.parseInt(level.getScene().getWaves().getCurrentWave().getisthreefire()) != -1 || Integer.parseInt(level.getScene().getWaves().getCurrentWave().getisfivefire()) != -1) {
			isGeneratePickUp = true;
		}
		int p;
		for (int k = 0; k < level.getScene().getWaves().getCurrentWave().size(); k++) {
			p = Integer.parseInt(level.getScene().getWaves().getCurrentWave().getType(k));
			for (int j = 0; j < level.getScene().getWaves().getCurrentWave().getCount(k); j++) {
				createEnemyShip(p);
			}
		}
	}

	/**
	 * Shows MISSION ACCOMPLISHED centered: it grows over 1 s, holds 2 s and shrinks over 1 s, and
	 * the end of that first pass opens the win screen, which finishes the activity. isGameReady
	 * goes false first so auto-fire and the level-end check stop.
	 */
	public void gameLevelCleared() {
		isGameReady = false;

		final Text textCenter = new Text((CAMERA_WIDTH - gameOver_font.getStringWidth("MISSION ACCOMPLISHED!")) / 2, CAMERA_HEIGHT / 2 - 60, this.gameOver_font,
				"MISSION ACCOMPLISHED!");

		IEntityModifier.IEntityModifierListener pEntityModifierListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				ShowWinLooseScreen("win");
			}
		};

		final LoopEntityModifier entityModifier = new LoopEntityModifier(new SequenceEntityModifier(pEntityModifierListener, new ScaleModifier(1f, 0, 1), new DelayModifier(2), new ScaleModifier(1f, 1, 0)));
		entityModifier.setRemoveWhenFinished(true);
		textCenter.registerEntityModifier(entityModifier);
		mEngine.getScene().attachChild(textCenter);
	}

	/*
	 * Fires the next pooled bullet from the barrel towards the touch point;
	 * the bullet flies to the right edge of the camera and hides when the
	 * move finishes
	 */
	private void shootProjectile(final float pX, final float pY) {

		// Offsets from the barrel center to the aim point, truncated to whole pixels.
		int offX = (int) (pX - barrel.getSceneCenterCoordinates()[0]);
		int offY = (int) (pY - barrel.getSceneCenterCoordinates()[1]);

		// The bullet's top-left goes where its center lands on the barrel center.
		double X = barrel.getSceneCenterCoordinates()[0] - mBulletTextureRegion.getWidth() / 2;
		double Y = barrel.getSceneCenterCoordinates()[1] - mBulletTextureRegion.getHeight() / 2;

		// Each shot plays the next of the ten cannon clips in turn.
		if (device_width > 320 & HighEnd == 1) {
			LaserGundSound[sndPlayCnt].play();
			sndPlayCnt = ++sndPlayCnt % LaserGundSound.length;
		}

		// If the slot's bullet is still flying, this shot is dropped and the index stays put.
		final Bullet bullet = bullets.get(iCurrentBulletIndex);
		if (!bullet.isVisible()) {

			bullet.setVisible(true);
			bullet.setPosition((float) X, (float) Y);

			int realX;

			double _dx = pX - bullet.getSceneCenterCoordinates()[0];
			double _dy = pY - bullet.getSceneCenterCoordinates()[1];
			double _Radians = Math.atan2(_dy, _dx);
			double Angle = _Radians * 180 / Math.PI;
			bullet.setRotation((float) Angle);

			// Every bullet flies to just past the right edge: x = 800 + half the bullet width, 805
			// for a 10 px bullet.
			realX = (int) (InGameActivity.camera.getWidth() + bullet.getWidth() / 2.0f);

			// The end y extends the aim slope from the start: with offX 200 and offY 100 the ratio
			// is 0.5, so a bullet starting at y 235 ends at (int)(805 * 0.5 + 235) = 637.
			float ratio = (float) offY / (float) offX;
			int realY = (int) ((realX * ratio) + bullet.getY());

			int offRealX = (int) (realX - bullet.getX());
			int offRealY = (int) (realY - bullet.getY());
			// Duration keeps the speed at 500 px/s: from x 20 to 805 and y 235 to 637 the path is
			// about 882 px long, so the move takes about 1.76 s.
			float length = (float) Math.sqrt((offRealX * offRealX) + (offRealY * offRealY));
			float velocity = 500.0f;
			float realMoveDuration = length / velocity;
			IEntityModifier.IEntityModifierListener bulletemod = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					pItem.setVisible(false);
				}
			};
			// When the move ends the bullet hides, which frees its pool slot.
			MoveModifier modifier = new MoveModifier(realMoveDuration, bullet.getX(), realX, bullet.getY(), realY, bulletemod);
			modifier.setRemoveWhenFinished(true);
			bullet.registerEntityModifier(modifier);
			// Moves to the next slot, wrapping at the pool size, so slot 99 is followed by 0.
			iCurrentBulletIndex = ++iCurrentBulletIndex % bullets.size();
		}
	}

	/**
	 * Same shot as shootProjectile without the cannon sound, so a split-fire volley plays a single
	 * clip.
	 */
	private void shootProjectileforMultiplebullet(final float pX, final float pY) {

		int offX = (int) (pX - barrel.getSceneCenterCoordinates()[0]);
		int offY = (int) (pY - barrel.getSceneCenterCoordinates()[1]);

		double X = barrel.getSceneCenterCoordinates()[0] - mBulletTextureRegion.getWidth() / 2;
		double Y = barrel.getSceneCenterCoordinates()[1] - mBulletTextureRegion.getHeight() / 2;

		final Bullet bullet = bullets.get(iCurrentBulletIndex);
		if (!bullet.isVisible()) {

			bullet.setVisible(true);
			bullet.setPosition((float) X, (float) Y);

			int realX;

			double _dx = pX - bullet.getSceneCenterCoordinates()[0];
			double _dy = pY - bullet.getSceneCenterCoordinates()[1];
			double _Radians = Math.atan2(_dy, _dx);
			double Angle = _Radians * 180 / Math.PI;
			bullet.setRotation((float) Angle);

			realX = (int) (InGameActivity.camera.getWidth() + bullet.getWidth() / 2.0f);

			float ratio = (float) offY / (float) offX;
			int realY = (int) ((realX * ratio) + bullet.getY());

			int offRealX = (int) (realX - bullet.getX());
			int offRealY = (int) (realY - bullet.getY());
			float length = (float) Math.sqrt((offRealX * offRealX) + (offRealY * offRealY));
			float velocity = 500.0f;
			float realMoveDuration = length / velocity;
			IEntityModifier.IEntityModifierListener bulletemod = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					pItem.setVisible(false);
				}
			};
			MoveModifier modifier = new MoveModifier(realMoveDuration, bullet.getX(), realX, bullet.getY(), realY, bulletemod);
			modifier.setRemoveWhenFinished(true);
			bullet.registerEntityModifier(modifier);
			iCurrentBulletIndex = ++iCurrentBulletIndex % bullets.size();
		}
	}

	/**
	 * Split fire with 3: aims 120 px (CAMERA_HEIGHT / 4) below and above the touch point; each
	 * shot still needs a free pool slot.
	 */
	public void ThreeBulletFire() {
		shootProjectile(touchpointx, touchpointy + CAMERA_HEIGHT / 4);
		shootProjectileforMultiplebullet(touchpointx, touchpointy - CAMERA_HEIGHT / 4);
	}

	/**
	 * Split fire with 5: aims 120 px below, at, and 120 px above the touch point.
	 */
	public void FiveBulletFire() {
		shootProjectile(touchpointx, touchpointy + CAMERA_HEIGHT / 4);
		shootProjectileforMultiplebullet(touchpointx, touchpointy);
		shootProjectileforMultiplebullet(touchpointx, touchpointy - CAMERA_HEIGHT / 4);
	}

	/**
	 * Fills sines with cycles * 400 samples stepping PI / 200 radians, so each full wave spans 400
	 * samples: cycles 2 gives 800 samples covering two periods.
	 */
	public void setCycles(int newCycles) {
		cycles = newCycles;
		points = cycles * SCALEFACTOR * 2;
		sines = new double[points];
		for (int i = 0; i < points; i++) {
			double radians = (Math.PI / SCALEFACTOR) * i;
			sines[i] = Math.sin(radians);
		}
	}

	/**
	 * Creates one enemy of the given type off the right edge, copies its stats from the enemy
	 * data, gives it a straight or curved path, registers its fire loop and records its color.
	 * Types 0 and 1 cross the whole screen; types 2 and up stop at stopX and may carry a pickup.
	 */
	public void createEnemyShip(int enemyType) {

		Random rand = new Random();
		PathModifier.Path path = new PathModifier.Path(2);
		EnemyShip enemy;
		final int type = enemyType;
		// Spawn x lies 800 + tile width + 0 to 265 px; y lies between one tile height and the
		// bottom minus one tile height, so a 60 px tile gives y from 60 to 419. nextInt needs
		// rangeY above 0, so the tile must be under 240 px tall.
		int x = CAMERA_WIDTH + mEnemyTextureRegion_00.getTileWidth() + rand.nextInt(CAMERA_WIDTH / 3);
		int minY = mEnemyTextureRegion_00.getTileHeight();
		int rangeY = CAMERA_HEIGHT - mEnemyTextureRegion_00.getTileHeight() - minY;
		int y = rand.nextInt(rangeY) + minY;

		if (type == 0 || type == 1) {

			if (type == 0) {
				enemy = new EnemyShip(x, y, mEnemyTextureRegion_00, getEngine());
			} else {
				enemy = new EnemyShip(x, y, mEnemyTextureRegion_01, getEngine());
			}

			enemy.type = enemyType;
			enemy.speed = estruct.getCurrentEnemyStructure(type).getSpeed();
			enemy.health = estruct.getCurrentEnemyStructure(type).getHealth();
			enemy.isFire = estruct.getCurrentEnemyStructure(type).getBulletefire();
			enemy.damage = estruct.getCurrentEnemyStructure(type).getDamage();
			enemy.firefrequency = estruct.getCurrentEnemyStructure(type).getFireFrequency();
			enemy.credits = estruct.getCurrentEnemyStructure(type).getCredits();
			enemy.xp = estruct.getCurrentEnemyStructure(type).getXp();
			enemy.isStartFire = false;
			enemy.addToScene();
			// nextInt(5) % 2 == 0 holds for 0, 2 and 4, so three in five enemies take the straight
			// path.
			if (rand.nextInt(5) % 2 == 0) {
				path = new PathModifier.Path(2).to(x, y).to(0, y); // horizontal
																	// right to
																	// left
																	// arraow
																	// shaped
																	// enemy
																	// path

				enemy.setRotation(270);
				enemy.folow(path, enemy.speed);

				IEntityModifier.IEntityModifierListener mx0 = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					}
				};
				// This loop only repeats a delay of firefrequency seconds with an empty listener,
				// so enemies of types 0 and 1 never call fire.
				LoopEntityModifier em0 = new LoopEntityModifier(new SequenceEntityModifier(mx0, new DelayModifier(enemy.firefrequency)));
				em0.setRemoveWhenFinished(true);
				enemy.registerEntityModifier(em0);
			} else {
				// Curved path: loop distance 200, peak a random 60 to 120, start y 240 plus or
				// minus up to the peak. The Bezier runs over enemy.speed seconds from just off the
				// right edge through control points at x 200 and 600, three peaks below and above
				// the start, to x 0; the two branches swap the order of the control points.
				int iLoopDistance = CAMERA_WIDTH / 4;
				int iPeakPoint = rand.nextInt((CAMERA_HEIGHT / 4) - (CAMERA_HEIGHT / 8) + 1) + CAMERA_HEIGHT / 8;

				int iStartPointY;
				if (rand.nextInt(5) % 2 == 0) {
					iStartPointY = CAMERA_HEIGHT / 2 + rand.nextInt(iPeakPoint);
				} else {
					iStartPointY = CAMERA_HEIGHT / 2 - rand.nextInt(iPeakPoint);
				}

				RotateCubicBezierMoveModifier cbz0;
				if (rand.nextInt(5) % 2 == 0) {
					cbz0 = new RotateCubicBezierMoveModifier(enemy.speed, //
							CAMERA_WIDTH + mEnemyTextureRegion_00.getTileWidth(), iStartPointY - mEnemyTextureRegion_00.getTileHeight() / 2, //
							CAMERA_WIDTH - iLoopDistance * 3, iPeakPoint * 3 + iStartPointY + mEnemyTextureRegion_00.getTileHeight() / 2, //
							CAMERA_WIDTH - iLoopDistance, iStartPointY - iPeakPoint * 3 - mEnemyTextureRegion_00.getTileHeight() / 2, //
							0, iStartPointY - mEnemyTextureRegion_00.getTileHeight() / 2, //
							EaseSineInOut.getInstance());
				} else {
					cbz0 = new RotateCubicBezierMoveModifier(enemy.speed, //
							CAMERA_WIDTH + mEnemyTextureRegion_00.getTileWidth(), iStartPointY - mEnemyTextureRegion_00.getTileHeight() / 2, //
							CAMERA_WIDTH - iLoopDistance, iStartPointY - iPeakPoint * 3 - mEnemyTextureRegion_00.getTileHeight() / 2, //
							CAMERA_WIDTH - iLoopDistance * 3, iPeakPoint * 3 + iStartPointY + mEnemyTextureRegion_00.getTileHeight() / 2, //
							0, iStartPointY - mEnemyTextureRegion_00.getTileHeight() / 2, //
							EaseSineInOut.getInstance());
				}
				cbz0.setRemoveWhenFinished(true);
				enemy.registerEntityModifier(cbz0);

				IEntityModifier.IEntityModifierListener mx0 = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					}
				};
				LoopEntityModifier em0 = new LoopEntityModifier(new SequenceEntityModifier(mx0, new DelayModifier(enemy.firefrequency)));
				em0.setRemoveWhenFinished(true);
				enemy.registerEntityModifier(em0);
			}

		} else {

			if (type == 2) {
				enemy = new EnemyShip(x, y, mEnemyTextureRegion_05, getEngine());
				// Types 2 to 5 stop at stopX instead of crossing the screen. That is x 266 for
				// types 2 and 3, and 400 for type 4 and above. Type 2 draws with _05, and types
				// above 4 draw with _02.
				stopX = CAMERA_WIDTH / 3;
			} else if (type == 3) {
				enemy = new EnemyShip(x, y, mEnemyTextureRegion_03, getEngine());
				stopX = CAMERA_WIDTH / 3;
			} else if (type == 4) {
				enemy = new EnemyShip(x, y, mEnemyTextureRegion_04, getEngine());
				stopX = CAMERA_WIDTH / 2;
			} else {
				enemy = new EnemyShip(x, y, mEnemyTextureRegion_02, getEngine());
				stopX = CAMERA_WIDTH / 2;
			}

			enemy.type = enemyType;
			// Only one enemy per wave gets a pickup: the first whose type matches the wave's
			// three-fire or five-fire type clears isGeneratePickUp. If both values name the same
			// type, that enemy ends with 5, since the five-fire test runs second; if they name
			// different types, only the first matching enemy spawned gets its pickup.
			if (isGeneratePickUp) {
				if (Integer.parseInt(level.getScene().getWaves().getCurrentWave().getisthreefire()) == enemy.type) {
					enemy.pickup = 3;
					isGeneratePickUp = false;
				}
				if (Integer.parseInt(level.getScene().getWaves().getCurrentWave().getisfivefire()) == enemy.type) {
					enemy.pickup = 5;
					isGeneratePickUp = false;
				}
			}
			enemy.speed = estruct.getCurrentEnemyStructure(type).getSpeed();
			enemy.health = estruct.getCurrentEnemyStructure(type).getHealth();
			enemy.isFire = estruct.getCurrentEnemyStructure(type).getBulletefire();
			enemy.damage = estruct.getCurrentEnemyStructure(type).getDamage();
			enemy.firefrequency = estruct.getCurrentEnemyStructure(type).getFireFrequency();
			enemy.credits = estruct.getCurrentEnemyStructure(type).getCredits();
			enemy.xp = estruct.getCurrentEnemyStructure(type).getXp();
			enemy.isStartFire = false;
			if (rand.nextInt(5) % 2 == 0) {
				path = new PathModifier.Path(2).to(x, y).to(stopX, y); // horizontal
																		// right
																		// to
																		// left
																		// arraow
																		// shaped
																		// enemy
																		// path

			} else {
				// For example, stopX 266 gives 133 px and stopX 400 gives 100 px.
				int iLoopDistance = (CAMERA_WIDTH - stopX) / 4;
				// Peak height is a random 60 to 120 px, and the start y lies within one peak above
				// or below the center.
				int iPeakPoint = rand.nextInt((CAMERA_HEIGHT / 4) - (CAMERA_HEIGHT / 8) + 1) + CAMERA_HEIGHT / 8;
				int iStartPointY;
				if (rand.nextInt(5) % 2 == 0) {
					iStartPointY = CAMERA_HEIGHT / 2 + rand.nextInt(iPeakPoint);
				} else {
					iStartPointY = CAMERA_HEIGHT / 2 - rand.nextInt(iPeakPoint);
				}

				// Four-point path: just off the right edge, then at x 800 - loop and 800 - 3 *
				// loop a peak below and above in one of two orders, ending at stopX; with stopX
				// 266 the middle points sit at x 667 and 401.
				if (rand.nextInt(5) % 2 == 0) {
					path = new PathModifier.Path(4).to(CAMERA_WIDTH + mEnemyTextureRegion_00.getTileWidth(), iStartPointY - mEnemyTextureRegion_00.getTileHeight() / 2).to(CAMERA_WIDTH - iLoopDistance, iStartPointY + iPeakPoint + mEnemyTextureRegion_00.getTileHeight() / 2).to(CAMERA_WIDTH - iLoopDistance * 3, iStartPointY - iPeakPoint - mEnemyTextureRegion_00.getTileHeight() / 2).to(stopX, iStartPointY - mEnemyTextureRegion_00.getTileHeight() / 2);
				} else {
					path = new PathModifier.Path(4).to(CAMERA_WIDTH + mEnemyTextureRegion_00.getTileWidth(), iStartPointY - mEnemyTextureRegion_00.getTileHeight() / 2).to(CAMERA_WIDTH - iLoopDistance, iStartPointY - iPeakPoint - mEnemyTextureRegion_00.getTileHeight() / 2).to(CAMERA_WIDTH - iLoopDistance * 3, iStartPointY + iPeakPoint + mEnemyTextureRegion_00.getTileHeight() / 2).to(stopX, iStartPointY - mEnemyTextureRegion_00.getTileHeight() / 2);
				}

			}

			// The enemy joins the scene before its path starts.
			enemy.addToScene();
			enemy.folow(path, enemy.speed);

			// Each time the sequence ends, every firefrequency seconds, the listener fires at the
			// player, but only once isStartFire is true and the game is not over.
			IEntityModifier.IEntityModifierListener mx2 = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					if (((EnemyShip) pItem).isStartFire && !InGameActivity.isGameOver) {
						((EnemyShip) pItem).fire(InGameActivity.this);
					}
				}
			};
			LoopEntityModifier em2 = new LoopEntityModifier(new SequenceEntityModifier(mx2, new DelayModifier(enemy.firefrequency)));
			em2.setRemoveWhenFinished(true);
			enemy.registerEntityModifier(em2);
		}

		// Stored per type after creation; a later enemy of the same type overwrites the previous
		// values.
		EnemyColorCode[enemyType][0] = enemy.getRed();
		EnemyColorCode[enemyType][1] = enemy.getGreen();
		EnemyColorCode[enemyType][2] = enemy.getBlue();
	}

	/**
	 * Shows a level-cleared dialog on the UI thread and stops the engine while it is open; OK
	 * starts it again.
	 */
	public void showScore() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(InGameActivity.this);

				alert.setTitle("LEVEL CLEARED");
				alert.setIcon(R.drawable.ic_launcher);
				alert.setMessage("Your score:");
				TextView lblScore = new TextView(InGameActivity.this);
				lblScore.setTextColor(Color.WHITE);
				lblScore.setTextSize(32);
				Typeface font = Typeface.createFromAsset(InGameActivity.this.getAssets(), "font/boyingopaw.ttf");
				lblScore.setTypeface(font);
				lblScore.setPadding(0, 0, 0, 20);
				lblScore.setGravity(Gravity.CENTER_HORIZONTAL);

				alert.setView(lblScore);
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mEngine.start();
					}
				});

				mEngine.stop();
				alert.show();
			}
		});
	}

	/**
	 * Pauses the game for the split-fire tutorial the same way handleIngamePause does, placing the
	 * popup 25 px left of and 33 px above the given point.
	 */
	public void displayPopUpMessage(float x, float y, int noBullete) {

		isPopUpMessageTrue = false;
		isGamePause = true;
		if (MainMenuActivity.isSoundOn) {
			BgSound.pause();
		}
		displayPopUpMessageForPickUp(x - 25, y - 33, noBullete);
		saveAchivementData();
		level.getScene().setChildScene(mPauseScene, false, true, true);
		mEngine.onPause();
	}

	/**
	 * Pauses the game for the secondary-weapon tutorial the same way, with the popup at the given
	 * point.
	 */
	public void displayPowerUpPopUp(float x, float y) {

		isPopUpMessageTrue = false;
		isGamePause = true;
		if (MainMenuActivity.isSoundOn) {
			BgSound.pause();
		}
		displayPopUpForPowerUp(x, y);
		saveAchivementData();
		level.getScene().setChildScene(mPauseScene, false, true, true);
		mEngine.onPause();
	}

	/**
	 * Shows GET READY at x 185 (400 - 215), y 180. After 1 s growing, 2 s holding and 1 s
	 * shrinking, the listener starts the wave plane, the wave timer and both recharges, sets
	 * isGameReady, starts the music, loads the ad on the UI thread and removes the text on the
	 * update thread.
	 */
	public void gameGetReady() {

		final Text textCenter = new Text((InGameActivity.CAMERA_WIDTH) / 2 - 215, CAMERA_HEIGHT / 2 - 60, this.gameOver_font, "GET\nREADY", HorizontalAlign.CENTER);

		IEntityModifier.IEntityModifierListener pEntityModifierListener2 = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				textCenter.setVisible(true);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				registerWavePlaneModifier();
				registerWaveGenerateModifire();
				StartSecondaryWeaponsUpdate();

				isGameReady = true;
				BgSound.play();
				InGameActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adView.loadAd(adRequest);
					}
				});

				mEngine.getScene().postRunnable(new Runnable() {
					public void run() {
						mEngine.getScene().detachChild(textCenter);
					}
				});
			}
		};

		final SequenceEntityModifier e = new SequenceEntityModifier(pEntityModifierListener2, new ScaleModifier(1f, 0, 1), new DelayModifier(2), new ScaleModifier(1f, 1, 0));
		e.setRemoveWhenFinished(true);
		textCenter.registerEntityModifier(e);

		mEngine.getScene().attachChild(textCenter);
		// Hidden right after attaching; onModifierStarted shows it once the scale starts from 0.
		textCenter.setVisible(false);
	}

	/*
	 * Checks collisions of enemy bullets, enemies, the sonic wave, bullets and
	 * rockets, and handles the ship's destruction.
	 */
	public void checkCollusions() {

		shakeit.shake(1, 75);
		// Galaxy 1 level 1 tutorial: only the first enemy in the list is watched. Once it is its
		// width plus 70 px inside the right edge (x below 670 for a 60 px enemy) and the tutorial
		// is still pending, the pause menu pieces are removed and the tap popup opens beside the
		// enemy with the engine paused.
		if (currentGalaxy == 1 && currentLevel == 1) {
			if (enemies.size() > 0) {
				for (int i = 0; i < enemies.size(); ++i) {
					final EnemyShip enemy = enemies.get(i);
					if (i == 0) {

						float x = enemy.getX();
						if (x < (CAMERA_WIDTH - enemy.getWidth()) - 70) {

							if (isPopUpMessageTrue) {

								if (ingamePause != null) {
									ingamePause.setVisible(false);
									mPauseScene.detachChild(ingamePause);
								}
								if (sprIngameReplay != null) {
									sprIngameReplay.setVisible(false);
									mPauseScene.detachChild(sprIngameReplay);
									mPauseScene.unregisterTouchArea(sprIngameReplay);
								}
								if (sprInGameHome != null) {
									sprInGameHome.setVisible(false);
									mPauseScene.detachChild(sprInGameHome);
									mPauseScene.unregisterTouchArea(sprInGameHome);
								}
								if (sprInGamePause != null) {
									sprInGamePause.setVisible(false);
									mPauseScene.detachChild(sprInGamePause);
									mPauseScene.unregisterTouchArea(sprInGamePause);
								}

								level.getScene().clearChildScene();

								isPopUpMessageTrue = false;
								isGamePause = true;
								if (MainMenuActivity.isSoundOn) {
									BgSound.pause();
								}
								displayPopUpMessageForEnemy(enemy.getX() - 35, enemy.getY() - 40);
								saveAchivementData();
								level.getScene().setChildScene(mPauseScene, false, true, true);
								mEngine.onPause();
							}
						}
					}
				}
			}
		}
		// while the ship has health left
		if (ship.getHealth() > 0) {

			// Enemy bullets: a hit takes the bullet's damage off the ship and shrinks the bar by
			// damage times preHealthValue px; removing the bullet and showing the small explosion
			// are queued with runOnUpdateThread, after this pass over the lists.
			if (enemyBullets.size() > 0) {
				for (int i = 0; i < enemyBullets.size(); ++i) {
					final EnemyBullet bullet = enemyBullets.get(i);
					if (BaseCollisionChecker.checkAxisAlignedRectangleCollision(bullet.getX(), bullet.getY(), bullet.getX(), bullet.getY() + bullet.getHeight(), ship.getX(), ship.getY(), ship.getX() + ship.getWidth() / 2, ship.getY() + ship.getHeight())) {
						ship.hit(bullet.getDamage());
						// only the left half of the ship is used for collision
						ship.HealthBarDamage += bullet.getDamage() * preHealthValue;
						displayHealthBar();
						runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								bullet.removeFromScene();
								makeSmallExplosion(bullet.getX(), bullet.getY(), bullet.getWidth(), bullet.getHeight());
							}
						});
					}
				}
			}

			// Check Collision between ship and enemy ship
			if (enemies.size() > 0) {
				// Ramming: a living enemy that touches the ship deals its damage and is destroyed
				// with a small explosion, without giving credits or XP.
				for (int i = 0; i < enemies.size(); ++i) {

					final EnemyShip enemy = enemies.get(i);
					if (BaseCollisionChecker.checkAxisAlignedRectangleCollision(ship.getX(), ship.getY(), ship.getX() + ship.getWidth() / 2, //
							ship.getY() + ship.getHeight(), enemy.getX(), enemy.getY(), enemy.getX() + enemy.getWidth(), enemy.getY() + enemy.getHeight())) {
						if (!enemy.isKilled()) {
							ship.hit(enemy.damage);
							ship.HealthBarDamage += enemy.damage * preHealthValue;
							displayHealthBar();

							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									enemy.removeFromScene();
									if (device_width > 320 & HighEnd == 1) {
										EnemyDestroyedSound[sndEnemyDestroyCnt].play();
										sndEnemyDestroyCnt = ++sndEnemyDestroyCnt % EnemyDestroyedSound.length;
									}
									makeSmallExplosion(enemy.getX(), enemy.getY(), enemy.getWidth(), enemy.getHeight());
								}
							});
						}
					}
				}
			}

			// check sonicwave collision with enemyship
			if (sprSonicWave != null & enemies.size() > 0) {
				// The sonic wave destroys every living enemy it overlaps while visible, with a
				// large explosion and no credits or XP; once the sweep ends the sprite stays
				// assigned but hidden, so the isVisible test stops further kills.
				for (int i = 0; i < enemies.size(); ++i) {
					final EnemyShip enemy = enemies.get(i);

					if (BaseCollisionChecker.checkAxisAlignedRectangleCollision(sprSonicWave.getX(), sprSonicWave.getY(), sprSonicWave.getX() + sprSonicWave.getWidth(), sprSonicWave.getY() + sprSonicWave.getHeight(),
							enemy.getX(), enemy.getY(), enemy.getX() + enemy.getWidth(), enemy.getY() + enemy.getHeight())) {
						if (!enemy.isKilled() & sprSonicWave.isVisible()) {

							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									enemy.removeFromScene();
									makeExplosion(enemy.getX(), enemy.getY(), enemy.getWidth(), enemy.getHeight());
								}
							});
						}
					}
				}
			}

			// Check Collision between bullets and enemies
			if (bullets.size() > 0) {

				// Bullets against enemies: only visible bullets count. The hit itself is deferred;
				// it takes the ship's damage off the enemy and hides the bullet, returning it to
				// the pool.
				for (int i = 0; i < bullets.size(); ++i) {

					final Sprite bullet = bullets.get(i);
					if (bullet.isVisible()) {

						if (enemies.size() > 0) {
							for (int j = 0; j < enemies.size(); ++j) {
								final EnemyShip enemy = enemies.get(j);

								if (BaseCollisionChecker.checkAxisAlignedRectangleCollision(bullet.getX(), bullet.getY(), bullet.getX() + bullet.getWidth(), bullet.getY() + bullet.getHeight(), enemy.getX(), enemy.getY(),
										enemy.getX() + enemy.getWidth(), enemy.getY() + enemy.getHeight())) {
									if (!enemy.isKilled()) {
										runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												// A bullet that comes after the one that
												// destroyed the enemy this frame flies on.
												if (enemy.isKilled())
													return;
												// The ship's damage is subtracted from the enemy's
												// health inside hit, which the test below reads.
												enemy.hit(ship.getDamage());
												bullet.clearUpdateHandlers();
												bullet.clearEntityModifiers();
												bullet.setVisible(false);

												// A kill adds the enemy's credits and XP, plays the
												// next destruction clip, explodes and drops its
												// pickup; a three-bullet drop in galaxy 1 level 3
												// also opens the split-fire tutorial while it is
												// still pending.
												if (enemy.health <= 0) {
													currentLevelCredits = currentLevelCredits + enemy.credits;
													currentLevelXP = currentLevelXP + enemy.xp;

													if (device_width > 320 & HighEnd == 1) {
														EnemyDestroyedSound[sndEnemyDestroyCnt].play();
														sndEnemyDestroyCnt = ++sndEnemyDestroyCnt % EnemyDestroyedSound.length;
													}
													makeExplosion(enemy.getX(), enemy.getY(), enemy.getWidth(), enemy.getHeight());

													if (enemy.pickup == 3) {
														createThreeBulletPickup(enemy.getX(), enemy.getY(), enemy.pickup);
														if (isPopUpMessageTrue && currentGalaxy == 1 && currentLevel == 3) {
															displayPopUpMessage(enemy.getX(), enemy.getY(), enemy.pickup);
														}
													} else if (enemy.pickup == 5) {
														createFiveBulletPickup(enemy.getX(), enemy.getY(), enemy.pickup);
													}
													enemy.removeFromScene();

												} else {
													// flash red, then back to the enemy's original color
													ColorModifier c = new ColorModifier(0.1f, enemy.getRed(), 1.0f, 0, 0, 0, 0);
													ColorModifier c1 = new ColorModifier(0.1f, 1.0f, EnemyColorCode[enemy.type][0], 0, EnemyColorCode[enemy.type][1], 0, EnemyColorCode[enemy.type][2]);

													// The flash lasts 0.2 s: 0.1 s to pure red, 0.1 s
													// back to the color recorded for the type.
													SequenceEntityModifier sem = new SequenceEntityModifier(c, c1);
													sem.setRemoveWhenFinished(true);
													enemy.registerEntityModifier(sem);
												}
											}
										});
									}
								}
							}
						}
					}
				}
			}

			// Check collision between Rocket & enemy ships
			if (rockets.size() > 0) {
				// Rockets against enemies: a rocket hit destroys the enemy whatever its health,
				// awards credits and XP, removes the rocket and drops any pickup.
				for (int i = 0; i < rockets.size(); ++i) {
					final Rocket rocket = rockets.get(i);
					if (rockets.size() > 0) {
						for (int j = 0; j < enemies.size(); ++j) {
							final EnemyShip enemy = enemies.get(j);
							if (rocket.collidesWith(enemy)) {
								if (!enemy.isKilled()) {
									runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											// A rocket that comes after the one that destroyed the
											// enemy this frame flies on.
											if (enemy.isKilled())
												return;
											currentLevelCredits = currentLevelCredits + enemy.credits;
											currentLevelXP = currentLevelXP + enemy.xp;
											rocket.removeFromScene();

											if (device_width > 320 & HighEnd == 1) {
												EnemyDestroyedSound[sndEnemyDestroyCnt].play();
												sndEnemyDestroyCnt = ++sndEnemyDestroyCnt % EnemyDestroyedSound.length;
											}
											makeExplosion(enemy.getX(), enemy.getY(), enemy.getWidth(), enemy.getHeight());

											if (enemy.pickup == 3) {
												createThreeBulletPickup(enemy.getX(), enemy.getY(), enemy.pickup);
											} else if (enemy.pickup == 5) {
												createFiveBulletPickup(enemy.getX(), enemy.getY(), enemy.pickup);
											}
											enemy.removeFromScene();
										}
									});
								}
							}
						}
					}
				}
			}
		} else {
			// Death: marks the game over, hides and stops the four HUD animations and ends
			// auto-fire. The destruction clip plays only when ship.isKilled() is still false,
			// tested before kill() runs.
			isGameOver = true;
			MissileFillAnimation.setVisible(false);
			MissileFillAnimation.stopAnimation();
			PopUpFileAnimation.setVisible(false);
			PopUpFileAnimation.stopAnimation();
			PopUpFileButtonGlowAnimation.setVisible(false);
			PopUpFileButtonGlowAnimation.stopAnimation();
			ButtonGlowAnimation.setVisible(false);
			ButtonGlowAnimation.stopAnimation();
			isBulletFire = false;
			if (device_width > 320 && HighEnd == 1 && !ship.isKilled()) {
				ShipDestroiedSound.play();
			}
			ship.kill();

			ship.drawExplosion(ship.getX(), ship.getY(), mShipBlastTopTextureRegion, mShipBlastMiddleTextureRegion, mShipBlastBottomTextureRegion, shakeit, InGameActivity.this);
			// When the explosion asks for a shake, one handler moves the camera center up or down
			// by up to 5 px at random each frame until a second has passed, then recenters it and
			// sets mshowshipblast; bIsShowShake is cleared right away so only one handler is
			// added.
			if (ship.bIsShowShake) {
				level.getScene().registerUpdateHandler(new IUpdateHandler() {
					@Override
					public void onUpdate(final float pSecondsElapsed) {

						mCurrentDuration += pSecondsElapsed;
						if (mCurrentDuration > mDuration) {
							mshowshipblast = true;
							ship.bIsShowShake = false;
							camera.setCenter(InGameActivity.CAMERA_WIDTH / 2, InGameActivity.CAMERA_HEIGHT / 2);
						} else {
							int directionY = 1;
							if (Math.random() < 0.5)
								directionY = -1;
							camera.setCenter(InGameActivity.CAMERA_WIDTH / 2, (float) (camera.getCenterY() + Math.random() * 5 * directionY));
						}
					}

					@Override
					public void reset() {
					}
				});
				ship.bIsShowShake = false;
			}
			// The loss screen opens when inextscreen is set, and the flag is cleared straight
			// after.
			if (inextscreen) {

				ShowWinLooseScreen("loose");
				inextscreen = false;
			}
		}
	}

	/**
	 * Launches the sonic wave: the sprite plays its 4 frames once at 60 ms each while sliding from
	 * x 0 to 800 in 0.7 s; at the end it hides and is detached on the update thread, and
	 * checkCollusions only kills with it while it is visible.
	 */
	public void createSonicWave() {
		sprSonicWave = new AnimatedSprite(0, 0, this.mSonicWave);

		sprSonicWave.animate(ANIMATION_FRAMELENGTH, false);
		IEntityModifier.IEntityModifierListener mxml = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(false);
				getEngine().getScene().postRunnable(new Runnable() {
					public void run() {
						mEngine.getScene().detachChild(sprSonicWave);
					}
				});
			}
		};
		if (device_width > 320 & HighEnd == 1) {
			WaveSound.play();
		}
		MoveXModifier mxm = new MoveXModifier(0.7f, 0, CAMERA_WIDTH, mxml);
		mxm.setRemoveWhenFinished(true);
		sprSonicWave.registerEntityModifier(mxm);
		mEngine.getScene().attachChild(sprSonicWave);
	}

	/**
	 * Drops a tappable three-bullet pickup where an enemy died. It animates at 60 ms per frame and
	 * expires after 5 s through h; a tap while visible turns multi-shot on with noBullete bullets
	 * for 8 s and removes the pickup on the update thread.
	 */
	public void createThreeBulletPickup(final float X, final float Y, final int noBullete) {

		final TimerHandler h = createThreeBulletAppearanceTimer();
		ThreeBulletPickup = new AnimatedSprite(X, Y, this.mThreeBulletePickup) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (ThreeBulletPickup.isVisible()) {
					isShootMultipleBullet = true;
					numberOfBullet = noBullete;
					ThreeBulletPickup.setVisible(false);

					getEngine().getScene().postRunnable(new Runnable() {
						public void run() {
							mEngine.getScene().unregisterTouchArea(ThreeBulletPickup);
							ThreeBulletPickup.unregisterUpdateHandler(h);
							mEngine.getScene().detachChild(ThreeBulletPickup);
						}
					});
					mEngine.getScene().registerUpdateHandler(new TimerHandler(8, new timerCallBack()));
				}

				return false;
			}
		};

		ThreeBulletPickup.animate(ANIMATION_FRAMELENGTH, true);
		ThreeBulletPickup.registerUpdateHandler(h);
		mEngine.getScene().attachChild(ThreeBulletPickup);
		mEngine.getScene().registerTouchArea(ThreeBulletPickup);

	}

	// Ends multiple-bullet fire when the timer passes
	class timerCallBack implements ITimerCallback {

		/**
		 * Runs once: it turns multi-shot off and unregisters its own handler from the scene.
		 */
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			isShootMultipleBullet = false;
			mEngine.getScene().unregisterUpdateHandler(pTimerHandler);
		}
	}

	/**
	 * One-shot 5 s timer that hides the three-bullet pickup and, on the update thread, detaches
	 * it, drops its touch area and unregisters itself; it acts on whatever ThreeBulletPickup
	 * points to when it fires.
	 */
	public TimerHandler createThreeBulletAppearanceTimer() {
		TimerHandler h = new TimerHandler(5, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				ThreeBulletPickup.setVisible(false);

				getEngine().getScene().postRunnable(new Runnable() {
					public void run() {
						mEngine.getScene().detachChild(ThreeBulletPickup);
						mEngine.getScene().unregisterTouchArea(ThreeBulletPickup);
						ThreeBulletPickup.unregisterUpdateHandler(pTimerHandler);

					}
				});
			}
		});

		return h;
	}

	/**
	 * Same one-shot expiry timer for the five-bullet pickup.
	 */
	public TimerHandler createFiveBulletAppearanceTimer() {
		TimerHandler h = new TimerHandler(5, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				FiveBulletBulletPickup.setVisible(false);
				getEngine().getScene().postRunnable(new Runnable() {
					public void run() {
						mEngine.getScene().detachChild(FiveBulletBulletPickup);
						mEngine.getScene().unregisterTouchArea(FiveBulletBulletPickup);
						FiveBulletBulletPickup.unregisterUpdateHandler(pTimerHandler);

					}
				});

			}
		});
		return h;
	}

	/**
	 * Five-bullet counterpart of createThreeBulletPickup; its touch handler reports the touch as
	 * handled.
	 */
	public void createFiveBulletPickup(final float X, final float Y, final int noBullete) {

		final TimerHandler h = createFiveBulletAppearanceTimer();
		FiveBulletBulletPickup = new AnimatedSprite(X, Y, this.mFiveBulletePickup) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (FiveBulletBulletPickup.isVisible()) {
					isShootMultipleBullet = true;
					numberOfBullet = noBullete;
					FiveBulletBulletPickup.setVisible(false);

					getEngine().getScene().postRunnable(new Runnable() {
						public void run() {
							mEngine.getScene().unregisterTouchArea(FiveBulletBulletPickup);
							FiveBulletBulletPickup.unregisterUpdateHandler(h);
							mEngine.getScene().detachChild(FiveBulletBulletPickup);
						}
					});
					mEngine.getScene().registerUpdateHandler(new TimerHandler(8, new timerCallBack()));
				}

				return true;
			}
		};
		FiveBulletBulletPickup.animate(ANIMATION_FRAMELENGTH, true);
		FiveBulletBulletPickup.registerUpdateHandler(h);
		mEngine.getScene().attachChild(FiveBulletBulletPickup);
		mEngine.getScene().registerTouchArea(FiveBulletBulletPickup);

	}

	/**
	 * Saves, stops the music and opens IngameMenuFlow with the level's credits, XP, remaining
	 * health truncated to int, wave count, galaxy, level and a state of win or loose, then
	 * finishes this activity.
	 */
	public void ShowWinLooseScreen(String winLoose) {
		saveAchivementData();
		BgSound.stop();
		MainMenuActivity.isBackKeyPressed = true;
		Intent ingameMenuFlow = new Intent(getApplication(), IngameMenuFlow.class);
		ingameMenuFlow.putExtra("levelcredits", currentLevelCredits);
		ingameMenuFlow.putExtra("levelxp", currentLevelXP);
		ingameMenuFlow.putExtra("levelhealth", (int) ship.getHealth());
		ingameMenuFlow.putExtra("wavecount", waveCount);
		ingameMenuFlow.putExtra("currentgalaxy", currentGalaxy);
		ingameMenuFlow.putExtra("currentlevel", currentLevel);

		ingameMenuFlow.putExtra("state", winLoose);
		ingameMenuFlow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ingameMenuFlow);
		finish();
	}

	/*
	 * This will make explosion centered on the given area (x & y position)
	 */
	public void makeExplosion(float posx, float posy, float width, float height) {

		// Centers the explosion tile on the given box: an enemy at x 500, 60 px wide, with a 120
		// px tile gives x 470. A recycled explosion is used when one is waiting, otherwise a new
		// one is created.
		if (explosionsToReuse.isEmpty()) {
			new Explosion(posx + (width - this.mExplosionTextureRegion.getTileWidth()) / 2, posy + (height - this.mExplosionTextureRegion.getTileHeight()) / 2, this.mExplosionTextureRegion, getEngine());

		} else {

			Explosion.reuse(posx + (width - this.mExplosionTextureRegion.getTileWidth()) / 2, posy + (height - this.mExplosionTextureRegion.getTileHeight()) / 2);

		}
	}

	/*
	 * This will make small explosion centered on the given area (x & y
	 * position)
	 */
	public void makeSmallExplosion(float posx, float posy, float width, float height) {

		// Like makeExplosion with the smaller blast, shifted a further 20 px left.
		if (smallExplosionsToReuse.isEmpty()) {
			new SmallExplosion(posx - 20 + (width - this.mExplosion_1TextureRegion.getTileWidth()) / 2, posy + (height - this.mExplosion_1TextureRegion.getTileHeight()) / 2, this.mExplosion_1TextureRegion, getEngine(),
					InGameActivity.this);
		} else {

			SmallExplosion.reuse(posx - 20 + (width - this.mExplosion_1TextureRegion.getTileWidth()) / 2, posy + (height - this.mExplosion_1TextureRegion.getTileHeight()) / 2, InGameActivity.this);
		}

	}

	interface Quadrants {
		int FIRST_QUAD = 1;
		int SECOND_QUAD = 2;
		int THIRD_QUAD = 3;
		int FOURTH_QUAD = 4;
	}

	/**
	 * Stops the engine while the quit dialog shows, and the dialog cannot be dismissed without a
	 * choice. Yes returns to the main menu and finishes this activity; No restarts the engine.
	 */
	public void showExitDialog() {
		mEngine.stop();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You will lose all unsaved progress.\nAre you sure you want to give up?").setCancelable(false).setTitle("QUIT")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MainMenuActivity.isBackKeyPressed = true;
						BgSound.stop();
						Intent MenuScene = new Intent(getApplication(), MainMenuActivity.class);
						MenuScene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(MenuScene);
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						mEngine.start();
					}
				});
		AlertDialog alert = builder.create();
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();

	}

	/**
	 * Back or home on key down toggles the pause menu: when not paused it pauses, when paused it
	 * resumes the same way the resume button does. Menu starts tracking so a long press reaches
	 * onKeyLongPress; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {

		boolean flag = true;

		if ((pKeyCode == KeyEvent.KEYCODE_BACK || pKeyCode == KeyEvent.KEYCODE_HOME) && pEvent.getAction() == KeyEvent.ACTION_DOWN) {

			if (isTapToFireTrue) {
				isFiredTrue = true;
			}
			// Clearing isSoundPause makes the music handling in onPauseGame and onResumeGame
			// depend on the shared back-key flag again.
			isSoundPause = false;
			if (!isGamePause) {
				handleIngamePause();
			} else {

				isGamePause = false;
				mEngine.getScene().postRunnable(new Runnable() {
					public void run() {
						mPauseScene.detachChild(ingamePause);
						mPauseScene.detachChild(sprIngameReplay);
						mPauseScene.detachChild(sprInGameHome);
						mPauseScene.detachChild(sprInGamePause);
						mPauseScene.unregisterTouchArea(sprIngameReplay);
						mPauseScene.unregisterTouchArea(sprInGameHome);
						level.getScene().clearChildScene();
						mEngine.start();
					}
				});
			}
		}

		else if (pKeyCode == KeyEvent.KEYCODE_MENU) {
			pEvent.startTracking();
		} else {

			flag = super.onKeyDown(pKeyCode, pEvent);
		}

		return flag;
	}

	/**
	 * A long menu press is consumed without action; other long presses are passed to the base
	 * class's onKeyDown.
	 */
	@Override
	public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
		} else {

			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void saveAchivementData() {

	}

	/**
	 * Returning from the background: the music resumes when sound is on and either the back-key
	 * flag is clear or isSoundPause is set, but not while the loading dialog is up, since
	 * progressDialog is cleared only when loading ends. A game interrupted while paused comes back
	 * on the pause menu.
	 */
	@Override
	public void onResumeGame() {
		super.onResumeGame();

		if (isTapToFireTrue) {
			isFiredTrue = true;
		}

		if (MainMenuActivity.isSoundOn == true) {
			if (MainMenuActivity.isBackKeyPressed == false || isSoundPause) {
				if (BgSound != null && progressDialog == null) {
					this.BgSound.resume();
				}
			}
		}

		if (isInterrupt & isGamePause) {
			if (MainMenuActivity.isSoundOn == true) {
				if (progressDialog == null) {
					BgSound.pause();
				}
			}

			displayPauseScreen();
			saveAchivementData();
			level.getScene().setChildScene(mPauseScene, false, true, true);
			mEngine.onPause();
		}
	}

	/**
	 * Going to the background marks the game interrupted and paused, and pauses the music if it is
	 * playing, under the same sound and back-key conditions as onResumeGame.
	 */
	@Override
	public void onPauseGame() {
		super.onPauseGame();
		isInterrupt = true;
		isGamePause = true;

		if (MainMenuActivity.isSoundOn == true) {
			if (MainMenuActivity.isBackKeyPressed == false || isSoundPause) {
				if (BgSound != null) {
					if (BgSound.isPlaying()) {
						this.BgSound.pause();
					}
				}
			}
		}
	}

	/**
	 * Drops the references to the HUD, pause and popup sprites.
	 */
	public void releaseSprite() {
		if (player != null) {
			player = null;
		}
		if (enemyPopUp != null) {
			enemyPopUp = null;
		}
		if (sprIngamePopUp != null) {
			sprIngamePopUp = null;
		}
		if (PopUpText != null) {
			PopUpText = null;
		}
		if (PickUpPopUp != null) {
			PickUpPopUp = null;
		}
		if (PowerUpPopUp != null) {
			PowerUpPopUp = null;
		}
		if (sprHealthBar != null) {
			sprHealthBar = null;
		}
		if (sprWaveBar != null) {
			sprWaveBar = null;
		}
		if (sprWavePlane != null) {
			sprWavePlane = null;
		}
		if (sprIngameReplay != null) {
			sprIngameReplay = null;
		}
		if (sprInGameHome != null) {
			sprInGameHome = null;
		}
		if (sprInGamePause != null) {
			sprInGamePause = null;
		}
		if (sprThreePickup != null) {
			sprThreePickup = null;
		}
		if (sprFivePickup != null) {
			sprFivePickup = null;
		}
		if (SprPauseButton != null) {
			SprPauseButton = null;
		}
	}

	/**
	 * Sets the shared back-key flag, frees textures and pools only when the game was not paused,
	 * always drops the music references and asks for a garbage collection.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainMenuActivity.isBackKeyPressed = true;
		if (!isGamePause) {
			unloadAll();
		}
		unloadMusic();
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Drops the music references; the effect clips were only created for tier 1, so only then are
	 * their arrays cleared.
	 */
	public void unloadMusic() {
		this.BgSound = null;
		if (HighEnd == 1) {
			this.ShipDestroiedSound = null;
			this.EnemyDestroyedSound = null;
			if (LaserGundSound != null) {
				for (int i = 0; i < LaserGundSound.length; i++) {
					LaserGundSound[i] = null;
				}
			}
			LaserGundSound = null;
			if (EnemyDestroyedSound != null) {
				for (int i = 0; i < EnemyDestroyedSound.length; i++) {
					EnemyDestroyedSound[i] = null;
				}
			}
			EnemyDestroyedSound = null;
			this.EnemyDestroyedSound = null;
			WaveSound = null;
			MissileSound = null;
		}
	}

	/**
	 * Unloads the eight textures from the texture manager before dropping every reference, then
	 * clears and nulls the static pools, which stay null until the next gameInit.
	 */
	public void unloadAll() {
		camera = null;
		mPauseScene = null;
		releaseSprite();
		healthbar = null;
		ingamePause = null;
		enemyXML = null;
		estruct = null;
		mProgressbarAsync = null;
		level = null;
		this.getEngine().getTextureManager().unloadTextures(this.mBitmapTextureAtlas_Ship, this.font_texture, this.gameOver_font_texture, this.mBackgroundTextureAtlas, this.mBitmapTextureAtlas_Enemy, this.mBitmapTextureAtlas_Powerup, this.mBitmapTextureAtlas_Other, this.mBitmapTextureAtlas_ShipBlast);
		if (mBitmapTextureAtlas_Ship != null) {
			mBitmapTextureAtlas_Ship = null;
		}
		if (gameOver_font_texture != null) {
			gameOver_font_texture = null;
		}
		if (font_texture != null) {
			font_texture = null;
		}
		if (mBackgroundTextureAtlas != null) {
			mBackgroundTextureAtlas = null;
		}
		if (mBitmapTextureAtlas_Enemy != null) {
			mBitmapTextureAtlas_Enemy = null;
		}
		if (mBitmapTextureAtlas_Powerup != null) {
			mBitmapTextureAtlas_Powerup = null;
		}
		if (mBitmapTextureAtlas_Other != null) {
			mBitmapTextureAtlas_Other = null;
		}
		if (mBitmapTextureAtlas_ShipBlast != null) {
			mBitmapTextureAtlas_ShipBlast = null;
		}
		ship = null;
		shakeit = null;
		enemies.clear();
		enemies = null;
		enemiesToReuse.clear();
		enemiesToReuse = null;
		explosions.clear();
		explosions = null;
		explosionsToReuse.clear();
		explosionsToReuse = null;
		bullets.clear();
		bullets = null;
		rockets.clear();
		rockets = null;
		rocketsToReuse.clear();
		rocketsToReuse = null;
		enemyBullets.clear();
		enemyBullets = null;
		enemyBulletsToReuse.clear();
		enemyBulletsToReuse = null;
		this.smallExplosions.clear();
		this.smallExplosions = null;
		this.smallExplosionsToReuse.clear();
		this.smallExplosionsToReuse = null;
	}

	/*
	 * Keeps the loading dialog up until the update thread has run once, then
	 * cancels itself; onCancelled dismisses the dialog and starts the game.
	 */
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {
		/**
		 * Runs on the UI thread before the loop; bIsLoadingOn makes onWindowFocusChanged swallow
		 * the next focus change.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bIsLoadingOn = true;

			mProgressStatus = 0;
		}

		/**
		 * Each 20 ms pass queues a runnable on the update thread that hops to the UI thread before
		 * cancelling, so several may be queued before the first one runs; later cancel calls on an
		 * already cancelled task change nothing. cancel(true) can interrupt the sleep, and that
		 * exception is only logged before the loop sees the cancel and ends.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			while (!mProgressbarAsync.isCancelled()) {

				try {
					mProgressStatus++;
					Thread.sleep(20);

					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							InGameActivity.this.runOnUiThread(new Runnable() {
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

		/**
		 * Dismisses the dialog before gameGetReady, then clears progressDialog, which onResumeGame
		 * reads to tell that loading is over.
		 */
		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
			gameGetReady();
			progressDialog = null;
		}
	}
}

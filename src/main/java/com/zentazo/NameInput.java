/*
 * Shows the player profile screen as an AndEngine activity on a fixed 800x480 camera. AndEngine
 * calls onLoadEngine, onLoadResources and onLoadScene in that order, so the scene code relies on
 * the regions and font loaded earlier; a spinner dialog covers loading until ProgressBarAsync sees
 * the update thread run. onLoadScene builds one of two layouts from the stored player name: a
 * first-run prompt with dimmed labels and a touchable NAME label, or the name, rank, credits, an
 * animated XP fill bar and BACK/NEXT buttons. Player data is read and written through the static
 * preference objects on MainMenuActivity, and onDestroy drops the sprites and unloads the atlases.
 */
package com.zentazo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syradex.Rank;
import com.syradex.RankList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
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
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.HorizontalAlign;

public class NameInput extends BaseGameActivity implements Scene.IOnSceneTouchListener{
	
	/**
	 * Read from the display in onLoadEngine; onLoadResources uses the width to pick the font size.
	 */
	public int device_width;
	public int device_height;
	Context context;
	
	/**
	 * The only scene built and returned; the name dialog detaches and re-attaches PlayerNameActual
	 * on it.
	 */
	protected Scene MainMenuScene;
	protected Scene NameInputScene;

	private TextureRegion MenuFlowBgTextureRegion;
	private TextureRegion MenuFlowBottomBarTextureRegion;
	private TextureRegion ButtonBackTextureRegion;
	private TextureRegion PopUpTextureRegion;
	private TextureRegion PopUpCharTextureRegion;
	private TextureRegion MenuTextTextureRegion;
	private TextureRegion HighlightTextStrip;
	private TextureRegion CreditIconTextureRegion;
	private TextureRegion XpTextureRegion;
	private TextureRegion XpFillTextureRegion;
	private TextureRegion RankDeviceTextureRegion;

	/**
	 * Besides being drawn on first run, its size centres the info panel that gives every label its
	 * BackXpos.
	 */
	private TextureRegion MenuflowHiddenStructer;
	private TextureRegion MenuflowHiddenStructerHighlight;

	/**
	 * Packed by BlackPawnTextureBuilder in onLoadResources, so regions get their atlas positions
	 * only after build.
	 */
	public BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	public BitmapTextureAtlas mRankBitmapTextureAtlas;

	private Texture font_texture;
	private Font font;

	public Sprite sprMenuBG;
	public Sprite sprRankDevice;
	public Sprite sprMenuBottomStrip;
	public Sprite sprPopUp;
	public Sprite sprPopUpChar;
	public Sprite TextStrip2;
	public Sprite TextStrip3;
	public Sprite TextCreditIcon;
	public Sprite SprXPBar;
	public Sprite SprXPFillBar;
	public Sprite SprBackButton;
	public Sprite SprNextButton;
	public Sprite sprMenuFlowStructerBG;
	public Sprite sprMenuFlowStructerBGHighlight;
	public Sprite SprHighLight;

	/**
	 * Text shown in the value column, filled from the preferences in onLoadScene.
	 */
	private String strPlayerRank;
	private String strPlayerName;
	private String strPlayerCredits;

	private Text PlayerName;
	private Text PlayerNameActual;
	private Text PlayerRankActual;
	private Text PlayerRank;
	private Text PlayerCreditsActual;
	private Text PlayerCredits;
	private Text textBarCurrentXP;
	private Text textBarTotalXP;

	Text NextButtonText;
	Text BackButtonText;
	Text NameInputText;
	Text NameInputAlertBox;

	Text xpBar;
	Text textCredits;

	/**
	 * Current XP from the preferences, in XP units; the fill bar converts it to pixels.
	 */
	private int prefCurrentXP;

	/**
	 * XP at which the bar is full, either read from the preferences or fixed at 4200 past level
	 * 20.
	 */
	private int prefTotalXP;

	private Rank rankXML;
	private RankList rankStruct;
	/**
	 * Target width in pixels that the XP fill bar grows toward.
	 */
	private float intXPBarWidth;
	
	/**
	 * Current width of the XP fill bar; the update handler raises it step by step.
	 */
	private float ScrollFillFactor = 0;
	/**
	 * Pixels added to the fill width per update, set to five times the per-unit scale in
	 * onLoadScene.
	 */
	private float ScrollFactor;

	private int CAMERA_WIDTH;
	private int CAMERA_HEIGHT;

	public Camera mCamera;
	private LinearLayout gameLinearLayout;
	TextView tv;
	/**
	 * Set by ProgressBarAsync before it runs and consumed once by onWindowFocusChanged.
	 */
	boolean bIsLoadingOn;
	LinearLayout.LayoutParams params;
	LinearLayout.LayoutParams params1 = null;
	TextView tv1;
	/**
	 * Stops a second name dialog from opening while one is showing; OK and back reset it.
	 */
	boolean bIsPressed;
	static ManuFlow pManuFlow;
	/**
	 * Passed to ManuFlow as the "screen" extra when leaving.
	 */
	int currentScene;
	/**
	 * Accumulates the same steps that are added to the fill width.
	 */
	private float Factor;
	boolean isRankIncread;

	float textBoxHeight = 13f;
	float textSize = 13f;
	
	/**
	 * Spinner shown during loading; only ProgressBarAsync.onCancelled dismisses it.
	 */
	ProgressDialog progressDialog;

	int mProgressStatus = 0;

	ProgressBarAsync mProgressbarAsync;

	public NameInput() {
	}

	/** Places a banner relative to the 800x480 layout, scaled to the screen. */
	private RelativeLayout.LayoutParams createAdViewLayoutParams() {
		final RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Margins are given in 800x480 units and scaled by the real screen size; on a 1280x720
		// screen topMargin is 720/480*120 = 180 and leftMargin is 1280/800*72 = 115.2, cast to
		// 115.
		adViewLayoutParams.topMargin = (int) (dm.heightPixels / 480f * 120f);
		adViewLayoutParams.leftMargin = (int) (dm.widthPixels / 800f * 72f);
		return adViewLayoutParams;
	}

	@Override
	public Engine onLoadEngine() {
		// Device size is recorded before the camera is fixed, as it reflects the real screen and
		// not the 800x480 space.
		Display display = getWindowManager().getDefaultDisplay();
		device_width = display.getWidth();
		device_height = display.getHeight();

		// All scene coordinates in this class are in this 800x480 space; FillResolutionPolicy
		// stretches it to the whole screen.
		CAMERA_WIDTH = 800;
		CAMERA_HEIGHT = 480;

		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// The first argument asks for fullscreen; orientation is locked to landscape.
		EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				mCamera);
		return new Engine(engineOptions);

	}

	@Override
	public void onWindowFocusChanged(boolean pHasWindowFocus) {
		// While loading, the first focus change skips the base handling, clears the flag and
		// starts the engine directly; later changes go to the base class.
		if (!bIsLoadingOn) {
			super.onWindowFocusChanged(pHasWindowFocus);
		} else {
			bIsLoadingOn = false;
			mEngine.start();
		}
	}

	@Override
	public void onLoadResources() {

		// Shown first, on the UI thread, and not cancelable, so it stays up until ProgressBarAsync
		// cancels itself.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading...");
		progressDialog.show();

		// Started before the textures load, so its onPreExecute sets bIsLoadingOn before the
		// window gains focus.
		mProgressbarAsync = new ProgressBarAsync();
		mProgressbarAsync.execute();

		this.mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(2048, 2048,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Starts the packing atlas empty so only the regions added below are packed.
		this.mBitmapTextureAtlas.clearTextureAtlasSources();
		// The base path applies to every createFromAsset call after it, until it is changed below
		// for the rank images.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		this.MenuFlowBgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"menuFlowBg.png");
		this.MenuFlowBottomBarTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"bottombar.png");
		this.ButtonBackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"MenuFlowbutton.png");
		this.PopUpTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"popupbox.png");
		this.PopUpCharTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"npcimage.png");
		this.MenuTextTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this, "strip.png");
		this.CreditIconTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"playerCredit.png");
		this.XpTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"Xpbarimage.png");
		this.XpFillTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"xp_fill-bar_1.png");

		this.MenuflowHiddenStructer = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"menuflowstructer.png");
		this.MenuflowHiddenStructerHighlight = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"menuflowstructerHighlight.png");
		this.HighlightTextStrip = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"visibleimage.png");
		/** Ranks Images Here this folder contain for all ranks images */
		mRankBitmapTextureAtlas = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mRankBitmapTextureAtlas = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/rank/");
		// Default rank image at 0,0 of the rank atlas; onLoadScene may clear the atlas and put
		// another image in that slot.
		this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mRankBitmapTextureAtlas, this,
						"Junior Ensign.png", 0, 0);

		// Packing must follow all region creation and precede loadTextures; the argument is the
		// spacing between packed images, and a packing failure is only logged.
		try {
			this.mBitmapTextureAtlas
					.build(new BlackPawnTextureBuilder<>(
							1));
		} catch (final ITextureBuilder.TextureAtlasSourcePackingException e) {
			Debug.e(e);
		}

		/** Load Font/Textures Here. */
		FontFactory.setAssetBasePath("font/");
		this.font_texture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR);
		// Screens 320 pixels wide or narrower get size 27, every wider screen size 22.
		if (device_width <= 320) {
			font = FontFactory.createFromAsset(font_texture, this,
					"boyingopaw.ttf", 27, true, Color.WHITE);
		} else {
			font = FontFactory.createFromAsset(font_texture, this,
					"boyingopaw.ttf", 22, true, Color.WHITE);
		}
		// Sends all three atlases to the texture manager at once, then registers the font so its
		// glyphs can be drawn.
		mEngine.getTextureManager().loadTextures(this.mBitmapTextureAtlas,
				this.font_texture, this.mRankBitmapTextureAtlas);
		mEngine.getFontManager().loadFont(this.font);

	}

	/**
	 * Builds the touchable "NAME" label. An empty currentName means the player has no name yet:
	 * OK saves the name and moves to ManuFlow screen 2. Any other currentName redraws the name in
	 * the value column and saves it.
	 */
	public void createNameInputAlertDialogue(final int BackXpos, final String currentName) {
		bIsPressed = false;
		// x is BackXpos+68 plus half of what is left of an 84-unit column after the word, so
		// "NAME" at 50 units wide sits 17 in; y centres the line in a 28-unit row starting at 126.
		NameInputAlertBox = new Text(BackXpos
				+ 68
				+ ((84 - this.font.getStringWidth("NAME")) / 2),
				(28 - this.font.getLineHeight()) / 2 + 126, this.font, "NAME") {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						
						// Posted on every touch event, before the bIsPressed check, and run on the
						// update thread where the scene graph is changed.
						mEngine.getScene().postRunnable(new Runnable() {

							@Override
							public void run() {
								MainMenuScene.detachChild(PlayerNameActual);
								
							}
						});
						
						// Down, move and up of one tap all reach here; only the first builds and
						// shows a dialog.
						if (!bIsPressed) {
							bIsPressed = true;
							final AlertDialog.Builder alert = new AlertDialog.Builder(NameInput.this);
							final EditText input;
							alert.setTitle("Name Input");
							alert.setMessage("Please enter your name");
							// Set an EditText view to get user input
							input = new EditText(NameInput.this);
							// The field is one line long and a LengthFilter caps the name at 6
							// characters.
							input.setMaxLines(1);
							final InputFilter[] filterArray = new InputFilter[1];
							filterArray[0] = new InputFilter.LengthFilter(6);
							input.setFilters(filterArray);
							alert.setView(input);
							// Only OK and back, which reset the flag, close it; a touch outside doesn't.
							alert.setCancelable(false);
							// Shows the name field's text again, on the update thread where the
							// scene graph is changed, as the touch detached it there.
							final Runnable showName = new Runnable() {

								@Override
								public void run() {
									MainMenuScene.attachChild(PlayerNameActual);
								}
							};

							// OK always clears bIsPressed, then stores the typed name, which may
							// be empty.
							alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int whichButton) {
									bIsPressed = false;
									if (currentName == "") {
										strPlayerName = input.getText()
												.toString();
										// Set before leaving for ManuFlow, as on the BACK and NEXT
										// paths.
										MainMenuActivity.isBackKeyPressed = true;
										MainMenuActivity.playerPrefs
												.setPlayerNamePreferences(
														strPlayerName,
														context);

										final Intent menuFlow = new Intent(
												getApplication(),
												ManuFlow.class);
										// PLAYER_NAME_SCENE is handed over as the "screen" extra,
										// and CLEAR_TOP with finish() leaves no copy of this
										// screen behind.
										currentScene = ManuFlow.MenuScreen.PLAYER_NAME_SCENE;
										menuFlow.putExtra("screen",
												currentScene);
										menuFlow
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(menuFlow);
										finish();
									} else {
										strPlayerName = input.getText()
												.toString();

										// A new Text replaces the field, so the re-attach and
										// later touches act on it; it sits in the value column at
										// BackXpos+300, centred in 84 units.
										PlayerNameActual = new Text(
												BackXpos
														+ 300
														+ ((84 - NameInput.this.font
																.getStringWidth(strPlayerName)) / 2),
												(28 - NameInput.this.font
														.getLineHeight()) / 2 + 126,
												NameInput.this.font,
												strPlayerName);
										// Attach runs on the update thread, the same place where
										// the touch detached the old text.
										mEngine.getScene().postRunnable(showName);
										MainMenuActivity.playerPrefs
												.setPlayerNamePreferences(
														strPlayerName,
														context);
									}
								}
							});

							// Handles keys while the dialog is up; returning false for Enter and
							// other keys leaves them to the default dialog handling.
							alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

								@Override
								public boolean onKey(final DialogInterface arg0,
										final int keyCode, final KeyEvent event) {

									if (keyCode == KeyEvent.KEYCODE_BACK) {

										// Back cancels the dialog, re-arms the label and shows the
										// name again only if a name text exists.
										arg0.cancel();
										bIsPressed = false;
										if (PlayerNameActual != null) {
											mEngine.getScene().postRunnable(showName);
										}

										return true;
									} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
										System.out.println("hello");
										return false;
									} else {
										return false;
									}

								}
							});

							alert.show();
						}

						// Returning true consumes every touch on the label, whether or not a
						// dialog opened.
						return true;
					}
				};

		NameInputAlertBox.setWidth(474);

	}

	@Override
	public Scene onLoadScene() {

		// FPSLogger logs the frame rate on each update.
		this.mEngine.registerUpdateHandler(new FPSLogger());

		// For next levels up to 20 the total comes from the preferences; from level 20 on (next
		// level 21) it is fixed at 4200.
		if ((MainMenuActivity.playerPrefs.getPlayerRankLevel() + 1) <= 20) {
			prefTotalXP = MainMenuActivity.CreditPrefs
					.getTotalXPPreferences();
		} else {
			prefTotalXP = 4200;
		}
		prefCurrentXP = MainMenuActivity.CreditPrefs
				.getCurrentXPPreferences();
		// Loads the rank table; rankStruct gives rank names and the XP needed for each level.
		rankXML = new Rank();
		rankXML.initRanks(this);
		rankStruct = rankXML.getRankArray();

		// Centres the panel horizontally; label columns sit 68 units in and value columns 300
		// units in from this x.
		final int BackXpos = (CAMERA_WIDTH - MenuflowHiddenStructer.getWidth()) / 2;
		final int backYpos = (CAMERA_HEIGHT - MenuflowHiddenStructer.getHeight()) / 2;

		// First run: rank is set to level 0 and its name, and total XP to the XP of level 1.
		// prefTotalXP was already read above, so the new total takes effect only on a later load.
		if (MainMenuActivity.playerPrefs.getPlayerNamePreferences(this) == null) {
			strPlayerName = "PLAYER NAME";
			MainMenuActivity.playerPrefs
					.setPlayerRankPreferences(
							this.rankStruct.getCurrentRank(0).getRankName(),
							this);
			MainMenuActivity.playerPrefs.setPlayerRankLevel(0);
			strPlayerRank = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			strPlayerCredits = MainMenuActivity.CreditPrefs
					.getTotalCreditPreferences() + "";
			MainMenuActivity.CreditPrefs
					.setTotalXPPreferences(this.rankStruct.getCurrentRank(
							MainMenuActivity.playerPrefs
									.getPlayerRankLevel() + 1).getXp());

			// The highlight strip is created only on this first-run path.
			this.SprHighLight = new Sprite(64, 118, this.HighlightTextStrip);
		} else {
			strPlayerName = MainMenuActivity.playerPrefs.getPlayerName();
			strPlayerRank = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);
			strPlayerCredits = MainMenuActivity.CreditPrefs
					.getTotalCreditPreferences() + "";
		}

		this.MainMenuScene = new Scene();
		// Background centred on the camera; the bottom strip is centred horizontally and rests on
		// the bottom edge.
		this.sprMenuBG = new Sprite(
				(CAMERA_WIDTH - this.MenuFlowBgTextureRegion.getWidth()) / 2,
				(CAMERA_HEIGHT - this.MenuFlowBgTextureRegion.getHeight()) / 2,
				this.MenuFlowBgTextureRegion);
		this.sprMenuBottomStrip = new Sprite(
				(CAMERA_WIDTH - this.MenuFlowBottomBarTextureRegion.getWidth()) / 2,
				CAMERA_HEIGHT
						- this.MenuFlowBottomBarTextureRegion.getHeight(),
				this.MenuFlowBottomBarTextureRegion);
		// First run draws the plain panel, otherwise the highlighted one, both centred and resting
		// on the bottom edge.
		if (MainMenuActivity.playerPrefs.getPlayerNamePreferences(this) == null) {
			this.sprMenuFlowStructerBG = new Sprite((CAMERA_WIDTH - this.MenuflowHiddenStructer.getWidth()) / 2,CAMERA_HEIGHT - this.MenuflowHiddenStructer.getHeight(), this.MenuflowHiddenStructer);
		} else {
			this.sprMenuFlowStructerBGHighlight = new Sprite((CAMERA_WIDTH - this.MenuflowHiddenStructerHighlight.getWidth()) / 2,CAMERA_HEIGHT - this.MenuflowHiddenStructerHighlight.getHeight(), this.MenuflowHiddenStructerHighlight);
		}
		// Box the rank image is centred in; a 100x150 image lands at x=(169-100)/2+540=574,
		// y=((210-150)>>1)+112=142.
		final int x = 540;
		final int y = 112;
		final int w = 169;
		final int h = 210;

		// A nonzero level loads the image named after the stored rank; clearing the atlas lets it
		// take the 0,0 slot of the default image.
		if (MainMenuActivity.playerPrefs.getPlayerRankLevelPreferences() != 0) {
			final String imageName = MainMenuActivity.playerPrefs
					.getPlayerRankPreferences(this);

			this.mRankBitmapTextureAtlas.clearTextureAtlasSources();

			this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.mRankBitmapTextureAtlas, this,
							imageName + ".png", 0, 0);
			this.sprRankDevice = new Sprite((w - this.RankDeviceTextureRegion
					.getWidth()) / 2 + x,
					((h - this.RankDeviceTextureRegion.getHeight()) >> 1) + y,
					this.RankDeviceTextureRegion);
		}

		else if (MainMenuActivity.playerPrefs.getPlayerRankLevelPreferences()==0&&MainMenuActivity.playerPrefs.getPlayerName()!=null){
			// Level 0 with a stored name shows a fixed image at 565,112 from the background's
			// top-left.
			final String imageName ="RankMenu";
			this.mRankBitmapTextureAtlas.clearTextureAtlasSources();

			this.RankDeviceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.mRankBitmapTextureAtlas, this,
							imageName + ".png", 0, 0);
			this.sprRankDevice=new Sprite((this.CAMERA_WIDTH - this.MenuFlowBgTextureRegion
					.getWidth()) / 2 + 565,
					(this.CAMERA_HEIGHT - this.MenuFlowBgTextureRegion
							.getHeight()) / 2 + 112, this.RankDeviceTextureRegion);
		}

		// No stored name: build the first-run prompt layout.
		if (MainMenuActivity.playerPrefs.getPlayerName() == null) {

			this.sprPopUp = new Sprite(
					CAMERA_WIDTH - this.PopUpTextureRegion.getWidth(),
					CAMERA_HEIGHT - this.PopUpTextureRegion.getHeight(),
					this.PopUpTextureRegion);
			// Shifted left by a third of its width plus 7, so part of it lies off the left edge.
			this.sprPopUpChar = new Sprite(
					-this.PopUpCharTextureRegion.getWidth() / 3 - 7,
					CAMERA_HEIGHT - this.PopUpCharTextureRegion.getHeight(),
					this.PopUpCharTextureRegion);
			// Alpha blending at 0.33 draws the bar, like the RANK and CREDIT labels, dimmed until
			// a name exists.
			this.SprXPBar = new Sprite(177, 340, this.XpTextureRegion);
			SprXPBar.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			SprXPBar.setAlpha(0.33f);
			// An empty name marks the first-run case in the dialog's OK handler.
			this.createNameInputAlertDialogue(BackXpos, "");
			this.PlayerRank = new Text(
					BackXpos
							+ 68
							+ ((84 - this.font.getStringWidth("RANK")) / 2),
					(28 - this.font.getLineHeight()) / 2 + 198, this.font,
					"RANK");
			this.PlayerRank.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.PlayerRank.setAlpha(0.33F);
			this.PlayerCredits = new Text(
					BackXpos
							+ 68
							+ ((84 - this.font.getStringWidth("CREDIT")) / 2),
					(28 - this.font.getLineHeight()) / 2 + 271, this.font,
					"CREDIT");
			this.PlayerCredits.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.PlayerCredits.setAlpha(0.33f);

			String name = "So, what's your name soldier?";
			// Prompt text starts at x 180, one line height below the top of the pop-up.
			this.NameInputText = new Text(180, CAMERA_HEIGHT
					- this.PopUpTextureRegion.getHeight()
					+ this.font.getLineHeight(), this.font, name,
					HorizontalAlign.LEFT);

		} else {
			// Passing the stored name makes OK update the name in place instead of leaving the
			// screen.
			this.createNameInputAlertDialogue(BackXpos, strPlayerName);
			this.PlayerNameActual = new Text(
					BackXpos
							+ 300
							+ ((84 - this.font.getStringWidth(strPlayerName)) / 2),
					(28 - this.font.getLineHeight()) / 2 + 126, this.font,
					strPlayerName);
			this.PlayerRank = new Text(
					BackXpos
							+ 68
							+ ((84 - this.font.getStringWidth("RANK")) / 2),
					(28 - this.font.getLineHeight()) / 2 + 198, this.font,
					"RANK");

			this.PlayerRankActual = new Text(
					BackXpos
							+ 300
							+ ((84 - this.font.getStringWidth(strPlayerRank)) / 2),
					(28 - this.font.getLineHeight()) / 2 + 198, this.font,
					strPlayerRank);
			this.PlayerCredits = new Text(
					BackXpos
							+ 68
							+ ((84 - this.font.getStringWidth("CREDIT")) / 2),
					(28 - this.font.getLineHeight()) / 2 + 271, this.font,
					"CREDIT");
			this.PlayerCreditsActual = new Text(
					BackXpos
							+ 300
							+ ((84 - this.font
									.getStringWidth(strPlayerCredits)) / 2),
					(28 - this.font.getLineHeight()) / 2 + 271, this.font,
					strPlayerCredits);

			this.SprXPBar = new Sprite(177, 340, this.XpTextureRegion);
			// Scale XP to the bar's inner width; the fill grows 5 steps per update
			if ((this.SprXPBar.getWidth() - 14) <= prefTotalXP) {
				// Example with inner width 400 (bar 414) and total 1000: scale 0.4 pixels per XP,
				// so 250 XP gives a 100-pixel target; the fill starts already at the target and
				// steps are 2 pixels.
				ScrollFactor = (this.SprXPBar.getWidth() - 14) / prefTotalXP;
				intXPBarWidth = prefCurrentXP * ScrollFactor;
				ScrollFillFactor= prefCurrentXP * ScrollFactor;
				ScrollFactor = ScrollFactor * 5;
			} else {
				// Total under the inner width: scale is XP per pixel, e.g. total 200 over 400
				// pixels gives 0.5, and 100 XP gives a 200-pixel target.
				ScrollFactor = prefTotalXP / (this.SprXPBar.getWidth() - 14);
				intXPBarWidth = prefCurrentXP / ScrollFactor;

				isRankIncread = MainMenuActivity.playerPrefs
						.getisRankIncreased();

				// After a rank increase the fill starts at zero and the flag is cleared, so the
				// grow animation plays once; otherwise it starts at the target.
				if (isRankIncread) {
					ScrollFillFactor = 0 / ScrollFactor;
					MainMenuActivity.playerPrefs.setisRankIncreased(false);
				} else {
					ScrollFillFactor = prefCurrentXP / ScrollFactor;

				}
				// With scale 0.5 each update adds 2.5 pixels.
				ScrollFactor = ScrollFactor * 5;
			}
			// Placed 7 right and 6 down of the bar at 177,340, so the fill sits inside its frame.
			this.SprXPFillBar = new Sprite(184, 346,ScrollFillFactor,
					this.XpFillTextureRegion.getHeight(),
					this.XpFillTextureRegion);
			this.SprXPFillBar.registerUpdateHandler(new IUpdateHandler() {
				@Override
				public void reset() {
				}

				@Override
				public void onUpdate(final float pSecondsElapsed) {
					// Runs every frame; the check comes before the step, so the width can pass the
					// target by up to one step, e.g. 200 then 202.5 with 2.5 steps.
					if (ScrollFillFactor <= intXPBarWidth) {
						ScrollFillFactor += ScrollFactor;
						SprXPFillBar.setWidth(ScrollFillFactor);
						Factor += ScrollFactor;
					}
				}

			});
			// Right edge less 10 units; its top is one and a half button heights above the bottom,
			// like the BACK button.
			this.SprNextButton = new Sprite(
					CAMERA_WIDTH - 10 - this.ButtonBackTextureRegion.getWidth(),
					CAMERA_HEIGHT
							- (this.ButtonBackTextureRegion.getHeight() + (this.ButtonBackTextureRegion
									.getHeight() / 2)),
					this.ButtonBackTextureRegion) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {

					// Only the lift of a tap leaves, so one tap leaves once.
					if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_UP) {
						return true;
					}
					MainMenuActivity.isBackKeyPressed = true;
					final Intent menuFlow = new Intent(getApplication(),
							ManuFlow.class);
					// GLAXY_SCENE is the "screen" extra ManuFlow receives from this button.
					currentScene = ManuFlow.MenuScreen.GLAXY_SCENE;
					menuFlow.putExtra("screen", currentScene);
					menuFlow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(menuFlow);
					finish();
					return true;
				}
			};
			// Label centred on the NEXT button in both axes.
			this.NextButtonText = new Text(
					CAMERA_WIDTH
							- 10
							- this.ButtonBackTextureRegion.getWidth()
							+ ((this.ButtonBackTextureRegion.getWidth() - this.font
									.getStringWidth("NEXT")) / 2),
					CAMERA_HEIGHT
							- (this.ButtonBackTextureRegion.getHeight() + (this.ButtonBackTextureRegion
									.getHeight() / 2))
							+ ((this.ButtonBackTextureRegion.getHeight() - this.font
									.getLineHeight()) / 2), this.font, "NEXT");
			// Mirror of NEXT at the left edge with a 10-unit margin, leading back to
			// MainMenuActivity.
			this.SprBackButton = new Sprite(
					10,
					CAMERA_HEIGHT
							- (this.ButtonBackTextureRegion.getHeight() + (this.ButtonBackTextureRegion
									.getHeight() / 2)),
					this.ButtonBackTextureRegion) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {

					// Only the lift of a tap leaves, so one tap leaves once.
					if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_UP) {
						return true;
					}
					MainMenuActivity.isBackKeyPressed = true;
					final Intent MainMenu = new Intent(getApplication(),
							MainMenuActivity.class);
					MainMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(MainMenu);
					finish();
					return true;
				}
			};
			// Label centred on the BACK button, offset by its 10-unit margin.
			this.BackButtonText = new Text((this.ButtonBackTextureRegion
					.getWidth() - this.font.getStringWidth("BACK")) / 2 + 10,
					CAMERA_HEIGHT
							- (this.ButtonBackTextureRegion.getHeight() + (this.ButtonBackTextureRegion
									.getHeight() / 2))
							+ ((this.ButtonBackTextureRegion.getHeight() - this.font
									.getLineHeight()) / 2), this.font, "BACK");
			
		}

		
		// Attach order is draw order, so the background goes first and later children draw over
		// it.
		this.MainMenuScene.attachChild(this.sprMenuBG);
		this.MainMenuScene.attachChild(this.sprMenuBottomStrip);
		if (MainMenuActivity.playerPrefs.getPlayerName() == null) {
			this.MainMenuScene.attachChild(this.sprMenuFlowStructerBG);
			this.MainMenuScene.attachChild(this.SprHighLight);
		} else {

			this.MainMenuScene.attachChild(this.sprMenuFlowStructerBGHighlight);
		}
		if (MainMenuActivity.playerPrefs.getPlayerRankLevelPreferences() != 0) {
			this.MainMenuScene.attachChild(this.sprRankDevice);
		}
		
		else if (MainMenuActivity.playerPrefs.getPlayerRankLevelPreferences()==0&&MainMenuActivity.playerPrefs.getPlayerName()!=null){
			this.MainMenuScene.attachChild(this.sprRankDevice);
		}

		// The XP bar frame is attached in both layouts; the fill goes on top of it only when a
		// name exists.
		this.MainMenuScene.attachChild(this.SprXPBar);
		
		this.MainMenuScene.attachChild(this.PlayerRank);
		this.MainMenuScene.attachChild(this.PlayerCredits);
		// The NAME label is attached and made touchable in both layouts.
		this.MainMenuScene.attachChild(this.NameInputAlertBox);

		if (MainMenuActivity.playerPrefs.getPlayerName() == null) {
			this.MainMenuScene.attachChild(this.sprPopUp);
			this.MainMenuScene.attachChild(this.sprPopUpChar);
			this.MainMenuScene.attachChild(this.NameInputText);

		} else {
			
			this.MainMenuScene.attachChild(this.SprXPFillBar);
			this.MainMenuScene.attachChild(this.PlayerNameActual);
			this.MainMenuScene.attachChild(this.PlayerRankActual);
			this.MainMenuScene.attachChild(this.PlayerCreditsActual);
			this.MainMenuScene.attachChild(this.SprBackButton);
			this.MainMenuScene.attachChild(this.BackButtonText);
			this.MainMenuScene.attachChild(this.SprNextButton);
			this.MainMenuScene.attachChild(this.NextButtonText);

			// BACK and NEXT are touchable only in the layout with a stored name.
			this.MainMenuScene.registerTouchArea(this.SprNextButton);

			this.MainMenuScene.registerTouchArea(this.SprBackButton);
		}
		this.MainMenuScene.registerTouchArea(this.NameInputAlertBox);

		// The scene listener returns false, so touches not taken by a touch area are ignored.
		this.MainMenuScene.setOnSceneTouchListener(this);

		return this.MainMenuScene;

	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back leaves for MainMenuActivity only when a name is stored; otherwise it is consumed,
		// so the first-run screen cannot be left with this key.
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {

			if (MainMenuActivity.playerPrefs.getPlayerName() != null) {
				MainMenuActivity.isBackKeyPressed = true;
				final Intent MainMenu = new Intent(getApplication(),
						MainMenuActivity.class);
				MainMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(MainMenu);
				finish();
			}
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_MENU) {
			// Tracking the Menu press lets the system deliver a long press to onKeyLongPress,
			// which consumes it.
			pEvent.startTracking();
			return true;
		} else

		{
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	@Override
	public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		} else {
			return super.onKeyDown(keyCode, event);

		}

	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		// Does not consume touches at scene level; the sprites and the NAME label handle their
		// own.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Clears every sprite and text field; called from onDestroy before the atlases are unloaded.
	 */
	public void releaseSprite() {

		if (this.sprMenuBG != null) {
			this.sprMenuBG = null;
		}
		if (this.sprMenuBottomStrip != null) {
			this.sprMenuBottomStrip = null;
		}
		if (this.sprRankDevice != null) {
			this.sprRankDevice = null;
		}
		if (this.sprPopUp != null) {
			this.sprPopUp = null;
		}
		if (this.sprPopUpChar != null) {
			this.sprPopUpChar = null;
		}
		if (this.TextStrip2 != null) {
			this.TextStrip2 = null;
		}
		if (this.TextStrip3 != null) {
			this.TextStrip3 = null;
		}
		if (this.TextCreditIcon != null) {
			this.TextCreditIcon = null;
		}
		if (this.SprXPBar != null) {
			this.SprXPBar = null;
		}
		if (this.SprBackButton != null) {
			this.SprBackButton = null;
		}
		if (this.SprNextButton != null) {
			this.SprNextButton = null;
		}
		if (this.sprMenuFlowStructerBG != null) {
			this.sprMenuFlowStructerBG = null;
		}
		if (this.sprMenuFlowStructerBGHighlight != null) {
			this.sprMenuFlowStructerBGHighlight = null;
		}
		if (this.SprHighLight != null) {
			this.SprHighLight = null;
		}
		if (this.PlayerName != null) {
			this.PlayerName = null;
		}
		if (this.PlayerNameActual != null) {
			this.PlayerNameActual = null;
		}
		if (this.PlayerRank != null) {
			this.PlayerRank = null;
		}
		if (this.PlayerRankActual != null) {
			this.PlayerRankActual = null;
		}
		if (this.PlayerCreditsActual != null) {
			this.PlayerCreditsActual = null;
		}

		if (this.PlayerCredits != null) {
			this.PlayerCredits = null;
		}
		if (this.textBarCurrentXP != null) {
			this.textBarCurrentXP = null;
		}
		if (this.textBarTotalXP != null) {
			this.textBarTotalXP = null;
		}
		if (this.SprXPFillBar != null) {
			this.SprXPFillBar = null;
		}
		if (this.NextButtonText != null) {
			this.NextButtonText = null;
		}
		if (this.BackButtonText != null) {
			this.BackButtonText = null;
		}
		if (this.NameInputText != null) {
			this.NameInputText = null;
		}
		if (this.xpBar != null) {
			this.xpBar = null;
		}
		if (this.textCredits != null) {
			this.textCredits = null;
		}
	}

	@Override
	protected void onDestroy() {
		// References go first, then the atlases are unloaded while their fields still point at
		// them, and only then nulled; the gc calls ask for a collection before the base class
		// finishes.
		releaseSprite();
		this.getEngine()
				.getTextureManager()
				.unloadTextures(this.mBitmapTextureAtlas, this.font_texture,
						this.mRankBitmapTextureAtlas);
		if (mBitmapTextureAtlas != null) {
			mBitmapTextureAtlas = null;
		}
		if (font_texture != null) {
			font_texture = null;
		}
		if (mRankBitmapTextureAtlas != null) {
			mRankBitmapTextureAtlas = null;
		}
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	/** Keeps the loading dialog up until the update thread has run, then cancels itself. */
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, raising the flag onWindowFocusChanged
			// waits for.
			bIsLoadingOn = true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Every 20 ms it posts to the update thread again, so several posts can queue before
			// the engine first runs one; the first to run cancels the task from the UI thread.
			while (!mProgressbarAsync.isCancelled()) {
				try {
					Thread.sleep(20);

					runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// cancel(true) ends the loop by making isCancelled true and
									// interrupts the sleep; the interrupt lands in the catch
									// below.
									mProgressbarAsync.cancel(true);

								}
							});
						}

					});

				} catch (Exception e) {
					// Exceptions, including that interrupt, are only logged, and the loop
					// re-checks isCancelled.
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

			// Runs on the UI thread after the cancel, so the spinner closes once the update thread
			// has run.
			progressDialog.dismiss();
			progressDialog = null;

		}

	}
}

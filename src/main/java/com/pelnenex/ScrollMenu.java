/*
 * Runs a landscape AndEngine activity showing a horizontally scrolling row of icon buttons over a
 * background and title, with a red scroll bar and left and right arrow sprites. The engine calls
 * onLoadEngine, onLoadResources and onLoadScene in turn: textures fill columns, then
 * CreateMenuBoxes turns each region into a touchable sprite and sets the scroll limit mMaxX. Scene
 * touches go through onSceneTouchEvent to the click and scroll detectors; a touched sprite records
 * its 1-based number in iItemClicked, onScroll moves the camera and keeps the overlays fixed on
 * screen, and onClick shows a toast for the recorded item. The back key asks before finishing the
 * activity.
 */
package com.pelnenex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zentazo.R;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class ScrollMenu extends BaseGameActivity implements
		ScrollDetector.IScrollDetectorListener, Scene.IOnSceneTouchListener,
		ClickDetector.IClickDetectorListener {

	protected static int CAMERA_WIDTH = 480;
	protected static int CAMERA_HEIGHT = 320;
	protected static int FONT_SIZE = 20;
	protected static int PADDING = 50;
	protected static int MENUITEMS = 7;

	private Scene mScene;
	private Camera mCamera;
	private SurfaceScrollDetector mScrollDetector;
	private ClickDetector mClickDetector;

	private Sprite menuleft;
	private Sprite menuright;
	private Rectangle scrollBar;

	// ===========================================================
	// Textures & Texture Regions
	// ===========================================================

	private BitmapTextureAtlas mMenuTextureAtlas;
	private TextureRegion mMenuLeftTextureRegion;
	private TextureRegion mMenuRightTextureRegion;
	// ===========================================================
	// Textures & Texture Regions
	// ===========================================================

	private BitmapTextureAtlas mFontTexture;
	private Font mFont;

	// ===========================================================
	// Textures & Texture Regions
	// ===========================================================

	private BitmapTextureAtlas BackgroundTexture;
	private TextureRegion BackgroundTextureRegion;
	// ===========================================================
	// Textures & Texture Regions
	// ===========================================================
	private BitmapTextureAtlas TitleTexture;
	private TextureRegion TitleTextureRegion;

	HUD hud = new HUD();
	private Sprite background;
	private Sprite title;
	/**
	 * Bounds for mCurrentX; mMaxX stays 0 until CreateMenuBoxes sets it.
	 */
	private float mMinX = 0;
	private float mMaxX = 0;
	/**
	 * Sum of applied scroll offsets, that is how far the camera has moved right from where it
	 * started.
	 */
	private float mCurrentX = 0;
	/**
	 * 1-based number of the button under the current touch, or -1 for none; set by the sprites,
	 * read by onClick, and reset on touch up and after the toast.
	 */
	private int iItemClicked = -1;
	/**
	 * One region per menu item, filled in onLoadResources and read by CreateMenuBoxes, so
	 * resources must load before the scene is built.
	 */
	private List<TextureRegion> columns = new ArrayList<TextureRegion>();

	@Override
	public void onLoadComplete() {

	}

	@Override
	public void onLoadResources() {

		// Font Setup
		FontFactory.setAssetBasePath("font/");
		// Texture Atlas Setup
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// The asset base paths set above are prefixed to every file name, so they must be set
		// before any createFromAsset call.
		this.mFontTexture = new BitmapTextureAtlas(256, 256);
		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this,
				"boyingopaw.ttf", FONT_SIZE, true, Color.RED);
		this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
		this.mEngine.getFontManager().loadFonts(this.mFont);

		// Setup Background
		BackgroundTexture = new BitmapTextureAtlas(2048, 2048,
				TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		BackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(BackgroundTexture, this, "menuFlowBg.png", 0,
						0);

		TitleTexture = new BitmapTextureAtlas(2048, 2048,
				TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		TitleTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(TitleTexture, this, "title_strip.png", 0, 0);

		// Load one texture per menu item
		for (int i = 0; i < MENUITEMS; i++) {
			TextureRegion mMenuTextureRegion;
			// Each item gets its own 1024x1024 atlas holding the same icon image, so columns ends
			// with MENUITEMS identical regions.
			BitmapTextureAtlas mMenuBitmapTextureAtlas = new BitmapTextureAtlas(
					1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mMenuBitmapTextureAtlas, this,
							"icon_button.png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(
					mMenuBitmapTextureAtlas);
			columns.add(mMenuTextureRegion);
		}
		this.mMenuTextureAtlas = new BitmapTextureAtlas(2048, 2048,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuLeftTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTextureAtlas, this, "bullet.png", 0, 0);

		// Placed at x 64 in the shared atlas beside bullet.png, so the left image must be at most
		// 64 px wide for the two not to overlap.
		this.mMenuRightTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTextureAtlas, this, "enemy_bullet.png",
						64, 0);

		// The per-item atlases were already loaded inside the loop, so only the three shared
		// atlases are loaded here.
		this.mEngine.getTextureManager().loadTextures(mMenuTextureAtlas,
				BackgroundTexture, TitleTexture);

	}

	@Override
	public Engine onLoadEngine() {
		// This sets up the detail of the game
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// true requests fullscreen, and RatioResolutionPolicy scales the 480x320 camera to the
		// screen while keeping its 3:2 ratio.
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
		// Touch callbacks then run on the engine update thread, so onScroll can move the camera
		// and sprites directly, while UI work such as a Toast must be posted with runOnUiThread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	@Override
	public Scene onLoadScene() {
		// this is where I am going to display the images.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		// This is where I display my background scene for the menu scroller...
		this.mScene = new Scene();
		this.mScene.setBackground(new ColorBackground(0, 0, 0));
		// Centers the background on the camera; a region wider than the screen gives a negative x,
		// e.g. 800 px wide gives (480 - 800) / 2 = -160.
		int x = (CAMERA_WIDTH - BackgroundTextureRegion.getWidth()) / 2;
		int y = (CAMERA_HEIGHT - BackgroundTextureRegion.getHeight()) / 2;
		background = new Sprite(x, y, BackgroundTextureRegion);
		mScene.attachChild(background);
		x = (CAMERA_WIDTH - TitleTextureRegion.getWidth()) / 2;
		// The title is centered horizontally and its top sits half its own height below the screen
		// top.
		y = TitleTextureRegion.getHeight() / 2;
		title = new Sprite(x, y, TitleTextureRegion);
		mScene.attachChild(title);

		this.mScrollDetector = new SurfaceScrollDetector(this);
		this.mClickDetector = new ClickDetector(this);
		this.mScene.setOnSceneTouchListener(this);
		// With binding, a touch that went down on a sprite or the scene keeps being delivered
		// there until it ends, even if the finger moves off.
		this.mScene.setTouchAreaBindingEnabled(true);
		this.mScene.setOnSceneTouchListenerBindingEnabled(true);

		this.CreateMenuBoxes();

		return this.mScene;
	}

	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// The click detector runs before the reset below, so on ACTION_UP onClick still sees the
		// item recorded when the touch went down.
		this.mClickDetector.onTouchEvent(pSceneTouchEvent);
		this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
		// A touched button counts only for the touch that went down on it.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			iItemClicked = -1;
		}
		// Returning true consumes every scene touch.
		return true;
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector,
			TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {

		// Show the arrows only when there is more to scroll to
		if (mCamera.getMinX() <= 15) {
			// The 15 px margin hides the left arrow near the start; arrow visibility is updated
			// even when the move below is rejected.
			menuleft.setVisible(false);
		} else {
			menuleft.setVisible(true);
		}

		if (mCamera.getMinX() > mMaxX - 15) {
			menuright.setVisible(false);
		} else {
			menuright.setVisible(true);
		}
		// A drag that would take mCurrentX outside mMinX to mMaxX is ignored whole rather than
		// clamped, so scrolling can stop short of either end by up to one drag step.
		if ((mCurrentX - pDistanceX) < mMinX || (mCurrentX - pDistanceX) > mMaxX) {
			return;
		}

		// Dragging left gives a negative pDistanceX, which moves the camera right, so the content
		// follows the finger.
		mCamera.offsetCenter(-pDistanceX, 0);
		mCurrentX -= pDistanceX;

		float tempX = mCamera.getCenterX() - CAMERA_WIDTH / 2;
		// Shifts the bar by the scrolled fraction of the full content width: with mMaxX 508, a
		// camera left edge of 254 gives 254 + 254 / 988 * 480 = 377.4, i.e. 123.4 px into the
		// screen, and at 508 the 233.2 px bar ends exactly at the right screen edge.
		tempX += (tempX / (mMaxX + CAMERA_WIDTH)) * CAMERA_WIDTH;
		scrollBar.setPosition(tempX, scrollBar.getY());

		// Update the location of the png
		menuright.setPosition(mCamera.getCenterX() + CAMERA_WIDTH / 2
				- menuright.getWidth(), menuright.getY());
		// Arrows, background and title follow the camera center, so they stay fixed on screen
		// while the buttons scroll.
		menuleft.setPosition(mCamera.getCenterX() - CAMERA_WIDTH / 2,
				menuleft.getY());
		background.setPosition(mCamera.getCenterX()
				- (background.getWidth() / 2), background.getY());
		title.setPosition(mCamera.getCenterX() - (title.getWidth() / 2), title
				.getY());
		// Setup so when you scroll left you don't go past the start of the draw
		if (mCamera.getMinX() < 0) {
			mCamera.offsetCenter(0, 0);
			mCurrentX = 0;
		}

	}

	@Override
	public void onClick(final ClickDetector pClickDetector,
			final TouchEvent pTouchEvent) {
		// Fired by the click detector on a short tap; iItemClicked is -1 when the tap did not
		// start on a button, so loadLevel then does nothing.
		loadLevel(iItemClicked);

	}

	private void CreateMenuBoxes() {
		// create a touchable button for each loaded menu texture
		int spriteX = PADDING;
		int spriteY = PADDING;
		// Numbering starts at 1, so the first button reports 1 and -1 stays free to mean no
		// selection.
		int iItem = 1;

		for (int x = 0; x < columns.size(); x++) {
			final int itemToLoad = iItem;
			// Every button sits at y = 320 / 4 + 50 - 15 = 115.
			Sprite sprite = new Sprite(spriteX, ((CAMERA_HEIGHT / 4)
					+ spriteY - 15), columns.get(x)) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					// Only records the item; returning false leaves the event unhandled, so the
					// scene still passes it to onSceneTouchEvent and its detectors.
					iItemClicked = itemToLoad;

					return false;
				}
			};
			iItem++;
			mScene.attachChild(sprite);
			mScene.registerTouchArea(sprite);
			// Each button takes its width plus 70 px; with a 64 px icon, seven buttons end at 50 +
			// 7 * 134 = 988.
			spriteX += PADDING + 20 + sprite.getWidth();
		}

		// The camera may move right until the last button's trailing gap reaches the right edge;
		// for the 988 example mMaxX = 988 - 480 = 508.
		mMaxX = spriteX - CAMERA_WIDTH;

		// this is a menu scroll bar
		float scrollbarsize = CAMERA_WIDTH
				/ ((mMaxX + CAMERA_WIDTH) / CAMERA_WIDTH);
		// The bar width is the screen width times the visible share of the content, 480 / (988 /
		// 480) = 233.2 in the example, drawn 20 px high along the bottom.
		scrollBar = new Rectangle(0, CAMERA_HEIGHT - 20, scrollbarsize, 20);
		scrollBar.setColor(1.0f, 0f, 0f);
		mScene.attachChild(scrollBar);
		menuleft = new Sprite(0.0f, (CAMERA_HEIGHT / 2)
				- (this.mMenuLeftTextureRegion.getHeight() / 2),
				this.mMenuLeftTextureRegion);
		menuright = new Sprite(CAMERA_WIDTH
				- this.mMenuRightTextureRegion.getWidth(),
				(CAMERA_HEIGHT / 2)
						- (this.mMenuRightTextureRegion.getHeight() / 2),
				this.mMenuRightTextureRegion);

		mScene.attachChild(menuright);
		// The camera starts at the left end, so only the right arrow shows at first.
		menuleft.setVisible(false);
		mScene.attachChild(menuleft);

	}

	private void loadLevel(final int iLevel) {
		if (iLevel != -1) {
			// Posted to the UI thread because touches are handled on the update thread; iLevel is
			// a final copy, so the reset in onSceneTouchEvent cannot change the number shown.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(ScrollMenu.this,
							"Load Item" + String.valueOf(iLevel),
							Toast.LENGTH_SHORT).show();
					iItemClicked = -1;

				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Only the key-down event of Back opens the dialog and is consumed; every other key goes
		// to the default handling.
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			showExitDialog();
			return true;
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so Back or a tap outside does not dismiss it; Yes finishes the activity
		// and No only closes the dialog.
		builder.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setTitle("EXIT")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.setIcon(R.drawable.icon);
		alert.show();
	}

}

/*
 * Checks the main menu's music, side menu, help and about screens, exit dialog and module buttons,
 * as well as the ScrollMenu screen and SoundPlayer. Screens are driven through Game, and private
 * fields are inspected by reflection. menu() builds MainMenuActivity as a device would and waits
 * for loading before a test looks at it. Music is checked through objects read from fields named
 * BGSound, MenuSound and mMusicArray. ScrollMenu is touched directly on its content view, with
 * coordinates scaled from a 480x320 camera.
 */
package com.zentazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisavex.AchivementPerferences;
import com.pelnenex.ScrollMenu;
import com.renrenix.SoundPlayer;
import com.zenlerio.zapak.LaunchActivity;
import com.zenlerio.zapak.PostGamePlayActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu's jobs, the ScrollMenu screen and SoundPlayer, each from where the player starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameMenuTest {
	@Test
	public void theMenuAndGalaxyPickerPlayTheirMusicOnlyWhenSoundIsOnAsItIsByDefault() throws Exception {
		MainMenuActivity menu = menu().get();
		for (String image : new String[] { "menubg.png", "playbuttonnorm.png", "btnsetting.png", "btn_zapak.png" })
			assertNotNull(image, find(menu, image));
		// Sound is on by default, so with no stored choice both the menu and the galaxy picker
		// music play.
		assertTrue(music(menu).isPlaying());
		assertTrue(music(galaxies(), "MenuSound").isPlaying());

		// Screens built after sound is stored off must keep both tracks silent.
		new AchivementPerferences(menu).setIsOundOnPreferences(false);
		MainMenuActivity quiet = menu().get();
		assertNotNull(find(quiet, "playbuttonnorm.png"));
		assertFalse(music(quiet).isPlaying());
		assertFalse(music(galaxies(), "MenuSound").isPlaying());
	}

	@Test
	public void theSideMenuOpensAndClosesAndTheSoundChoiceIsSavedForTheNextStart() throws Exception {
		MainMenuActivity menu = menu().get();
		openSideMenu(menu);
		Sprite help = find(menu, "btnhelp.png");
		// The side menu stacks its buttons up from the 480 bottom edge: help sits two button
		// heights above it, and soundoff four.
		assertEquals(480 - 2 * help.getHeight(), help.getY(), 0.5f);
		assertNull(find(menu, "btnsetting.png"));
		// The toggle swaps soundon for soundoff, stops the music at once and stores the choice.
		Game.tapOn(menu, "soundon.png");
		assertFalse(music(menu).isPlaying());
		assertNull(find(menu, "soundon.png"));
		assertEquals(480 - 4 * help.getHeight(), find(menu, "soundoff.png").getY(), 0.5f);
		assertFalse(new AchivementPerferences(menu).getIsSoundonPreferences());
		Game.tapOn(menu, "btndown.png");
		// 0.6 game seconds lets the side menu close, the same wait openSideMenu uses to open it.
		Game.run(0.6f);
		assertNull(find(menu, "btnhelp.png"));
		assertNotNull(find(menu, "btnsetting.png"));

		// A new menu reads the stored choice and starts silent.
		MainMenuActivity next = menu().get();
		assertFalse(music(next).isPlaying());
		openSideMenu(next);
		Game.tapOn(next, "soundoff.png");
		assertTrue(music(next).isPlaying());
		assertTrue(new AchivementPerferences(next).getIsSoundonPreferences());
		MainMenuActivity.isSoundOn = false; // as a new process has it, before the menu reads the choice
		// With the stored choice back on, the menu plays even though the static flag says off.
		assertTrue(music(menu().get()).isPlaying());
	}

	@Test
	public void helpAndAboutOpenTheirTextScreensAndBackReturnsToTheMenu() {
		MainMenuActivity menu = menu().get();
		openSideMenu(menu);
		Game.tapOn(menu, "btnhelp.png");
		// The menu finishes itself when it opens help, so coming back means starting a new
		// MainMenuActivity.
		assertTrue(menu.isFinishing());
		GameText help = (GameText) Game.next(menu);
		// currentScene selects the text GameText shows: 4 for help here, 5 for about below.
		assertEquals(4, help.currentScene);
		assertNotNull(find(help, "tutorial screen_02.png"));
		Game.tapOn(help, "MenuFlowbutton.png");
		assertTrue(help.isFinishing());

		menu = (MainMenuActivity) Game.next(help);
		openSideMenu(menu);
		Game.tapOn(menu, "btnabout.png");
		GameText about = (GameText) Game.next(menu);
		assertEquals(5, about.currentScene);
		assertNotNull(find(about, "TextBg.png"));
		// The credits text is an Android view, not an engine shape, so it is searched in the
		// window's view tree.
		assertTrue(shows(about.getWindow().getDecorView(), "Credits:"));
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(about.isFinishing());
		assertTrue(Game.next(about) instanceof MainMenuActivity);
	}

	@Test
	public void backOnTheMenuAsksToExitWhereNoOrBackStaysAndYesFinishes() {
		MainMenuActivity menu = menu().get();
		AlertDialog exit = back(menu);
		// Back on the menu opens a dialog titled EXIT instead of leaving.
		assertEquals("EXIT", shadowOf(exit).getTitle());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.run(0.05f);
		assertFalse(exit.isShowing());
		// Back on the dialog itself dismisses it, and the menu keeps running.
		exit = back(menu);
		exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());
		back(menu).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.run(0.05f);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void zapakOpensTheModuleFromTheMenuAndSubmitsTheTotalCreditsFromTheResults() {
		MainMenuActivity menu = menu().get();
		Game.tapOn(menu, "btn_zapak.png");
		assertEquals(LaunchActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// A second started intent would mean one tap opened the module twice.
		assertNull("one tap opens the module once", shadowOf(menu).getNextStartedActivity());

		// 500 is the stored total the submitted score builds on.
		MainMenuActivity.CreditPrefs.setTotalCreditPreferences(500);
		// The extras InGameActivity.ShowWinLooseScreen gives; credits and XP alike so either reading counts.
		Intent won = new Intent(menu, IngameMenuFlow.class).putExtra("levelcredits", 30).putExtra("levelxp", 30)
				.putExtra("levelhealth", 100).putExtra("wavecount", 4).putExtra("currentgalaxy", 1)
				.putExtra("currentlevel", 2).putExtra("state", "win").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		IngameMenuFlow results = Game.start(IngameMenuFlow.class, won);
		Game.tapOn(results, "btn_zapak.png");
		Intent submit = shadowOf(results).getNextStartedActivity();
		assertEquals(PostGamePlayActivity.class.getName(), submit.getComponent().getClassName());
		// The expected score works out to 500 + 30 + 8 + 20 = 558.
		assertEquals(500 + 30 + 2 * 4 + 20, submit.getLongExtra("score", -1)); // health 100 adds 20
	}

	@Test
	public void theScrollMenuScrollsByDragAndReportsTheTappedItem() {
		ScrollMenu scroll = Game.start(ScrollMenu.class);
		Camera camera = scroll.getEngine().getEngineOptions().getCamera();
		// Six moves of -30 units drag the finger 180 to the left in the 480-wide view.
		drag(scroll, 400, 250, -30, 6);
		float scrolled = camera.getMinX();
		// Expected scroll: 6 * 30 * 720 / 480 = 270, within 1.
		assertEquals(6 * 30 * 720 / 480f, scrolled, 1); // the scroll follows the surface's pixels
		Sprite third = find(scroll, "icon_button.png", 2);
		// The camera has scrolled, so the item's scene x is shifted back by the scroll to find
		// where it shows; +10 lands inside the item.
		touchView(scroll, MotionEvent.ACTION_DOWN, third.getX() + 10 - scrolled, third.getY() + 10);
		touchView(scroll, MotionEvent.ACTION_UP, third.getX() + 10 - scrolled, third.getY() + 10);
		// The third item names itself in a toast when tapped.
		assertEquals("Load Item3", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void soundPlayerLoadsAndPlaysItsSoundsFromMfx() throws Exception {
		EngineOptions options = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), new Camera(0, 0, 800, 480));
		Engine engine = new Engine(options);
		MusicFactory.setAssetBasePath(""); // the base path is global: SoundPlayer must set its own
		SoundFactory.setAssetBasePath("");
		// The player built with true is checked for its music; the one built with false, below,
		// for its sound effects.
		SoundPlayer player = new SoundPlayer(options, true);
		player.loadSounds(engine, RuntimeEnvironment.getApplication());
		player.playSound(SoundPlayer.SoundType.INGAME_SOUND, true);
		// The Music is looked up by its SoundType index in the private array.
		Music music = ((Music[]) field(player, "mMusicArray"))[SoundPlayer.SoundType.INGAME_SOUND];
		assertTrue(music.isPlaying());
		player.pauseSound(SoundPlayer.SoundType.INGAME_SOUND);
		assertFalse(music.isPlaying());

		SoundPlayer effects = new SoundPlayer(options, false);
		effects.loadSounds(engine, RuntimeEnvironment.getApplication());
		effects.playSound(SoundPlayer.SoundType.ATTACK_SOUND, false);
		// Calls stopSound with a music type on the effects player; the test only needs the call to
		// return.
		effects.stopSound(SoundPlayer.SoundType.INGAME_SOUND);
		// Every effect slot must have been loaded.
		for (Object sound : (Object[]) field(effects, "mSoundArray"))
			assertNotNull(sound);
	}

	// The rules the jobs rest on.

	@Test
	public void theMenuMusicPausesWithTheScreenAndResumesWhenTheScreenHasFocusAgain() throws Exception {
		ActivityController<MainMenuActivity> menu = menu();
		// Pausing the screen must stop the menu music.
		menu.pause();
		assertFalse(music(menu.get()).isPlaying());
		// Resume is followed by window focus, as on a device, before the music is checked again.
		menu.resume().windowFocusChanged(true);
		assertTrue(music(menu.get()).isPlaying());
	}

	@Test
	@Config(qualifiers = "w480dp-h320dp-land")
	public void a480By320ScreenTakesTheMenuImagesFromTheSmallFolder() {
		// The 480x320 qualifier makes the menu load its images from gfx/320X240.
		assertEquals("gfx/320X240/menubg.png", find(menu().get(), "menubg.png").getTextureRegion().toString());
	}

	@Test
	public void theScrollMenuStopsAtItsLeftEndAndAClickOffTheItemsReportsNothing() {
		ScrollMenu scroll = Game.start(ScrollMenu.class);
		// Dragging right from the start must leave the camera at 0, not past it.
		drag(scroll, 100, 150, 30, 3); // from the first item
		assertEquals(0, scroll.getEngine().getEngineOptions().getCamera().getMinX(), 0);
		// (20, 250) lies off every item, so no toast may appear.
		touchView(scroll, MotionEvent.ACTION_DOWN, 20, 250);
		touchView(scroll, MotionEvent.ACTION_UP, 20, 250);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** The launcher as a device starts it: its lifecycle, then window focus while it loads. */
	private static ActivityController<MainMenuActivity> menu() {
		// Built in the same order Game.start uses; load then waits until the scene exists for the
		// searches.
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup().windowFocusChanged(true);
		Game.load();
		return menu;
	}

	private static void openSideMenu(MainMenuActivity menu) {
		Game.tapOn(menu, "btnsetting.png");
		// 0.6 game seconds covers the slide-out before the buttons are looked for.
		Game.run(0.6f);
	}

	private static Sprite find(BaseGameActivity screen, String image) {
		return find(screen, image, 0);
	}

	/** The sprite showing the image, of those on screen in drawing order, counting from 0. */
	private static Sprite find(BaseGameActivity screen, String image, int index) {
		List<RectangularShape> found = Game.all(screen, image);
		// Returns null when fewer than index + 1 shapes match; the cast relies on image matches
		// being sprites.
		return index < found.size() ? (Sprite) found.get(index) : null;
	}

	private static AlertDialog back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Returns the latest alert dialog, which is the one back opened only if back opened one.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Depth-first search for any TextView whose text contains the words.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** A finger pressed at (x, y) of the 480x320 view, moved by dx in steps, then lifted. */
	private static void drag(ScrollMenu screen, float x, float y, float dx, int steps) {
		touchView(screen, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= steps; i++)
			touchView(screen, MotionEvent.ACTION_MOVE, x + i * dx, y);
		// Runs 0.3 game seconds with the finger still down before lifting it.
		Game.run(0.3f);
		touchView(screen, MotionEvent.ACTION_UP, x + steps * dx, y);
	}

	/**
	 * Touches the ScrollMenu's surface at (x, y) of its 480x320 camera view; its touches run on the
	 * update thread, so a frame follows.
	 */
	private static void touchView(ScrollMenu screen, int action, float x, float y) {
		// The surface is taken as the first child of the content view, not searched for as in
		// Game.touch.
		View surface = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Scaled from the 480x320 camera to the view's pixels: x 400 on an 800-wide surface
		// becomes about 666.7.
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
				x * surface.getWidth() / 480f, y * surface.getHeight() / 320f, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
		Game.run(0.03f);
	}

	private static Music music(MainMenuActivity menu) throws Exception {
		// BGSound is the field holding the menu's music.
		return music(menu, "BGSound");
	}

	private static Music music(Activity screen, String name) throws Exception {
		return (Music) field(screen, name);
	}

	/** The galaxy picker, the ManuFlow screen 8. */
	private static ManuFlow galaxies() {
		return Game.start(ManuFlow.class, new Intent(RuntimeEnvironment.getApplication(), ManuFlow.class).putExtra("screen", 8));
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there, not inherited.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}

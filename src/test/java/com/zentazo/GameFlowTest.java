/*
 * Drives the game's screens end to end through Game: it taps shapes found by image name or text,
 * follows each started intent to the next screen, and asserts on intents, extras, stored
 * preferences and what is on screen. Tests that need a name, rank, credits or unlock limits write
 * them to the SharedPreferences the screens read before starting any screen. Game.start and
 * Game.next wait out loading, and Game.run advances the main looper in game time after touches, so
 * posted work lands before the asserts.
 */
package com.zentazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brisavex.CreditsPreferences;
import com.player.Bullet;
import com.player.PlayerPreferences;


import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** From PLAY on the main menu to a level: the story, naming, orientation, profile and pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameFlowTest {
	/**
	 * Robolectric's application for the running test; it builds the intents and reaches the same
	 * preferences the screens read.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void firstPlayGoesThroughTheStoryAndPickersToTheTapToFireTutorial() {
		// Nothing is stored yet, so PLAY is expected to lead to the story rather than the profile.
		MainMenuActivity menu = Game.start(MainMenuActivity.class);
		Game.tapOn(menu, "playbuttonnorm.png");
		GameText story = (GameText) Game.next(menu);
		assertNotNull(Game.find(story, "cutScene.png"));
		Game.tapOn(story, "NEXT");
		ManuFlow picker = (ManuFlow) Game.next(story);
		// A fresh player sees two locked galaxies, and Galaxy01 is the one that opens.
		assertEquals(2, Game.all(picker, "Locked.png").size());
		Game.tapOn(picker, "Galaxy01.png");
		LevelScorllingActivity levels = (LevelScorllingActivity) Game.next(picker);
		// Before anything is unlocked, only one level circle is offered.
		assertEquals(1, Game.all(levels, "levelsselectioncircle.png").size());
		Game.tapOn(levels, "levelsselectioncircle.png");
		InGameActivity game = (InGameActivity) Game.next(levels);
		// InGameActivity gets int extras, unlike the String galaxy the level list reads. A missing
		// or mistyped extra reads as the default 0 and fails these checks.
		assertEquals(1, game.getIntent().getIntExtra("galaxy", 0));
		assertEquals(1, game.getIntent().getIntExtra("level", 0));

		// The round starts once the loading task has ended, in real time; waves follow in game time.
		for (int i = 0; i < 100 && InGameActivity.enemies.isEmpty(); i++)
			Game.load();
		// A tap before the tutorial prompt appears must not fire; flying counts zero visible
		// bullets.
		Game.tap(game, 500, 100);
		assertEquals(0, flying());
		// With no loading dialog, each load only runs 0.1 game seconds, so up to 100 rounds give
		// the prompt about 10 game seconds to appear.
		for (int i = 0; i < 100 && Game.find(game, "Tap to fire") == null; i++)
			Game.load();
		// While the prompt shows, a tap on open space still fires nothing; only the popup sprite
		// does.
		Game.tap(game, 500, 100);
		assertEquals(0, flying());
		Game.tapOn(game, "popupsprit.png");
		// Tapping the popup both fires and removes the prompt.
		assertTrue(flying() > 0);
		assertNull(Game.find(game, "Tap to fire"));
	}

	@Test
	public void aPlayerNamedAfterTheFirstResultsIsOrientedAndStartsAtTheLevelList() {
		// The results screen is reached here without playing, so the menu is started first, as a
		// real run would have it.
		Game.start(MainMenuActivity.class);
		// Set by the galaxy picker on the way to the first level.
		InGameActivity.iCurrentGlaxy = 1;
		// These extras stand for a won first level of galaxy 1. For a player without a name, NEXT
		// must lead to the naming screen.
		Intent won = new Intent(app, IngameMenuFlow.class).putExtra("levelcredits", 30).putExtra("levelxp", 20)
				.putExtra("levelhealth", 100).putExtra("wavecount", 3).putExtra("currentgalaxy", 1)
				.putExtra("currentlevel", 1).putExtra("state", "win");
		IngameMenuFlow results = Game.start(IngameMenuFlow.class, won);
		Game.tapOn(results, "NEXT");
		NameInput naming = (NameInput) Game.next(results);
		assertNotNull(Game.find(naming, "So, what's your name soldier?"));
		rename(naming, "Ace");
		ManuFlow orientation = (ManuFlow) Game.next(naming);
		// The name is stored before orientation starts, and is read back through a new
		// PlayerPreferences on the same context.
		assertEquals("Ace", new PlayerPreferences(app).getPlayerName());

		// Each step's text must be on screen before a release advances it, so the four texts are
		// checked in order, with a frame after each touch.
		for (String step : new String[] { "current rank in the fleet", "rank badge", "XP level", "take these credits" }) {
			assertNotNull(step, Game.find(orientation, step));
			// (400, 240) is the centre of the 800x480 camera. Only the release is sent, since the
			// orientation advances on ACTION_UP.
			Game.touch(orientation, MotionEvent.ACTION_UP, 400, 240);
			Game.run(0.05f);
		}
		assertNotNull(Game.find(orientation, "orientation is done"));
		Game.tapOn(orientation, "START");
		LevelScorllingActivity levels = (LevelScorllingActivity) Game.next(orientation);
		// The level list gets its galaxy as a String, and "1" follows from iCurrentGlaxy set
		// above.
		assertEquals("1", levels.getIntent().getStringExtra("galaxy"));
	}

	@Test
	public void withANamePlayShowsTheProfileWhereTheNameChangesAndNextOpensThePicker() {
		PlayerPreferences player = new PlayerPreferences(app);
		player.setPlayerNamePreferences("Ace", app);
		player.setPlayerRankPreferences("Ensign", app);
		player.setPlayerRankLevelPreferences(2, app);
		// The checks below read 1200 as the shown credits, and 200 of 550 as the XP bar's fill.
		new CreditsPreferences(app).setCreditPreferences(1200, 200, 550);
		MainMenuActivity menu = Game.start(MainMenuActivity.class);
		Game.tapOn(menu, "playbuttonnorm.png");
		NameInput profile = (NameInput) Game.next(menu);
		assertNotNull(Game.find(profile, "Ace"));
		assertNotNull(Game.find(profile, "Ensign"));
		assertNotNull(Game.find(profile, "rank/Ensign.png"));
		assertNotNull(Game.find(profile, "1200"));
		// One game second lets the XP bar fill before its width is measured.
		Game.run(1);
		RectangularShape bar = Game.find(profile, "Xpbarimage.png");
		// The fill must be 200/550 of the bar less 14 units. For a 500-wide bar that is 200 * 486
		// / 550, about 176.7, within 3.
		assertEquals(200 * (bar.getWidth() - 14) / 550, Game.find(profile, "xp_fill-bar_1.png").getWidth(), 3);
		Game.tapOn(profile, "NAME");
		// Back on the name dialog cancels it, and the profile must still show Ace.
		ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Game.run(0.05f);
		assertNotNull("a cancelled dialog keeps the name", Game.find(profile, "Ace"));

		rename(profile, "Viper");
		assertNull(Game.find(profile, "Ace"));
		assertNotNull(Game.find(profile, "Viper"));
		assertEquals("Viper", new PlayerPreferences(app).getPlayerName());
		Game.tapOn(profile, "NEXT");
		ManuFlow picker = (ManuFlow) Game.next(profile);
		// A second started intent would mean NEXT fired twice.
		assertNull("one tap opens the picker once", shadowOf(profile).getNextStartedActivity());
		assertNotNull(Game.find(picker, "Galaxy01.png"));
	}

	@Test
	public void thePickersOpenOnlyUnlockedGalaxiesAndLevels() {
		// With galaxy 2 the highest unlocked, galaxy 3 shows its locked image and galaxy 2 offers
		// four level circles.
		unlock(2, 4);
		Game.start(MainMenuActivity.class);
		// ManuFlow screen 8 is the galaxy picker in these tests.
		ManuFlow picker = picker(8);
		Game.tapOn(picker, "Galaxy03Locked.png");
		assertNull(shadowOf(picker).getNextStartedActivity());
		Game.tapOn(picker, "Galaxy02.png");
		LevelScorllingActivity levels = (LevelScorllingActivity) Game.next(picker);
		assertEquals("2", levels.getIntent().getStringExtra("galaxy"));
		assertEquals(4, Game.all(levels, "levelsselectioncircle.png").size());
		// Tapping menu4.png starts nothing, while the circle at index 3 opens level 4 of galaxy 2.
		Game.tapOn(levels, "menu4.png");
		assertNull(shadowOf(levels).getNextStartedActivity());
		Game.tap(levels, Game.all(levels, "levelsselectioncircle.png").get(3));
		Intent play = shadowOf(levels).getNextStartedActivity();
		assertEquals(InGameActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(2, play.getIntExtra("galaxy", 0));
		assertEquals(4, play.getIntExtra("level", 0));
	}

	@Test
	public void earlierGalaxiesHaveAllTenLevelsOpenAndLaterOnesNone() {
		unlock(2, 3);
		Game.start(MainMenuActivity.class);
		// A galaxy below the highest unlocked one opens all ten levels, whatever maxUnlockedLevel
		// holds. A galaxy above it opens none.
		assertEquals(10, levels("1").mLevelsUnLocked);
		LevelScorllingActivity later = levels("3");
		assertEquals(0, later.mLevelsUnLocked);
		Game.tapOn(later, "menu0.png");
		assertNull(shadowOf(later).getNextStartedActivity());
		// Raising the limit to galaxy 3 leaves no locked galaxy on the picker.
		unlock(3, 1);
		assertTrue(Game.all(picker(8), "Locked.png").isEmpty());
	}

	@Test
	public void backFromThePickerGoesToTheStoryWithoutANameAndToTheProfileWithOne() {
		Game.start(MainMenuActivity.class);
		// The BACK shape and the device back key are both checked. Each must open the same screen,
		// carrying the picker's number in the screen extra.
		Game.tapOn(picker(13), "BACK");
		assertEquals(13, started(GameText.class).getIntExtra("screen", 0));
		back(picker(13));
		assertEquals(13, started(GameText.class).getIntExtra("screen", 0));
		// With a stored name, the same way back leads to NameInput instead of the story.
		new PlayerPreferences(app).setPlayerNamePreferences("Ace", app);
		Game.tapOn(picker(8), "BACK");
		assertEquals(8, started(NameInput.class).getIntExtra("screen", 0));
		back(picker(8));
		assertEquals(8, started(NameInput.class).getIntExtra("screen", 0));
	}

	@Test
	public void withoutANameBackStaysAndTheNameDialogKeepsSixCharacters() {
		Game.start(MainMenuActivity.class);
		NameInput naming = Game.start(NameInput.class, new Intent(app, NameInput.class).putExtra("screen", 0));
		// Without a stored name, back on the naming screen starts nothing.
		back(naming);
		assertNull(shadowOf(naming).getNextStartedActivity());
		Game.tapOn(naming, "NAME");
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(first.isShowing());
		Game.tapOn(naming, "NAME");
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A cancelled dialog is not reused; NAME builds a new one.
		assertNotSame(first, again);
		EditText name = field(again.getWindow().getDecorView());
		name.setText("Maverick");
		// Setting eight characters leaves six, so the field caps names at six.
		assertEquals("Maveri", name.getText().toString());
	}

	@Test
	public void theOrientationAdvancesOnReleaseAndBackStepsBackToTheMenu() {
		PlayerPreferences player = new PlayerPreferences(app);
		player.setPlayerNamePreferences("Ace", app);
		player.setPlayerRankPreferences("Recruit", app);
		Game.start(MainMenuActivity.class);
		// ManuFlow screen 2 opens at the orientation's first step.
		ManuFlow orientation = Game.start(ManuFlow.class, new Intent(app, ManuFlow.class).putExtra("screen", 2));
		// A press alone must not advance the step.
		Game.touch(orientation, MotionEvent.ACTION_DOWN, 400, 240);
		Game.run(0.05f);
		assertNotNull(Game.find(orientation, "current rank in the fleet"));
		Game.touch(orientation, MotionEvent.ACTION_UP, 400, 240);
		Game.run(0.05f);
		assertNotNull(Game.find(orientation, "rank badge"));
		// The first back returns one step and starts nothing. The second, at the first step,
		// leaves for the main menu.
		back(orientation);
		Game.run(0.05f);
		assertNotNull(Game.find(orientation, "current rank in the fleet"));
		assertNull(shadowOf(orientation).getNextStartedActivity());
		back(orientation);
		started(MainMenuActivity.class);
	}

	/** Stores the highest galaxy and level the player has unlocked. */
	private void unlock(int galaxy, int level) {
		// commit writes synchronously, so screens started next read these values.
		app.getSharedPreferences("Levels", Context.MODE_PRIVATE).edit().putInt("maxUnlockedGalaxies", galaxy)
				.putInt("maxUnlockedLevel", level).commit();
	}

	private ManuFlow picker(int screen) {
		return Game.start(ManuFlow.class, new Intent(app, ManuFlow.class).putExtra("screen", screen));
	}

	/**
	 * The galaxy goes as a String, the type the level list reads.
	 */
	private LevelScorllingActivity levels(String galaxy) {
		return Game.start(LevelScorllingActivity.class, new Intent(app, LevelScorllingActivity.class).putExtra("galaxy", galaxy));
	}

	/**
	 * Reads the next intent from the application rather than from one activity, so the caller need
	 * not know which screen started it. If nothing was started, this fails with a
	 * NullPointerException.
	 */
	private static Intent started(Class<? extends Activity> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void back(Activity screen) {
		// Only ACTION_DOWN is sent; the screens and dialogs under test react to it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Taps NAME, types the name into the dialog and presses Ok. */
	private static void rename(NameInput screen, String name) {
		Game.tapOn(screen, "NAME");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// field walks the dialog's views for its first EditText.
		field(dialog.getWindow().getDecorView()).setText(name);
		// Ok is the positive button, and the frame after it lets the profile redraw the name.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.run(0.05f);
	}

	/**
	 * Depth-first search that returns the first EditText in the tree, or null when there is none.
	 */
	private static EditText field(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = field(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Counts the visible entries of the static InGameActivity.bullets list; hidden bullets are not
	 * counted.
	 */
	private static int flying() {
		int count = 0;
		for (Bullet bullet : InGameActivity.bullets)
			if (bullet.isVisible())
				count++;
		return count;
	}
}

package com.zentazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brisavex.CreditsPreferences;
import com.brisavex.LevelPreferences;
import com.evmeto.LevelScene;
import com.evmeto.Wave;
import com.oblevel.EnemyShip;
import com.player.Bullet;
import com.player.PlayerPreferences;
import com.renrenix.Explosion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Playing a level and what follows it: each job from a level started as the level list starts it,
 * after the main menu has made the static prefs; then the rules of the results screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameplayTest {
	@Test
	public void aLevelSpawnsItsWavesAndIsFoughtByTouch() {
		saved(0, 0, 250, 4);
		Context app = RuntimeEnvironment.getApplication();
		new PlayerPreferences(app).setArmorPreferences(150, app);
		InGameActivity game = play(1, 4);
		List<Wave> waves = ((LevelScene) game.getEngine().getScene()).getWaves().getWaves();
		List<EnemyShip> first = new ArrayList<EnemyShip>(InGameActivity.enemies);
		assertEquals(types(waves.get(0)), types(first));

		// A touch turns the barrel to it and fires a bullet along that line.
		Game.tap(game, 460, 440);
		Bullet aimed = InGameActivity.bullets.get(0);
		assertTrue(aimed.isVisible());
		float[] muzzle = InGameActivity.barrel.convertLocalToSceneCoordinates(InGameActivity.barrel.getWidth(), InGameActivity.barrel.getHeight() / 2);
		assertEquals(0.5, (muzzle[1] - 240) / (muzzle[0] - 60), 0.01);
		Game.run(0.5f);
		float[] flown = aimed.getSceneCenterCoordinates();
		assertEquals(0.5, (flown[1] - 240) / (flown[0] - 60), 0.05);

		// Dragging keeps firing: the bullets shoot the first wave down, each enemy for its
		// credits and XP, and what gets through rams the ship for its damage.
		hunt(game, enemy -> true, () -> InGameActivity.enemies.isEmpty());
		int shot = 0;
		for (EnemyShip enemy : first)
			shot += enemy.health <= 0 ? 1 : 0;
		assertTrue(shot > 0);
		assertEquals(shot * first.get(0).credits, counted(game, "currentLevelCredits"));
		assertEquals(shot * first.get(0).xp, counted(game, "currentLevelXP"));
		assertEquals(150 - (3 - shot) * first.get(0).damage, game.ship.getHealth(), 0);

		// The second wave rams the ship, and its gunship stops and fires at it, each hitting it
		// for its damage.
		until(() -> !InGameActivity.enemies.isEmpty(), 10);
		List<EnemyShip> second = new ArrayList<EnemyShip>(InGameActivity.enemies);
		assertEquals(types(waves.get(1)), types(second));
		EnemyShip gunship = second.get(3);
		float before = game.ship.getHealth();
		until(() -> second.get(2).isKilled() && before - game.ship.getHealth() - rammed(second) >= gunship.damage, 14);
		assertTrue(rammed(second) > 0);
		assertEquals(0, (before - game.ship.getHealth() - rammed(second)) % gunship.damage, 0);
		// Each hit redraws the health bar in place of the last one.
		assertEquals(1, Game.all(game, "HudHealthBar.png").size());

		// Once charged, the missile button sends rockets at the first two enemies, which destroy
		// what they reach, for its credits; the button then needs a new charge.
		until(() -> game.isMissileGlowStart && InGameActivity.enemies.size() > 1, 12);
		List<EnemyShip> targets = new ArrayList<EnemyShip>(InGameActivity.enemies);
		int credits = counted(game, "currentLevelCredits");
		Game.tap(game, game.ButtonGlowAnimation);
		assertEquals(2, launched());
		Game.tap(game, game.ButtonGlowAnimation);
		assertEquals(2, launched());
		until(() -> InGameActivity.rockets.isEmpty(), 3);
		int destroyed = 0;
		for (EnemyShip enemy : targets)
			if (enemy.isKilled() && enemy.health > 0) {
				destroyed++;
				credits += enemy.credits;
			}
		assertTrue(destroyed > 0);
		assertTrue(counted(game, "currentLevelCredits") >= credits);

		// The second wave's gunship, once down, drops its split-fire pickup: a tap on that
		// doubles each shot, for 8 seconds.
		assertEquals(3, gunship.pickup);
		hunt(game, enemy -> enemy == gunship, gunship::isKilled);
		Game.tap(game, game.ThreeBulletPickup);
		long picked = SystemClock.uptimeMillis();
		assertEquals(2, fired(game, 120, 0));

		// The charged sonic wave sweeps the screen and destroys every enemy on it, for nothing.
		until(() -> game.isPowerUpFillGlowStart && !onScreen().isEmpty(), 10);
		List<EnemyShip> swept = onScreen();
		credits = counted(game, "currentLevelCredits");
		Game.tap(game, game.PopUpFileButtonGlowAnimation);
		Game.run(1);
		for (EnemyShip enemy : swept)
			assertTrue(enemy.isKilled());
		assertEquals(credits, counted(game, "currentLevelCredits"));
		assertTrue(game.isShootMultipleBullet);
		Game.run(8.1f - (SystemClock.uptimeMillis() - picked) / 1000f);
		assertFalse(game.isShootMultipleBullet);
		assertTrue(game.ship.getHealth() > 0);
	}

	@Test
	public void pauseResumeReplayAndQuit() {
		saved(0, 0, 250, 2);
		InGameActivity game = play(1, 2);
		Scene level = game.getEngine().getScene();
		EnemyShip enemy = InGameActivity.enemies.get(0);

		// The pause button stops the level under the pause menu, where a touch fires nothing.
		Game.tap(game, game.SprPauseButton);
		assertNotNull(level.getChildScene());
		float x = enemy.getX();
		assertEquals(0, fired(game, 600, 100));
		Game.run(2);
		assertEquals(x, enemy.getX(), 0);
		Game.tap(game, game.sprInGamePause);
		assertNull(level.getChildScene());
		Game.run(0.5f);
		assertTrue(enemy.getX() < x);

		// The back key pauses, and resumes.
		key(game, KeyEvent.KEYCODE_BACK);
		assertNotNull(level.getChildScene());
		x = enemy.getX();
		Game.run(1);
		assertEquals(x, enemy.getX(), 0);
		key(game, KeyEvent.KEYCODE_BACK);
		Game.run(0.1f);
		assertNull(level.getChildScene());

		// Replay starts the same level again.
		key(game, KeyEvent.KEYCODE_BACK);
		Game.tap(game, game.sprIngameReplay);
		Intent replay = shadowOf(game).peekNextStartedActivity();
		assertEquals(1, replay.getIntExtra("galaxy", 0));
		assertEquals(2, replay.getIntExtra("level", 0));
		assertTrue(game.isFinishing());
		InGameActivity again = (InGameActivity) Game.next(game);
		Game.run(4);
		assertEquals(2, InGameActivity.enemies.size());
		assertEquals(100, again.ship.getHealth(), 0);

		// Home asks to quit: No stays in the paused level, Yes goes to the main menu.
		Game.tap(again, again.SprPauseButton);
		Game.tap(again, again.sprInGameHome);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("QUIT", shadowOf(quit).getTitle());
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.run(0.1f);
		assertFalse(quit.isShowing());
		assertFalse(again.isFinishing());
		assertNotNull(again.getEngine().getScene().getChildScene());
		Game.tap(again, again.sprInGameHome);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.run(0.05f);
		assertEquals(MainMenuActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void winningShowsMissionAccomplishedUnlocksTheNextLevelAndSavesCreditsAndXP() {
		saved(100, 20, 250, 2);
		InGameActivity game = play(1, 2);
		Scene level = game.getEngine().getScene();
		hunt(game, enemy -> true, () -> texts(level).contains("MISSION ACCOMPLISHED!"));
		Intent results = end(game);
		assertEquals("win", results.getStringExtra("state"));
		assertEquals(counted(game, "currentLevelCredits"), results.getIntExtra("levelcredits", -1));
		assertEquals(counted(game, "currentLevelXP"), results.getIntExtra("levelxp", -1));
		assertEquals(3, results.getIntExtra("wavecount", 0));

		IngameMenuFlow screen = (IngameMenuFlow) Game.next(game);
		Game.run(1);
		List<String> texts = texts(screen.getEngine().getScene());
		assertTrue(texts.contains("YOU WON"));
		assertTrue(Arrays.stream(screen.youwinIDS).mapToObj(screen::getString).anyMatch(texts::contains));
		assertEquals(3, new LevelPreferences(screen).getCurrentLevelPreferences());

		Game.tap(screen, screen.TextStrip_Next);
		int health = results.getIntExtra("levelhealth", 0);
		assertSaved(100 + results.getIntExtra("levelcredits", 0) + 6 + bonus(health), 20 + results.getIntExtra("levelxp", 0) + 3 + bonus(health), 250);
		Intent nextLevel = shadowOf(screen).peekNextStartedActivity();
		assertEquals(InGameActivity.class.getName(), nextLevel.getComponent().getClassName());
		assertEquals(3, nextLevel.getIntExtra("level", 0));
		InGameActivity third = (InGameActivity) Game.next(screen);
		Game.run(4);
		assertEquals(types(((LevelScene) third.getEngine().getScene()).getWaves().getWaves().get(0)), types(InGameActivity.enemies));
	}

	@Test
	public void losingBlowsTheShipUpAndSavesWhatWasEarned() {
		saved(100, 20, 250, 4);
		InGameActivity game = play(1, 4);
		List<EnemyShip> first = new ArrayList<EnemyShip>(InGameActivity.enemies);
		hunt(game, enemy -> true, () -> first.get(0).isKilled() && first.get(1).isKilled() && first.get(2).isKilled());
		until(() -> game.ship.getHealth() <= 0, 60);
		until(() -> !game.ship.isVisible(), 3);
		Intent results = end(game);
		// The ship's two explosions have played out and left; only the enemies' pooled ones stay.
		for (RectangularShape explosion : Game.all(game, "explosion2.png"))
			assertTrue(explosion instanceof Explosion);
		assertEquals("loose", results.getStringExtra("state"));
		assertTrue(results.getIntExtra("levelhealth", 1) <= 0);
		assertEquals(counted(game, "currentLevelCredits"), results.getIntExtra("levelcredits", -1));
		assertEquals(counted(game, "currentLevelXP"), results.getIntExtra("levelxp", -1));

		IngameMenuFlow screen = (IngameMenuFlow) Game.next(game);
		Game.run(1);
		List<String> texts = texts(screen.getEngine().getScene());
		assertTrue(texts.contains("YOU LOST"));
		assertTrue(Arrays.stream(screen.youloseIDS).mapToObj(screen::getString).anyMatch(texts::contains));
		assertEquals(4, new LevelPreferences(screen).getCurrentLevelPreferences());
		Game.tap(screen, screen.TextStrip_Retry);
		int waves = results.getIntExtra("wavecount", 0);
		assertSaved(100 + results.getIntExtra("levelcredits", 0) + 2 * waves, 20 + results.getIntExtra("levelxp", 0) + waves, 250);
		Intent retry = shadowOf(screen).getNextStartedActivity();
		assertEquals(InGameActivity.class.getName(), retry.getComponent().getClassName());
		assertEquals(1, retry.getIntExtra("galaxy", 0));
		assertEquals(4, retry.getIntExtra("level", 0));
	}

	@Test
	public void aFullXpBarRanksThePlayerUpWithItsScene() {
		saved(100, 240, 250, 2);
		InGameActivity game = play(1, 2);
		hunt(game, enemy -> true, game::isFinishing);
		Intent results = end(game);
		IngameMenuFlow screen = (IngameMenuFlow) Game.next(game);
		Game.run(1);
		Scene rank = screen.getEngine().getScene().getChildScene();
		assertNotNull(rank);
		List<String> texts = texts(rank);
		assertTrue(texts.contains("Junior Ensign"));
		assertTrue(texts.contains("Congratulations! You just \nearned yourself a new rank."));
		assertEquals("gfx/rank/Junior Ensign.png", screen.sprRankDevice.getTextureRegion().toString());

		Game.tap(screen, 400, 240);
		int health = results.getIntExtra("levelhealth", 0);
		assertSaved(100 + results.getIntExtra("levelcredits", 0) + 6 + bonus(health), 240 + results.getIntExtra("levelxp", 0) + 3 + bonus(health) - 250, 400);
		PlayerPreferences player = new PlayerPreferences(screen);
		assertEquals("Junior Ensign", player.getPlayerRankPreferences(screen));
		assertEquals(1, player.getPlayerRankLevelPreferences());
		assertTrue(player.getisRankIncreased());
		Intent on = shadowOf(screen).getNextStartedActivity();
		assertEquals(LevelScorllingActivity.class.getName(), on.getComponent().getClassName());
		assertEquals("1", on.getStringExtra("galaxy"));
	}

	@Test
	public void theResultsButtonsRetryGoHomeAndOpenTheHangar() {
		saved(100, 20, 250, 2);
		InGameActivity game = play(1, 2);
		hunt(game, enemy -> true, game::isFinishing);
		Intent results = end(game);
		int credits = 100 + results.getIntExtra("levelcredits", 0) + 6 + bonus(results.getIntExtra("levelhealth", 0));

		Intent retry = leave(results, screen -> screen.TextStrip_Retry);
		assertEquals(InGameActivity.class.getName(), retry.getComponent().getClassName());
		assertEquals(2, retry.getIntExtra("level", 0));
		assertEquals(credits, MainMenuActivity.CreditPrefs.getTotalCreditPreferences());
		Intent home = leave(results, screen -> screen.TextStrip_Home);
		assertEquals(MainMenuActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Intent hangar = leave(results, screen -> screen.TextStrip_Hanger);
		assertEquals(inapp.class.getName(), hangar.getComponent().getClassName());
		assertEquals(9, hangar.getIntExtra("screen", 0));
	}

	@Test
	public void theUpgradePopUpBuysAnUpgradeOrOpensTheHangar() {
		// Only damage is left to upgrade: its first step costs 500 credits for 10% more damage.
		saved(1000, 20, 250, 9);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("PlayerInApp", Context.MODE_PRIVATE).edit().putBoolean("Health4", true).putBoolean("SecWeapon14", true).putBoolean("SecWeapon24", true).commit();
		Game.start(MainMenuActivity.class);
		IngameMenuFlow screen = results("win", 40, 7, 100, 1, 2);
		Game.tap(screen, screen.TextStrip_HangerPopUp);
		assertTrue(app.getSharedPreferences("PlayerInApp", Context.MODE_PRIVATE).getBoolean("Damage0", false));
		assertEquals(1.1f, new PlayerPreferences(app).getDamagePreferences(app), 0.001f);
		assertNull(Game.find(screen, "inappbutton.png"));
		leave(screen, screen.TextStrip_Home);
		assertSaved(1000 + 40 + 6 + 20 - 500, 20 + 7 + 3 + 20, 250);

		// Past the first five levels it opens the hangar, once, saving what the level earned.
		screen = results("win", 40, 7, 100, 1, 7);
		Intent hangar = leave(screen, screen.TextStrip_HangerPopUp);
		assertEquals(inapp.class.getName(), hangar.getComponent().getClassName());
		assertEquals(9, hangar.getIntExtra("screen", 0));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertSaved(566 + 66, 50 + 30, 250);
	}

	@Test
	public void theHealthLeftChoosesTheWinTextAndTheBonusAddedToCreditsAndXP() {
		int[] health = { 100, 80, 60, 30, 10 };
		int[] text = { R.string.YouWinData0, R.string.YouWinData0, R.string.YouWinData1, R.string.YouWinData2, R.string.YouWinData3 };
		int[] bonus = { 20, 15, 10, 10, 5 };
		saved(100, 20, 250, 9);
		Game.start(MainMenuActivity.class);
		for (int i = 0; i < health.length; i++) {
			saved(100, 20, 250, 9);
			IngameMenuFlow screen = results("win", 40, 7, health[i], 1, 3);
			assertTrue(texts(screen.getEngine().getScene()).contains(screen.getString(text[i])));
			leave(screen, screen.TextStrip_Home);
			assertSaved(100 + 40 + 6 + bonus[i], 20 + 7 + 3 + bonus[i], 250);
		}
		saved(100, 20, 250, 9);
		IngameMenuFlow screen = results("loose", 40, 7, -5, 1, 3);
		leave(screen, screen.TextStrip_Home);
		assertSaved(100 + 40 + 6, 20 + 7 + 3, 250);
	}

	@Test
	public void levelTenOfTheLastOpenGalaxyOpensTheNextOneAndNextGoesToTheGalaxyPicker() {
		saved(0, 0, 250, 10);
		Game.start(MainMenuActivity.class);
		IngameMenuFlow screen = results("win", 0, 0, 100, 1, 10);
		LevelPreferences levels = new LevelPreferences(screen);
		assertEquals(2, levels.getCurrentGalaxyPreferences());
		assertEquals(1, levels.getCurrentLevelPreferences());
		Intent next = leave(screen, screen.TextStrip_Next);
		assertEquals(ManuFlow.class.getName(), next.getComponent().getClassName());
		assertEquals(13, next.getIntExtra("screen", 0));

		results("win", 0, 0, 100, 1, 5);
		assertEquals(2, levels.getCurrentGalaxyPreferences());
		assertEquals(1, levels.getCurrentLevelPreferences());
		results("win", 0, 0, 100, 2, 1);
		assertEquals(2, levels.getCurrentLevelPreferences());
		levels.setCurrentGalaxyPreferences(3);
		results("win", 0, 0, 100, 3, 10);
		assertEquals(3, levels.getCurrentGalaxyPreferences());
	}

	@Test
	public void xpJustPastTheThresholdStillRanksUp() {
		saved(0, 245, 250, 2);
		Game.start(MainMenuActivity.class);
		// 4 enemy XP, 3 waves and no health bonus make 252: past 250 by less than one step of the bar.
		IngameMenuFlow screen = results("loose", 0, 4, 0, 1, 2);
		assertNotNull(screen.getEngine().getScene().getChildScene());
		Game.tap(screen, 400, 240);
		screen.getEngine().stop();
		assertEquals(1, MainMenuActivity.playerPrefs.getPlayerRankLevelPreferences());
		assertSaved(6, 2, 400);
	}

	@Test
	public void theLastRankHoldsXPAt4200() {
		saved(0, 4150, 4200, 2);
		Context app = RuntimeEnvironment.getApplication();
		new PlayerPreferences(app).setPlayerRankLevelPreferences(19, app);
		Game.start(MainMenuActivity.class);
		IngameMenuFlow screen = results("win", 0, 100, 100, 1, 1);
		assertNotNull(screen.getEngine().getScene().getChildScene());
		assertEquals("Admiral", MainMenuActivity.playerPrefs.getPlayerRankPreferences(screen));
		Game.tap(screen, 400, 240);
		screen.getEngine().stop();
		assertSaved(26, 4200, 4200);
		assertFalse(MainMenuActivity.playerPrefs.getisRankIncreased());

		screen = results("win", 0, 100, 100, 1, 1);
		assertNull(screen.getEngine().getScene().getChildScene());
		leave(screen, screen.TextStrip_Home);
		assertSaved(52, 4200, 4200);
	}

	/** The player's saved state: credits, XP towards the next rank, and levels unlocked in galaxy 1. */
	private static void saved(int credits, int currentXP, int totalXP, int unlockedLevel) {
		Context app = RuntimeEnvironment.getApplication();
		new PlayerPreferences(app).setPlayerNamePreferences("ACE", app);
		new CreditsPreferences(app).setCreditPreferences(credits, currentXP, totalXP);
		app.getSharedPreferences("Levels", Context.MODE_PRIVATE).edit().putInt("maxUnlockedLevel", unlockedLevel).commit();
	}

	/**
	 * The main menu makes the static prefs; the galaxy picker notes the galaxy and the level list
	 * starts the level, whose GET READY is then waited out.
	 */
	private static InGameActivity play(int galaxy, int level) {
		Game.start(MainMenuActivity.class);
		InGameActivity.iCurrentGlaxy = galaxy;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InGameActivity.class);
		intent.putExtra("galaxy", galaxy);
		intent.putExtra("level", level);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		InGameActivity game = Game.start(InGameActivity.class, intent);
		Game.run(4);
		return game;
	}

	/** The results screen, started with the extras a level's end gives it, its XP bar run out. */
	private static IngameMenuFlow results(String state, int credits, int xp, int health, int galaxy, int level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IngameMenuFlow.class);
		intent.putExtra("levelcredits", credits);
		intent.putExtra("levelxp", xp);
		intent.putExtra("levelhealth", health);
		intent.putExtra("wavecount", 3);
		intent.putExtra("currentgalaxy", galaxy);
		intent.putExtra("currentlevel", level);
		intent.putExtra("state", state);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		IngameMenuFlow screen = Game.start(IngameMenuFlow.class, intent);
		Game.run(1);
		return screen;
	}

	/** Taps a results screen's button, and gives the intent it started. */
	private static Intent leave(IngameMenuFlow screen, RectangularShape button) {
		Game.tap(screen, button);
		screen.getEngine().stop();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Opens the results screen again, with the same extras, and taps the chosen button. */
	private static Intent leave(Intent results, Function<IngameMenuFlow, RectangularShape> button) {
		IngameMenuFlow screen = Game.start(IngameMenuFlow.class, results);
		Game.run(1);
		return leave(screen, button.apply(screen));
	}

	/** Plays on until the level hands its results on, and gives the intent it starts. */
	private static Intent end(InGameActivity game) {
		until(game::isFinishing, 60);
		game.getEngine().stop();
		return shadowOf(game).peekNextStartedActivity();
	}

	/**
	 * Drags the aim over the aimed-at enemies on screen and past x 200, nearest the ship first and
	 * leading them by their speed, so that the cannon keeps firing at them until done.
	 */
	private static void hunt(InGameActivity game, Predicate<EnemyShip> aim, BooleanSupplier done) {
		Game.touch(game, MotionEvent.ACTION_DOWN, 700, 470);
		EnemyShip last = null;
		float[] was = null;
		for (float t = 0; !done.getAsBoolean(); t += 0.05f) {
			assertTrue("hunted for 60 s", t < 60);
			EnemyShip target = null;
			for (EnemyShip enemy : onScreen())
				if (aim.test(enemy) && enemy.getSceneCenterCoordinates()[0] > 200 && (target == null || enemy.getX() < target.getX()))
					target = enemy;
			if (target != null) {
				float[] at = target.getSceneCenterCoordinates();
				float lead = target == last ? (float) Math.hypot(at[0] - 60, at[1] - 240) / 500 / 0.05f : 0;
				Game.touch(game, MotionEvent.ACTION_MOVE, at[0] + (target == last ? (at[0] - was[0]) * lead : 0), at[1] + (target == last ? (at[1] - was[1]) * lead : 0));
				last = target;
				was = at;
			}
			Game.run(0.05f);
		}
		Game.touch(game, MotionEvent.ACTION_UP, 700, 470);
	}

	/** Runs game time until the condition holds, for at most the given seconds. */
	private static void until(BooleanSupplier condition, float seconds) {
		for (float t = 0; !condition.getAsBoolean(); t += 0.05f) {
			assertTrue("waited " + seconds + " s", t < seconds);
			Game.run(0.05f);
		}
	}

	private static void key(Activity screen, int keyCode) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		Game.run(0.05f);
	}

	/** The damage that the given enemies did by ramming: those gone without being shot. */
	private static int rammed(List<EnemyShip> enemies) {
		int damage = 0;
		for (EnemyShip enemy : enemies)
			damage += enemy.isKilled() && enemy.health > 0 ? enemy.damage : 0;
		return damage;
	}

	/** The rockets fired so far: those in flight and those done. */
	private static int launched() {
		// A rocket that hits two enemies at once is put in rocketsToReuse twice.
		return new HashSet<Object>(InGameActivity.rockets).size() + new HashSet<Object>(InGameActivity.rocketsToReuse).size();
	}

	/** The shots that a tap at (x, y) fires. */
	private static int fired(InGameActivity game, float x, float y) {
		int next = game.iCurrentBulletIndex;
		Game.tap(game, x, y);
		return (game.iCurrentBulletIndex - next + game.iMaxBulletsOnScreen) % game.iMaxBulletsOnScreen;
	}

	private static List<EnemyShip> onScreen() {
		List<EnemyShip> onScreen = new ArrayList<EnemyShip>();
		for (EnemyShip enemy : InGameActivity.enemies)
			if (enemy.getX() + enemy.getWidth() < 800)
				onScreen.add(enemy);
		return onScreen;
	}

	private static List<Integer> types(Wave wave) {
		List<Integer> types = new ArrayList<Integer>();
		for (int i = 0; i < wave.size(); i++)
			for (int n = 0; n < wave.getCount(i); n++)
				types.add(Integer.parseInt(wave.getType(i)));
		return types;
	}

	private static List<Integer> types(List<EnemyShip> enemies) {
		List<Integer> types = new ArrayList<Integer>();
		for (EnemyShip enemy : enemies)
			types.add(enemy.type);
		return types;
	}

	/** The texts that an entity holds, at any depth. */
	private static List<String> texts(Entity entity) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChild(i);
			if (child instanceof Text)
				texts.add(((Text) child).getText());
			texts.addAll(texts((Entity) child));
		}
		return texts;
	}

	/** What the level has counted so far, in InGameActivity's private tallies. */
	private static int counted(InGameActivity game, String tally) {
		try {
			java.lang.reflect.Field field = InGameActivity.class.getDeclaredField(tally);
			field.setAccessible(true);
			return field.getInt(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The results screen's bonus for the health the ship ends with. */
	private static int bonus(int health) {
		return health >= 100 ? 20 : health >= 75 ? 15 : health >= 25 ? 10 : health >= 1 ? 5 : 0;
	}

	private static void assertSaved(int credits, int currentXP, int totalXP) {
		CreditsPreferences saved = new CreditsPreferences(RuntimeEnvironment.getApplication());
		assertEquals(credits, saved.getTotalCreditPreferences());
		assertEquals(currentXP, saved.getCurrentXPPreferences());
		assertEquals(totalXP, saved.getTotalXPPreferences());
	}
}

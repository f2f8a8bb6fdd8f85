/*
 * Tests drive the hangar with the helpers in Hangar: each test opens inapp through the main menu
 * with a "screen" extra, taps tab and upgrade buttons, then checks the stored prefs, the credits
 * label and the dialogs. Expected costs and values are read from the same XML files the hangar
 * reads, so the tests follow the data instead of fixed numbers. Credits, the label and the current
 * galaxy are static state shared across the hangar's activities. The paid flag of open decides
 * whether a purchase can go through, and the RealTabs shadows let the tabs start real child
 * activities.
 */
package com.zentazo;

import static com.zentazo.Hangar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.Button;

import com.brisavex.CreditsPreferences;
import com.pelnenex.InAppWithServer;
import com.pelnenex.InappPrimary;
import com.pelnenex.InappSecWeapon1Upgrade;
import com.pelnenex.InappSecWeapon2Upgrade;
import com.pelnenex.PlayerInAppPrefs;
import com.pelnenex.UpdateList;
import com.player.PlayerPreferences;
import com.player.RocketPreferences;
import com.player.SonicWavePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The hangar's jobs, each from the hangar opened as the game opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = { RealTabs.Host.class, RealTabs.Spec.class,
		RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Child.class, RealTabs.NoSandbox.class })
public class HangarTest {
	@Test
	public void theFourTabsSwitchAndTheLabelShowsTheCredits() {
		// Screen 8 opens on the plasma tab, and the shared label shows the credits stored by open.
		inapp hangar = open(8, 700, false);
		assertTrue(hangar.getCurrentActivity() instanceof InappPrimary);
		assertEquals("Credits - 700", inapp.txtViewCredits.getText().toString());
		assertTrue(tab(hangar, R.id.hull) instanceof InappSecWeapon1Upgrade);
		// The selected tab's text turns orange while the others stay white.
		assertEquals(Color.parseColor("#FF6600"), ((Button) hangar.findViewById(R.id.hull)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((Button) hangar.findViewById(R.id.plasma)).getCurrentTextColor());
		assertTrue(tab(hangar, R.id.deflector) instanceof InappSecWeapon2Upgrade);
		assertTrue(tab(hangar, R.id.credits) instanceof InAppWithServer);
		assertTrue(tab(hangar, R.id.plasma) instanceof InappPrimary);
		assertEquals("Credits - 700", inapp.txtViewCredits.getText().toString());
	}

	@Test
	public void creditsBuyTheNextLevelOfEachUpgradeInOrder() {
		inapp hangar = open(9, 20000, false);
		Activity plasma = hangar.getCurrentActivity();
		UpdateList player = data(plasma, "main_player.xml");
		int credits = 20000;
		// Levels must be bought in order: tapping level 2 first charges nothing and leaves that
		// button disabled.
		tap(plasma, R.id.buttonDU2);
		assertEquals(credits, MainMenuActivity.CreditPrefs.getTotalCreditPreferences());
		assertFalse(enabled(plasma, R.id.buttonDU2));

		tap(plasma, R.id.buttonDU1);
		// The expected balance is kept alongside: each successful purchase subtracts the cost from
		// the data file, where entry 0 is the first damage level and entry 5 the first health
		// level.
		credits -= (int) player.getCurrentupdatelevel(0).getUpgradeCost();
		assertEquals("Owned", text(plasma, R.id.buttonDU1));
		assertTrue(enabled(plasma, R.id.buttonDU2));
		assertFalse(enabled(plasma, R.id.buttonDU3));
		// Damage is stored as a multiplier, 1 + value / 100, so a value of 10 gives 1.1.
		assertEquals(1 + player.getCurrentupdatelevel(0).getUpgradeValue() / 100f,
				new PlayerPreferences(plasma).getDamagePreferences(null), 1e-4);
		tap(plasma, R.id.buttonHU1);
		credits -= (int) player.getCurrentupdatelevel(5).getUpgradeCost();
		// Armor is stored as 100 plus the upgrade value.
		assertEquals(100 + player.getCurrentupdatelevel(5).getUpgradeValue(),
				new PlayerPreferences(plasma).getArmorPreferences(null), 1e-3);

		Activity hull = tab(hangar, R.id.hull);
		tap(hull, R.id.buttonU1);
		credits -= (int) data(hull, "secondary_fire_1.xml").getCurrentupdatelevel(0).getUpgradeCost();
		// Recharge time is stored as the upgrade value times 100.
		assertEquals(data(hull, "secondary_fire_1.xml").getCurrentupdatelevel(0).getUpgradeValue() * 100,
				new RocketPreferences(hull).getRechargeTime(), 1e-3);
		assertTrue(enabled(hull, R.id.buttonU2));

		Activity deflector = tab(hangar, R.id.deflector);
		tap(deflector, R.id.buttonU1);
		credits -= (int) data(hull, "secondary_fire_2.xml").getCurrentupdatelevel(0).getUpgradeCost();
		assertEquals(data(hull, "secondary_fire_2.xml").getCurrentupdatelevel(0).getUpgradeValue() * 100,
				new SonicWavePreferences(deflector).getRechargeTime(), 1e-3);

		PlayerInAppPrefs owned = new PlayerInAppPrefs(hull);
		// After one purchase per set, only the first of each set's five levels is owned.
		assertArrayEquals(new boolean[] { true, false, false, false, false }, owned.GetDamageUpgradePrefs());
		assertArrayEquals(new boolean[] { true, false, false, false, false }, owned.GetHealthUpgradePrefs());
		assertArrayEquals(new boolean[] { true, false, false, false, false }, owned.GetWeapon1UpgradePrefs());
		assertArrayEquals(new boolean[] { true, false, false, false, false }, owned.GetWeapon2UpgradePrefs());
		assertEquals(credits, new CreditsPreferences(hull).getTotalCreditPreferences());
		// Purchases on every tab update the one shared label.
		assertEquals("Credits - " + credits, inapp.txtViewCredits.getText().toString());
	}

	@Test
	public void tooFewCreditsOfferThePackThatCoversTheShortfallAndBillingIsNotSupported() {
		// 200 credits falls short of the first damage level, so the tap offers a pack; with a cost
		// of 500 the message would say 300 more.
		inapp hangar = open(8, 200, false);
		Activity plasma = hangar.getCurrentActivity();
		int cost = (int) data(plasma, "main_player.xml").getCurrentupdatelevel(0).getUpgradeCost();
		int pack = data(plasma, "server_inapp.xml").getCurrentupdatelevel(0).getUpgradeValue();
		tap(plasma, R.id.buttonDU1);
		AlertDialog buy = dialog();
		assertEquals("You need " + (cost - 200) + " more credits for this upgrade. Buy a pack of " + pack
				+ " credits?", shadowOf(buy).getMessage().toString());
		// Running the looper lets pending billing answers arrive; the latest dialog is then kept
		// so that assertNotSame proves pressing Buy opens a new one.
		idle();
		AlertDialog notSupported = dialog();
		buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNotSame(notSupported, dialog());
		assertTrue(dialog().isShowing());
		assertEquals(plasma.getString(R.string.billing_not_supported_title), shadowOf(dialog()).getTitle());
		// Refused billing leaves the credits and the upgrade untouched.
		assertEquals(200, new CreditsPreferences(plasma).getTotalCreditPreferences());
		assertFalse(new PlayerInAppPrefs(plasma).GetDamageUpgradePrefs()[0]);
	}

	@Test
	public void aCreditPackIsRefusedUnpaidAndAddsOnlyItsCreditsWhenPaid() {
		inapp hangar = open(8, 100, false);
		Activity packs = tab(hangar, R.id.credits);
		UpdateList server = data(packs, "server_inapp.xml");
		// Each pack button shows its price from server_inapp.xml, followed by a space.
		assertEquals("$" + server.getCurrentupdatelevel(1).getUpgradeCost() + " ", text(packs, R.id.buttonU2));
		AlertDialog shown = dialog();
		tap(packs, R.id.buttonU2);
		assertNotSame(shown, dialog());
		assertEquals(packs.getString(R.string.billing_not_supported_title), shadowOf(dialog()).getTitle());
		assertEquals(100, MainMenuActivity.CreditPrefs.getTotalCreditPreferences());

		// Reopening with paid set lets the purchase go through; its answers are posted to the main
		// looper, so idle must run before checking.
		hangar = open(8, 100, true);
		packs = tab(hangar, R.id.credits);
		tap(packs, R.id.buttonU2);
		idle();
		assertEquals(100 + server.getCurrentupdatelevel(1).getUpgradeValue(),
				new CreditsPreferences(packs).getTotalCreditPreferences());
		// A credit pack adds only credits: no upgrade is owned and damage stays at 1.
		assertArrayEquals(new boolean[5], new PlayerInAppPrefs(packs).GetDamageUpgradePrefs());
		assertEquals(1, new PlayerPreferences(packs).getDamagePreferences(null), 0);
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
				.anyMatch(log -> log.msg.equals("event: buycredits2")));
	}

	@Test
	public void backReturnsToTheScreenThatOpenedTheHangar() {
		// Back from the galaxy picker starts ManuFlow with the same screen extra and finishes the
		// hangar.
		inapp hangar = open(8, 0, false);
		back(hangar.getCurrentActivity());
		Intent next = shadowOf((Activity) hangar).getNextStartedActivity();
		assertEquals(ManuFlow.class.getName(), next.getComponent().getClassName());
		assertEquals(8, next.getIntExtra("screen", 0));
		assertTrue(hangar.isFinishing());

		// The current galaxy is static, so it is saved and restored before the assertions run, and
		// a failing check cannot leave it changed for later tests.
		int galaxy = InGameActivity.iCurrentGlaxy;
		InGameActivity.iCurrentGlaxy = 2;
		hangar = open(9, 0, false);
		// Back pressed in a tab's child activity reaches the hangar through the parent that
		// RealTabs.Child returns.
		back(tab(hangar, R.id.credits));
		InGameActivity.iCurrentGlaxy = galaxy;
		next = shadowOf((Activity) hangar).getNextStartedActivity();
		assertEquals(LevelScorllingActivity.class.getName(), next.getComponent().getClassName());
		// The galaxy is passed on as a String extra, not an int.
		assertEquals("2", next.getStringExtra("galaxy"));
		assertTrue(hangar.isFinishing());
	}

	// Only a key-down event is dispatched.
	private static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}

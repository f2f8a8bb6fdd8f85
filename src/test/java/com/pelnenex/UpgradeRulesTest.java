/*
 * Robolectric tests of the hangar's purchase rules on an 800x480 landscape screen, with RealTabs'
 * shadow classes standing in for the tab widgets. Each test opens the hangar through the
 * statically imported Hangar helpers, sets credits or preferences, taps upgrade buttons and checks
 * the dialogs and the stored upgrades. Costs and pack values are read from the same XML data the
 * hangar loads, not hard-coded. The tests where the dialog purchase should go through pass true as
 * the last argument of open.
 */
package com.pelnenex;

import static com.zentazo.Hangar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.brisavex.CreditsPreferences;
import com.player.PlayerPreferences;
import com.player.RocketPreferences;
import com.zentazo.MainMenuActivity;
import com.zentazo.R;
import com.zentazo.RealTabs;
import com.zentazo.inapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules that the hangar's purchases rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = { RealTabs.Host.class, RealTabs.Spec.class,
		RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Child.class, RealTabs.NoSandbox.class })
public class UpgradeRulesTest {
	@Test
	public void creditsEqualToTheCostBuyAWeaponLevel() {
		// Starts with zero credits; each purchase below gets exactly its own cost.
		inapp hangar = open(8, 0, false);
		Activity hull = tab(hangar, R.id.hull);
		AlertDialog shown = dialog();
		// Credits equal to weapon 1's first upgrade cost, so the purchase must succeed and leave
		// 0.
		MainMenuActivity.CreditPrefs.setTotalCreditPreferences(
				(int) data(hull, "secondary_fire_1.xml").getCurrentupdatelevel(0).getUpgradeCost());
		tap(hull, R.id.buttonU1);
		Activity deflector = tab(hangar, R.id.deflector);
		MainMenuActivity.CreditPrefs.setTotalCreditPreferences(
				(int) data(hull, "secondary_fire_2.xml").getCurrentupdatelevel(0).getUpgradeCost());
		tap(deflector, R.id.buttonU1);
		// The dialog is the same one as before both taps, so neither purchase opened a buy-credits
		// dialog. Both purchases spent all their credits, so 0 remains.
		assertSame(shown, dialog());
		assertEquals(0, MainMenuActivity.CreditPrefs.getTotalCreditPreferences());
		assertTrue(MainMenuActivity.playerInAppPrefs.GetWeapon1UpgradePrefs()[0]);
		assertTrue(MainMenuActivity.playerInAppPrefs.GetWeapon2UpgradePrefs()[0]);
	}

	@Test
	public void theBuyDialogNamesTheFirstPackAboveTheShortfallAndBackClosesIt() {
		// Marks four damage levels as owned before the hangar opens, so the next damage purchase
		// is the fifth button, DU5.
		RuntimeEnvironment.getApplication().getSharedPreferences("PlayerInApp", 0).edit()
				.putBoolean("Damage0", true).putBoolean("Damage1", true).putBoolean("Damage2", true)
				.putBoolean("Damage3", true).commit();
		inapp hangar = open(8, 1000, false);
		Activity plasma = hangar.getCurrentActivity();
		UpdateList packs = data(plasma, "server_inapp.xml");
		// The fifth level's cost minus the 1000 credits held.
		int shortfall = (int) data(plasma, "main_player.xml").getCurrentupdatelevel(4).getUpgradeCost() - 1000;
		// Preconditions: the first pack falls short and the second covers the shortfall, so the
		// dialog must name the second pack.
		assertTrue(packs.getCurrentupdatelevel(0).getUpgradeValue() <= shortfall);
		assertTrue(packs.getCurrentupdatelevel(1).getUpgradeValue() > shortfall);
		tap(plasma, R.id.buttonDU5);
		AlertDialog buy = dialog();
		String message = shadowOf(buy).getMessage().toString();
		// The numbers are matched with spaces around them, so a shortfall of 50 is not found
		// inside 500.
		assertTrue(message.contains(" " + shortfall + " ")
				&& message.contains(" " + packs.getCurrentupdatelevel(1).getUpgradeValue() + " "));
		idle();

		buy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(buy.isShowing());
		// A new dialog with the same message shows that closing with Back changed nothing.
		tap(plasma, R.id.buttonDU5);
		assertNotSame(buy, dialog());
		assertEquals(message, shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void aPaidDialogPurchaseSavesTheUpgradeItWasFor() {
		inapp hangar = open(8, 100, true);
		Activity plasma = hangar.getCurrentActivity();
		UpdateList player = data(plasma, "main_player.xml");
		int pack = data(plasma, "server_inapp.xml").getCurrentupdatelevel(0).getUpgradeValue();
		tap(plasma, R.id.buttonHU1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new PlayerInAppPrefs(plasma).GetHealthUpgradePrefs()[0]);
		// Armor is the base 100 plus the level's value. Credits are the 100 held, plus the bought
		// pack, minus the upgrade's cost.
		assertEquals(100 + player.getCurrentupdatelevel(5).getUpgradeValue(),
				new PlayerPreferences(plasma).getArmorPreferences(null), 1e-3);
		assertEquals(100 + pack - (int) player.getCurrentupdatelevel(5).getUpgradeCost(),
				new CreditsPreferences(plasma).getTotalCreditPreferences());

		// A second hangar with zero credits, so buying weapon 1 must also go through the dialog.
		hangar = open(8, 0, true);
		Activity hull = tab(hangar, R.id.hull);
		tap(hull, R.id.buttonU1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new PlayerInAppPrefs(hull).GetWeapon1UpgradePrefs()[0]);
		// The saved recharge time is the upgrade value multiplied by 100.
		assertEquals(data(hull, "secondary_fire_1.xml").getCurrentupdatelevel(0).getUpgradeValue() * 100,
				new RocketPreferences(hull).getRechargeTime(), 1e-3);
	}
}

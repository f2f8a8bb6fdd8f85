package com.zentazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.billing.TestMarket;
import com.pelnenex.ServerInappHandler;
import com.pelnenex.UpdateList;
import com.pelnenex.UpdateXML;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Opens the hangar as the game does: the main menu first, which makes the static prefs, then
 * inapp with the "screen" extra of the galaxy picker (8) or the level list (9).
 */
public class Hangar {
	public static inapp open(int screen, int credits, boolean paid) {
		TestMarket.open(paid);
		ServerInappHandler.bIsBtnPressed = false;
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		MainMenuActivity.CreditPrefs.setTotalCreditPreferences(credits);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), inapp.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("screen", screen);
		inapp hangar = Robolectric.buildActivity(inapp.class, intent).setup().get();
		idle();
		return hangar;
	}

	/** Taps a tab button and gives the activity of the tab it shows. */
	public static Activity tab(inapp hangar, int buttonId) {
		hangar.findViewById(buttonId).performClick();
		idle();
		return hangar.getCurrentActivity();
	}

	public static void tap(Activity screen, int buttonId) {
		screen.findViewById(buttonId).performClick();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static boolean enabled(Activity screen, int buttonId) {
		return ((Button) screen.findViewById(buttonId)).isClickable();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The entries of one of the hangar's data files, read as the hangar reads them. */
	public static UpdateList data(Activity screen, String file) {
		UpdateXML xml = new UpdateXML();
		xml.initUpdateStructure(screen, "xml/inapp/" + file);
		return xml.getUpdateListArray();
	}
}

/*
 * Keeps four sets of five purchased-upgrade flags (damage, health and two secondary weapons) in
 * the private SharedPreferences file "PlayerInApp", one boolean key per slot named by category
 * prefix plus index, such as "Health3". Each category has a boolean array, a setter that changes
 * only that array, a Get method that refreshes the whole array from storage and returns it, and a
 * Set...Prefs method that writes one key. The constructor reads each slot and writes it straight
 * back through Set...Prefs, storing false for absent keys, and leaves the arrays unfilled until a
 * Get method runs.
 */
package com.pelnenex;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerInAppPrefs {

	private SharedPreferences playerInAppPreferences;
	private boolean[] DamageUpgrade, HealthUpgrade, SecWeapon1Upgrade,
			SecWeapon2Upgrade;
	/**
	 * Slot count per category, so valid array indexes are 0 to 4.
	 */
	private byte MaxUpgradePrefs = 5;

	public PlayerInAppPrefs(Context context) {
		playerInAppPreferences = context.getSharedPreferences("PlayerInApp", 0);
		DamageUpgrade = new boolean[MaxUpgradePrefs];
		HealthUpgrade = new boolean[MaxUpgradePrefs];
		SecWeapon1Upgrade = new boolean[MaxUpgradePrefs];
		SecWeapon2Upgrade = new boolean[MaxUpgradePrefs];

		for (int i = 0; i < MaxUpgradePrefs; i++) {
			SetDamageUpgradePrefs(i,
					playerInAppPreferences.getBoolean("Damage" + i, false));
			SetHealthUpgradePrefs(i,
					playerInAppPreferences.getBoolean("Health" + i, false));
			SetWeapon1UpgradePrefs(i,
					playerInAppPreferences.getBoolean("SecWeapon1" + i, false));
			SetWeapon2UpgradePrefs(i,
					playerInAppPreferences.getBoolean("SecWeapon2" + i, false));
		}
	}

	/**
	 * Changes only the in-memory array, so the next GetDamageUpgradePrefs call replaces it with
	 * the stored value; an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	public void setPlayerDamageUpdate(int index, boolean bIsPurchased) {
		DamageUpgrade[index] = bIsPurchased;

	}

	/**
	 * Returns the field itself, so every caller shares the array that later Get calls overwrite.
	 */
	public boolean[] GetDamageUpgradePrefs() {
		for (int i = 0; i < MaxUpgradePrefs; i++) {
			setPlayerDamageUpdate(i,
					playerInAppPreferences.getBoolean("Damage" + i, false));
		}
		return DamageUpgrade;
	}

	/**
	 * Any index is accepted here because it only builds the key; commit writes synchronously and
	 * its result is ignored.
	 */
	public void SetDamageUpgradePrefs(int index, boolean bIsPurchase) {
		SharedPreferences.Editor editor = playerInAppPreferences.edit();
		editor.putBoolean("Damage" + index, bIsPurchase);
		editor.commit();
	}

	public void setPlayerHealthUpdate(int index, boolean bIsPurchased) {
		HealthUpgrade[index] = bIsPurchased;

	}

	public boolean[] GetHealthUpgradePrefs() {
		for (int i = 0; i < MaxUpgradePrefs; i++) {
			setPlayerHealthUpdate(i,
					playerInAppPreferences.getBoolean("Health" + i, false));
		}
		return HealthUpgrade;
	}

	public void SetHealthUpgradePrefs(int index, boolean bIsPurchase) {
		SharedPreferences.Editor editor = playerInAppPreferences.edit();
		editor.putBoolean("Health" + index, bIsPurchase);
		editor.commit();
	}

	public void setWeapon1Update(int index, boolean bIsPurchased) {
		SecWeapon1Upgrade[index] = bIsPurchased;

	}

	public boolean[] GetWeapon1UpgradePrefs() {
		for (int i = 0; i < MaxUpgradePrefs; i++) {
			setWeapon1Update(i,
					playerInAppPreferences.getBoolean("SecWeapon1" + i, false));
		}
		return SecWeapon1Upgrade;
	}

	public void SetWeapon1UpgradePrefs(int index, boolean bIsPurchase) {
		SharedPreferences.Editor editor = playerInAppPreferences.edit();
		editor.putBoolean("SecWeapon1" + index, bIsPurchase);
		editor.commit();
	}

	public void setWeapon2Update(int index, boolean bIsPurchased) {
		SecWeapon2Upgrade[index] = bIsPurchased;

	}

	public boolean[] GetWeapon2UpgradePrefs() {
		for (int i = 0; i < MaxUpgradePrefs; i++) {
			setWeapon2Update(i,
					playerInAppPreferences.getBoolean("SecWeapon2" + i, false));
		}
		return SecWeapon2Upgrade;
	}

	public void SetWeapon2UpgradePrefs(int index, boolean bIsPurchase) {
		SharedPreferences.Editor editor = playerInAppPreferences.edit();
		editor.putBoolean("SecWeapon2" + index, bIsPurchase);
		editor.commit();
	}

}

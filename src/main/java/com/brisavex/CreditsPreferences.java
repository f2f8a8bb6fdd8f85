package com.brisavex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the credit and XP totals in the private "Credits" file. The constructor loads all three,
 * and missing keys read as 0.
 */
public class CreditsPreferences {
	private SharedPreferences creditsPreferences;
	private int totalCredit;
	private int currentXP;
	private int totalXP;

	public CreditsPreferences(Context context) {
		creditsPreferences = context.getSharedPreferences("Credits",Context.MODE_PRIVATE);

		setTotalCredit(this.creditsPreferences.getInt("totalCredit", 0));
		setCurrentXP(this.creditsPreferences.getInt("currentXP", 0));
		setTotalXP(this.creditsPreferences.getInt("totalXP",0));
	}

	// setting credits in preferences.
	// if any changes editor will change them.
	public boolean setCreditPreferences(int TotalCredit, int CurrentXP, int TotalXP){
		// One editor and one commit cover all three keys, so they are saved together in a single
		// write. The fields are updated only after commit.
		SharedPreferences.Editor editor = this.creditsPreferences.edit();

		editor.putInt("totalCredit", TotalCredit);
		editor.putInt("currentXP", CurrentXP);
		editor.putInt("totalXP", TotalXP);

		editor.commit();

		this.totalCredit = TotalCredit;
		this.currentXP = CurrentXP;
		this.totalXP = TotalXP;

		return true;
	}


	// total prefrences of total credit is given here: 
	// all prefrences for the total credit in the game.
	public boolean setTotalCreditPreferences(int TotalCredit){
		// The field changes before the write, so memory holds the new value even if commit fails.
		this.totalCredit = TotalCredit;
		
		SharedPreferences.Editor editor = this.creditsPreferences.edit();

		editor.putInt("totalCredit", TotalCredit);
		editor.commit();

		return true;
	}

	// returns total credit prefrences stored 
	public int getTotalCreditPreferences(){
	
		// Rereads storage, overwriting any value set only through setTotalCredit.
		setTotalCredit(this.creditsPreferences.getInt("totalCredit", 0));
		
		return getTotalCredit();
	}

	// currentXP prefrences are given here.
	public boolean setCurrentXPPreferences(int CurrentXP){
		this.currentXP = CurrentXP;

		SharedPreferences.Editor editor = this.creditsPreferences.edit();
		editor.putInt("currentXP", CurrentXP);
		editor.commit();

		return true;
	}

	public int getCurrentXPPreferences(){
	
		setCurrentXP(this.creditsPreferences.getInt("currentXP", 0));
		
		return getCurrentXP();
	}

	// totalXP prefrences are given here.
	public boolean setTotalXPPreferences(int TotalXP){
		this.totalXP = TotalXP;
		
		SharedPreferences.Editor editor = this.creditsPreferences.edit();
		editor.putInt("totalXP", TotalXP);
		editor.commit();

		return true;
	}

	public int getTotalXPPreferences(){
		
		setTotalXP(this.creditsPreferences.getInt("totalXP", 0));
		
		return getTotalXP();
	}
	
	// get/set methods for total credits.
	public void setTotalCredit(int totalCredit) {
		this.totalCredit = totalCredit;
	}

	public int getTotalCredit() {
		return totalCredit;
	}

	// get/set methods for currant xp.
	public void setCurrentXP(int currentXP) {
		this.currentXP = currentXP;
	}

	public int getCurrentXP() {
		return currentXP;
	}

	// get/set methods for total xp
	public void setTotalXP(int totalXP) {
		this.totalXP = totalXP;
	}

	public int getTotalXP() {
		return totalXP;
	}
}

package com.brisavex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The constructor does not read storage. Until the get*Preferences methods run, the checks below
 * compare against the initial values, level 2 and galaxy 1.
 */
public class LevelPreferences {
	
	// shared Preferences to store the level count of the game.
	private SharedPreferences levelPreferences;
	
	// to store the highest level and galaxy the player has unlocked.
	private int maxUnlockedLevel = 2;
	private int maxUnlockedGalaxies = 1;
	private int maxGalaxies = 3;
	
	public LevelPreferences(Context baseContext){
		// init with the shared preferences for the levels in the game
		this.levelPreferences = baseContext.getSharedPreferences("Levels", Context.MODE_PRIVATE);
		
	}
	// setting max levels in preferences.
	
	public boolean setCurrentLevelPreferences(int CurrentLevel, int currentGalaxy){
		
		// Only raises the stored level, and only in the highest unlocked galaxy. With max level 2
		// in galaxy 1, (3, 1) stores 3, while (2, 1) or (3, 2) change nothing.
		if(CurrentLevel > maxUnlockedLevel && (currentGalaxy==maxUnlockedGalaxies)){
	
		SharedPreferences.Editor editor = this.levelPreferences.edit();
		
		editor.putInt("maxUnlockedLevel",CurrentLevel);
		
		this.maxUnlockedLevel = CurrentLevel;
		
		editor.commit();
		}
		
		return true;
	}
	
	public int getCurrentLevelPreferences(){
		
		// A missing key reads as 1, not the field's initial 2.
		setCurrentLevel(this.levelPreferences.getInt("maxUnlockedLevel", 1));
		
		return getMaxUnlockedLevel();
	}
	
	// setting all the galaxies prefrences
	public boolean setCurrentGalaxyPreferences(int CurrentGalaxy){
		// Accepts only a galaxy above the current max and no higher than maxGalaxies (3).
		// Unlocking resets the level to 1. The galaxy field itself changes only when
		// getCurrentGalaxyPreferences rereads it.
		if(CurrentGalaxy > maxUnlockedGalaxies && CurrentGalaxy <= maxGalaxies){
			SharedPreferences.Editor editor = this.levelPreferences.edit();
			
			editor.putInt("maxUnlockedGalaxies", CurrentGalaxy);
			
			this.maxUnlockedLevel = 1;
			
			editor.putInt("maxUnlockedLevel",this.maxUnlockedLevel);
			
			editor.commit();
		}
		
		return true;
	}
	
	public int getCurrentGalaxyPreferences(){
		
		setCurrentGalaxy(this.levelPreferences.getInt("maxUnlockedGalaxies", 1));
		
		return getMaxUnlockedGalaxy();
	}
	
	
	// sets and gets the highest galaxy that player has unlocked
	public void setCurrentGalaxy(int currentGalaxy) {
		this.maxUnlockedGalaxies = currentGalaxy;
	}

	public int getMaxUnlockedGalaxy() {
		return maxUnlockedGalaxies;
	}
	
	// sets and gets the highest level that player has unlocked
	public void setCurrentLevel(int currentLevel) {
		this.maxUnlockedLevel = currentLevel;
	}

	public int getMaxUnlockedLevel() {
		return maxUnlockedLevel;
	}
}

/*
 * Keeps the game's achievement counters and a sound flag in the private "achivements"
 * SharedPreferences file, mirroring each counter in an int field. The constructor loads every
 * counter once, with 0 for a missing key. Each set...Preferences method writes one key and commits
 * it. Each get...Preferences method re-reads its key, stores it in the field through the plain
 * setter, and returns it through the plain getter. The plain get and set methods touch only the
 * fields, so a stored value and its field can differ until the matching get...Preferences runs.
 */
package com.brisavex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each stored key string is spelled exactly like its field, odd spellings included; changing a key
 * string leaves values already saved under the old key unread.
 */
public class AchivementPerferences {
	// shared Preferences to store app settings all the flags here will be set as 
	// achivement point for the game.
	private SharedPreferences achivementPerferences;
	
	// Enemy type prefrences
	private int EnemyTypeOneKilled;
	private int EnemyTypeSecondKilled;
	private int EnemyTypeThirtdKilled;
	private int EnemyTypeFourthKilled;
	private int EnemyTypeFifthKilled;
	private int EnemyTypeSixthKilled;
	
	// rocket fired prefrences
	private int RocketFired;
	
	// sonic wave fired prefrences
	private int SonicWaveFired;
	
	// weapon upgrades prefrences
	private int WeaponOneUpGrade;
	private int WeaponTwoUpGrade;
	private int WeaponThirdUpGrade;
	
	// add hit prefrences 
	private int AddHitCount;

	// ship destroid prefrences
	private int ShipDestroied;
	
	// power up types used prefrences
	private int PowerUpUsedTypeOne;
	private int PowerUpUsedTypeTwo;
	
	// whether sound is on.
	private boolean isSoundOn;
	
	/**
	 * Needs a valid Context to open the preferences file. The sound flag is not loaded here, so
	 * isSoundOn() gives false until getIsSoundonPreferences has run, even though a missing stored
	 * flag reads as true.
	 */
	public AchivementPerferences(Context baseContext){
		// init the preferences and load the programe prefrences.
		
		this.achivementPerferences = baseContext.getSharedPreferences("achivements", Context.MODE_PRIVATE);
		
		// sets all the preferences for the game 
		setEnemyTypeOneKilled(this.achivementPerferences.getInt("EnemyTypeOneKilled", 0));
		setEnemyTypeSecondKilled(this.achivementPerferences.getInt("EnemyTypeSecondKilled", 0));
		setEnemyTypeThirtdKilled(this.achivementPerferences.getInt("EnemyTypeThirtdKilled", 0));
		setEnemyTypeFourthKilled(this.achivementPerferences.getInt("EnemyTypeFourthKilled", 0));
		setEnemyTypeFifthKilled(this.achivementPerferences.getInt("EnemyTypeFifthKilled", 0));
		setEnemyTypeSixthKilled(this.achivementPerferences.getInt("EnemyTypeSixthKilled", 0));
		setRocketFired(this.achivementPerferences.getInt("RocketFired", 0));
		setSonicWaveFired(this.achivementPerferences.getInt("SonicWaveFired", 0));
		setWeaponOneUpGrade(this.achivementPerferences.getInt("WeaponOneUpGrade", 0));
		setWeaponTwoUpGrade(this.achivementPerferences.getInt("WeaponTwoUpGrade", 0));
		setWeaponThirdUpGrade(this.achivementPerferences.getInt("WeaponThirdUpGrade", 0));
		setAddHitCount(this.achivementPerferences.getInt("AddHitCount", 0));
		setShipDestroied(this.achivementPerferences.getInt("ShipDestroied", 0));
		setPowerUpUsedTypeOne(this.achivementPerferences.getInt("PowerUpUsedTypeOne", 0));
		setPowerUpUsedTypeTwo(this.achivementPerferences.getInt("PowerUpUsedTypeTwo", 0));
	}
	
	// all the preferences will be declared Here.
	
	// first EnemyTypeOneKilled Preferences
	public boolean setEnemyTypeOneKilledPreferences(int aenemyTypeOneKilled){
		
		// The editor collects changes; nothing reaches storage until commit is called.
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		// No range check is applied: any int, negative included, is stored as given. The field is
		// left untouched, so with a field value of 3 and a write of 4, getEnemyTypeOneKilled()
		// still returns 3 while getEnemyTypeOneKilledPreferences() returns 4 and updates the
		// field.
		editor.putInt("EnemyTypeOneKilled",aenemyTypeOneKilled);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
		
		// Returns true in every case.
		return true;
	}
	
	public int getEnemyTypeOneKilledPreferences(){
		
		// Reloading before returning makes the result the latest committed value, including writes
		// made through another instance; a missing key gives 0.
		setEnemyTypeOneKilled(this.achivementPerferences.getInt("EnemyTypeOneKilled", 0));
		
		return getEnemyTypeOneKilled();
	}
	
	// second EnemyTypeSecondKilled Perferences 
	public boolean setEnemyTypeSecondKilledPreferences(int aEnemyTypeSecondKilled){
		// Same pattern as the first enemy type: one key written and committed, the field refreshed
		// only by the matching getter.
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		editor.putInt("EnemyTypeSecondKilled",aEnemyTypeSecondKilled);
		editor.commit();
		
		return true;
	}
	
	public int getEnemyTypeSecondKilledPreferences(){
		
		// Overwrites any value set through setEnemyTypeSecondKilled with the stored one.
		setEnemyTypeSecondKilled(this.achivementPerferences.getInt("EnemyTypeSecondKilled", 0));
		
		return getEnemyTypeSecondKilled();
	}
	
	// Third EnemyTypeThirtdKilled Perferences 
	public boolean setEnemyTypeThirtdKilledPreferences(int aEnemyTypeThirtdKilled){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		editor.putInt("EnemyTypeThirtdKilled",aEnemyTypeThirtdKilled);
		editor.commit();
		
		return true;
	}
	
	public int getEnemyTypeThirtdKilledPreferences(){
		
		// The key must match the one written in setEnemyTypeThirtdKilledPreferences and read in
		// the constructor, or the three disagree.
		setEnemyTypeThirtdKilled(this.achivementPerferences.getInt("EnemyTypeThirtdKilled", 0));
		
		return getEnemyTypeThirtdKilled();
	}
	
	// Fourth EnemyTypeFourthKilled Perferences 
	public boolean setEnemyTypeFourthKilledPreferences(int aEnemyTypeFourthKilled){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		editor.putInt("EnemyTypeFourthKilled",aEnemyTypeFourthKilled);
		editor.commit();
		
		return true;
	}
	
	public int getEnemyTypeFourthKilledPreferences(){
		
		setEnemyTypeFourthKilled(this.achivementPerferences.getInt("EnemyTypeFourthKilled", 0));
		
		return getEnemyTypeFourthKilled();
	}
	
	// Fifth EnemyTypeFifthKilled Perferences 
	public boolean setEnemyTypeFifthKilledPreferences(int aEnemyTypeFifthKilled){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		editor.putInt("EnemyTypeFifthKilled",aEnemyTypeFifthKilled);
		editor.commit();
		
		return true;
	}
	
	public int getEnemyTypeFifthKilledPreferences(){
		
		setEnemyTypeFifthKilled(this.achivementPerferences.getInt("EnemyTypeFifthKilled", 0));
		
		return getEnemyTypeFifthKilled();
	}
	
	// Sixth EnemyTypeSixthKilled Perferences 
	public boolean setEnemyTypeSixthKilledPreferences(int aEnemyTypeSixthKilled){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		editor.putInt("EnemyTypeSixthKilled",aEnemyTypeSixthKilled);
		editor.commit();
		
		return true;
	}
	
	public int getEnemyTypeSixthKilledPreferences(){
		
		setEnemyTypeSixthKilled(this.achivementPerferences.getInt("EnemyTypeSixthKilled", 0));
		
		return getEnemyTypeSixthKilled();
	}
	
	// Seventh Rocket Fired Perferences 
	public boolean setRocketFiredPreferences(int aRocketFired){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		// Counters are not incremented here; a caller adding one rocket passes the previous total
		// plus one, so a stored 9 becomes 10 only if 10 is passed.
		editor.putInt("RocketFired",aRocketFired);
		editor.commit();
		
		return true;
	}
	
	public int getRocketFiredPreferences(){
		
		// A missing "RocketFired" key reads as 0, so this returns 0 before any rocket total has
		// been saved.
		setRocketFired(this.achivementPerferences.getInt("RocketFired", 0));
		
		return getRocketFired();
	}
	
	// Eight SonicWaveFired Perferences 
	public boolean setSonicWaveFiredPreferences(int aSonicWaveFired){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		editor.putInt("SonicWaveFired",aSonicWaveFired);
		editor.commit();
		
		return true;
	}
	
	public int getSonicWaveFiredPreferences(){
		
		setSonicWaveFired(this.achivementPerferences.getInt("SonicWaveFired", 0));
		
		return getSonicWaveFired();
	}
	
	// Ninth WeaponOneUpGrade Perferences 
	public boolean setWeaponOneUpGradePreferences(int aWeaponOneUpGrade){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		// Stored the same way as the counters, as a plain int with no upper limit enforced.
		editor.putInt("WeaponOneUpGrade",aWeaponOneUpGrade);
		editor.commit();
		
		return true;
	}
	
	public int getWeaponOneUpGradePreferences(){
		
		setWeaponOneUpGrade(this.achivementPerferences.getInt("WeaponOneUpGrade", 0));
		
		return getWeaponOneUpGrade();
	}
	
	// 10th WeaponTwoUpGrade Perferences 
	public boolean setWeaponTwoUpGradePreferences(int aWeaponTwoUpGrade){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		editor.putInt("WeaponTwoUpGrade",aWeaponTwoUpGrade);
		editor.commit();
		
		return true;
	}
	
	public int getWeaponTwoUpGradePreferences(){
		
		setWeaponTwoUpGrade(this.achivementPerferences.getInt("WeaponTwoUpGrade", 0));
		
		return getWeaponTwoUpGrade();
	}
	
	// 11th WeaponThirdUpGrade Perferences 
		public boolean setWeaponThirdUpGradePreferences(int aWeaponThirdUpGrade){
			SharedPreferences.Editor editor = this.achivementPerferences.edit();
			
			editor.putInt("WeaponThirdUpGrade",aWeaponThirdUpGrade);
			editor.commit();
			
			return true;
		}
		
		public int getWeaponThirdUpGradePreferences(){
			
			// Reads the key into the field before returning it, so this reflects storage rather
			// than a value set only with setWeaponThirdUpGrade.
			setWeaponThirdUpGrade(this.achivementPerferences.getInt("WeaponThirdUpGrade", 0));
			
			return getWeaponThirdUpGrade();
		}
		
	// 12th PowerUpUsedTypeOne Perferences 
	public boolean setPowerUpUsedTypeOnePreferences(int aPowerUpUsedTypeOne){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		// Stored under its own key; writing it leaves PowerUpUsedTypeTwo and every other key in
		// the file unchanged, since the editor only touches keys it was given.
		editor.putInt("PowerUpUsedTypeOne",aPowerUpUsedTypeOne);
		editor.commit();
		
		return true;
	}
		
	public int getPowerUpUsedTypeOnePreferences(){
		
		setPowerUpUsedTypeOne(this.achivementPerferences.getInt("PowerUpUsedTypeOne", 0));
		
		return getPowerUpUsedTypeOne();
	}
	
	// 13th PowerUpUsedTypeTwo Perferences 
	public boolean setPowerUpUsedTypeTwoPreferences(int aPowerUpUsedTypeTwo){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		editor.putInt("PowerUpUsedTypeTwo",aPowerUpUsedTypeTwo);
		editor.commit();
		
		return true;
	}
		
	public int getPowerUpUsedTypeTwoPreferences(){
		
		setPowerUpUsedTypeTwo(this.achivementPerferences.getInt("PowerUpUsedTypeTwo", 0));
		
		return getPowerUpUsedTypeTwo();
	}
	
	// 14th AddHitCount Perferences 
	public boolean setAddHitCountPreferences(int aAddHitCount){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		// As with the other counters, the field AddHitCount keeps its old value until
		// getAddHitCountPreferences reloads it.
		editor.putInt("AddHitCount",aAddHitCount);
		editor.commit();
		
		return true;
	}
		
	public int getAddHitCountPreferences(){
		
		setAddHitCount(this.achivementPerferences.getInt("AddHitCount", 0));
		
		return getAddHitCount();
	}
	
	// 15th ShipDestroied Perferences 
	public boolean setShipDestroiedPreferences(int aShipDestroied){
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		editor.putInt("ShipDestroied",aShipDestroied);
		editor.commit();
		
		return true;
	}
		
	public int getShipDestroiedPreferences(){
		
		// Returns 0 when ShipDestroied has never been saved.
		setShipDestroied(this.achivementPerferences.getInt("ShipDestroied", 0));
		
		return getShipDestroied();
	}
	
	// 16th isSoundOn Perferences
	public boolean setIsOundOnPreferences(boolean aisSoundOn){
		// The only boolean setting in the file, stored with putBoolean under "isSoundOn".
		SharedPreferences.Editor editor = this.achivementPerferences.edit();
		
		editor.putBoolean("isSoundOn",aisSoundOn);
		editor.commit();
		
		return true;
	}
		
	public boolean getIsSoundonPreferences(){
		
		// A missing key reads as true, so sound counts as on until a false value has been
		// committed.
		setSoundOn( this.achivementPerferences.getBoolean("isSoundOn", true));
		
		return isSoundOn();
	}


	/*                   General Setters and Getters */
	
	// first EnemyTypeOneKilled Setters and Getters
	public void setEnemyTypeOneKilled(int enemyTypeOneKilled) {
		// Changes only the in-memory copy; nothing is written, and the next
		// getEnemyTypeOneKilledPreferences call replaces it with the stored value.
		EnemyTypeOneKilled = enemyTypeOneKilled;
	}
	
	/**
	 * Returns the last loaded or set value without reading storage.
	 */
	public int getEnemyTypeOneKilled() {
		return EnemyTypeOneKilled;
	}
	
	// Second EnemyTypeSecondKilled Setters and Getters
	public void setEnemyTypeSecondKilled(int enemyTypeSecondKilled) {
		EnemyTypeSecondKilled = enemyTypeSecondKilled;
	}
	
	public int getEnemyTypeSecondKilled() {
		return EnemyTypeSecondKilled;
	}
	
	// Third EnemyTypeThirtdKilled Setters and Getters
	public void setEnemyTypeThirtdKilled(int enemyTypeThirtdKilled) {
		EnemyTypeThirtdKilled = enemyTypeThirtdKilled;
	}
	
	public int getEnemyTypeThirtdKilled() {
		return EnemyTypeThirtdKilled;
	}
	
	// Fourth EnemyTypeFourthKilled Setters and Getters
	public void setEnemyTypeFourthKilled(int enemyTypeFourthKilled) {
		EnemyTypeFourthKilled = enemyTypeFourthKilled;
	}
	
	public int getEnemyTypeFourthKilled() {
		return EnemyTypeFourthKilled;
	}
	
	// Fifth EnemyTypeFifthKilled Setters and Getters
	public void setEnemyTypeFifthKilled(int enemyTypeFifthKilled) {
		EnemyTypeFifthKilled = enemyTypeFifthKilled;
	}
	
	public int getEnemyTypeFifthKilled() {
		return EnemyTypeFifthKilled;
	}
	
	// Sixth EnemyTypeSixthKilled Setters and Getters
	public void setEnemyTypeSixthKilled(int enemyTypeSixthKilled) {
		EnemyTypeSixthKilled = enemyTypeSixthKilled;
	}
	
	public int getEnemyTypeSixthKilled() {
		return EnemyTypeSixthKilled;
	}
	
	// 7th Rocket Fired Setters and Getters
	public void setRocketFired(int rocketFired) {
		// Like the other plain setters, this is also what the constructor and
		// getRocketFiredPreferences use to cache the loaded value.
		RocketFired = rocketFired;
	}
	
	public int getRocketFired() {
		return RocketFired;
	}
	
	// 8th SonicWaveFired Setters and Getters
	public void setSonicWaveFired(int sonicWaveFired) {
		SonicWaveFired = sonicWaveFired;
	}
	
	public int getSonicWaveFired() {
		return SonicWaveFired;
	}
	
	// 9th WeaponOneUpGrade Setters and Getters
	public void setWeaponOneUpGrade(int weaponOneUpGrade) {
		WeaponOneUpGrade = weaponOneUpGrade;
	}
	
	public int getWeaponOneUpGrade() {
		return WeaponOneUpGrade;
	}
	
	// 10th WeaponTwoUpGrade Setters and Getters
	public void setWeaponTwoUpGrade(int weaponTwoUpGrade) {
		WeaponTwoUpGrade = weaponTwoUpGrade;
	}
	
	public int getWeaponTwoUpGrade() {
		return WeaponTwoUpGrade;
	}
	
	// 11th WeaponThirdUpGrade Setters and Getters
	public void setWeaponThirdUpGrade(int weaponThirdUpGrade) {
		WeaponThirdUpGrade = weaponThirdUpGrade;
	}
	
	public int getWeaponThirdUpGrade() {
		return WeaponThirdUpGrade;
	}
	
	// 12th AddHitCount Setters and Getters
	public void setAddHitCount(int addHitCount) {
		// Memory only; persisting a hit count needs setAddHitCountPreferences.
		AddHitCount = addHitCount;
	}
	
	public int getAddHitCount() {
		return AddHitCount;
	}
	
	// 13th ShipDestroied Setters and Getters
	public void setShipDestroied(int shipDestroied) {
		ShipDestroied = shipDestroied;
	}
	
	public int getShipDestroied() {
		return ShipDestroied;
	}
	
	// 14th PowerUpUsedTypeOne Setters and Getters
	public void setPowerUpUsedTypeOne(int powerUpUsedTypeOne) {
		PowerUpUsedTypeOne = powerUpUsedTypeOne;
	}
	
	public int getPowerUpUsedTypeOne() {
		return PowerUpUsedTypeOne;
	}
	
	// 15th PowerUpUsedTypeTwo Setters and Getters
	public void setPowerUpUsedTypeTwo(int powerUpUsedTypeTwo) {
		PowerUpUsedTypeTwo = powerUpUsedTypeTwo;
	}
	
	public int getPowerUpUsedTypeTwo() {
		return PowerUpUsedTypeTwo;
	}

	// sound on/off state.
	public void setSoundOn(boolean isSoundOn) {
		// Called by getIsSoundonPreferences to cache the stored flag; on its own it does not
		// persist anything.
		this.isSoundOn = isSoundOn;
	}

	public boolean isSoundOn() {
		
		// Defaults to false until set, unlike the stored flag, which defaults to true.
		return this.isSoundOn;
	}	
}

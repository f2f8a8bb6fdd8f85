/*
 * Caches the player's name, rank, rank level, damage, fire frequency and armor from the "Player"
 * shared preferences file, loading each with a default in the constructor. Each set...Preferences
 * method writes one key and commits, but leaves the cached field alone. The matching
 * get...Preferences method re-reads that key into the field and returns it, so a read after a
 * write sees the new value. The plain setters and getters touch only the in-memory copy and never
 * write to storage.
 */
package com.player;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerPreferences
{
	private float damage;
	private float armor;
	private float fireFrequency = 0.001f;
	private SharedPreferences playerPreferences;
	
	private String playerName;
	private String playerRank;
	private int playerRankLevel;
	/**
	 * Cached copy of the stored rank-increase flag; the constructor does not load it, so it stays
	 * false until getisRankIncreased reads it.
	 */
	private boolean isRanlIncreased;
		
	public PlayerPreferences(Context context)
	{
		// Mode 0 is Context.MODE_PRIVATE; every instance opened on the name "Player" reads and
		// writes the same file.
		playerPreferences = context.getSharedPreferences("Player", 0);	
		
		// A name that was never stored loads as null, and a missing rank loads as "Recruit".
		setPlayerName(playerPreferences.getString("playerName", null));
		setPlayerRank(playerPreferences.getString("playerRank", "Recruit"));
		setPlayerRankLevel(playerPreferences.getInt("playerRankLevel", 0));
		
		setDamage(playerPreferences.getFloat("damage", 1));
		setFireFrequency(playerPreferences.getFloat("fireFrequency", 0.8f));		
		setArmor(playerPreferences.getFloat("armor", 100));
	}	
	
	public boolean setPlayerNamePreferences(String PlayerName, Context Context)
	{
		// Writes only to storage and leaves the playerName field as it was; commit writes
		// synchronously, and true is returned whatever commit reports.
		SharedPreferences.Editor editor = this.playerPreferences.edit();
		editor.putString("playerName", PlayerName);
		editor.commit();
		return true;
	}
	
	public String getPlayerNamePreferences(Context Context)
	{
		// Reads storage on each call, so it sees a name written by setPlayerNamePreferences and
		// refreshes the field; returns null if none is stored.
		this.setPlayerName(this.playerPreferences.getString("playerName", null));
		
		return this.getPlayerName();
	}
	
	public boolean setPlayerRankPreferences(String PlayerRank, Context Context)
	{
		SharedPreferences.Editor editor = this.playerPreferences.edit();
		editor.putString("playerRank", PlayerRank);
		editor.commit();
		return true;
	}
	
	public String getPlayerRankPreferences(Context Context)
	{
		// A missing rank reads as null here, whereas the constructor falls back to "Recruit".
		this.setPlayerRank(this.playerPreferences.getString("playerRank", null));
		
		return this.getPlayerRank();
	}
	
	public boolean setPlayerRankLevelPreferences(int PlayerRankLevel, Context Context)
	{
		SharedPreferences.Editor editor = this.playerPreferences.edit();
		editor.putInt("playerRankLevel", PlayerRankLevel);
		editor.commit();
		return true;
	}
	
	public int getPlayerRankLevelPreferences()
	{
		this.setPlayerRankLevel(this.playerPreferences.getInt("playerRankLevel", 0));
		
		return this.getPlayerRankLevel();
	}
	
	public boolean setDamagePreferences(float Damage, Context Context)
	{
		SharedPreferences.Editor editor = this.playerPreferences.edit();
		editor.putFloat("damage", Damage);
		editor.commit();
		return true;
	}
	
	public float getDamagePreferences(Context Context)
	{
		this.setDamage(this.playerPreferences.getFloat("damage", 1));
		
		return this.getDamage();
	}
	public float getFireFrequencyPreferences(Context Context)
	{
		// A missing value reads as 0.1 here, whereas the constructor falls back to 0.8.
		this.setFireFrequency(this.playerPreferences.getFloat("fireFrequency", 0.1f));
		
		return this.getFireFrequency();
	}
	
	public boolean setArmorPreferences(float Armor, Context Context)
	{
		SharedPreferences.Editor editor = this.playerPreferences.edit();
		editor.putFloat("armor", Armor);
		editor.commit();
		return true;
	}
		
	public float getArmorPreferences(Context Context)
	{
		this.setArmor(this.playerPreferences.getFloat("armor", 100));
		
		return this.getArmor();
	}
	public boolean setisRankIncreased(boolean isRank)
	{
		SharedPreferences.Editor editor = this.playerPreferences.edit();
		// The key is spelled "isRankIncreaed"; getisRankIncreased reads the same spelling, so the
		// two must change together.
		editor.putBoolean("isRankIncreaed", isRank);
		editor.commit();
		return true;
	}
	
	public boolean getisRankIncreased()
	{
		// Reads false when the flag has never been stored.
		this.setRanlIncreased(this.playerPreferences.getBoolean("isRankIncreaed", false));
		
		return this.isRanlIncreased();
	}

	public void setDamage(float damage)
	{
		this.damage = damage;
	}

	public float getDamage()
	{
		return damage;
	}

	public void setFireFrequency(float fireFrequency)
	{
		this.fireFrequency = fireFrequency;
	}

	public float getFireFrequency()
	{
		return fireFrequency;
	}

	public void setArmor(float armor)
	{
		this.armor = armor;
	}

	public float getArmor()
	{
		return armor;
	}

	public void setPlayerName(String playerName)
	{
		this.playerName = playerName;
	}

	public String getPlayerName()
	{
		return playerName;
	}

	public void setPlayerRank(String playerRank)
	{
		this.playerRank = playerRank;
	}

	public String getPlayerRank()
	{
		return playerRank;
	}

	public void setPlayerRankLevel(int playerRankLevel)
	{
		this.playerRankLevel = playerRankLevel;
	}

	public int getPlayerRankLevel()
	{
		return playerRankLevel;
	}

	public void setRanlIncreased(boolean isRanlIncreased)
	{
		this.isRanlIncreased = isRanlIncreased;
	}

	public boolean isRanlIncreased()
	{
		return isRanlIncreased;
	}
}

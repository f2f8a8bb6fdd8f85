package com.player;

/**
 * Plain holder of integer ship stats with defaults health 100, fire frequency 2, damage 10 and
 * splash damage 10; the setters overwrite values with no range check.
 */
public class PlayerStructure
{
	private int health=100 , firefrequency=2, damage=10 , splashdamage=10;
	
	public PlayerStructure()
	{
		
	}

	public void setHealth(int iHealth) 
	{
		health = iHealth;
		
	}
	public void setSplashDamage(int iSplashDamage) 
	{
		splashdamage = iSplashDamage;
		
	}

	public void setDamage(int iDamage) 
	{
		damage = iDamage;
		
	}

	public void setFireFrequency(int iFireFrequency) 
	{
		firefrequency = iFireFrequency;
		
	}

	public int getHealth() 
	{
		return health;
	}

	public int getSplashDamage() 
	{
		return splashdamage;
	}
	
	public int getDamage() 
	{
		return damage;
	}
	
	public int getFireFrequency() 
	{
		return firefrequency;
	}


}

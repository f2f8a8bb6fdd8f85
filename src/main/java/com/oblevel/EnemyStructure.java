package com.oblevel;

/**
 * Holds the stats for one enemy type, parsed from XML. Unset fields stay 0 or false.
 */
public class EnemyStructure 
{
	/* Class memebers */

	private int firefrequency;
	private int damage;
	private int speed;
	private int health;
	private boolean bulletefire;
	private int credits;
	private int xp;
	
	
	/* constructor */

	public EnemyStructure()
	{
		initEnemy();
	}
	
	
	/* This method will set the enemy speed. */

	public void setSpeed(int iSpeed)
	{
		this.speed = iSpeed;
	}
	

	/* This method will set the enemy health. */

	public void setHealth(int iHealth)
	{
		this.health = iHealth;
	}
	

	/* This method will set the enemy bullet fire flag. */

	public void setBulletefire(boolean iBulleteFire)
	{
		// The XML gives this as an integer: 0 means false, and any other value means true.
		this.bulletefire = iBulleteFire;
	}
	

	/* This method will set the enemy bullet damage. */

	public void setDamage(int iDamage)
	{
		this.damage = iDamage;
	}
	

	/* This method will set the enemy bullet fire frequency. */

	public void setFireFrequency(int iFireFrequency)
	{
		this.firefrequency = iFireFrequency;
	}
	

	/* This method will get the enemy speed. */

	public int getSpeed()
	{
		return this.speed;
	}
	

	/* This method will return the enemy health. */

	public int getHealth()
	{
		return this.health;
	}
	

	/* This method will get the enemy bullet fire flag. */

	public boolean getBulletefire()
	{
		return this.bulletefire;
	}
	

	/* This method will get the enemy bullet damage. */

	public int getDamage()
	{
		// Bullet damage is stored as an int here, but EnemyBullet holds it as a float.
		return this.damage;
	}
	

	/* This method will get the enemy fire frequency. */

	public int getFireFrequency()
	{
		return this.firefrequency;
	}
	

	/* This method will initialize the enemy structure. */

	public void initEnemy()
	{	
	}
	

	/* This method will set the credits. */

	public void setCredits(int credits)
	{
		this.credits = credits;
	}
	

	/* This method will return the credits. */

	public int getCredits()
	{
		return this.credits;
	}
	

	/* This method will set the xp. */

	public void setXp(int xp)
	{
		this.xp = xp;
	}


	/* This method will return the xp. */

	public int getXp()
	{
		return this.xp;
	}	
}

package com.oblevel;

import java.util.ArrayList;

/**
 * Holds one EnemyStructure per enemy type in file order. The type is the list index.
 */
public class EnemyList 
{
	/* Class memebers */
	private ArrayList<EnemyStructure> estructure;
	private int currentIndex;


	/* constructor */
	
	public EnemyList()
	{
		estructure = new ArrayList<EnemyStructure>();
		currentIndex=0;
	}
	
	
	/* it is used to get the enemy structure list */

	public ArrayList<EnemyStructure> getEnemyStructure() 
	{
		return this.estructure;
	}
	

	/* it will use the params as enemyStructure 
	   it is used to add the enemy structure*/

	public void addEnemyStructure(EnemyStructure enemyStructure) 
	{
		this.estructure.add(enemyStructure);
	}
	

	/* it will use the params as type 
	   it is to get the enemy based on the enemy type */

	public EnemyStructure getCurrentEnemyStructure(int type) 
	{
		// The counter is only an end marker. Once next() has been called size() times, every
		// lookup returns null whatever the type.
		if(currentIndex == estructure.size())
		{
			return null;
		}
		else
		{
			return estructure.get(type);
		}
	}
	

	/* it advances the internal counter */
	
	public void next()
	{
		currentIndex++;
	}
	
}

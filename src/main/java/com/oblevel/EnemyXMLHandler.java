package com.oblevel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An "enemy" element starts a fresh list. Each "enemystructure" collects its child values and is
 * appended when it closes.
 */
public class EnemyXMLHandler extends DefaultHandler 
{
	public int speed;
	public int health;
	public int firefrequency;
	public boolean bulletefire;
	public int damage;
	
	
	/* Class memebers */
	Boolean currentElement = false;
	String currentValue = null;
	public EnemyList enemyList = null;
	EnemyStructure temp;	
	
	
	/* This method will return the enemyList. */

	public EnemyList getEnemyList() 
	{
		return enemyList;
	}

	
	/* This method will set the enemyList to the given list. */

	public void setEnemyList(EnemyList enemyList) 
	{
		this.enemyList = enemyList;
	}	
	

	/* This method creates a new enemy list for the "enemy" element and a new
	   enemy structure for the "enemystructure" element. */

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		currentElement = true;
		currentValue = "";
		if (localName.equals("enemy"))
		{
			// A second "enemy" element replaces the list, dropping every structure read so far.
			enemyList = new EnemyList();
		}
		else if (localName.equals("enemystructure"))
		{
			temp = new EnemyStructure();
		}
	}
	

	/* This method sets the value of the closed element in the current enemy structure
	   and adds the structure to the list when it is closed. */

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		currentElement = false;
		// Stat elements must sit inside an enemystructure. Before the first one, temp is null.
		if (localName.equalsIgnoreCase("speed"))
		{
			// parseInt throws on non-numeric or space-padded text such as " 5 ". EnemyXml catches
			// the exception.
			temp.setSpeed(Integer.parseInt(currentValue));
		}
		if (localName.equalsIgnoreCase("health"))
		{
			temp.setHealth(Integer.parseInt(currentValue));
		}
		if (localName.equalsIgnoreCase("bulletefire"))
		{
			if(Integer.parseInt(currentValue) == 0)
			{
				temp.setBulletefire(false);
			}
			else
			{
				temp.setBulletefire(true);
			}
		}
		if (localName.equalsIgnoreCase("damage"))
		{
			temp.setDamage(Integer.parseInt(currentValue));
		}
		if (localName.equalsIgnoreCase("firefrequency"))
		{
			temp.setFireFrequency(Integer.parseInt(currentValue));
		}
		if (localName.equalsIgnoreCase("credits"))
		{
			temp.setCredits(Integer.parseInt(currentValue));
		}
		if (localName.equalsIgnoreCase("xp"))
		{
			temp.setXp(Integer.parseInt(currentValue));
		}
		if (localName.equalsIgnoreCase("enemystructure"))
		{
			enemyList.addEnemyStructure(temp);
		}
	}

	/* This method adds the characters to the currentvalue of the open element. */
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		if (currentElement) 
		{
			// The parser may split a value across several calls, so the pieces are joined.
			currentValue = currentValue + new String(ch, start, length);
		}
 
	}
}

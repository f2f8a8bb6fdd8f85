/*
 * Parses the bundled enemy definitions asset with a SAX reader driven by EnemyXMLHandler and keeps
 * the resulting EnemyList for later lookup. Call initEnemyStructure before getEnemyArray, which
 * otherwise returns null.
 */
package com.oblevel;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class EnemyXml 
{
	/* Class memebers */
	private EnemyList el;
	private BaseGameActivity activity;
	
	
	/* This method will initialize the enemy structure from the xml/enemy.xml asset */

	public void initEnemyStructure(BaseGameActivity bga) 
	{
		activity = bga;
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The handler matches elements by localName, which the parser fills in only when it is
			// namespace aware.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			EnemyXMLHandler myXMLHandler = new EnemyXMLHandler();
			xr.setContentHandler(myXMLHandler);
			InputStream in = activity.getResources().getAssets().open("xml/enemy.xml");
			try
			{
				xr.parse(new InputSource(in));
			}
			finally
			{
				// Closing in finally releases the asset stream even when parsing throws.
				in.close();
			}
			el = myXMLHandler.getEnemyList();
		} 
		catch (Exception e) 
		{
			// Failures are only printed, so el keeps its previous value.
			System.out.println("XML Pasing Excpetion = " + e);
		}
	}
	

	/* This method will return the parsed enemy list. */
	
	public EnemyList getEnemyArray()
	{		
		return el;
	}
}

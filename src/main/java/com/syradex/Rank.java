/*
 * Loads rank definitions from the asset xml/rank.xml with a namespace-aware SAX parser, letting
 * RankHandler collect them into a RankList that getRankArray then returns. initRanks must run
 * before getRankArray, which otherwise returns null.
 */
package com.syradex;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Rank {
	private RankList ranks;
	private BaseGameActivity activity;

	public void initRanks(BaseGameActivity bga) {
		this.activity = bga;
		 try {
	         /* Handling XML */
	         SAXParserFactory spf = SAXParserFactory.newInstance();
	         spf.setNamespaceAware(true);
	         SAXParser sp = spf.newSAXParser();
	         
	         XMLReader xr = sp.getXMLReader();
	         RankHandler myXMLHandler = new RankHandler();
	         
	         xr.setContentHandler(myXMLHandler);
	         
	         InputStream in = activity.getResources().getAssets().open("xml/rank.xml");
	         try {
	             xr.parse(new InputSource(in));
	         } finally {
	             // Closing in finally releases the asset stream even when parsing throws.
	             in.close();
	         }
	         
	         ranks = myXMLHandler.getRanksList();
	        } catch (Exception e) {
	        	System.out.println("XML Pasing Excpetion = " + e);
	        }
	}
	
	public RankList getRankArray(){
		return ranks;
	}
}

package com.evmeto;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * One level of a galaxy: initScenes builds its LevelScene and gives it the waves and the time
 * difference of that galaxy and level, read from the xml/level.xml asset.
 */
public class Level {
	private BaseGameActivity activity;
	private int level;
	private LevelScene scene;

	/* The galaxy is passed again to initScenes, which reads the level data. */
	public Level(BaseGameActivity bga, int galaxy, int level) {
		this.activity = bga;
		this.level = level;
	}

	public void initScenes(int galaxy, int level) {
		scene = new LevelScene();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			LevelHandler myXMLHandler = new LevelHandler(galaxy, level);
			xr.setContentHandler(myXMLHandler);
			xr.parse(new InputSource(activity.getResources().getAssets().open("xml/level.xml")));
			// Like the other loaders, a parse or IO failure is printed and swallowed, and the
			// scene is left without waves.
			scene.setWaves(myXMLHandler.getWaveList());
			scene.setTimeDifference(myXMLHandler.getTimeDifference());
		} catch (Exception e) {
			System.out.println("XML Pasing Excpetion = " + e);
		}
	}

	public LevelScene getScene() {
		return scene;
	}

	public int getLevel() {
		return level;
	}
}

package com.evmeto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one level out of xml/level.xml: galaxy and level elements are matched on their "number"
 * attribute, and only the matching level gives the time difference and the waves. Each wave's
 * "enemy" children add a type with its count, in file order.
 */
public class LevelHandler extends DefaultHandler {

	private final String galaxy;
	private final String level;
	private boolean inGalaxy = false;
	private boolean inLevel = false;
	private WaveList waveList = null;
	private String timeDifference = null;
	Wave temp;

	public LevelHandler(int galaxy, int level) {
		this.galaxy = String.valueOf(galaxy);
		this.level = String.valueOf(level);
	}

	public WaveList getWaveList() {
		return waveList;
	}

	public String getTimeDifference() {
		return timeDifference;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equals("galaxy")) {
			inGalaxy = galaxy.equals(attributes.getValue("number"));
		} else if (localName.equals("level")) {
			inLevel = inGalaxy && level.equals(attributes.getValue("number"));
			if (inLevel) {
				timeDifference = attributes.getValue("timedifference");
				waveList = new WaveList();
			}
		} else if (inLevel && localName.equals("wave")) {
			temp = new Wave();
			temp.waveNumber = attributes.getValue("number");
			temp.isThreeFire = attributes.getValue("isthreefire");
			temp.isFiveFire = attributes.getValue("isfivefire");
		} else if (inLevel && localName.equals("enemy")) {
			temp.setType(attributes.getValue("type"));
			temp.setCount(Integer.parseInt(attributes.getValue("count")));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (inLevel && localName.equals("wave")) {
			waveList.addWave(temp);
		} else if (localName.equals("level")) {
			inLevel = false;
		} else if (localName.equals("galaxy")) {
			inGalaxy = false;
		}
	}
}

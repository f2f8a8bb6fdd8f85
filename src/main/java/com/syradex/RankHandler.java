package com.syradex;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A "rank" element starts a fresh list. Each "rankstructure" collects its "rankname" and "xp"
 * values and is appended when it closes, so a rank's level is its position in the file.
 */
public class RankHandler extends DefaultHandler {

	Boolean currentElement = false;
	String currentValue = null;
	private RankList ranksList = null;
	RankStructure temp;

	public RankList getRanksList() {
		return ranksList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		currentElement = true;
		currentValue = "";
		if (localName.equals("rank")) {
			ranksList = new RankList();
		} else if (localName.equals("rankstructure")) {
			temp = new RankStructure();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		currentElement = false;
		if (localName.equalsIgnoreCase("rankname")) {
			temp.setRankName(currentValue);
		}
		if (localName.equalsIgnoreCase("xp")) {
			temp.setXp(Integer.parseInt(currentValue));
		}
		if (localName.equalsIgnoreCase("rankstructure")) {
			ranksList.addRank(temp);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The parser may split a value across several calls, so the pieces are joined.
		if (currentElement) {
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}

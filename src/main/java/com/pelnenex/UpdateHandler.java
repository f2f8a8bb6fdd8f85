/*
 * SAX handler that builds an UpdateList from the pack and upgrade XML. A new list starts at each
 * mainplayer, secondary or server element. Each update or recharge element starts an UpdateLevel
 * from its type and level attributes. The text of child elements fills that level's value and
 * cost, and the closing tag appends the level to the current list.
 */
package com.pelnenex;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateHandler extends DefaultHandler 
{

	 	
	    UpdateLevel temp;
	    /**
	     * currentElement keeps text that follows a closing tag out of the buffer. currentValue is
	     * reset at every start tag, so it holds only the text since the most recently opened
	     * element.
	     */
	    Boolean currentElement = false;
	    String currentValue = null;
	    public UpdateList updatelist= null;
	    public String time = null;
	    public UpdateList getUpdateList()
	    {
        	return updatelist;
        }
	    public void setUpdateList(UpdateList wl)
	    {
	    	this.updatelist = wl;
	    }
	    public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException 
	    {
	    	currentElement = true;
	    	currentValue = "";
	    	if(localName.equalsIgnoreCase("mainplayer") ||localName.equalsIgnoreCase("secondary") ||localName.equalsIgnoreCase("server"))
	    	{
	    		// Each such root replaces updatelist, so only the levels under the last one
	    		// survive parsing.
	    		updatelist = new UpdateList();
	    	}
	    	else
	    	if(localName.equalsIgnoreCase("update")||localName.equalsIgnoreCase("recharge"))
	    	{
        		// create a new instance of update data structure
	    		temp = new UpdateLevel();
	    		temp.updateType = attributes.getValue("type");	                
	    		temp.updateLevel = attributes.getValue("level");
	    	}
	    }
	    public void endElement(String uri, String localName, String qName)
	    throws SAXException 
	    {
	            currentElement = false;
	            /** set value */
	            if (localName.equalsIgnoreCase("upgrade"))
	                    temp.setUpgradeValue(Integer.parseInt(currentValue));
	            // Like upgrade, time also stores into upgradeValue. The text must be a plain
	            // integer, since parseInt throws on anything else, surrounding whitespace
	            // included.
	            if (localName.equalsIgnoreCase("time"))
	        		{
	            	temp.setUpgradeValue(Integer.parseInt(currentValue));
	        		}
	            if (localName.equalsIgnoreCase("cost"))
	                    temp.setUpgradeCost(Float.parseFloat(currentValue));
	            /** store the completed level */
	            if (localName.equalsIgnoreCase("update"))
	                    updatelist.addUpdateLevel(temp);                                                        
	            if (localName.equalsIgnoreCase("recharge"))
	                    updatelist.addUpdateLevel(temp);                                                        
	        
	    }
	    public void characters(char[] ch, int start, int length)
	    throws SAXException 
	    {
	    	if(currentElement)
	    	{
	    		// The parser may split a value across several calls, so the pieces are joined.
	    		currentValue = currentValue + new String(ch, start, length);
	    	}
	    }
}

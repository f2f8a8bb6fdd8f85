/*
 * Parses an XML asset with UpdateHandler and keeps the resulting UpdateList. initUpdateStructure
 * must run before getUpdateListArray returns anything.
 */
package com.pelnenex;

import android.app.Activity;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class UpdateXML 
{

	private UpdateList ul;
	private Activity activity;
	  /** Parses the given asset file into the update list. */
	     public void initUpdateStructure(Activity bga,String strFileUrl) 
	     {
			 activity=bga;
	         try 
	         {
	              /** Handling XML */
	              SAXParserFactory spf = SAXParserFactory.newInstance();
	              // Namespace awareness makes the reader supply localName, which UpdateHandler
	              // compares against.
	              spf.setNamespaceAware(true);
	              SAXParser sp = spf.newSAXParser();
	              XMLReader xr = sp.getXMLReader();
	              /** Handler that builds the update list */
	              UpdateHandler myXMLHandler = new UpdateHandler();
	              xr.setContentHandler(myXMLHandler);
	              InputStream is = activity.getResources().getAssets().open(strFileUrl);
	              try
	              {
	                   xr.parse(new InputSource(is));
	              }
	              finally
	              {
	                   // Closed in finally so that a parse error does not leave the asset stream
	                   // open.
	                   is.close();
	              }
	              
	              ul = myXMLHandler.getUpdateList();
	         } 
	         catch (Exception e) 
	         {
	       	  // Any failure, such as a missing asset or a bad number, is only printed. ul keeps
	       	  // its previous value, which is null on a fresh instance.
	       	  System.out.println("XML Pasing Excpetion = " + e);
	         }
	        
	    }
	     
	  /**
	     Returns the parsed update list, or null if parsing failed.
	     */
	     public UpdateList getUpdateListArray()
	     {
	    	return ul;
	     }
	      
}

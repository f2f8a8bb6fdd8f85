/*
 * Holds one parsed pack or upgrade entry: its integer value, its float cost, and its level and
 * type attribute strings. The two string fields are package-private, and UpdateHandler sets them
 * directly.
 */
package com.pelnenex;

public class UpdateLevel 
{

	private int upgradeValue;
	   private float upgradeCost;                       
	         String  updateLevel;
	           String    updateType;
	           public void setUpdateLevel(String level){
	            updateLevel=level;
	    }
	           public String getUpdateLevel(){
	             return updateLevel;
	     }
	           public void setUpdateType(String type){
	            updateType=type;
	  }
	  public String getUpdateType(){
	            return updateType;
	     }

	  public void setUpgradeValue(int value){
	        upgradeValue=value;
	   }
	  public int getUpgradeValue(){
	        return upgradeValue;
	  }

	  public void setUpgradeCost(float cost){
	        upgradeCost=cost;                                           
	  }
	  
	  public float getUpgradeCost(){
	        return upgradeCost;
	  }
}

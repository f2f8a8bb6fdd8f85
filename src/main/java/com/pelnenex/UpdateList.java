/*
 * Holds the parsed levels in the order the parser appends them, which is document order.
 */
package com.pelnenex;

import java.util.ArrayList;

public class UpdateList 
{

	private ArrayList<UpdateLevel> updatelvl = new ArrayList<UpdateLevel>();
	private int i=0;
    public ArrayList<UpdateLevel> getLevels(){
         return updatelvl;
    }      
    public void addUpdateLevel(UpdateLevel w)
   {
        updatelvl.add(w);
    }
    
    public UpdateLevel getCurrentupdatelevel(int i)
    {
    	// An index equal to the size returns null; any other out-of-range index throws from
    	// ArrayList.get.
    	if(i==updatelvl.size())
    		return null;
        return updatelvl.get(i);
    }
    public void next(){
         i++;
}
}

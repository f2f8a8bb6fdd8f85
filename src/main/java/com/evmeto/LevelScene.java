/*
 * An andengine Scene that carries a level's WaveList and a time-difference string through plain
 * setters and getters; the constructor calls initScene, which does nothing.
 */
package com.evmeto;

import org.anddev.andengine.entity.scene.Scene;

public class LevelScene extends Scene{
	    
	private WaveList waves;
	private String timeDifference;
	
	public LevelScene(){
		this.initScene();
	}
	   
	public void setWaves(final WaveList waves) {
		this.waves = waves;		
	}
	
	public void setTimeDifference(final String timeDifference){
		this.timeDifference = timeDifference;
	}
	
	public WaveList getWaves(){
		return waves;
	}
	
	public String getTimeDifference(){
		return timeDifference;
	}
	
	public void initScene(){
		
	}
}

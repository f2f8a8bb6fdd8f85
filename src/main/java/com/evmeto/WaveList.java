package com.evmeto;

import java.util.ArrayList;

/**
 * Holds a level's waves in file order. getCurrentWave returns the wave at the internal index, and
 * null once next() has moved past the last one.
 */
public class WaveList {

	private ArrayList<Wave> waves;
	private int currentIndex;

	public WaveList(){
		waves = new ArrayList<Wave>();
		currentIndex = 0;
	}

	public ArrayList<Wave> getWaves() {
		return waves;
	}

	public void addWave(Wave wave) {
		this.waves.add(wave);
	}

	public Wave getCurrentWave(){
		if(currentIndex >= waves.size()) return null;
		return waves.get(currentIndex);
	}

	public void next(){
		currentIndex++;
	}
}

/*
 * Describes one wave as two parallel lists, where entry i of types pairs with entry i of counts,
 * so setType and setCount are called in matching order.
 */
package com.evmeto;

import java.util.ArrayList;

public class Wave {
	private ArrayList<String> types = new ArrayList<String>();
	private ArrayList<Integer> counts = new ArrayList<Integer>();
	String waveNumber;
	String isThreeFire;
	String isFiveFire;
	
	public int size(){
		return types.size();
	}
	
	public int getCount(int i){
		return counts.get(i);
	}
	
	public void setCount(int count){
		counts.add(count);
	}
	
	public String getType(int i){
		return types.get(i);
	}
	public String getWaveNumber(){
		return waveNumber;
	}
	public String getisthreefire(){
		return isThreeFire;
	}
	public String getisfivefire(){
		return isFiveFire;
	}
	
	public void setType(String type){
		types.add(type);
	}
	
	public String display(){
		String temp ="";
		for(int i=0;i<types.size();i++){
			// With types a, b and counts 3, 5 this builds "1. a 3\n2. b 5\n"; counts needs an
			// entry for each type or get throws.
			temp += (i+1) + ". "+ types.get(i) +" "+ counts.get(i) + "\n";
		}
		return temp;
	}
}

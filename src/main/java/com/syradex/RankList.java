/*
 * Holds RankStructure entries in insertion order, along with a cursor that next() advances.
 */
package com.syradex;

import java.util.ArrayList;

public class RankList {

	private ArrayList<RankStructure> ranks;

	public RankList(){
		ranks = new ArrayList<RankStructure>();
		currentIndex = 0;
	}

	public ArrayList<RankStructure> getRanks() {
		return ranks;
	}

	public void addRank(RankStructure rank) {
		this.ranks.add(rank);
	}

	private int currentIndex;

	public RankStructure getCurrentRank(int rankIndex){
		// Returns null once next() has moved the cursor to the list size; otherwise the entry at
		// rankIndex is returned.
		if(currentIndex == ranks.size()) return null;
		return ranks.get(rankIndex);
	}
	
	public void next(){
		currentIndex++;
	}
}

package com.syradex;

/**
 * One fleet rank parsed from xml/rank.xml. xp is the experience needed to reach this rank from the
 * one before it.
 */
public class RankStructure {
	private String rankName;
	private int xp;

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}

	public String getRankName() {
		return rankName;
	}

	public void setXp(int xp) {
		this.xp = xp;
	}

	public int getXp() {
		return xp;
	}
}

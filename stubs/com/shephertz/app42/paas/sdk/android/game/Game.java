package com.shephertz.app42.paas.sdk.android.game;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * Stand-in for App42's Game: the answer of the ScoreBoardService stand-in, a game's name with a
 * list of scores.
 */
public class Game {

	public String name;
	public ArrayList<Score> scoreList = new ArrayList<Score>();

	Game(String name) {
		this.name = name;
	}

	public ArrayList<Score> getScoreList() {
		return scoreList;
	}

	/** One saved score. rank is the 1-based place in a ranking answer, else null. */
	public static class Score {

		public String rank;
		public BigDecimal value;
		public Date createdOn;
		final String gameName;
		final String userName;

		Score(String gameName, String userName, BigDecimal value, Date createdOn) {
			this.gameName = gameName;
			this.userName = userName;
			this.value = value;
			this.createdOn = createdOn;
		}

		/** A copy holding the given rank, so that answers never share the stored scores. */
		Score ranked(String rank) {
			Score copy = new Score(gameName, userName, value, createdOn);
			copy.rank = rank;
			return copy;
		}

		public String getUserName() {
			return userName;
		}

		public BigDecimal getValue() {
			return value;
		}
	}
}

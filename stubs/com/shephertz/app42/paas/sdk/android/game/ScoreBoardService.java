package com.shephertz.app42.paas.sdk.android.game;

import com.shephertz.app42.paas.sdk.android.App42NotFoundException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for App42's score board service: keeps every saved score in memory, per game and
 * user. Rankings hold each user once, with the user's highest score, highest first (ties keep
 * the order in which the users first scored). A lookup that finds no score throws
 * App42NotFoundException.
 */
public class ScoreBoardService {

	private final ArrayList<Game.Score> scores = new ArrayList<Game.Score>(); // oldest first

	public synchronized Game saveUserScore(String gameName, String userName, long gameScore) {
		Game.Score score = new Game.Score(gameName, userName, BigDecimal.valueOf(gameScore), new Date());
		scores.add(score);
		Game game = new Game(gameName);
		game.scoreList.add(score.ranked(null));
		return game;
	}

	public synchronized Game getTopNRankers(String gameName, int max) {
		return ranking(gameName, null, null, null, max);
	}

	/** The scores saved between the two dates, taken in either order. */
	public synchronized Game getTopNRankers(String gameName, Date startDate, Date endDate, int max) {
		Date from = startDate.before(endDate) ? startDate : endDate;
		Date to = startDate.before(endDate) ? endDate : startDate;
		return ranking(gameName, null, from, to, max);
	}

	public synchronized Game getTopNRankersByGroup(String gameName, ArrayList<String> userList) {
		return ranking(gameName, userList, null, null, Integer.MAX_VALUE);
	}

	public synchronized Game getHighestScoreByUser(String gameName, String userName) {
		return ranking(gameName, Collections.singletonList(userName), null, null, 1);
	}

	/** The user's highest score, ranked among all the game's users. */
	public synchronized Game getUserRanking(String gameName, String userName) {
		Game ranking = ranking(gameName, null, null, null, Integer.MAX_VALUE);
		for (Game.Score score : ranking.scoreList) {
			if (score.userName.equals(userName)) {
				ranking.scoreList = new ArrayList<Game.Score>(Collections.singletonList(score));
				return ranking;
			}
		}
		throw new App42NotFoundException("No score of " + userName + " in " + gameName);
	}

	/** The user's last saved score, in whichever game. */
	public synchronized Game getLastGameScore(String userName) {
		for (int i = scores.size() - 1; i >= 0; i--) {
			Game.Score score = scores.get(i);
			if (score.userName.equals(userName)) {
				Game game = new Game(score.gameName);
				game.scoreList.add(score.ranked(null));
				return game;
			}
		}
		throw new App42NotFoundException("No score of " + userName);
	}

	/** users and the dates are filters when not null. */
	private Game ranking(String gameName, List<String> users, Date from, Date to, int max) {
		LinkedHashMap<String, Game.Score> best = new LinkedHashMap<String, Game.Score>();
		for (Game.Score score : scores) {
			if (!score.gameName.equals(gameName) || (users != null && !users.contains(score.userName)))
				continue;
			if (from != null && (score.createdOn.before(from) || score.createdOn.after(to)))
				continue;
			Game.Score userBest = best.get(score.userName);
			if (userBest == null || score.value.compareTo(userBest.value) > 0)
				best.put(score.userName, score);
		}
		ArrayList<Game.Score> sorted = new ArrayList<Game.Score>(best.values());
		Collections.sort(sorted, (a, b) -> b.value.compareTo(a.value));
		Game game = new Game(gameName);
		for (int i = 0; i < sorted.size() && i < max; i++)
			game.scoreList.add(sorted.get(i).ranked(String.valueOf(i + 1)));
		if (game.scoreList.isEmpty())
			throw new App42NotFoundException("No scores in " + gameName);
		return game;
	}
}

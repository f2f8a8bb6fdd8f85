package com.shephertz.app42.paas.sdk.android.game;

import com.shephertz.app42.paas.sdk.android.App42NotFoundException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for App42's reward service: keeps in memory the points each user holds on each named
 * reward in each game. Earning adds points, redeeming takes them away. Top earners come highest
 * first (ties keep the order in which the users first earned). A lookup that finds nothing throws
 * App42NotFoundException.
 */
public class RewardService {

	private final ArrayList<Reward> rewards = new ArrayList<Reward>(); // one per game, user and reward

	public synchronized Reward earnRewards(String gameName, String userName, String rewardName, int rewardPoints) {
		Reward reward = find(gameName, userName, rewardName);
		if (reward == null) {
			reward = new Reward(gameName, userName, rewardName, BigDecimal.ZERO);
			rewards.add(reward);
		}
		reward.points = reward.points.add(BigDecimal.valueOf(rewardPoints));
		return reward.copy();
	}

	public synchronized Reward redeemRewards(String gameName, String userName, String rewardName, int rewardPoints) {
		Reward reward = find(gameName, userName, rewardName);
		if (reward == null)
			throw new App42NotFoundException("No " + rewardName + " of " + userName + " in " + gameName);
		reward.points = reward.points.subtract(BigDecimal.valueOf(rewardPoints));
		return reward.copy();
	}

	public synchronized ArrayList<Reward> getGameRewardPointsForUser(String gameName, String userName) {
		return select(gameName, null, Collections.singletonList(userName));
	}

	public synchronized ArrayList<Reward> getAllRewardsByUser(String userName, String rewardName) {
		return select(null, rewardName, Collections.singletonList(userName));
	}

	public synchronized ArrayList<Reward> getTopNRewardEarners(String gameName, String rewardName, int max) {
		ArrayList<Reward> top = sorted(select(gameName, rewardName, null));
		return new ArrayList<Reward>(top.subList(0, Math.min(max, top.size())));
	}

	public synchronized ArrayList<Reward> getTopNRewardEarnersByGroup(String gameName, String rewardName, ArrayList<String> userList) {
		return sorted(select(gameName, rewardName, userList));
	}

	/**
	 * The user's points and 1-based rank among the reward's earners, in the JSON that
	 * getStrResponse gives: {"app42":{"response":{"rewards":{"reward":{..., "rank": n}}}}}.
	 */
	public synchronized Reward getUserRankingOnReward(String gameName, String rewardName, String userName) {
		ArrayList<Reward> ranking = sorted(select(gameName, rewardName, null));
		for (int i = 0; i < ranking.size(); i++) {
			Reward reward = ranking.get(i);
			if (!reward.userName.equals(userName))
				continue;
			try {
				JSONObject rewardJson = new JSONObject().put("gameName", gameName).put("userName", userName)
						.put("name", rewardName).put("points", reward.points).put("rank", i + 1);
				JSONObject response = new JSONObject().put("success", true)
						.put("rewards", new JSONObject().put("reward", rewardJson));
				reward.strResponse = new JSONObject().put("app42", new JSONObject().put("response", response)).toString();
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			return reward;
		}
		throw new App42NotFoundException("No " + rewardName + " of " + userName + " in " + gameName);
	}

	private Reward find(String gameName, String userName, String rewardName) {
		for (Reward reward : rewards) {
			if (reward.gameName.equals(gameName) && reward.userName.equals(userName) && reward.name.equals(rewardName))
				return reward;
		}
		return null;
	}

	/** Copies of the rewards that match; a null argument matches all. */
	private ArrayList<Reward> select(String gameName, String rewardName, List<String> users) {
		ArrayList<Reward> selected = new ArrayList<Reward>();
		for (Reward reward : rewards) {
			if ((gameName == null || reward.gameName.equals(gameName)) && (rewardName == null || reward.name.equals(rewardName))
					&& (users == null || users.contains(reward.userName)))
				selected.add(reward.copy());
		}
		if (selected.isEmpty())
			throw new App42NotFoundException("No rewards found");
		return selected;
	}

	private static ArrayList<Reward> sorted(ArrayList<Reward> list) {
		Collections.sort(list, (a, b) -> b.points.compareTo(a.points));
		return list;
	}
}

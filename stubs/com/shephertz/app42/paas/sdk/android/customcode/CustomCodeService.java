package com.shephertz.app42.paas.sdk.android.customcode;

import com.shephertz.app42.paas.sdk.android.App42NotFoundException;
import com.shephertz.app42.paas.sdk.android.game.RewardService;
import com.shephertz.app42.paas.sdk.android.game.ScoreBoardService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for App42's custom code service: runs, in this process, the one server function the
 * module calls.
 *
 * "saveScoreAndEarnRewards" with {"Gamename", "Username", "Score"}: saves the score for the user
 * in that game, and earns the user one ZapperPoint per SCORE_PER_POINT of score (rounded down),
 * both in that game (the per-game list of MyGamesListActivity) and in the game "ZapakConnect"
 * (the total the module reads). It answers {"increment": the points earned}.
 */
public class CustomCodeService {

	private static final int SCORE_PER_POINT = 100;

	private final ScoreBoardService scoreBoardService;
	private final RewardService rewardService;

	public CustomCodeService(ScoreBoardService scoreBoardService, RewardService rewardService) {
		this.scoreBoardService = scoreBoardService;
		this.rewardService = rewardService;
	}

	public JSONObject runJavaCode(String name, JSONObject jsonBody) {
		if (!name.equals("saveScoreAndEarnRewards"))
			throw new App42NotFoundException("No custom code named " + name);
		try {
			String gameName = jsonBody.getString("Gamename");
			String userName = jsonBody.getString("Username");
			long score = jsonBody.getLong("Score");
			scoreBoardService.saveUserScore(gameName, userName, score);
			int increment = (int) (score / SCORE_PER_POINT);
			rewardService.earnRewards(gameName, userName, "ZapperPoints", increment);
			if (!gameName.equals("ZapakConnect"))
				rewardService.earnRewards("ZapakConnect", userName, "ZapperPoints", increment);
			return new JSONObject().put("increment", increment);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}

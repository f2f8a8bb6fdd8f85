/*
 * onCreate reads the player's JSON and resolves the id, name and picture from whichever shape the
 * JSON has. If an id is found, it starts four requests, and their callbacks fill the
 * last-activity, points, rewards and favourite-game views. The message and challenge buttons both
 * call sendNotification, and onSendNotification reports the result in a toast. The user's own
 * points in the header are refreshed in onStart.
 */
package com.zenlerio.zapak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.shephertz.app42.paas.sdk.android.game.Reward;
import com.shephertz.app42.paas.sdk.android.storage.Storage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player's profile: last activity, zapper points, rewards won and favourite games, with a
 * message or a challenge to send. The player comes as JSON under "intentFriend", in any of the
 * shapes its senders pass: a Facebook friend {id, name, picture.data.url}, a built profile {id,
 * displayName, picUrl} or a stored profile {UserName, DisplayName, PicUrl}.
 */
public class UserProfileActivity extends Activity implements AsyncApp42Service.App42LeaderBoardListener,
		AsyncApp42Service.RewardsListener, AsyncApp42Service.StorageListener, AsyncApp42Service.MessageQueueListener {

	/**
	 * This is an empty string when no shape supplies an id, and every server call checks its
	 * length before sending.
	 */
	private String friendId;
	private TextView scoreTop, lastOnline, zapperPoints, rewardWon1, rewardWon2, favGame1, favGame2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);
		scoreTop = (TextView) findViewById(R.id.scoretopUPA);
		lastOnline = (TextView) findViewById(R.id.lastOnlineTextViewUPA);
		zapperPoints = (TextView) findViewById(R.id.zapperpointsTextViewUPA);
		rewardWon1 = (TextView) findViewById(R.id.rewardWon1UPA);
		rewardWon2 = (TextView) findViewById(R.id.rewardWon2UPA);
		favGame1 = (TextView) findViewById(R.id.favGame1UPA);
		favGame2 = (TextView) findViewById(R.id.favGame2UPA);

		JSONObject friend;
		try {
			// Any exception here leaves an empty object, so each lookup below falls through to its
			// final default.
			friend = new JSONObject(getIntent().getStringExtra("intentFriend"));
		} catch (Exception e) {
			// An empty extra: no player was found for the row.
			friend = new JSONObject();
		}
		// "id" wins, then "UserName", and otherwise the id is an empty string. For example, the
		// stored shape {UserName:"u1"} gives "u1".
		friendId = friend.optString("id", friend.optString("UserName"));
		// The name is looked up as "name", then "displayName", then "DisplayName", and otherwise
		// is empty.
		String name = friend.optString("name", friend.optString("displayName", friend.optString("DisplayName")));
		JSONObject picture = friend.optJSONObject("picture");
		// A picture object means the Facebook shape, with its url nested under data. Otherwise the
		// url comes from picUrl, then PicUrl.
		String picUrl = picture != null ? picture.optJSONObject("data").optString("url")
				: friend.optString("picUrl", friend.optString("PicUrl"));

		((TextView) findViewById(R.id.user_name)).setText(name);
		// If the url is empty, opening it fails and loadPicture logs the error, so the default
		// picture stays.
		Utils.loadPicture((ImageView) findViewById(R.id.profile_pic), picUrl);

		// Without an id nothing is requested, and the views keep their layout text.
		if (friendId.length() > 0) {
			// The request id is 0 because this screen makes only one last-activity request and
			// ignores reqID.
			AsyncApp42Service.instance().getLastActivityOfUser(0, friendId, this);
			AsyncApp42Service.instance().getZapperPoints(friendId, this);
			AsyncApp42Service.instance().getGiftsRedeemed(friendId, this);
			AsyncApp42Service.instance().getUserZapperRewardGames(friendId, this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The user's own points are re-read each time the screen comes to the front.
		scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
	}

	public void onGotoRewardsMainClicked(View v) {
		startActivity(new Intent(this, RewardsMainActivity.class));
	}

	public void onCloseBackClicked(View v) {
		ZapakConnect.backToCallingActivity(this);
	}

	/**
	 * Asks for the text in a dialog, then sends it to the player's inbox.
	 */
	public void onSendMessageClicked(View v) {
		final EditText text = new EditText(this);
		new AlertDialog.Builder(this).setTitle(R.string.txt_send_msg).setView(text)
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The text is trimmed, so a blank message or a missing id sends nothing
						// and shows no toast.
						String message = text.getText().toString().trim();
						if (message.length() > 0 && friendId.length() > 0)
							AsyncApp42Service.instance().sendNotification(friendId, message, true, UserProfileActivity.this);
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/**
	 * Challenges the player to beat the user's high score in the current game.
	 */
	public void onSendChallengeClicked(View v) {
		// A challenge passes empty text and false, while a message passes its text and true.
		if (friendId.length() > 0)
			AsyncApp42Service.instance().sendNotification(friendId, "", false, this);
	}

	@Override
	public void onSendNotification(int result) {
		// A result of 0 shows the success alert; any other value shows the error alert.
		Toast.makeText(this, result == 0 ? Constants.alert_success : Constants.alert_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetLastActivityOfUser(String gameName, String points, String time, int reqID) {
		if (gameName.length() > 0)
			lastOnline.setText("Scored " + points + " in " + gameName + ", " + time);
	}

	@Override
	public void onGetZapperPoints(int points) {
		zapperPoints.setText("Zapper Points: " + points);
	}

	@Override
	public void onGetGiftsRedeemed(ArrayList<Storage.JSONDocument> gifts) {
		// At most the first two gifts are shown, in the order they arrive. A gift whose JSON fails
		// to parse leaves its view unchanged, and the next gift is still tried.
		TextView[] views = { rewardWon1, rewardWon2 };
		for (int i = 0; gifts != null && i < gifts.size() && i < views.length; i++) {
			try {
				views[i].setText("Reward won: " + new JSONObject(gifts.get(i).getJsonDoc()).optString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The two games in which the player earned the most points.
	 */
	@Override
	public void onGetUserZapperRewarGames(ArrayList<Reward> rewardList) {
		// The purge returns a new list, so removing picks below leaves rewardList as it is.
		ArrayList<Reward> games = Utils.purgeZapakGameFromList(rewardList);
		TextView[] views = { favGame1, favGame2 };
		// Each pass picks the game with the most points and removes it, so the next pass finds the
		// runner-up. Points of 50, 90 and 70 give 90, then 70. With fewer than two games, the
		// later views stay unchanged.
		for (int v = 0; v < views.length && games.size() > 0; v++) {
			Reward best = games.get(0);
			for (int i = 1; i < games.size(); i++) {
				// The comparison is strictly greater, so on a tie the earlier game wins.
				if (games.get(i).getPoints().compareTo(best.getPoints()) > 0)
					best = games.get(i);
			}
			views[v].setText("Favourite game: " + best.getGameName());
			games.remove(best);
		}
	}

	/**
	 * These are empty only to satisfy the listener interfaces this screen implements.
	 */
	@Override
	public void onSubmitGiftRedeemRequest(boolean success) {
	}

	@Override
	public void onGetFriendsRewards(ArrayList<Reward> rewardList) {
	}

	@Override
	public void onGetGlobalTopRewardEarners(ArrayList<JSONObject> rewards) {
	}

	@Override
	public void onGetTopRankingsToday(ArrayList<JSONObject> scores) {
	}

	@Override
	public void onGetTopRankings(ArrayList<JSONObject> scores) {
	}

	@Override
	public void onGetTopRankingsInGroup(ArrayList<JSONObject> scores) {
	}

	@Override
	public void onGetUserGameRanking(int rank) {
	}

	@Override
	public void onGetUserRewardRanking(int rank) {
	}

	@Override
	public void onGetChallenges(ArrayList<JSONObject> challenges) {
	}

	@Override
	public void onGetMessages(ArrayList<JSONObject> messages) {
	}

	@Override
	public void onGetPendingMessageCount(int val) {
	}

	@Override
	public void onGetPendingChallengeCount(int val) {
	}
}

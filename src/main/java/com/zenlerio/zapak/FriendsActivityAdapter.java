/*
 * Lists the user's Facebook friends, playing ones first. loadFeed asks FacebookService for the
 * friends, and onListFetched fills the rows and sets installedFriendCount as the boundary between
 * the two kinds. It then asks AsyncApp42Service for each playing friend's last activity, using the
 * row index as the request id. onGetLastActivityOfUser stores each answer in feeds under that id,
 * and getView shows that text for rows below the boundary and an invite button for the rest. The
 * friends list, feeds and installedFriendCount must change together, or texts land on the wrong
 * rows.
 */
package com.zenlerio.zapak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The user's Facebook friends: first the installedFriendCount who play, each with the last game
 * played, then the others, each with an invite button. Rows are the Facebook friend objects.
 */
public class FriendsActivityAdapter extends BaseAdapter implements FacebookService.FacebookFriendListRequester,
		AsyncApp42Service.App42LeaderBoardListener {

	/**
	 * Rows 0 to installedFriendCount-1 are playing friends. For example, 3 playing and 5 other
	 * friends give 3, so rows 0-2 show feeds and rows 3-7 show invites.
	 */
	int installedFriendCount = 0;
	/**
	 * Whether rows load the friends' pictures.
	 */
	boolean loadPics = true;

	private FriendsActivity activity;
	/**
	 * Playing friends come first, then the others, so a row's position alone tells which kind it
	 * is.
	 */
	private ArrayList<JSONObject> friends = new ArrayList<JSONObject>();
	/**
	 * Last activity text of the playing friends, by row.
	 */
	private HashMap<Integer, String> feeds = new HashMap<Integer, String>();

	public FriendsActivityAdapter(FriendsActivity activity) {
		this.activity = activity;
	}

	public void loadFeed() {
		FacebookService.instance().getFacebookFriends(this);
	}

	@Override
	public void onListFetched(ArrayList<JSONObject> gameFriends, ArrayList<JSONObject> nonGameFriends) {
		// Both lists are cleared because feeds is keyed by row position; old texts would otherwise
		// show on the new list's rows.
		friends.clear();
		feeds.clear();
		if (gameFriends != null)
			friends.addAll(gameFriends);
		// This is read after only the playing friends were added, so it counts just them.
		installedFriendCount = friends.size();
		if (nonGameFriends != null)
			friends.addAll(nonGameFriends);
		for (int i = 0; i < installedFriendCount; i++) {
			// The row index i goes out as the request id and comes back as reqID, which becomes
			// the key in feeds.
			AsyncApp42Service.instance().getLastActivityOfUser(i, friends.get(i).optString("id"), this);
		}
		notifyDataSetChanged();
		// The no-friends handling depends only on playing friends; a user with only non-playing
		// friends still triggers it.
		if (installedFriendCount == 0)
			activity.handleNoFriends();
		// This fetch adds one to the activity's shared progress count before the activity decides
		// whether to close its dialog.
		activity.progressCounter++;
		activity.checkDialogDismiss();
	}

	@Override
	public void onGetLastActivityOfUser(String gameName, String points, String time, int reqID) {
		// An empty game name means no activity was found, so the row keeps showing an empty text.
		if (gameName.length() > 0)
			feeds.put(reqID, "Scored " + points + " in " + gameName + ", " + time);
		notifyDataSetChanged();
	}

	/**
	 * FacebookService calls this too once an invite has earned its points, so the points shown
	 * are refreshed with the rows.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		activity.updateTopZapperPoints();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so each branch below sets both the feed text and the invite button's
		// visibility, and a reused row keeps no state from its previous kind.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_friendsfeed, null);
		}
		JSONObject friend = friends.get(position);
		final String id = friend.optString("id");
		((TextView) convertView.findViewById(R.id.user_name)).setText(friend.optString("name"));
		ImageView picture = (ImageView) convertView.findViewById(R.id.profile_pic);
		JSONObject pictureObj = friend.optJSONObject("picture");
		// A picture is requested only when loading is on and the friend has a picture object.
		if (loadPics && pictureObj != null)
			Utils.loadPicture(picture, pictureObj.optJSONObject("data").optString("url"));

		TextView feed = (TextView) convertView.findViewById(R.id.feed);
		ImageButton invite = (ImageButton) convertView.findViewById(R.id.invite_button);
		if (position < installedFriendCount) {
			// A feed that has not arrived yet is null and shows as an empty line.
			String text = feeds.get(position);
			feed.setText(text != null ? text : "");
			invite.setVisibility(View.GONE);
		} else {
			// Once a friend is marked invited in local storage, the button shows the invited image
			// and is disabled.
			boolean invited = LocalStorageService.instance().isFriendInvited(id);
			feed.setText("Invite to earn " + Constants.INVITE_REFERRAL_POINTS + " Zapper Points");
			invite.setVisibility(View.VISIBLE);
			invite.setImageResource(invited ? R.drawable.invited : R.drawable.invite);
			invite.setEnabled(!invited);
			// The listener is set again on each bind, so a reused button sends the request for the
			// row's current id.
			invite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FacebookService.instance().sendRequest(activity, id, FriendsActivityAdapter.this);
				}
			});
		}
		return convertView;
	}

	/**
	 * These leaderboard callbacks are never used here; they are empty only to satisfy the
	 * interface.
	 */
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
}

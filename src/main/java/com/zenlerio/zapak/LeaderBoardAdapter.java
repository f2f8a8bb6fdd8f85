/*
 * Keeps two score lists and shows the one that matches the mode. reloadScores opens a progress
 * dialog, clears both lists and starts two requests. One fetches the global top rankings directly;
 * the other first fetches the friend list, then asks for the top rankings of that group. Each
 * ranking answer goes through loaded, which closes the dialog at the second. reloadScores must run
 * before any callback, because it creates the dialog that loaded dismisses.
 */
package com.zenlerio.zapak;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Top scores of the current game, globally or among the user's Facebook friends who play. Both
 * lists load at once; the mode only picks the one shown. Rows are profiles with their "Score".
 */
public class LeaderBoardAdapter extends BaseAdapter implements AsyncApp42Service.App42LeaderBoardListener,
		FacebookService.FacebookFriendListRequester {

	/**
	 * The callbacks replace these lists outright rather than copying their contents in.
	 */
	private ArrayList<JSONObject> globalScores = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> friendsScores = new ArrayList<JSONObject>();
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Counts the lists loaded; two means both have come.
	 */
	private int counter = 0;
	private Constants.RankingMode activeMode = Constants.RankingMode.Global;

	public LeaderBoardAdapter(Context c) {
		context = c;
	}

	public void reloadScores() {
		// The dialog is created as cancelable, so the user can back out before both lists arrive.
		progressDialog = ProgressDialog.show(context, "", "Loading...", false, true);
		// The counter and lists are reset before the requests go out, so the dialog's count starts
		// at zero and the earlier scores disappear.
		counter = 0;
		globalScores.clear();
		friendsScores.clear();
		notifyDataSetChanged();
		AsyncApp42Service.instance().getTopRankings(ZapakConnect.currentGameName, this);
		FacebookService.instance().getFacebookFriends(this);
	}

	public void resetMode(Constants.RankingMode mode) {
		activeMode = mode;
		notifyDataSetChanged();
	}

	public Constants.RankingMode getMode() {
		return activeMode;
	}

	/**
	 * Friends mode shows friendsScores, and every other mode shows the global list.
	 */
	private ArrayList<JSONObject> scores() {
		return activeMode == Constants.RankingMode.Friends ? friendsScores : globalScores;
	}

	@Override
	public int getCount() {
		return scores().size();
	}

	@Override
	public Object getItem(int position) {
		return scores().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_leader_board, null);
		}
		// The rank shown is the row position plus one, so it depends on the order in which the
		// service returns the scores.
		JSONObject row = scores().get(position);
		((TextView) convertView.findViewById(R.id.rank)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.name)).setText(row.optString("DisplayName"));
		((TextView) convertView.findViewById(R.id.score)).setText(row.optString("Score"));
		return convertView;
	}

	/**
	 * Ranks the friends who play, and the user among them. A failed friend list still ranks the
	 * user.
	 */
	@Override
	public void onListFetched(ArrayList<JSONObject> gameFriends, ArrayList<JSONObject> nonGameFriends) {
		ArrayList<String> group = new ArrayList<String>();
		// The group holds each playing friend's id followed by the user's own id. Two friends, for
		// example, give three ids.
		for (int i = 0; gameFriends != null && i < gameFriends.size(); i++) {
			group.add(gameFriends.get(i).optString("id"));
		}
		group.add(UserContext.MyUserName);
		AsyncApp42Service.instance().getTopRankingsInGroup(ZapakConnect.currentGameName, group, this);
	}

	@Override
	public void onGetTopRankings(ArrayList<JSONObject> scores) {
		// A null result keeps the cleared list but still counts as an answer, so the dialog can
		// still close.
		if (scores != null)
			globalScores = scores;
		loaded();
	}

	@Override
	public void onGetTopRankingsInGroup(ArrayList<JSONObject> scores) {
		if (scores != null)
			friendsScores = scores;
		loaded();
	}

	private void loaded() {
		notifyDataSetChanged();
		// The first answer brings the counter to 1 and the second brings it to 2, which dismisses
		// the dialog whichever list arrives last.
		if (++counter == 2)
			progressDialog.dismiss();
	}

	/**
	 * These callbacks are unused by this adapter and are empty only to satisfy the interface.
	 */
	@Override
	public void onGetTopRankingsToday(ArrayList<JSONObject> scores) {
	}

	@Override
	public void onGetLastActivityOfUser(String gameName, String points, String time, int reqID) {
	}

	@Override
	public void onGetUserGameRanking(int rank) {
	}

	@Override
	public void onGetUserRewardRanking(int rank) {
	}
}

/*
 * Backs a ranking list that shows either friends' reward points or global top earners, depending
 * on activeMode. loadFriendsZapperPoints clears all lists, shows a dialog and starts two requests:
 * global top earners, and the Facebook friend list. When the friend list arrives, onListFetched
 * sends the friends' ids plus the user's own name to getMyFriendsZapper. Each of the two reward
 * callbacks increments counter, and once both have arrived the dialog closes and the list redraws.
 * gameFriends also maps ids to names for the rows and for profile lookup.
 */
package com.zenlerio.zapak;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shephertz.app42.paas.sdk.android.game.Reward;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsRewardsAdapter extends BaseAdapter implements FacebookService.FacebookFriendListRequester,AsyncApp42Service.RewardsListener{

	/**
	 * Friend JSON objects read by their "id" and "name" keys for row names and profile lookup.
	 */
	ArrayList<JSONObject>	gameFriends		= new ArrayList<JSONObject>();
    /**
     * Rows for Friends mode, replaced by onGetFriendsRewards.
     */
    ArrayList<Reward> 		rewardFriends 	= new ArrayList<Reward>();
    /**
     * Rows for global mode; each object is read for "name" and "points".
     */
    ArrayList<JSONObject> 	rewardGlobal  	= new ArrayList<JSONObject>();
    
    private  	 ProgressDialog  progressDialog;
	/**
	 * Counts finished reward requests; a full load reaches 2 after the global and friends
	 * callbacks.
	 */
	private byte counter	=	0;
	private Context context;
	private Constants.RankingMode activeMode;
	
	public FriendsRewardsAdapter (Context c)
    {
        context     = c;
        activeMode 	= Constants.RankingMode.Friends;
    }
	
	@Override
	public int getCount() {
		// Count and items both follow activeMode, so a position refers to a different list after
		// resetMode.
		return (activeMode == Constants.RankingMode.Friends) ? rewardFriends.size() :rewardGlobal.size();
	}

	@Override
	public Object getItem(int position) {
		return (activeMode == Constants.RankingMode.Friends) ? rewardFriends.get(position) :rewardGlobal.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused and only inflated when the list supplies none.
		if (view == null)
        {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.item_friends_rewards, null);
        }
				
					
		TextView tvName 	= (TextView) view.findViewById(R.id.friends);
		TextView tvScore 	= (TextView) view.findViewById(R.id.point);
		
		if(activeMode == Constants.RankingMode.Friends)
		{
			Reward reward  = (Reward)getItem(position);
			// The name comes from gameFriends; an id that is neither a friend nor the user shows
			// as "".
			tvName.setText(getFBNameFromId(reward.getUserName()));
			tvScore.setText(reward.getPoints().toString());	
		}
			
		else
		{
			JSONObject reward = (JSONObject) getItem(position);
			// If a key is missing the stack trace is printed and this row's text is not updated.
			try {
				tvName.setText(reward.getString("name"));
				tvScore.setText(reward.getString("points"));
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		}
		
		return view;
	}
	
	public void loadFriendsZapperPoints() {
        // Clearing the lists and notifying empties the visible list during loading; counter
        // restarts so two new callbacks are needed.
        progressDialog = ProgressDialog.show(context	, "", "Loading...", false, true);
        counter	= 0;
        gameFriends.clear();
        rewardFriends.clear();
        rewardGlobal.clear();
        notifyDataSetChanged();
        // The global request runs alongside the friend fetch; the friends reward request only
        // starts once onListFetched runs.
        AsyncApp42Service.instance().getGlobalTopRewardEarners(this);
        FacebookService.instance().getFacebookFriends(this);
    }
	
	@Override
	public void onListFetched(ArrayList<JSONObject> friends, ArrayList<JSONObject> nonGameFriends) {
		// A failed friend list (null) counts as no friends.
		if (friends != null)
			gameFriends = friends;
        // For friends "a" and "b" the group is a, b and the user's own name; with no friends it
        // holds only the user, so their own entry still ranks.
        ArrayList<String> friendsGroup = new ArrayList<String>();
        
        for (int i = 0; i < gameFriends.size(); i++) {
            JSONObject friendObj = gameFriends.get(i);
            String username = friendObj.optString("id");
            friendsGroup.add(username);            
        }   
       
        friendsGroup.add(UserContext.MyUserName);     
        AsyncApp42Service.instance().getMyFriendsZapper(this,friendsGroup);        	
	}

	@Override
	public void onGetZapperPoints(int pts) {		
	}
	
	@Override
	public void onGetUserZapperRewarGames(ArrayList<Reward> rewardList) {
		
	}
	
	@Override
	public void onGetFriendsRewards(ArrayList<Reward> rewardList) {
		// A null result keeps the cleared list but still counts, so the dialog closes even when
		// the request fails.
		if (rewardList != null)
				rewardFriends = rewardList;
		counter++;
		checkForDialogDismiss();
	}
	
	private String getFBNameFromId(String id) {
		String username ;

		for (int i = 0; i < gameFriends.size(); i++) {
			JSONObject friendObj 	= gameFriends.get(i);
			username 				= friendObj.optString("id");
			
			if (username.equals(id))
				return friendObj.optString("name");				
		}		
		// The user is not in gameFriends, so their own id maps to MyDisplayName; any other unknown
		// id gives "".
		return id.equals(UserContext.MyUserName) ? UserContext.MyDisplayName : "";
	}
	
	/**
	 * For the user's own row a profile is built from UserContext; if building throws, the friend
	 * search runs and returns "" when no friend matches. Other rows return the matching friend's
	 * stored JSON.
	 */
	public String getFBProfileAsString(int pos) {
		Reward reward 			= rewardFriends.get(pos);
		String username 		= reward.getUserName();
		String jsonStr			= "";
		
		if (username.equals(UserContext.MyUserName)) {
			JSONObject myProfile;
			try {
				myProfile = AsyncApp42Service.instance().buildProfile(username, UserContext.MyDisplayName, UserContext.MyPicUrl);
				return myProfile.toString();
			} catch (JSONException e) {
				e.printStackTrace(System.err);
			}
		}
		for (int i=0; i<gameFriends.size(); i++) {
			JSONObject friendObj = gameFriends.get(i);
			String id = friendObj.optString("id");
			if (id.equals(username)) {
				jsonStr = friendObj.toString();
				break;
			}
		}
		return jsonStr;
	}

	public void resetMode(Constants.RankingMode mode) {
        // Only redraws from the lists already held; it does not reload data.
        this.activeMode = mode;
        notifyDataSetChanged();
    }
	
	public Constants.RankingMode getMode() {
        return this.activeMode;        
    }

	@Override
	public void onGetGlobalTopRewardEarners(ArrayList<JSONObject> rewardList) {
		if (rewardList != null)
			rewardGlobal = rewardList;	
		counter++;
		checkForDialogDismiss();
	}
	
	private void checkForDialogDismiss() {
		// progressDialog is set by loadFriendsZapperPoints, so the callbacks assume that method
		// started the load.
		if (counter >= 2) {
			progressDialog.dismiss();
			notifyDataSetChanged();
		}
	}
}

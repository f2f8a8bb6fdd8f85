/*
 * Backs a list view of the signed-in user's reward games, one row per game showing its name and
 * points. loadMyGames opens a progress dialog and asks AsyncApp42Service for the games. The reply
 * arrives in onGetUserZapperRewarGames, which filters the list through
 * Utils.purgeZapakGameFromList and rebuilds it in descending point order by repeated sorted
 * insertion. It then refreshes the view and dismisses the dialog. The other listener callbacks are
 * left empty.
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

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

public class MyGamesListAdapter extends BaseAdapter implements AsyncApp42Service.RewardsListener {
	
	private ProgressDialog progressDialog;
    /**
     * Rows are read from this list by position; onGetUserZapperRewarGames replaces it with a new
     * sorted list rather than editing it in place.
     */
    private ArrayList<Reward> rewardGameList =new ArrayList<Reward>();
    private Context context;

    MyGamesListAdapter(Context ctx){
    	this.context = ctx;
    }
    
    @Override
    public int getCount() {
        return rewardGameList.size();
    }

    @Override
    public Object getItem(int position) {
        return rewardGameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    		
        // Reuses a recycled row when one is passed in and inflates item_score only for a fresh
        // row.
        if(convertView==null){
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_score, null);
        }
        Reward reward = rewardGameList.get(position); 
        TextView tvScorerName = (TextView) convertView.findViewById(R.id.name);
        TextView tvScore = (TextView) convertView.findViewById(R.id.score);
        tvScorerName.setText(reward.getGameName());
        tvScore.setText(reward.getPoints().toString());
        return convertView;
    }
    
    
    public void loadMyGames(){
    	
    	progressDialog = ProgressDialog.show(context,"","Loading...", false , true );
    	AsyncApp42Service.instance().getUserZapperRewardGames(UserContext.MyUserName, this);
    	rewardGameList.clear();
    
    }
    
	@Override
	public void onGetZapperPoints(int points) {
	}

	@Override
	public void onGetFriendsRewards(ArrayList<Reward> rewardList) {
	}

	@Override
	public void onGetUserZapperRewarGames(ArrayList<Reward> rewardList) {
		rewardGameList = Utils.purgeZapakGameFromList(rewardList);
		
		ArrayList<Reward> sortedList = new ArrayList<Reward>();
		for(int i = 0; i < rewardGameList.size(); i++){
			insertSortedByPoints(sortedList, rewardGameList.get(i));
		}
		
		rewardGameList = sortedList;
		
		notifyDataSetChanged();
		// Expects loadMyGames to have set progressDialog before this reply arrives.
		progressDialog.dismiss();
	}
	
	// Inserts the reward so the list stays ordered by points, highest first
private void insertSortedByPoints(ArrayList<Reward> sortedList, Reward reward) {
		
		BigDecimal newPoints = reward.getPoints();
		int i;
		BigDecimal points;
		// Stops at the first entry with strictly fewer points, so equal scores keep their arrival
		// order: inserting 30 into [50, 30] gives [50, 30, 30], while inserting 40 gives [50, 40,
		// 30].
		for(i = 0; i < sortedList.size(); i++){
			points = sortedList.get(i).getPoints();
			if(points.compareTo(newPoints) < 0)
				break;
		}
		
		sortedList.add(i, reward);
	}

	@Override
	public void onGetGlobalTopRewardEarners(ArrayList<JSONObject> rewardList) {
		
	}

}

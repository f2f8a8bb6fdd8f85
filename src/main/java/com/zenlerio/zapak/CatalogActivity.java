/*
 * Screen that lists redeemable gifts: onCreate binds a CatalogActivityAdapter, shows the user's
 * points from UserContext and starts the catalog load. The adapter calls back into onRedeemClicked
 * when a row's redeem control is tapped. The other handlers go to the rewards screen or back to
 * the calling activity.
 */
package com.zenlerio.zapak;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CatalogActivity extends ListActivity {
	private CatalogActivityAdapter adapter;
	private TextView scoreView;
	private TextView zapperPointTextView;

	public void onGotoRewardsMainClicked(View v) {
		Intent mainIntent = new Intent(this, RewardsMainActivity.class);
		startActivity(mainIntent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog);
		
		adapter = new CatalogActivityAdapter(this);
		scoreView = (TextView) findViewById(R.id.scoretopCA);
		zapperPointTextView = (TextView) findViewById(R.id.header);
		
		setListAdapter(adapter);
		// The header text is set only here, while the score view is refreshed again in onStart,
		// which follows onCreate.
		scoreView.setText(String.valueOf(UserContext.MyZapperPoints));
		zapperPointTextView.setText("You have " + UserContext.MyZapperPoints + " Zapper Points");
		adapter.loadGiftItems();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		if(ZapakConnect.isAuthenticated()){
			scoreView.setText(String.valueOf(UserContext.MyZapperPoints));
			
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	public void onRedeemClicked(String itemJSONString){
		Intent mainIntent = new Intent(this, ReadyRedeemActivity.class);
		// The chosen item travels as a JSON string under the extra key item, built by the adapter
		// with Utils.getItemJSON.
		mainIntent.putExtra("item", itemJSONString);
		startActivity(mainIntent);
	}
	
	public void onCloseBackClicked(View v){
		ZapakConnect.backToCallingActivity(this);
	}
	
}

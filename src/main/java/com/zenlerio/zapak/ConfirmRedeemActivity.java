/*
 * Final redeem step: collects a phone number for the item JSON received under the item extra,
 * checks it, and submits both through AsyncApp42Service.submitGiftRedeemRequest. The result
 * arrives in onSubmitGiftRedeemRequest, which opens DoneRedeemActivity on success, shows a toast
 * either way and closes this screen.
 */
package com.zenlerio.zapak;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.shephertz.app42.paas.sdk.android.storage.Storage;

import java.util.ArrayList;

public class ConfirmRedeemActivity extends Activity implements AsyncApp42Service.StorageListener  {
	private EditText editTextNumber;
	private String itemIntent;
	private ProgressDialog progressDialog;
	private TextView scoreTop;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
		
		setContentView(R.layout.activity_confirm_redeem);
		
		editTextNumber = (EditText) findViewById(R.id.cell_number_CRA);
		scoreTop = (TextView) findViewById(R.id.scoretopCRA);
		itemIntent = getIntent().getStringExtra("item");	
	}
	
	public void onGotoRewardsMainClicked(View v) {
		Intent mainIntent = new Intent(this, RewardsMainActivity.class);
		startActivity(mainIntent);
	}
	
	@Override
	public void onStart(){
		super.onStart();
		if(ZapakConnect.isAuthenticated()){
			scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
			
		}
	}
	
	public void onConfirmClicked(View v){
		String phoneNumber = editTextNumber.getText().toString().trim();
		
		// Only the trimmed length is checked: an empty entry asks for a number, 5 characters such
		// as 98765 ask for a valid one, and 10 or more are submitted.
		if(phoneNumber.length()>0){ 
			if(phoneNumber.length()>=10){
				progressDialog = ProgressDialog.show(this, "", "Loading..."); //show progress dialog on request
				AsyncApp42Service.instance().submitGiftRedeemRequest(itemIntent, phoneNumber, this);
			}else
				showToastMessage(Constants.alert_valid_number);
		}else
			showToastMessage(Constants.alert_number);
	}

	@Override
	public void onSubmitGiftRedeemRequest(boolean success) {
		if(success){
			Intent mainIntent = new Intent(this, DoneRedeemActivity.class);
			startActivity(mainIntent);
			
			showToastMessage(Constants.alert_success);
		}else
			showToastMessage(Constants.alert_error);
		
		// The dialog shown in onConfirmClicked is dismissed on both outcomes, and finish removes
		// this screen so that back does not return to the form.
		progressDialog.dismiss();
		finish();
	}
	
	/**
	 * Required by StorageListener; this screen makes no redeemed-gifts request.
	 */
	@Override
	public void onGetGiftsRedeemed(ArrayList<Storage.JSONDocument> list) {}
	
	private void showToastMessage(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	public void onCloseBackClicked(View v){
		ZapakConnect.backToCallingActivity(this);
	}
}

/*
 * Shows a confirmation screen for redeeming one reward item, which arrives as a JSON string in the
 * "item" intent extra. onCreate binds the views and keeps that raw JSON. onStart parses its price
 * and name, then shows the balance from UserContext.MyZapperPoints and the balance left after
 * taking away the price. The buttons go back to RewardsMainActivity, show the item name in a
 * toast, or pass the same JSON on to ConfirmRedeemActivity and close this screen.
 */
package com.zenlerio.zapak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadyRedeemActivity extends Activity {
    private TextView redeemPoints;
    private TextView discountTextView;
    private TextView scoreTop;
    private TextView deductTextViewRRA;
    private String itemIntent;

    /**
     * Kept so onStop can cancel a toast that is still showing; it stays null until the first
     * detail click.
     */
    private Toast detailToast = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_redeem);
        this.scoreTop = (TextView) findViewById(R.id.scoretopRRA);
        this.redeemPoints = (TextView) findViewById(R.id.redeemPointsRRA);
        this.discountTextView = (TextView) findViewById(R.id.discountTextViewRRA);
        this.deductTextViewRRA = (TextView) findViewById(R.id.deductTextViewRRA);
        // Only the raw string is stored, so each onStart and detail click parses the JSON again.
        this.itemIntent = getIntent().getStringExtra("item");
    }

    public void onGotoRewardsMainClicked(View v) {
        Intent mainIntent = new Intent(this, RewardsMainActivity.class);
        startActivity(mainIntent);
    }

    public void onShowItemDetailsClicked(View v) throws JSONException {
        this.detailToast = Toast.makeText(this, new JSONObject(this.itemIntent).optString("name"), Toast.LENGTH_LONG);
        this.detailToast.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.detailToast != null) {
            this.detailToast.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // If parsing fails these defaults stay in place, so the screen shows 0 points and a blank
        // name, and the remaining balance equals the current one.
        int price = 0;
        String name = "";
        try {
            JSONObject itemObj = new JSONObject(this.itemIntent);
            price = itemObj.getInt("price");
            name = itemObj.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.scoreTop.setText(String.valueOf(UserContext.MyZapperPoints));
        this.redeemPoints.setText("You are redeeming " + price + " points");
        this.discountTextView.setText(name);
        // Example: a balance of 500 and a price of 120 give "after this redemption would be 380".
        // Nothing here stops the result from going below zero.
        this.deductTextViewRRA.setText("after this redemption would be " + (UserContext.MyZapperPoints - price));
    }

    public void onRedeemNowClicked(View v) {
        Intent intent = new Intent(this, ConfirmRedeemActivity.class);
        intent.putExtra("item", this.itemIntent);
        startActivity(intent);
        // Closing this screen means going back from the confirmation screen does not return here.
        finish();
    }

    public void onCloseBackClicked(View v) {
        ZapakConnect.backToCallingActivity(this);
    }
}

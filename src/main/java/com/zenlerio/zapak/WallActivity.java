/*
 * Shows the messages and challenges the user has received as a list, each row giving the sender's
 * name, the text, the sender's picture and a delete button. onCreate starts two fetches at once,
 * and both callbacks hand their lists to store. store saves each list to LocalStorageService and,
 * after the second result, reads back everything stored, refreshes the list and closes the loading
 * dialog. Deleting removes an item from local storage and from the in-memory list together. The
 * adapter reads the notifications field on every call, so each change to it must be followed by
 * notifyDataSetChanged.
 */
package com.zenlerio.zapak;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages and challenges received. Fetching takes them off the server queues, so each one is
 * kept in LocalStorageService until the user deletes it.
 */
public class WallActivity extends ListActivity implements AsyncApp42Service.MessageQueueListener {

	/**
	 * Starts empty, so the list shows nothing while loading; store replaces it with what local
	 * storage holds once both fetches are in.
	 */
	private ArrayList<JSONObject> notifications = new ArrayList<JSONObject>();
	private WallAdapter adapter = new WallAdapter();
	private ProgressDialog progressDialog;
	/**
	 * Counts the fetch results; two means both messages and challenges are stored.
	 */
	private int fetched = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wall);
		setListAdapter(adapter);
		// The storage service needs a context before store adds or reads notifications; the
		// application context outlives this screen.
		LocalStorageService.instance().setContext(getApplicationContext());

		// The last argument lets Back cancel the dialog; otherwise it stays up until store has
		// seen both results.
		progressDialog = ProgressDialog.show(this, "", "Loading...", false, true);
		// Both requests run at the same time and may answer in either order, which is why store
		// counts results rather than relying on their order.
		AsyncApp42Service.instance().getMyMessages(this);
		AsyncApp42Service.instance().getMyChallenges(this);
	}

	@Override
	public void onStart() {
		// Refreshed on every start, so points earned on screens opened from here show when the
		// user comes back.
		super.onStart();
		((TextView) findViewById(R.id.scoretopWA)).setText(String.valueOf(UserContext.MyZapperPoints));
	}

	public void onGotoRewardsMainClicked(View v) {
		startActivity(new Intent(this, RewardsMainActivity.class));
	}

	public void onCloseBackClicked(View v) {
		ZapakConnect.backToCallingActivity(this);
	}

	@Override
	public void onGetMessages(ArrayList<JSONObject> messages) {
		store(messages);
	}

	@Override
	public void onGetChallenges(ArrayList<JSONObject> challenges) {
		store(challenges);
	}

	/**
	 * Stores a fetched list (null when the fetch failed), and once both have come shows all that
	 * is stored.
	 */
	private void store(ArrayList<JSONObject> list) {
		// The count rises before anything can fail, so a failed fetch still counts. If messages
		// fail (null) and challenges arrive, fetched goes 1 then 2, only the challenges are added,
		// and the list shows all that is stored, including items kept from earlier visits.
		fetched++;
		try {
			if (list != null)
				LocalStorageService.instance().addNotifications(list);
			if (fetched == 2)
				notifications = LocalStorageService.instance().getNotifications();
		} catch (JSONException e) {
			// After a JSON failure the list keeps its previous contents, and the dialog still
			// closes below.
			LoggingService.logError("WallActivity::" + e);
		}
		if (fetched < 2)
			return;
		adapter.notifyDataSetChanged();
		progressDialog.dismiss();
		if (notifications.size() == 0)
			Toast.makeText(this, Constants.alert_no_msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Removes the item from storage by its "id" field, and from the list by reference, since
	 * JSONObject does not override equals.
	 */
	private void delete(JSONObject notification) {
		LocalStorageService.instance().deleteNotification(notification.optString("id"));
		notifications.remove(notification);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The screen needs only the two fetch results, so this callback and the two count callbacks
	 * below do nothing.
	 */
	@Override
	public void onSendNotification(int result) {
	}

	@Override
	public void onGetPendingMessageCount(int val) {
	}

	@Override
	public void onGetPendingChallengeCount(int val) {
	}

	private class WallAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notifications.size();
		}

		@Override
		public Object getItem(int position) {
			return notifications.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.item_wall, null);
			}
			final JSONObject notification = notifications.get(position);
			JSONObject sender = notification.optJSONObject("sender");
			// Without a sender object the row reads ": text", and the picture gets an empty
			// address.
			String senderName = sender != null ? sender.optString("displayName") : "";
			// Anything without a "message" key is shown as a challenge; if neither key exists, the
			// text is empty.
			String text = notification.has("message") ? notification.optString("message") : notification.optString("challenge");
			((TextView) convertView.findViewById(R.id.notification)).setText(senderName + ": " + text);
			Utils.loadPicture((ImageView) convertView.findViewById(R.id.sender_pic), sender != null ? sender.optString("picUrl") : "");
			// The listener is set again on every bind, so a recycled row deletes the notification
			// it now shows, not the one it first showed.
			convertView.findViewById(R.id.deleteItemWallButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete(notification);
				}
			});
			return convertView;
		}
	}
}

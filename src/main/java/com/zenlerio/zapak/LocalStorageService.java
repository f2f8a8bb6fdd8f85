/*
 * Keeps app data in five private SharedPreferences files through one shared instance that is
 * created on first use. The files hold invited Facebook ids, the login date and counter,
 * notifications keyed by id, and friends who have or have not installed the game, each friend
 * stored as JSON text keyed by id. setContext must run before the invite, notification and friend
 * methods, which use their stores without null checks; the date methods check and fall back
 * instead. Reads rebuild JSONObjects from every stored value. Writes add or overwrite entries by
 * key through one editor committed at the end.
 */
package com.zenlerio.zapak;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalStorageService {

	private static LocalStorageService _instance = null;

	private LocalStorageService() {
	}

	/**
	 * Created on the first call and returned unchanged after that.
	 */
	public static LocalStorageService instance() {
		if (_instance == null) {
			_instance = new LocalStorageService();
		}

		return _instance;
	}

	private SharedPreferences mPrefNotifications = null;
	private SharedPreferences mPrefInvites = null;
	private SharedPreferences mPrefDateLogin = null;
	
	private SharedPreferences mPrefGameFriends = null;
	private SharedPreferences mPrefNonGameFriends = null;

	private Context appContext = null;

	public void setContext(Context context) {
		// This writes through _instance, which is this same object because only instance() can
		// build one. Each store is opened once, so later calls replace the context but keep the
		// stores already opened.
		_instance.appContext = context;

		if (mPrefNotifications == null) {
			mPrefNotifications = appContext.getSharedPreferences(
					"MyNotifications", Context.MODE_PRIVATE);
		}
		if (mPrefInvites == null) {
			mPrefInvites = appContext.getSharedPreferences("MyInvites",
					Context.MODE_PRIVATE);
		}
		if (mPrefDateLogin == null) {
			mPrefDateLogin = appContext.getSharedPreferences("MyAppLogin",
					Context.MODE_PRIVATE);
		}
		
		
		if (mPrefGameFriends == null) {
			mPrefGameFriends = appContext.getSharedPreferences("MyGameFriends",
					Context.MODE_PRIVATE);
		}
		
		if (mPrefNonGameFriends == null) {
			mPrefNonGameFriends = appContext.getSharedPreferences("MyNonGameFriends",
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * Invites
	 */

	public void addInvitedFriendId(String fbId) {
		SharedPreferences.Editor editor = mPrefInvites.edit();
		// The id is both key and value, and only whether the key is present matters to
		// isFriendInvited. Inviting the same id again just overwrites the entry.
		editor.putString(fbId, fbId);
		editor.commit();
	}

	public boolean isFriendInvited(String fbId) {
		return mPrefInvites.contains(fbId);
	}

	/*
	 * Datewise logins
	 */

	public void setDate(String date) {
		if (mPrefDateLogin != null) {
			SharedPreferences.Editor editor = mPrefDateLogin.edit();
			editor.putString("todaydate", date);
			editor.commit();
		}
	}

	public void setDateCounter(int counter) {
		if (mPrefDateLogin != null) {
			SharedPreferences.Editor editor = mPrefDateLogin.edit();
			editor.putInt("datecounter", counter);
			editor.commit();
		}
	}

	public String getDate() {
		if (mPrefDateLogin != null) {
			// With no date saved this returns "N/A", but before setContext it returns "". Likewise
			// getDateCounter gives -1 for no counter and 0 before setContext.
			return mPrefDateLogin.getString("todaydate", "N/A");
		}
		return "";
	}

	public int getDateCounter() {
		if (mPrefDateLogin != null) {
			return mPrefDateLogin.getInt("datecounter", -1);
		}
		return 0;
	}

	public void deleteNotification(String id) {
		SharedPreferences.Editor editor = mPrefNotifications.edit();
		editor.remove(id);
		editor.commit();
	}

	public void addNotifications(ArrayList<JSONObject> notifications)
			throws JSONException {
		SharedPreferences.Editor editor = mPrefNotifications.edit();
		for (int i = 0; i < notifications.size(); i++) {
			JSONObject message = notifications.get(i);
			// getString throws when a message has no "id". The exception escapes before commit, so
			// nothing from that batch is saved.
			String id = message.getString("id");
			editor.putString(id, message.toString());
		}
		editor.commit();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<JSONObject> getNotifications() throws JSONException {
		// Every value was written with putString, which makes the cast hold. The returned order
		// follows the map's iteration, not the order of insertion.
		Map<String, String> allNotifications = (Map<String, String>) mPrefNotifications
				.getAll();
		ArrayList<JSONObject> notificationObjs = new ArrayList<JSONObject>();

		for (Map.Entry<String, String> entry : allNotifications.entrySet()) {

			JSONObject jsonObject = new JSONObject(entry.getValue());
			notificationObjs.add(jsonObject);
		}

		return notificationObjs;

	}

	/**
	 * Friends related storage
	 */

	@SuppressWarnings("unchecked")
	public ArrayList<JSONObject> getInstalledFriendsList() {
		Map<String, String> allObjs = (Map<String, String>) mPrefGameFriends
				.getAll();
		
		ArrayList<JSONObject> installedObjs = new ArrayList<JSONObject>();

		for (Map.Entry<String, String> entry : allObjs.entrySet()) {

			try {
				JSONObject jsonObject = new JSONObject(entry.getValue());
				installedObjs.add(jsonObject);	
			}catch (JSONException e) {
				// One unparsable entry makes the whole result null rather than a partial list, so
				// callers must handle null. An empty store gives an empty list.
				installedObjs = null;
				break;
			}			
		}
		return installedObjs;		
	}

	@SuppressWarnings("unchecked")
	public ArrayList<JSONObject> getUnInstalledFriendsList() {
		Map<String, String> allObjs = (Map<String, String>) mPrefNonGameFriends
				.getAll();
		
		ArrayList<JSONObject> nonInstalledObjs = new ArrayList<JSONObject>();

		for (Map.Entry<String, String> entry : allObjs.entrySet()) {

			try {
				JSONObject jsonObject = new JSONObject(entry.getValue());
				nonInstalledObjs.add(jsonObject);	
			}catch (JSONException e) {
				// This has the same rule as the installed list: one bad entry returns null, and an
				// empty store gives an empty list.
				nonInstalledObjs  = null;
				break;
			}
		}
		
		return nonInstalledObjs ;		
	}

	
	public void setInstalledFriendsList(ArrayList<JSONObject> listObjs) {
		SharedPreferences.Editor editor = mPrefGameFriends.edit();
		for (int i = 0; i < listObjs.size(); i++) {
			JSONObject obj = listObjs.get(i);
			// optString gives "" when "id" is missing, so such objects share one key and overwrite
			// each other. Friends not in listObjs are never removed, so the store only grows.
			String id = obj.optString("id");
			editor.putString(id, obj.toString());
		}
		editor.commit();		
	}
	
	public void setUnInstalledFriendsList(ArrayList<JSONObject> listObjs) {
		SharedPreferences.Editor editor = mPrefNonGameFriends.edit();
		for (int i = 0; i < listObjs.size(); i++) {
			JSONObject obj = listObjs.get(i);
			String id = obj.optString("id");
			editor.putString(id, obj.toString());
		}
		editor.commit();		
	}

}

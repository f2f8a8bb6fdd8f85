/*
 * Wraps the Facebook SDK as a lazily created singleton that keeps the session token and the user's
 * profile in the MyGamePreferences shared preferences and mirrors the profile into UserContext.
 * setContext must run first, since it loads those preferences and sets the context that signout
 * and the authorize flow use. Profile and friend-list requests run through AsyncFacebookRunner.
 * Their listeners post results back through a Handler created on the thread that first called
 * fetchFacebookProfile or getFacebookFriends. Friend lists are cached in LocalStorageService, and
 * a sent invite credits points through AsyncApp42Service.
 */
package com.zenlerio.zapak;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookService {
	
	private static FacebookService _instance = null;
	/**
	 * Created on the first profile or friend fetch; because new Handler() binds to the calling
	 * thread's looper, those first calls decide which thread runs the callbacks.
	 */
	private Handler mUIThreadHandler = null;
	
	private Facebook facebook = new Facebook(Constants.FB_APP_ID);
	/**
	 * Public and static and created by the constructor, so it is available once instance() has
	 * been called.
	 */
	public static AsyncFacebookRunner mAsyncRunner;
	private SharedPreferences mPrefs;
	private Context appContext = null;
	
	private FacebookService(){
		mAsyncRunner = new AsyncFacebookRunner(facebook);
	}
	
	public static FacebookService instance(){
		// Built on the first call and returned on later calls.
		if(_instance == null){
			_instance = new FacebookService();
		}
		return _instance;
	}
	
	public void setContext(Context context){
		// Writes through _instance rather than this; both are the same object once instance() has
		// returned it.
		_instance.appContext = context;
		_instance.refreshFromContext();
	}
	
	public void signout() throws MalformedURLException, IOException {
        facebook.logout(appContext);
        // mPrefs is set by refreshFromContext, so signout needs setContext to have run.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("display_name", "");
        editor.putString("warp_join_id", "");
        editor.putString("profile_url", "");
        // A null token and zero expiry match the defaults that refreshFromContext tests for, so
        // the next refresh sets neither on the Facebook object.
        editor.putString("access_token", null);
        editor.putLong("access_expires", 0);
        editor.commit();
	}
	
	/**
	 * On a failed fetch both lists arrive as null.
	 */
	public interface FacebookFriendListRequester{
		/**
		 * 
		 * @param gameFriends List of friends playing the game
		 * @param nonGameFriends List of facebook friends not playing the game
		 */
		public void onListFetched(ArrayList<JSONObject>gameFriends, ArrayList<JSONObject>nonGameFriends);
	}

    public void sendRequest(Context context, final String friendUserId, final BaseAdapter adapter) {
        Bundle params = new Bundle();
        params.putString("message", "Try out " + ZapakConnect.currentGameName + " from ZapakConnect");
        params.putString("to", friendUserId);
        facebook.dialog(context, "apprequests", params, new Facebook.DialogListener() {

            @Override
            public void onComplete(Bundle values) {
            	System.out.println("sendRequest oncomplete");
		        // Only a non-empty result bundle counts as a sent invite; it triggers recording
		        // the friend id, crediting INVITE_REFERRAL_POINTS (10) and redrawing the adapter's
		        // rows.
		        if (values.keySet().size() > 0) {
                    LocalStorageService.instance().addInvitedFriendId(friendUserId);

		            // Invite is complete, bump up the points credited to the user
                    AsyncApp42Service.instance().earnZapperPoints(Constants.INVITE_REFERRAL_POINTS);

                    adapter.notifyDataSetChanged();
                    
                    // The invite statistic is sent on a separate thread that nothing waits for.
                    new Thread(){
                        	public void run() {
                        		AsyncApp42Service.instance().StatInvitesSent(friendUserId);
                        	};
                    }.start();
                }
            }

            @Override
            public void onFacebookError(FacebookError error) {
            	System.out.println("sendRequest onFacebookError");
            }

            @Override
            public void onError(DialogError e) {
            	System.out.println("sendRequest DialogError");
            }

            @Override
            public void onCancel() {
            	System.out.println("sendRequest onCancel");
            }
        });
    }
	
	private void refreshFromContext(){
		// Restore the stored facebook access token from previous sessions
		mPrefs = appContext.getSharedPreferences("MyGamePreferences", Context.MODE_PRIVATE);
	    // Missing values fall back to null and 0, which leave the Facebook object's token and
	    // expiry untouched.
	    String access_token = mPrefs.getString("access_token", null);
	    long expires = mPrefs.getLong("access_expires", 0);
	    if(access_token != null){
	        facebook.setAccessToken(access_token);
	    }
	    if(expires != 0){
	        facebook.setAccessExpires(expires);
	    }
	    
	    // The stored profile is copied into UserContext only while the restored session is valid;
	    // otherwise the profile fields are blanked.
	    if(facebook.isSessionValid()) {
	    	UserContext.MyDisplayName = mPrefs.getString("display_name", "");
	    	UserContext.MyUserName = mPrefs.getString("warp_join_id", "");
	    	UserContext.MyPicUrl = mPrefs.getString("profile_url", "");
	    }else{
			UserContext.MyDisplayName = "";
			UserContext.MyUserName = "";
			UserContext.MyPicUrl = "";
		}

	}
	
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	public boolean isFacebookSessionValid() {
		return facebook.isSessionValid();
	}
	
	public void fetchFacebookProfile(final FacebookProfileRequesterActivity hostActivity) {
		if(mUIThreadHandler == null)
    		mUIThreadHandler = new Handler();
		
		System.out.println("fetchFacebookProfile");
		
		facebook.authorize(hostActivity, new Facebook.DialogListener() {

            @Override
            public void onComplete(Bundle values) {
            	System.out.println("authorize oncomplete");
        		// mPrefs is loaded here if setContext has not already done so; this still needs
        		// appContext to be set.
        		if(mPrefs == null)
        			mPrefs = appContext.getSharedPreferences("MyGamePreferences", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = mPrefs.edit();
					// The new token and expiry are saved before the profile request, so a later
					// refreshFromContext can restore the session.
					editor.putString("access_token", facebook.getAccessToken());
					editor.putLong("access_expires", facebook.getAccessExpires());
					editor.commit();
					getFacebookProfile(hostActivity);
            }

            @Override
            public void onFacebookError(FacebookError error) {
            	System.err.println("Facebook onFacebookError");
            }

            @Override
            public void onError(DialogError e) {
            	System.err.println("Facebook DialogError");
            }

            @Override
            public void onCancel() {
            	System.err.println("Facebook onCancel");
            }
        });
	}
	
	private void getFacebookProfile(final FacebookProfileRequesterActivity callingActivity) {
		Bundle params = new Bundle();
		// Requests the name and picture fields; FacebookRequestListener also reads id from the
		// same response.
		params.putString("fields", "name, picture");
        mAsyncRunner.request("me", params, new FacebookRequestListener(callingActivity));
	}
	
	public void getFacebookFriends(FacebookFriendListRequester caller) {
		LoggingService.logInfo("FacebookService::getFacebookFriends");
		if(mUIThreadHandler == null)
    		mUIThreadHandler = new Handler();
		
    	final ArrayList<JSONObject> gameFriends = LocalStorageService.instance().getInstalledFriendsList();
    	final ArrayList<JSONObject> nonGameFriends = LocalStorageService.instance().getUnInstalledFriendsList();
    	
		Bundle params = new Bundle();
		params.putString("fields", "name, picture, installed");
		// If either cached list has entries, the caller gets the cache at once and a background
		// request with no callback refreshes it. Only when both lists are empty or null does the
		// caller wait for the network.
		if((gameFriends != null && gameFriends.size()> 0) ||
			(nonGameFriends != null && nonGameFriends.size() > 0)) {
			// we already have data cached
			caller.onListFetched(gameFriends, nonGameFriends);
			
			// Refresh the cached friend data in the background
	        mAsyncRunner.request("me/friends", params, new FacebookFriendListRequest(null));
		}else{
	        mAsyncRunner.request("me/friends", params, new FacebookFriendListRequest(caller));
		}		
	}
	
	/**
	 * Splits a me/friends response into friends who have the app installed and those who do not,
	 * stores both in LocalStorageService and posts them to callBack, which is null for a silent
	 * refresh.
	 */
	private class FacebookFriendListRequest implements AsyncFacebookRunner.RequestListener {
		FacebookFriendListRequester callBack;
		
		public FacebookFriendListRequest(FacebookFriendListRequester caller) {
			this.callBack = caller;
		}
		
        @Override
        public void onComplete(String response, Object state) {
        	LoggingService.logInfo("FacebookService::onComplete response size is " + response.length());
        	final ArrayList<JSONObject> gameFriends = new ArrayList<JSONObject>();
        	final ArrayList<JSONObject> nonGameFriends = new ArrayList<JSONObject>();
            
        	try {
				JSONObject obj = new JSONObject(response);
				JSONArray friends = obj.getJSONArray("data");
				for(int i=0; i<friends.length(); i++) {
					JSONObject friend = friends.getJSONObject(i);
					// optBoolean yields false when installed is absent, so such friends land in
					// nonGameFriends.
					if(friend.optBoolean("installed"))
						gameFriends.add(friend);
					else 
						nonGameFriends.add(friend);
				}
		
				// The cache is replaced only after the whole array parses; a JSONException leaves
				// the previous lists in place.
				LocalStorageService.instance().setInstalledFriendsList(gameFriends);
        		LocalStorageService.instance().setUnInstalledFriendsList(nonGameFriends);
        		
        		// The handler, created at the latest in getFacebookFriends, delivers the result on
        		// its thread.
        		mUIThreadHandler.post(new Runnable() {					
					@Override
					public void run() {
						if(callBack != null)
							callBack.onListFetched(gameFriends, nonGameFriends);
					}
				});
			} catch (JSONException e) {
				LoggingService.logError("FacebookService::JSONException");
				// Every failure path reports null for both lists, the same signal as in
				// onIOException and the other error callbacks below.
				mUIThreadHandler.post(new Runnable() {					
					@Override
					public void run() {
						if(callBack != null)
							callBack.onListFetched(null, null);
					}
				});
			}
        }

        @Override
        public void onIOException(IOException e, Object state) {
        	LoggingService.logError("FacebookService::onIOException");
        	mUIThreadHandler.post(new Runnable() {					
				@Override
				public void run() {
					if(callBack != null)
						callBack.onListFetched(null, null);
				}
			});
        }

        @Override
        public void onFileNotFoundException(FileNotFoundException e,
                Object state) {
        	LoggingService.logError("FacebookService::onFileNotFoundException");
        	mUIThreadHandler.post(new Runnable() {					
				@Override
				public void run() {
					if(callBack != null)
						callBack.onListFetched(null, null);
				}
			});
        }

        @Override
        public void onMalformedURLException(MalformedURLException e,
                Object state) {
        	LoggingService.logError("FacebookService::onMalformedURLException");
        	mUIThreadHandler.post(new Runnable() {					
				@Override
				public void run() {
					if(callBack != null)
						callBack.onListFetched(null, null);
				}
			});
        }

        @Override
        public void onFacebookError(FacebookError e, Object state) {
        	LoggingService.logError("FacebookService::onFacebookError");
        	mUIThreadHandler.post(new Runnable() {					
				@Override
				public void run() {
					if(callBack != null)
						callBack.onListFetched(null, null);
				}
			});
        }
	}
	
	
	
	
	/**
	 * Parses the me response into UserContext, saves the three preference keys that
	 * refreshFromContext reads back, and reports success or a parse failure to the requesting
	 * activity through the handler.
	 */
	private class FacebookRequestListener implements AsyncFacebookRunner.RequestListener {
		FacebookProfileRequesterActivity callBack;
		
		public FacebookRequestListener(FacebookProfileRequesterActivity callingActivity) {
			this.callBack = callingActivity;
		}
		
        @Override
        public void onComplete(String response, Object state) {
        	try {
        			JSONObject jsonObject = new JSONObject(response);
                	// The picture URL sits under picture.data.url; a missing level throws
                	// JSONException, which reports false.
                	JSONObject dataObj = jsonObject.getJSONObject("picture").getJSONObject("data");
                	UserContext.MyDisplayName = jsonObject.getString("name");
                	UserContext.MyUserName = jsonObject.getString("id");
					UserContext.MyPicUrl = dataObj.getString("url");
					
					// Relies on mPrefs, which the authorize callback loads before starting this
					// request.
					SharedPreferences.Editor editor = mPrefs.edit();
			        editor.putString("display_name", UserContext.MyDisplayName);
			        editor.putString("warp_join_id", UserContext.MyUserName);
			        editor.putString("profile_url", UserContext.MyPicUrl);
			        editor.commit();
			        
			        mUIThreadHandler.post(new Runnable() {					
						@Override
						public void run() {
							callBack.onFacebookProfileRetreived(true);
						}
					});
				} catch (JSONException e) {
					mUIThreadHandler.post(new Runnable() {					
						@Override
						public void run() {
							callBack.onFacebookProfileRetreived(false);
						}
					});
					e.printStackTrace();
				}
        }

        /**
         * The remaining failure callbacks post nothing, so the activity gets no
         * onFacebookProfileRetreived call for these errors.
         */
        @Override
        public void onIOException(IOException e, Object state) {
        }

        @Override
        public void onFileNotFoundException(FileNotFoundException e,
                Object state) {
        }

        @Override
        public void onMalformedURLException(MalformedURLException e,
                Object state) {
        }

        @Override
        public void onFacebookError(FacebookError e, Object state) {
        }
	}
}

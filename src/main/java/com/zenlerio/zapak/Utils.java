package com.zenlerio.zapak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.ImageView;

import com.shephertz.app42.paas.sdk.android.game.Reward;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * How many sign-in bonuses a user gets in one day.
	 */
	private static final int SIGNIN_BONUS_DAILY_LIMIT = 3;

	public static boolean isInternetConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Counts today's sign-in bonuses in LocalStorageService, whose context must be set. Returns true
	 * and counts one more while today's count is under the limit; a new day starts again at 0.
	 */
	public static boolean checkSigninBonusCount() {
		LocalStorageService storage = LocalStorageService.instance();
		String today = getTodayDate();
		int counter = today.equals(storage.getDate()) ? storage.getDateCounter() : 0;
		if (counter >= SIGNIN_BONUS_DAILY_LIMIT) {
			return false;
		}
		storage.setDate(today);
		storage.setDateCounter(counter + 1);
		return true;
	}

	public static String getTodayDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * Drops the rewards earned under Zapak Connect itself (sign-in and invite points), which are no
	 * game. A null list gives an empty one.
	 */
	public static ArrayList<Reward> purgeZapakGameFromList(ArrayList<Reward> rewardList) {
		ArrayList<Reward> games = new ArrayList<Reward>();
		if (rewardList == null) {
			return games;
		}
		for (int i = 0; i < rewardList.size(); i++) {
			String gameName = rewardList.get(i).getGameName();
			if (!Constants.ZAPAK_GAME_NAME.equals(gameName) && !Constants.ZAPAK_GAME_NAME_PREV.equals(gameName)) {
				games.add(rewardList.get(i));
			}
		}
		return games;
	}

	/**
	 * The deal as the redeem screens pass it on and the Gifts collection stores it, with the user's
	 * id under "user_fbId".
	 */
	public static String getItemJSON(RewardItem item) {
		JSONObject itemObj = new JSONObject();
		try {
			itemObj.put("id", item.getUniqueId());
			itemObj.put("name", item.getMerchantName() + ": " + item.getOfferDescription());
			itemObj.put("price", item.getPoints());
			itemObj.put("iszapak", item.getIsZapak());
			itemObj.put("user_fbId", UserContext.MyUserName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return itemObj.toString();
	}

	/**
	 * Shows the default picture, then the one at url once it has loaded in the background. A view
	 * given another url meanwhile (a reused list row) keeps the later one.
	 */
	public static void loadPicture(final ImageView view, final String url) {
		view.setImageResource(R.drawable.default_profile);
		view.setTag(url);
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						public void run() {
							if (url.equals(view.getTag()))
								view.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					LoggingService.logError("Utils::loadPicture " + e);
				}
			}
		}.start();
	}
}

/*
 * Client for a rewards HTTP service, reached through one shared instance. Both request URLs start
 * from a base taken from the zapak.rewards.url system property, or from a built-in default if it
 * is not set. getRewards sends the user's point count and turns the response.deal array into
 * RewardItem objects. redeemReward sends the user, item, phone and points as query parameters and
 * reports whether the "response" field equals "success". Both read the whole body through
 * readBody. A JSON error reaches getRewards callers as an IOException, but reaches redeemReward
 * callers as a JSONException.
 */
package com.zenlerio.zapak;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rewards {
    /**
     * Created eagerly when the class loads, and getInstance always returns this same object.
     */
    private static Rewards rewards = new Rewards();

    private String GET_REWARDS = System.getProperty("zapak.rewards.url", "https://rewards.example/zapperconnect/") + "getRewards.php?zapperPoints=";

    private String REDEEM_REWARDS = System.getProperty("zapak.rewards.url", "https://rewards.example/zapperconnect/") + "redeem.php?";

    public static Rewards getInstance() {
        return rewards;
    }

    /**
     * Reads until the end of the stream in 4096-byte chunks and closes the stream even when a read
     * fails. HttpURLConnection.getInputStream throws IOException for HTTP error statuses, so those
     * never reach the JSON parsing.
     */
    private static byte[] readBody(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public ArrayList<RewardItem> getRewards(int zapperPoints) throws IOException {
        ArrayList<RewardItem> rewardItems = new ArrayList<>();
        try {
            System.out.println("ZapakConnect zapperpoints: " + zapperPoints);
            URL url = new URL(this.GET_REWARDS + zapperPoints);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            byte[] data = readBody(connection);
            String json = new String(data);
            System.out.println("ZapakConnect getRewards: " + json);
            JSONObject rewardsObj = new JSONObject(json);
            // The expected shape is {"response":{"deal":[...]}}. A missing key in any deal throws,
            // and the whole list is lost rather than just that entry.
            JSONArray deals = rewardsObj.getJSONObject("response").getJSONArray("deal");
            for (int i = 0; i < deals.length(); i++) {
                JSONObject rewardObj = (JSONObject) deals.get(i);
                RewardItem item = new RewardItem();
                item.setMerchantName(rewardObj.getString("merchant_name"));
                item.setUniqueId(rewardObj.getString("unique_id"));
                item.setOfferDescription(rewardObj.getString("offer_description"));
                item.setPoints(rewardObj.getInt("points"));
                // isZapak is optional, and when it is absent the setter is not called at all.
                if (rewardObj.has("isZapak")) {
                    item.setIsZapak(rewardObj.getInt("isZapak"));
                }
                System.out.println("ZapakConnect getRewards Adding: " + item.getUniqueId());
                rewardItems.add(item);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return rewardItems;
    }

    public boolean redeemReward(String userId, int isZapak, String rewardId, String phoneno, int zapperPoints) throws IOException, JSONException {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(this.REDEEM_REWARDS);
        strbuf.append("userId=");
        // URL-encoding keeps reserved characters from breaking the query; for example, "+1 555"
        // becomes "%2B1+555".
        strbuf.append(userId == null ? null : URLEncoder.encode(userId, "UTF-8"));
        strbuf.append("&isZapak=");
        strbuf.append(isZapak);
        strbuf.append("&rewardId=");
        strbuf.append(rewardId == null ? null : URLEncoder.encode(rewardId, "UTF-8"));
        strbuf.append("&phone=");
        strbuf.append(phoneno == null ? null : URLEncoder.encode(phoneno, "UTF-8"));
        strbuf.append("&zapperPoints=");
        strbuf.append(zapperPoints);
        URL url = new URL(strbuf.toString());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        byte[] data = readBody(connection);
        String status = new JSONObject(new String(data)).getString("response");
        // The match is exact and case-sensitive, so any other status string returns false.
        return status.compareTo("success") == 0;
    }
}

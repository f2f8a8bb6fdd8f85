package rewards;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the rewards server that com.zenlerio.zapak.Rewards calls, on this machine
 * (loopback only). It serves the deals of deals.json beside this file:
 * - /zapperconnect/getRewards.php?zapperPoints=N answers {"response":{"deal":[every deal]}}; the
 *   client greys the deals that N doesn't cover.
 * - /zapperconnect/redeem.php?userId=&isZapak=&rewardId=&phone=&zapperPoints= answers
 *   {"response":"success"} when the deal rewardId exists and zapperPoints cover its points, else
 *   {"response": the reason}.
 * Start it with a port argument, or from a test with start(0) and stop(); point Rewards at it with
 * -Dzapak.rewards.url=http://localhost:PORT/zapperconnect/
 */
public class RewardsServer {

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		System.out.println("Rewards server on http://localhost:" + start(Integer.parseInt(args[0])) + "/zapperconnect/");
	}

	/** Starts the server on the port (0 for a free one) and gives the port it is bound to. */
	public static synchronized int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/zapperconnect/getRewards.php", RewardsServer::answer);
		server.createContext("/zapperconnect/redeem.php", RewardsServer::answer);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		byte[] body;
		try (InputStream in = RewardsServer.class.getResourceAsStream("deals.json")) {
			JSONArray deals = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			Object response = exchange.getHttpContext().getPath().endsWith("redeem.php")
					? redeem(deals, query(exchange.getRequestURI().getRawQuery())) : new JSONObject().put("deal", deals);
			body = new JSONObject().put("response", response).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String redeem(JSONArray deals, Map<String, String> params) throws JSONException {
		for (int i = 0; i < deals.length(); i++) {
			JSONObject deal = deals.getJSONObject(i);
			if (deal.getString("unique_id").equals(params.get("rewardId")))
				return Integer.parseInt(params.get("zapperPoints")) >= deal.getInt("points") ? "success" : "not enough ZapperPoints";
		}
		return "no such deal";
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}
}

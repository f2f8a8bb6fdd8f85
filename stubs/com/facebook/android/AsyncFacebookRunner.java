package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the old Facebook SDK's AsyncFacebookRunner: answers graph requests of the signed-in
 * local user, on a background thread as the real runner does. The answers are the objects stored
 * under the graph path ("me", "me/friends") in graph.json beside this file, whole, whatever
 * "fields" asks. Without a valid session, or for a path not stored, it reports a FacebookError.
 */
public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, Bundle parameters, final RequestListener listener) {
		new Thread() {
			public void run() {
				if (!facebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("Not signed in"), null);
					return;
				}
				try (InputStream in = AsyncFacebookRunner.class.getResourceAsStream("graph.json")) {
					if (in == null)
						throw new FileNotFoundException("graph.json");
					JSONObject graph = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					if (graph.has(graphPath))
						listener.onComplete(graph.getJSONObject(graphPath).toString(), null);
					else
						listener.onFacebookError(new FacebookError("Unknown graph path " + graphPath), null);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, null);
				} catch (IOException e) {
					listener.onIOException(e, null);
				} catch (JSONException e) {
					listener.onFacebookError(new FacebookError(e.getMessage()), null);
				}
			}
		}.start();
	}

	public interface RequestListener {
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}

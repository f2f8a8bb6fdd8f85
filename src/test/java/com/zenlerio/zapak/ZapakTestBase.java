package com.zenlerio.zapak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared set-up of the module's tests: a fresh App42 and Facebook stand-in and an empty user for
 * each test, the rewards stand-in server on a free local port, and helpers that wait for the
 * module's background threads and follow the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ZapakTestBase {

	static final String ME = "100000000000001", BINA = "100000000000002", CHEN = "100000000000003",
			DANA = "100000000000004", GAME = "BorderWar GW";

	private Set<Thread> threadsBefore;
	/** The first argument of each call made on a listener(), by method name. */
	final Map<String, Object> results = new HashMap<String, Object>();

	@Before
	public void freshModule() throws Exception {
		// Rewards reads the server address once, so one server serves every test of the run.
		if (System.getProperty("zapak.rewards.url") == null) {
			System.setProperty("zapak.rewards.url", "http://localhost:" + rewards.RewardsServer.start(0) + "/zapperconnect/");
		}
		clear(AsyncApp42Service.class, "mInstance");
		clear(FacebookService.class, "_instance");
		clear(LocalStorageService.class, "_instance");
		clear(ZapakConnect.class, "callingClass");
		UserContext.MyZapperPoints = 0;
		UserContext.MyUserName = UserContext.MyDisplayName = UserContext.MyPicUrl = "";
		ZapakConnect.closing = false;
		ZapakConnect.currentGameName = GAME;
		ZapakConnect.launchClass = LaunchActivity.class;
		threadsBefore = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	private static void clear(Class<?> cls, String field) throws Exception {
		Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Waits for the threads that the module and the stand-ins started (new Thread()) since the test
	 * began, then runs what they posted to the main thread, until neither is left.
	 */
	void settle() throws InterruptedException {
		for (int round = 0; round < 100; round++) {
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.isAlive() && t.getName().startsWith("Thread-") && !threadsBefore.contains(t)) {
					t.join(10000);
					busy = true;
				}
			}
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				busy = true;
			}
			if (!busy)
				return;
		}
	}

	/**
	 * Signs the local Facebook user in, as a sign-in in an earlier session leaves it.
	 */
	static void signedIn() {
		app().getSharedPreferences("MyGamePreferences", Context.MODE_PRIVATE).edit()
				.putString("access_token", "token").putLong("access_expires", System.currentTimeMillis() + 3600000)
				.putString("display_name", "Alex Local").putString("warp_join_id", ME).putString("profile_url", "").commit();
		FacebookService.instance().setContext(app());
	}

	/**
	 * Does what another user does, through the module itself, then comes back to the signed-in
	 * user.
	 */
	void as(String id, String name, Runnable action) throws InterruptedException {
		String me = UserContext.MyUserName, myName = UserContext.MyDisplayName;
		int myPoints = UserContext.MyZapperPoints;
		UserContext.MyUserName = id;
		UserContext.MyDisplayName = name;
		action.run();
		settle();
		UserContext.MyUserName = me;
		UserContext.MyDisplayName = myName;
		UserContext.MyZapperPoints = myPoints;
	}

	/**
	 * The user stores a profile and, for a score above 0, plays a game: one zapper point per 100
	 * of score on the App42 stand-in.
	 */
	void playAs(final String id, String name, final String game, final long score) throws InterruptedException {
		as(id, name, new Runnable() {
			public void run() {
				AsyncApp42Service.instance().storeUserProfile(null);
				if (score > 0)
					AsyncApp42Service.instance().saveScore(id, score, game, null);
			}
		});
	}

	/**
	 * A listener of the given type that records its calls in results, and under name + "@main"
	 * whether each came on the main thread.
	 */
	@SuppressWarnings("unchecked")
	<T> T listener(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			results.put(method.getName(), args == null ? null : args[0]);
			results.put(method.getName() + "@main", Looper.myLooper() == Looper.getMainLooper());
			return null;
		});
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Starts the screen that from has just asked for, checking it is a cls.
	 */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return start(cls, started(from, cls));
	}

	static Intent started(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row at position as the list shows it. */
	static View row(ListActivity a, int position) {
		ListView list = a.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	static Activity game() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}
}

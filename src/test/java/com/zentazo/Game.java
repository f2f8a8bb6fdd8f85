package com.zentazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the device for the game's screens: starts them as the game starts them, waits out their
 * loading dialog, runs their engine for a while and touches their surface in scene coordinates.
 */
public class Game {
	/**
	 * Starts a screen with the intent the game gives it, as a device does (its lifecycle, then
	 * window focus), and waits until it has loaded.
	 */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
		load();
		return activity;
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/**
	 * Starts the screen that the given one asked for last, and returns it; the engine of the one
	 * left stops, as a device pauses it.
	 */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (from instanceof BaseGameActivity)
			((BaseGameActivity) from).getEngine().stop();
		if (intent == null)
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The loading tasks spin on a background thread until the engine has run an update, so the
	 * real clock must pass while the looper's does.
	 */
	public static void load() {
		for (int i = 0; i < 2000 && loading(); i++) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			run(0.02f);
		}
		run(0.1f);
	}

	private static boolean loading() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	/** Runs the engines, and whatever else the main looper holds, for the given game seconds. */
	public static void run(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Touches the screen's surface at scene point (x, y) of the 800x480 camera. */
	public static void touch(BaseGameActivity screen, int action, float x, float y) {
		View surface = surface(screen.getWindow().getDecorView());
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * surface.getWidth() / 800f, y * surface.getHeight() / 480f, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap at scene point (x, y): down, up a frame later as a finger lifts, and a frame for what it posts. */
	public static void tap(BaseGameActivity screen, float x, float y) {
		touch(screen, MotionEvent.ACTION_DOWN, x, y);
		run(0.02f);
		touch(screen, MotionEvent.ACTION_UP, x, y);
		run(0.05f);
	}

	/** Taps the middle of a shape on the screen, then runs a few frames for what that starts. */
	public static void tap(BaseGameActivity screen, RectangularShape shape) {
		float[] centre = shape.getSceneCenterCoordinates();
		tap(screen, centre[0], centre[1]);
		run(0.1f);
	}

	/** Taps the first shape that find gives. */
	public static void tapOn(BaseGameActivity screen, String what) {
		RectangularShape shape = find(screen, what);
		if (shape == null)
			throw new AssertionError("nothing on screen shows " + what);
		tap(screen, shape);
	}

	public static RectangularShape find(BaseGameActivity screen, String what) {
		List<RectangularShape> found = all(screen, what);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The shapes the screen shows, its child scenes included, in drawing order, whose image name
	 * ends with, or whose text holds, the given words.
	 */
	public static List<RectangularShape> all(BaseGameActivity screen, String what) {
		List<RectangularShape> found = new ArrayList<RectangularShape>();
		for (Scene scene = screen.getEngine().getScene(); scene != null; scene = scene.getChildScene())
			collect(scene, what, found);
		return found;
	}

	private static void collect(Entity entity, String what, List<RectangularShape> found) {
		if (entity instanceof Sprite && String.valueOf(((Sprite) entity).getTextureRegion()).endsWith(what)
				|| entity instanceof Text && ((Text) entity).getText().contains(what))
			found.add((RectangularShape) entity);
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChild(i);
			if (child instanceof Entity)
				collect((Entity) child, what, found);
		}
	}

	private static View surface(View view) {
		if (view instanceof RenderSurfaceView)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = surface(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}

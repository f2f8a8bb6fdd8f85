// Stand-in for AndEngine's Engine. It draws nothing. While started it runs one update per frame,
// posted to the main looper (so a test's looper clock drives it), with the real seconds elapsed
// from SystemClock: first the runnables queued by runOnUpdateThread (from any thread), then its
// own update handlers, then the scene tree. After onPause() only the runnables (the queued ones
// and those posted to the scenes) run, until start(). Touches from the RenderSurfaceView are
// mapped through the camera into scene coordinates and handed to the scene while started.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private static final long FRAME_MILLISECONDS = 16;

	private final EngineOptions mEngineOptions;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private Scene mScene;
	private boolean mRunning;
	private boolean mPaused;
	private long mLastTick;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			mHandler.postDelayed(this, FRAME_MILLISECONDS);
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - mLastTick) / 1000f;
			mLastTick = now;
			onUpdate(secondsElapsed);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public void start() {
		mPaused = false;
		if (!mRunning) {
			mRunning = true;
			mLastTick = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrame, FRAME_MILLISECONDS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	public void onPause() {
		mPaused = true;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	private void onUpdate(final float pSecondsElapsed) {
		for (int i = mUpdateThreadRunnables.size(); i > 0; i--) {
			mUpdateThreadRunnables.poll().run();
		}
		if (mPaused) {
			if (mScene != null) {
				mScene.runPostedRunnables();
			}
			return;
		}
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Called by the RenderSurfaceView with the size it has on screen. */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (!mRunning) {
			return true;
		}
		final int action = pMotionEvent.getAction();
		final float surfaceX = pMotionEvent.getX();
		final float surfaceY = pMotionEvent.getY();
		final long time = pMotionEvent.getEventTime();
		final int width = pView.getWidth();
		final int height = pView.getHeight();
		final Runnable dispatch = new Runnable() {
			@Override
			public void run() {
				final Camera camera = mEngineOptions.getCamera();
				final float x = camera.getMinX() + (width > 0 ? surfaceX * camera.getWidth() / width : surfaceX);
				final float y = camera.getMinY() + (height > 0 ? surfaceY * camera.getHeight() / height : surfaceY);
				if (mScene != null) {
					mScene.onSceneTouchEvent(new TouchEvent(action, x, y, surfaceX, surfaceY, time));
				}
			}
		};
		if (mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			runOnUpdateThread(dispatch);
		} else {
			dispatch.run();
		}
		return true;
	}
}

// Stand-in for AndEngine's Scene: the root entity of what the engine updates, and where touches go.
//
// Update: the runnables posted since the last update run first, then (unless a child scene was set
// modal for updates) the scene's own handlers, modifiers and children, then the child scene.
//
// Touch: with binding on, the moves and the release of a touch go first to the area, or the
// listener, that handled its press; the release ends the binding. Then the child scene gets the
// event; if it does not handle it, a child that is modal for touches ends it there. Otherwise the
// registered touch areas that are attached to this scene and contain the point get it in turn (in
// their local coordinates) until one returns true, then the scene's listener.
package org.anddev.andengine.entity.scene;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	public interface ITouchArea {
		public boolean contains(float pX, float pY);

		public float[] convertSceneToLocalCoordinates(float pX, float pY);

		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingEnabled;
	private boolean mOnSceneTouchListenerBindingEnabled;
	private ITouchArea mBoundTouchArea;
	private boolean mOnSceneTouchListenerBound;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene() {
		super(0, 0);
	}

	public Scene(final int pLayerCount) {
		this();
	}

	/** Backgrounds are only drawn, so the scene keeps none. */
	public void setBackground(final IBackground pBackground) {
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	public void postRunnable(final Runnable pRunnable) {
		mRunnables.add(pRunnable);
	}

	public void setChildScene(final Scene pChildScene) {
		setChildScene(pChildScene, false, false, false);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setOnSceneTouchListenerBindingEnabled(final boolean pEnabled) {
		mOnSceneTouchListenerBindingEnabled = pEnabled;
	}

	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
		mTouchAreaBindingEnabled = pEnabled;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	/** Runs the runnables posted to this scene and its child scenes, and nothing else. */
	public void runPostedRunnables() {
		final ArrayList<Runnable> runnables = new ArrayList<Runnable>(mRunnables);
		mRunnables.clear();
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		if (mChildScene != null) {
			mChildScene.runPostedRunnables();
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables = new ArrayList<Runnable>(mRunnables);
		mRunnables.clear();
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		if (mChildScene == null || !mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (mChildScene != null) {
			mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final boolean down = action == TouchEvent.ACTION_DOWN;
		final boolean released = action == TouchEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		if (!down && mBoundTouchArea != null) {
			final ITouchArea boundTouchArea = mBoundTouchArea;
			if (released) {
				mBoundTouchArea = null;
			}
			if (onAreaTouched(boundTouchArea, pSceneTouchEvent)) {
				return true;
			}
		}
		if (!down && mOnSceneTouchListenerBound) {
			mOnSceneTouchListenerBound = !released;
			if (mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent)) {
				return true;
			}
		}
		final Scene childScene = mChildScene;
		if (childScene != null) {
			if (childScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			} else if (mChildSceneModalTouch) {
				return false;
			}
		}
		for (final ITouchArea touchArea : new ArrayList<ITouchArea>(mTouchAreas)) {
			if (isAttached(touchArea) && touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && onAreaTouched(touchArea, pSceneTouchEvent)) {
				if (down && mTouchAreaBindingEnabled) {
					mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		if (mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent)) {
			if (down && mOnSceneTouchListenerBindingEnabled) {
				mOnSceneTouchListenerBound = true;
			}
			return true;
		}
		return false;
	}

	private boolean onAreaTouched(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return onAreaTouched(pTouchArea, pSceneTouchEvent, local[0], local[1]);
	}

	protected boolean onAreaTouched(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	private boolean isAttached(final ITouchArea pTouchArea) {
		for (Entity entity = (Entity) pTouchArea; entity != null; entity = entity.getParent()) {
			if (entity == this) {
				return true;
			}
		}
		return false;
	}
}

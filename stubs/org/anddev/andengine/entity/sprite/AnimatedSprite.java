// Stand-in for AndEngine's AnimatedSprite: a sprite the size of one tile that steps through the
// region's tiles, each shown for the given milliseconds, during its updates. An animation that does
// not loop ends after the last tile and then tells its listener; a later animate() replaces the
// earlier animation and its listener, and stopAnimation() ends it without telling anyone.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	public interface IAnimationListener {
		public void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private final int mTileCount;
	private boolean mAnimationRunning;
	private long mFrameDuration;
	private boolean mLoop;
	private float mAnimationSeconds;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void animate(final long pFrameDurationEach) {
		animate(pFrameDurationEach, true);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		animate(pFrameDurationEach, pLoop, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		mFrameDuration = pFrameDurationEach;
		mLoop = pLoop;
		mAnimationListener = pAnimationListener;
		mAnimationSeconds = 0;
		mAnimationRunning = true;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning && !mLoop) {
			mAnimationSeconds += pSecondsElapsed;
			if (mAnimationSeconds * 1000 >= mFrameDuration * mTileCount) {
				mAnimationRunning = false;
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationEnd(this);
				}
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}

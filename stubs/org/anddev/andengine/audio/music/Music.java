// Stand-in for AndEngine's Music: plays no audio, but keeps the state a media player would have.
// After stop() it plays no more until it is loaded again, and no call throws in any order.
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mPlaying;
	private boolean mStopped;
	private boolean mLooping;

	Music() {
	}

	public void play() {
		mPlaying = !mStopped;
	}

	public void resume() {
		play();
	}

	public void pause() {
		mPlaying = false;
	}

	public void stop() {
		mPlaying = false;
		mStopped = true;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	public boolean isPlaying() {
		return mPlaying;
	}
}

// Stand-in for AndEngine's Music: plays no audio, but follows the media player behind it for the
// calls the game makes. play() and resume() start a loaded or paused track; pause() pauses a track
// that plays or is paused, but puts one that never started, or was stopped, in the player's error
// state. After stop(), or in the error state, play() and resume() do nothing until the track is
// loaded again. No call throws in any order.
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mPlaying;
	private boolean mStarted;
	private boolean mFailed;
	private boolean mLooping;

	Music() {
	}

	public void play() {
		mPlaying = !mFailed;
		mStarted = true;
	}

	public void resume() {
		play();
	}

	public void pause() {
		mFailed |= !mStarted;
		mPlaying = false;
	}

	public void stop() {
		mPlaying = false;
		mFailed = true;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	public boolean isPlaying() {
		return mPlaying;
	}
}

// Stand-in for AndEngine's Sound: plays no audio and keeps only its state; no call throws.
package org.anddev.andengine.audio.sound;

public class Sound {
	private boolean mPlaying;
	private boolean mLooping;

	Sound() {
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void stop() {
		mPlaying = false;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}
}

// Stand-in for AndEngine's SoundManager: the engine hands it out and the project only passes it to
// SoundFactory, so it holds nothing.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}

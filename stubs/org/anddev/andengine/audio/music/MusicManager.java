// Stand-in for AndEngine's MusicManager: the engine hands it out and the project only passes it to
// MusicFactory, so it holds nothing.
package org.anddev.andengine.audio.music;

public class MusicManager {
}

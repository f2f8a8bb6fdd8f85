package org.anddev.andengine.audio.music;

/**
 * Stand-in for AndEngine's MusicManager: the engine hands it out and the project only passes it to
 * MusicFactory, so it holds nothing.
 */
public class MusicManager {
}

/*
 * Plays either streamed Music or in-memory Sound clips, chosen once by the constructor flag. Only
 * the matching array is allocated, so every method branches on isMusic and reads only that array.
 * The calls must come in this order: construct with the EngineOptions before the engine is built
 * (this turns on sound and music support), then call loadSounds once the engine exists, then play,
 * pause or stop by SoundType index.
 */
package com.renrenix;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.util.Debug;

public class SoundPlayer 
{
	private Music[] mMusicArray;
	private Sound[] mSoundArray;
	private Engine mEngine;
	private boolean isMusic;
	Context pContext;
	public SoundPlayer(EngineOptions engineOptions,boolean isMusicTrue)
	{
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);		
		isMusic=isMusicTrue;
		if(isMusic)
		{
			mMusicArray=new Music[SoundType.MAX_SOUND];
		}
		else
		{
			mSoundArray=new Sound[SoundType.MAX_SOUND];
		}
	}
    
    public void setAssetPath()
    {
		if(isMusic)
		{
			MusicFactory.setAssetBasePath("mfx/");
		}
		else
		{
			SoundFactory.setAssetBasePath("mfx/");
		}
    }
	/**
	 * In music mode only the INGAME_SOUND slot is filled, and ATTACK_SOUND is loaded only in sound
	 * mode. On an IOException the error is logged, and that slot and any later ones stay null.
	 */
	public void loadSounds(Engine engine,Context aContext )
	{
		this.mEngine=engine;
		pContext=aContext;
		setAssetPath();
		if(isMusic)
		{
		 try {
			 mMusicArray[SoundType.INGAME_SOUND] = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), aContext, "play.ogg");
	     } catch (final IOException e) {
	     	Debug.e("Error", e);
	     }	
		}
		else
		{
			try {
			       mSoundArray[SoundType.INGAME_SOUND] = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), aContext, "play.ogg");
			       mSoundArray[SoundType.ATTACK_SOUND]= SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), aContext, "menuTheme.mid");

		      } catch (final IOException e) {
		      	Debug.e("Error", e);
		      }			
		}
 	}
	/**
	 * Sets looping before play so the flag applies to this playback. soundIndex must be below
	 * MAX_SOUND (2) and refer to a loaded slot.
	 */
	public void playSound(int soundIndex,boolean isLooping)
	{
		if(isMusic)
		{
			mMusicArray[soundIndex].setLooping(isLooping);
			mMusicArray[soundIndex].play();	
		}
		else
		{
			mSoundArray[soundIndex].setLooping(isLooping);
			mSoundArray[soundIndex].play();	
		}
		
	}
	public void pauseSound(int soundIndex)
	{
		if(isMusic)
		{
			mMusicArray[soundIndex].pause();			
		}
		else
		{
			mSoundArray[soundIndex].pause();			
		}
	}
	public void stopSound(int soundIndex)
	{
		if(isMusic)
		{
			mMusicArray[soundIndex].stop();			
		}
		else
		{
			mSoundArray[soundIndex].stop();			
		}
	}
    /**
     * The type marker for the sound.
     */
    public interface SoundType {
        
        /**
         * Ingame Sound
         */
        public static final int INGAME_SOUND = 0;
        public static final int ATTACK_SOUND= 1;
        /**
         * The total: two types.
         */
        public static final int MAX_SOUND = 2;
    }

}

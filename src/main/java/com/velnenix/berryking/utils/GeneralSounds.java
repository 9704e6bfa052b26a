/*
 * Holds one shared tap Sound, which stays null until init fetches SoundTap from the resource
 * manager and casts it.
 */
package com.velnenix.berryking.utils;

import com.velnenix.berryking.resources.IResourceManager;

import org.anddev.andengine.audio.sound.Sound;

public class GeneralSounds {
	
	public static Sound tapSound;
	
	
	public static void init(IResourceManager mResManager) {
		
		tapSound = (Sound) mResManager.getResourceValue("SoundTap");
  	}
	

}

/*
 * Holds the game scene's sound effects in public static fields that any class can reach without a
 * reference. init fills each field from the resource manager by string key and casts the result to
 * Sound. Until init runs every field is null, and an entry that is not a Sound makes the cast
 * throw ClassCastException.
 */
package com.velnenix.berryking.utils;

import com.velnenix.berryking.resources.IResourceManager;

import org.anddev.andengine.audio.sound.Sound;

public class GameSceneSounds {

    /**
     * Null until init runs; each field below is assigned once per init call.
     */
    public static Sound hintBeepSound;
    public static Sound tileTapSound;

    /**
     * Six numbered match sounds, loaded from SoundGemMatch1 to SoundGemMatch6, plus the
     * SoundNoMatch entry.
     */
    public static Sound gemMatch1Sound;
    public static Sound gemMatch2Sound;
    public static Sound gemMatch3Sound;
    public static Sound gemMatch4Sound;
    public static Sound gemMatch5Sound;
    public static Sound gemMatch6Sound;
    public static Sound noMatchSound;

    /**
     * Loaded from the four SoundSpecialGem keys and SoundFiveGemExplosion.
     */
    public static Sound specialGemCreationSound;
    public static Sound specialGemExplosionSound;
    public static Sound fiveGemExplosionSound;
    public static Sound specialGemClearOneRowSound;
    public static Sound specialGemClearOneColorSound;

    /**
     * Loaded from SoundBreakingBox, SoundBreakingRock and SoundBreakingGlass.
     */
    public static Sound breakingBoxSound;
    public static Sound breakingRockSound;
    public static Sound breakingGlassSound;

    public static Sound endLevelSpecialGemSound;
    public static Sound gemsReshuffleSound;
    public static Sound tileLandSound;

    /**
     * Loaded from SoundSquirrel, SoundRaccoon and SoundHawk.
     */
    public static Sound squirrelSound;
    public static Sound raccoonSound;
    public static Sound hawkSound;

	/**
	 * Must run before any field is played; calling it again just reassigns every field from fresh
	 * lookups.
	 */
	public static void init(IResourceManager mResManager) {
        hintBeepSound = (Sound) mResManager.getResourceValue("SoundHintBeep");
        tileTapSound = (Sound) mResManager.getResourceValue("SoundTileTap");

        gemMatch1Sound = (Sound) mResManager.getResourceValue("SoundGemMatch1");
        gemMatch2Sound = (Sound) mResManager.getResourceValue("SoundGemMatch2");
        gemMatch3Sound = (Sound) mResManager.getResourceValue("SoundGemMatch3");
        gemMatch4Sound = (Sound) mResManager.getResourceValue("SoundGemMatch4");
        gemMatch5Sound = (Sound) mResManager.getResourceValue("SoundGemMatch5");
        gemMatch6Sound = (Sound) mResManager.getResourceValue("SoundGemMatch6");
        noMatchSound = (Sound) mResManager.getResourceValue("SoundNoMatch");

        specialGemCreationSound = (Sound) mResManager.getResourceValue("SoundSpecialGemCreation");
        specialGemExplosionSound = (Sound) mResManager.getResourceValue("SoundSpecialGemExplosion");
        fiveGemExplosionSound = (Sound) mResManager.getResourceValue("SoundFiveGemExplosion");
        specialGemClearOneRowSound = (Sound) mResManager.getResourceValue("SoundSpecialGemClearOneRow");
        specialGemClearOneColorSound = (Sound) mResManager.getResourceValue("SoundSpecialGemClearOneColor");

        breakingBoxSound = (Sound) mResManager.getResourceValue("SoundBreakingBox");
        breakingRockSound = (Sound) mResManager.getResourceValue("SoundBreakingRock");
        breakingGlassSound = (Sound) mResManager.getResourceValue("SoundBreakingGlass");

        endLevelSpecialGemSound = (Sound) mResManager.getResourceValue("SoundEndLevelSpecialGem");
        gemsReshuffleSound = (Sound) mResManager.getResourceValue("SoundGemsReshuffle");
        tileLandSound = (Sound) mResManager.getResourceValue("SoundTileLand");

        squirrelSound = (Sound) mResManager.getResourceValue("SoundSquirrel");
        raccoonSound = (Sound) mResManager.getResourceValue("SoundRaccoon");
        hawkSound = (Sound) mResManager.getResourceValue("SoundHawk");
	}

}

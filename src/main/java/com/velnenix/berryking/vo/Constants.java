/*
 * Holds game-wide settings as public static fields. The final fields fix the stage size, prices,
 * rewards, level count and timer lengths. The non-final fields are shared mutable state: the
 * engine, the context, the sound flags, tilt readings and tutorial progress. Any code can
 * overwrite them at run time.
 */
package com.velnenix.berryking.vo;

import com.velnenix.berryking.MainActivity;

import org.anddev.andengine.engine.Engine;

public class Constants {
	public static final float STAGE_WIDTH = 480f;
	public static final float STAGE_HEIGHT = 800f;

	public static final int dimention = 8;
	
	public static final boolean DEBUG = true;
	public static Engine engine = null;
	public static boolean IS_MULTI_TOUCH = false;
	public static String ASSETS_PLACEMENT = "gfx/";
	public static float STAGE_SCALE_X = 1f;
	public static float STAGE_SCALE_Y = 1f;

	public static float CAMERA_WIDTH;
	public static float CAMERA_HEIGHT;
	
	public static final int START_COINS_AMOUNT = 40;
	public static final int START_ENERGY_AMOUNT = 7;
	
	public static float GAME_SCENE_TOP_PADDING;
	public static final int ICE_FACTOR = 1000;
	public static final int SWIPE_FACTOR = 100;
	public static final int STATE_FACTOR = 100000;
	public static final int RESPIN_PRICE = 10;
	public static int REFILL_PRICE = 20;
	
	public static final int FRIEND_INVITE_REWARD = 1;
	public static final int MAX_ENERGY_VALUE = 7;
	/**
	 * Seven durations in milliseconds. They rise from 20 to 50 minutes in 10-minute steps, then
	 * hold at 60 minutes; for example, 20*60*1000 gives 1,200,000.
	 */
	public static final long[] TIME_TO_REFILL = {20*60*1000, 30*60*1000, 40*60*1000, 50*60*1000, 60*60*1000, 60*60*1000, 60*60*1000};
	/**
	 * 12*60*60*1000 = 43,200,000 milliseconds, or twelve hours. The product still fits in an int
	 * before it widens to long.
	 */
	public static final long TIME_TO_RESPIN = 12*60*60*1000;
	
	public static final int TOTAL_NUMBER_OF_LEVELS = 130;
	public static final String PREFERENCES_NAME = "lsdkjfJewelManiaSAGAsdfks";
	
	public static boolean SOUNDS_ON = true;
	/**
	 * Copied from SOUNDS_ON once, when the class loads; later changes to SOUNDS_ON do not carry
	 * over.
	 */
	public static boolean MUSIC_ON = SOUNDS_ON;
	public static boolean NOTIFICATIONS_ON = true;
	public static boolean HINTS_ON = true;
	
	public static boolean IS_SHAKE = false;
	public static float ACC_X = 0;
	public static float ACC_Y = 0;
	public static float ACC_Z = 0;
	public static MainActivity defaultContext;
	
	public static boolean APP_RATED = false;
	public static int APP_RATE_REWARD = 20;
	public static boolean ADVANCED_MODE_TUTORIAL_COMPLETE = false;
	public static boolean FORTUNE_WHEEL_TUTORIAL_COMPLETE = false;
	public static boolean FIRST_SPIN_DONE = false;
	public static int FIRST_ADVANCED_LEVEL = 5;
	
}

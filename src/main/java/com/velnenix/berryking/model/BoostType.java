/*
 * Plain int codes for booster kinds, with 0 meaning no booster; nothing here checks that a value
 * lies in 0 to 9.
 */
package com.velnenix.berryking.model;

public class BoostType{

	 public final static int NO_BOOSTER = 0;
	 public final static int TNT = 1; 
	 public final static int BLASTING_JEWEL = 2;
	 public final static int BREAK_ICE = 3; 
	 public final static int BOMB = 4; 
	 public final static int SHUFFLE = 5; 
	 public final static int DIAMOND = 6;
	 public final static int ANTI_DOOM = 7; 
	 public final static int DIRT_BLASTER = 8; 
	 public final static int BUTTERFLY_NET = 9; 
	  
}

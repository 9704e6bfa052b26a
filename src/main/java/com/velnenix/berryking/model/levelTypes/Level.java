package com.velnenix.berryking.model.levelTypes;

/**
 * Common base of the level types.
 */
public class Level {

}

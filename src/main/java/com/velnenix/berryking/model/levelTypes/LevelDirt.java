/*
 * Declares a Level subtype that adds no fields or behaviour of its own.
 */
package com.velnenix.berryking.model.levelTypes;

public class LevelDirt extends Level {

}

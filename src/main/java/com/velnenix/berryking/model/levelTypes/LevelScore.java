/*
 * Declares a Level subtype whose only addition is a private goal score.
 */
package com.velnenix.berryking.model.levelTypes;

public class LevelScore extends Level {

      private int goalScore;

}

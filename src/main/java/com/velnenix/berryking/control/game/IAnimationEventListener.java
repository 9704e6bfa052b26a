/*
 * Single no-argument callback that signals the end of an animation.
 */
package com.velnenix.berryking.control.game;

public interface IAnimationEventListener {
	void onAnimationFinished();
}

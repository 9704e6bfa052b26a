/*
 * Callback for when a spider has carried a gem off the board.
 */
package com.velnenix.berryking.control.game.spiderProcessor;

public interface ISpiderCallBack {
	public void onSpiderAnimationFinished();
}

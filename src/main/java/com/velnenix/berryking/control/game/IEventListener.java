/*
 * Stage-completion callbacks; the processors here call onGemFallFinished and
 * onSuperGemProcessorFinished.
 */
package com.velnenix.berryking.control.game;

public interface IEventListener {

	void onSwipeFinished();
	void onGemFallFinished();
	void onStoneProcessorFinished();
	void onStoneProcessorStarted();
	void onDeleteMatchesFinished();
	void onSwipeBackFinished();
	void onSuperGemProcessorFinished();

}

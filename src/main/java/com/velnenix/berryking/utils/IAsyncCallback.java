/*
 * A two-phase task: workToDo does the work, and onComplete runs afterwards.
 */
package com.velnenix.berryking.utils;

public interface IAsyncCallback {

	void workToDo();
	void onComplete();
	
}

/*
 * Single-method interface whose workToDo carries a piece of work to run.
 */
package com.velnenix.berryking.utils;

public interface TaskCallback {
    public void workToDo();
}

/*
 * Holds one match as a set of board cells plus a color, ID and super flag. add wraps coordinates
 * in an android.graphics.Point, which compares by coordinates, so adding the same cell twice keeps
 * one entry; getSet returns the set itself.
 */
package com.velnenix.berryking.control.game;

import android.graphics.Point;

import java.util.HashSet;

public class Match {

	private boolean isSuper = false;
	private HashSet<Point> set = new HashSet<Point>();
	private int color = 0;
	private int ID = 0;

	public boolean isSuper() {
		return isSuper;
	}

	public void setSuper(boolean isSuper) {
		this.isSuper = isSuper;
	}

	public HashSet<Point> getSet() {
		return set;
	}

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		this.ID = id;
	}

	public void setSet(HashSet<Point> set) {
		this.set = set;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void add(int i, int j) {
		set.add(new Point(i, j));
	}
}

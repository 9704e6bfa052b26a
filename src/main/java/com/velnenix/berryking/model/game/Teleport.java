package com.velnenix.berryking.model.game;

import android.graphics.Point;

import com.velnenix.berryking.vo.Constants;

/**
 * Portal pair: a berry on the entrance cell moves to the exit cell when the exit is empty. A place
 * is a cell number, row * 8 + column.
 */
public class Teleport {

	private final Point entrance;
	private final Point exit;

	/**
	 * The type and colour fields of a level's teleport line are not used.
	 */
	public Teleport(int type, int place1, int place2, int color) {
		entrance = new Point(place1 % Constants.dimention, place1 / Constants.dimention);
		exit = new Point(place2 % Constants.dimention, place2 / Constants.dimention);
	}

	public Point getEntrance() {
		return entrance;
	}

	public Point getExit() {
		return exit;
	}
}

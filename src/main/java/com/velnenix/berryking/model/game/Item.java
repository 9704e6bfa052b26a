package com.velnenix.berryking.model.game;

import java.util.ArrayList;

/**
 * One board cell's item. The ID is the base type plus the colour (colour 0 for colourless items),
 * and subclasses with a no-argument constructor fix both. The defaults describe a plain berry;
 * frames, rows and columns must match the tile grid of the item's "Jewel" + ID texture. Items are
 * hash keys compared by identity, so equals and hashCode are not overridden.
 */
public abstract class Item {

	private final int id;
	private final int color;
	private int state;
	private boolean moved;
	private boolean swiped;
	private boolean blocked;
	private int colorOfParents;
	private final ArrayList<Teleport> passedTeleports = new ArrayList<Teleport>();

	protected Item(int id, int color) {
		this.id = id;
		this.color = color;
	}

	public int getID() {
		return id;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Hits left beyond the last one; 0 means the next hit destroys the item.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isMoved() {
		return moved;
	}

	public void setMoved(boolean moved) {
		this.moved = moved;
	}

	public boolean isSwiped() {
		return swiped;
	}

	public void setSwiped(boolean swiped) {
		this.swiped = swiped;
	}

	/**
	 * Blocked while a butterfly sits on it: it neither matches nor swaps.
	 */
	public void block() {
		blocked = true;
	}

	public void unblock() {
		blocked = false;
	}

	public boolean isBlocked() {
		return blocked;
	}

	/**
	 * Colour of the match that created this item (used by the crystal).
	 */
	public int getColorOfParents() {
		return colorOfParents;
	}

	public void setColorOfParents(int colorOfParents) {
		this.colorOfParents = colorOfParents;
	}

	/**
	 * Teleports this item went through during the current fall.
	 */
	public ArrayList<Teleport> getPassedTeleports() {
		return passedTeleports;
	}

	/**
	 * Falls into empty cells below it.
	 */
	public boolean isMovable() {
		return true;
	}

	/**
	 * Can be selected and swapped.
	 */
	public boolean isStackable() {
		return !blocked;
	}

	/**
	 * Destroyed by a match next to it.
	 */
	public boolean isExplosive() {
		return false;
	}

	/**
	 * Rests at a reduced scale and grows when selected.
	 */
	public boolean isScalable() {
		return true;
	}

	public boolean isPermanentlyAnimated() {
		return false;
	}

	public int getNumberOfFrames() {
		return 1;
	}

	public int getNumberOfRows() {
		return 1;
	}

	public int getNumberOfColumns() {
		return 1;
	}
}

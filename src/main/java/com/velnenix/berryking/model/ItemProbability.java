package com.velnenix.berryking.model;

/**
 * An item ID that may spawn on a level, with its relative weight. Weight 0 never spawns, but the
 * item's textures are still loaded.
 */
public class ItemProbability {

	private final int id;
	private final int probability;

	public ItemProbability(int id, int probability) {
		this.id = id;
		this.probability = probability;
	}

	public int getID() {
		return id;
	}

	public int getProbability() {
		return probability;
	}
}

/*
 * Fixed pair of an ID and an amount, both set only in the constructor.
 */
package com.velnenix.berryking.model;

public class ExtraModeData {
	
	private int ID;
	private int amount;
	
	
	public int getAmount() {
		return amount;
	}

	public int getID() {
		return ID;
	}

	public ExtraModeData(int ID, int amount) {
		this.ID = ID;
		this.amount = amount;
	}
}

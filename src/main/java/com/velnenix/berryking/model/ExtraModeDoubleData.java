/*
 * Fixed triple of two IDs and one amount, all set only in the constructor and read back through
 * getters.
 */
package com.velnenix.berryking.model;

public class ExtraModeDoubleData {
	private int ID1;
	private int ID2;
	private int amount;
	
	public int getID1() {
		return ID1;
	}

	public int getID2() {
		return ID2;
	}

	public int getAmount() {
		return amount;
	}

	public ExtraModeDoubleData(int ID1, int ID2, int amount) {
		this.ID1 = ID1;
		this.ID2 = ID2;
		this.amount = amount;
	}

	
}

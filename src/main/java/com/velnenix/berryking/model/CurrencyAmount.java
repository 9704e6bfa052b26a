/*
 * Fixed pair of an amount and a currency type code, with no setters after construction.
 */
package com.velnenix.berryking.model;

public class CurrencyAmount {
	 private int value;
	 private int currencyType;
	 
	 public CurrencyAmount(int value, int currencyType) {
		this.value = value;
		this.currencyType = currencyType;
	}
	 
	public int getValue() {
		return value;
	}
	
	public int getCurrencyType() {
		return currencyType;
	}
}

/*
 * Int codes for currency types; coins is the only one, 0.
 */
package com.velnenix.berryking.model;

public class CurrencyType {

	public final static int coins = 0;
}

/*
 * Links a booster type code to its prices. The two-argument constructor makes an in-game-only
 * booster, so its pre-game price stays null and the flag is false. The three-argument constructor
 * sets both prices and marks it available before the game.
 */
package com.velnenix.berryking.model;

public class Booster {
	
	 
	 private int type;
	 private CurrencyAmount inGamePrice;
	 private CurrencyAmount preGamePrice;
	 
	 private boolean availablePreGame;

	 public Booster(int type, CurrencyAmount inGamePrice) {
		 this.type = type;
		 this.inGamePrice = inGamePrice;
		 this.availablePreGame = false;
	}

	 public Booster(int type, CurrencyAmount preGamePrice, CurrencyAmount inGamePrice) {
		 this.type = type;
		 this.preGamePrice = preGamePrice;
		 this.inGamePrice = inGamePrice;
		 this.availablePreGame = true;
	}
	 
	public int getType() {
		return type;
	}
	public CurrencyAmount getInGamePrice() {
		return inGamePrice;
	}

	public CurrencyAmount getPreGamePrice() {
		return preGamePrice;
	}
	 
	public boolean isAvailablePreGame() {
		return availablePreGame;
	}
}

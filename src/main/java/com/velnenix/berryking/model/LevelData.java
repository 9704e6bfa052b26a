/*
 * Holds one level's settings and the player's progress on it. The constructors set only the
 * number, type, goal, limit, star thresholds, rewards and boosters. The three-argument form leaves
 * rewards and boosters null. Stars, best score, extra mode data, gem probabilities, blocked item
 * count and the advanced-mode fields keep their Java defaults until set. Arrays are stored and
 * returned as the same references, so changing a returned array changes the level.
 */
package com.velnenix.berryking.model;

public class LevelData {

    private int levelNumber;
    private int levelType;
    private int goalNumber;
    private int limitingNumber;
    private int numStars;
    
    private int blockedItemsNumber;

    // score thresholds for obtaining 1,2,3 stars
    private int[] starsObtainConditions;
	/**
	 * Starts at 0 and changes only through setBestScore; setStarsByScore does not update it.
	 */
	private int bestScore;

    // rewards for passing
    private CurrencyAmount[] rewards;

    // available boosters
    private Booster[] boosters;
    
    private ExtraModeData[] extraModeData;
    private ExtraModeDoubleData[] extraModeDoubleData;
    
    private ItemProbability[] IDofAvaibleGems;
    
    private boolean advancedModeComplete;
    private CurrencyAmount advancedModeReward;
    
    
    public LevelData(int levelNumber, int levelType, int goalNumber, int limitingNumber, int[] starsObtainConditions) {
		// Passes null rewards and boosters, so callers of getRewards and getBoosters must handle
		// null for levels built this way.
		this(levelNumber, levelType, goalNumber, limitingNumber, starsObtainConditions, null, null);
	}
    
    /**
     *
     * @param levelNumber - id of level
     * @param levelType - type of level like score limiting a.s.o
     * @param goalNumber - quantity of score to win or the amount of setuped items to win
     * @param limitingNumber - quantity turns or time
     * @param starsObtainConditions - amount of score to get 1,2,3 stars
     * @param rewards - list of currency type and amount of that to give for successful complete of the level
     * @param boosters - list of boosters that are able to use on that level
     */
	public LevelData(int levelNumber, int levelType, int goalNumber, int limitingNumber, int[] starsObtainConditions, CurrencyAmount[] rewards, Booster[] boosters) {
        this.levelNumber = levelNumber;
        this.levelType = levelType;
        this.goalNumber = goalNumber;
        this.limitingNumber = limitingNumber;
        this.rewards = rewards;
        this.starsObtainConditions = starsObtainConditions;
        this.boosters = boosters;
    }
	
	public int getLevelNumber() {
		return levelNumber;
	}
	public void setLevelNumber(int levelNumber) {
		this.levelNumber = levelNumber;
	}
	
	public int getLevelType() {
		return levelType;
	}
	public void setLevelType(int levelType) {
		this.levelType = levelType;
	}
	
	public int getNumStars() {
		return numStars;
	}
	public void setNumStars(int numStars) {
		this.numStars = numStars;
	}
	
	public int getBestScore() {
		return bestScore;
	}
	public void setBestScore(int bestScore) {
		this.bestScore = bestScore;
	}
	
	public CurrencyAmount[] getRewards() {
		return rewards;
	}
	public void setRewards(CurrencyAmount[] rewards) {
		this.rewards = rewards;
	}
	
	public int[] getStarsObtainConditions() {
		return starsObtainConditions;
	}
	public void setStarsObtainConditions(int[] starsObtainConditions) {
		this.starsObtainConditions = starsObtainConditions;
	}
	
	public Booster[] getBoosters() {
		return boosters;
	}
	public void setBoosters(Booster[] boosters) {
		this.boosters = boosters;
	}

	public int getGoalNumber() {
		return goalNumber;
	}

	public void setGoalNumber(int goalNumber) {
		this.goalNumber = goalNumber;
	}
	
	public int getLimitingNumber() {
		return limitingNumber;
	}

	public void setLimitingNumber(int limitingNumber) {
		this.limitingNumber = limitingNumber;
	}

	/**
	 * Needs at least three thresholds and checks from the highest down, so the first one met wins.
	 * With {100, 200, 300}, a score of 250 fails 300, meets 200 and gives 2; a score of 300 gives
	 * 3; a score of 50 gives 0. A null or shorter array throws before any stars are returned.
	 */
	public int getStarsByScore(int score){
		if(score >= starsObtainConditions[2]){
			return 3;
		} else if(score >= starsObtainConditions[1]) {
			return 2;
		} else if(score >= starsObtainConditions[0]) {
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * Overwrites numStars even when the new count is lower than the stored one, because no
	 * comparison with the old value is made.
	 */
	public void setStarsByScore(int score){
		numStars = getStarsByScore(score);
	}
	
	public ExtraModeData[] getExtraModeData() {
		return extraModeData;
	}

	public void setExtraModeData(ExtraModeData[] extraModeData) {
		this.extraModeData = extraModeData;
	}

	public ExtraModeDoubleData[] getExtraModeDoubleData() {
		return extraModeDoubleData;
	}

	public void setExtraModeDoubleData(ExtraModeDoubleData[] extraModeDoubleData) {
		this.extraModeDoubleData = extraModeDoubleData;
	}
	
	public ItemProbability[] getIDofAvaibleGems() {
		return IDofAvaibleGems;
	}

	public void setIDofAvaibleGems(ItemProbability[] iDofAvaibleGems) {
		IDofAvaibleGems = iDofAvaibleGems;
	}

	public boolean isAdvancedModeComplete() {
		return advancedModeComplete;
	}

	public void setAdvancedModeComplete(boolean advancedModeComplete) {
		this.advancedModeComplete = advancedModeComplete;
	}

	public CurrencyAmount getAdvancedModeReward() {
		return advancedModeReward;
	}

	public void setAdvancedModeReward(CurrencyAmount advancedModeReward) {
		this.advancedModeReward = advancedModeReward;
	}

	public int getBlockedItemsNumber() {
		return blockedItemsNumber;
	}

	public void setBlockedItemsNumber(int blockedItemsNumber) {
		this.blockedItemsNumber = blockedItemsNumber;
	}
	
}

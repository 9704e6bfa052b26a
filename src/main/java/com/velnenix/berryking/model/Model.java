/*
 * Holds the player's changing state (current level index, unlocked count, coins, energy, play
 * mode, last spin time, invited friends and bought boosters) beside a fixed table of per-level
 * settings that the constructor builds once. initLevels fills one LevelData per array slot, in
 * index order. A closing loop then replaces every level's star rewards and advanced-mode reward,
 * so payouts come from that loop and not from the per-level blocks. setLevelComplete reads both
 * currentLevel and currentPlayMode, so callers must set them for the level just played before
 * reporting its result. It then updates stars, best score, coins, energy and the unlocked count.
 * Energy and coins are plain ints, and each setter, adder and spender keeps its own bounds rule.
 */
package com.velnenix.berryking.model;

import android.os.SystemClock;

import com.velnenix.berryking.vo.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Arrays here are indexed from zero, while the first LevelData constructor argument in the table
 * runs one higher throughout: slot 0 is built with 1, slot 129 with 130. Keep the two numberings
 * apart when passing values between callers and this class.
 */
public class Model {
	/**
	 * Zero-based slot in levelsData, 0 until set. getCurrentLevelData and setLevelComplete index
	 * the array with it directly, so any value outside 0..levelsData.length-1 makes them throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int currentLevel;
    /**
     * Starts at 0. setLevelComplete raises it to at least the completed level's getLevelNumber()+1
     * and caps it at TOTAL_NUMBER_OF_LEVELS. setUnlockedLevelsNumber stores any value without that
     * cap.
     */
    private int unlockedLevelsNumber;
	/**
	 * Kept only for callers: no method of this class reads it or checks its range against
	 * locationStarsRequirement.
	 */
	private int currentLocationType;
	/**
	 * Sized by TOTAL_NUMBER_OF_LEVELS, but initLevels writes the fixed slots 0 through 129, so
	 * construction succeeds only when that constant is exactly 130. A smaller value throws
	 * ArrayIndexOutOfBoundsException while the table is filled. A larger one leaves null slots
	 * that the closing reward loop dereferences, throwing NullPointerException.
	 */
	private LevelData[] levelsData = new LevelData[Constants.TOTAL_NUMBER_OF_LEVELS];
	/**
	 * Starts at 0. Only spendCurrency checks for a negative result, and it does so after
	 * subtracting; setCoinsAmount and both addCurrency overloads apply no bound at all.
	 */
	private int coinsAmount;
    /**
     * setEnergyAmount keeps this within 0..MAX_ENERGY_VALUE. addEnergy enforces only the top, and
     * spendEnergy leaves -1 behind when it throws.
     */
    private int energyAmount;
	/**
	 * Compared with SystemClock.elapsedRealtime in the setter, so it is in milliseconds on the
	 * since-boot clock, not wall-clock time.
	 */
	private long lastSpinTime;
	/**
	 * Stored and returned verbatim; this class neither parses, splits nor validates its contents.
	 */
	private String invitedFriends = "";
	/**
	 * Starts empty and nothing in this class adds to it. getBoughtBoosters returns this same list
	 * object, so callers fill and read it directly.
	 */
	private ArrayList<Booster> boughtBoosters = new ArrayList<Booster>();
	/**
	 * Null until setCurrentPlayMode is called. setLevelComplete treats every value other than
	 * PlayMode.NORMAL, null included, as the advanced branch.
	 */
	private PlayMode currentPlayMode;
    /**
     * Per-location star thresholds indexed by location type, assigned in the constructor and read
     * only through getLocationStarsRequirement.
     */
    private int[] locationStarsRequirement;
    /**
     * Level numbers read by callers through the getter; this class never consults the list itself.
     */
    private ArrayList<Integer> levelsToShowRateDialog;
	
	/**
	 * Fills the level table, then the two lookup lists. None of the three steps reads what another
	 * writes, so their order carries no dependency.
	 */
	public Model(){
		initLevels();
        // Fourteen values for indices 0..13, each 20 or 24 above the one before (0, 20, 40, 64,
        // 84, ...), so slot 0 requires zero and the last slot 264.
        locationStarsRequirement = new int[]{0,20,40,64,84,104,124,144,164,184,204,224,244,264
        };
        // Wrapped in a new ArrayList because Arrays.asList alone returns a fixed-size list whose
        // add and remove throw UnsupportedOperationException. The eleven values are 6, then 15 and
        // every tenth number up to 105.
        levelsToShowRateDialog = new ArrayList<>(Arrays.asList(6,15,25,35,45,55,65,75,85,95,105));
    }

    /**
     * Returns the field itself, not a copy, so a caller that removes an entry (for example after
     * acting on it) changes what every later call sees.
     */
    public ArrayList<Integer> getLevelsToShowRateDialog() {
        return levelsToShowRateDialog;
    }

    /**
     * No range check: locationType must be 0..13 or ArrayIndexOutOfBoundsException is thrown. For
     * example, 3 returns 64.
     */
    public int getLocationStarsRequirement(int locationType) {
        return locationStarsRequirement[locationType];
    }

    /**
     * Takes the zero-based slot, not the number given as LevelData's first constructor argument:
     * getLevelData(0) returns the entry built with 1.
     */
    public LevelData getLevelData(int levelNumber) {
		return levelsData[levelNumber];
	}
    /**
     * Reads the slot chosen by setCurrentLevel; with the default index 0 it returns the entry
     * built with 1.
     */
    public LevelData getCurrentLevelData() {
        return levelsData[currentLevel];
    }

    /**
     * An out-of-range index throws ArrayIndexOutOfBoundsException here before LevelData is
     * consulted, as with every per-level accessor below.
     */
    public int  getLevelType(int level) {
        return levelsData[level].getLevelType();
    }

	/**
	 * Returns the stored count, which setLevelComplete keeps as a running maximum across attempts.
	 */
	public int getLevelStars(int level) {
		return levelsData[level].getNumStars();
	}

    /**
     * Overwrites without the Math.max guard that setLevelComplete applies, so this can lower a
     * level's stored stars.
     */
    public void setLevelStars(int level, int numStars) {
        levelsData[level].setNumStars(numStars);
    }

	/**
	 * Returns the stored best, which setLevelComplete only ever raises.
	 */
	public int getLevelBestScore(int level) {
        return levelsData[level].getBestScore();
    }

    /**
     * Unlike setLevelComplete this stores the score even when it is below the current best, so it
     * can lower it.
     */
    public void setLevelBestScore(int level, int score) {
        levelsData[level].setBestScore(score);
    }

    public int getCoinsAmount() {
        return coinsAmount;
    }

    public int getEnergyAmount() {
        return energyAmount;
    }

    /**
     * No bounds check: a negative balance is accepted here, while spendCurrency would throw on
     * reaching the same value.
     */
    public void setCoinsAmount(int coinsAmount) {
        this.coinsAmount = coinsAmount;
    }

    /**
     * Clamps into 0..MAX_ENERGY_VALUE before storing. With a cap of M, M+3 stores M and -2 stores
     * 0. refillEnergy and the star bonus in setLevelComplete both route through here to get that
     * cap.
     */
    public void setEnergyAmount(int energyAmount) {
        // The argument is reassigned and not the field, so the single store at the end writes the
        // clamped value.
        if (energyAmount>Constants.MAX_ENERGY_VALUE) {
            energyAmount = Constants.MAX_ENERGY_VALUE;
        } else if (energyAmount<0) {
            energyAmount = 0;
        }
        this.energyAmount = energyAmount;
    }

    /**
     * Adds the argument and then applies only the upper bound, unlike setEnergyAmount. A negative
     * argument lowers the amount with no zero floor. With energy at MAX_ENERGY_VALUE-1,
     * addEnergy(5) stores MAX_ENERGY_VALUE.
     */
    public void addEnergy(int energy) {
        energyAmount+=energy;
        // The cap is checked after adding, so surplus energy past the maximum is discarded, not
        // carried over.
        if (energyAmount>Constants.MAX_ENERGY_VALUE) {
            energyAmount = Constants.MAX_ENERGY_VALUE;
        }
    }

	/**
	 * Stored unchecked; an invalid index surfaces only when getCurrentLevelData or
	 * setLevelComplete later uses it.
	 */
	public void setCurrentLevel(int currentLevelNumber) {
		this.currentLevel = currentLevelNumber;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public int getCurrentLocationType() {
		return currentLocationType;
	}

	public void setCurrentLocationType(int currentLocationType) {
		this.currentLocationType = currentLocationType;
	}

    public int getUnlockedLevelsNumber() {
        return unlockedLevelsNumber;
    }

    /**
     * Stores the value as given, bypassing the TOTAL_NUMBER_OF_LEVELS cap in setLevelComplete. A
     * later completion can only raise it through Math.max, never lower it.
     */
    public void setUnlockedLevelsNumber(int unlockedNumber) {
        unlockedLevelsNumber=unlockedNumber;
    }

    /**
     * Swaps REFILL_PRICE coins for 7 energy when the balance covers the price; otherwise it
     * returns without changing anything or signalling.
     */
    public void refillEnergy() {
        int price = Constants.REFILL_PRICE;
        // A short balance makes the call a silent no-op, so callers that must report failure have
        // to compare getCoinsAmount with REFILL_PRICE themselves.
        if (coinsAmount>=price) {
            // Goes through setEnergyAmount, so the +7 is capped: with energy at MAX_ENERGY_VALUE-2
            // only 2 are gained, yet the full price is still taken on the next line.
            setEnergyAmount(energyAmount+7);
            // The branch already required coinsAmount>=price, so this subtraction leaves the
            // balance at zero or above.
            setCoinsAmount(coinsAmount-price);
        }
    }

    /**
     * Costs one energy and throws RuntimeException if none was left, with the field already
     * changed by then.
     */
    public void spendEnergy() {
        // Decrements before checking, so when energy was 0 the field is left at -1 after the
        // exception propagates. Callers must confirm getEnergyAmount()>0 before calling.
        energyAmount--;
        if (energyAmount<0) {
            throw new RuntimeException("EnergyAmount < 0");
        }
    }

    /**
     * Hands out the live list, so boosters added by a caller are visible to every later caller of
     * this getter.
     */
    public ArrayList<Booster> getBoughtBoosters() {
        return boughtBoosters;
    }

    /**
     * Subtracts getValue() of the amount and throws RuntimeException when the result is negative.
     */
    public void spendCurrency(CurrencyAmount value) {
        // Subtracts before the check: with 10 coins and a cost of 15 the field becomes -5 and
        // stays there when the exception is thrown, so callers must compare before spending.
        coinsAmount-=value.getValue();
        if (coinsAmount<0) {
            throw new RuntimeException("CoinsAmount < 0");
        }
    }

    /**
     * Adds getValue() with no upper bound; a total past Integer.MAX_VALUE wraps round to a
     * negative int.
     */
    public void addCurrency(CurrencyAmount value) {
        coinsAmount+=value.getValue();
    }

    /**
     * Same unchecked addition for a plain int. A negative argument subtracts without the check
     * spendCurrency applies.
     */
    public void addCurrency(int value) {
        coinsAmount+=value;
    }

    /**
     * Records the result of the level at currentLevel under currentPlayMode. In normal mode it
     * updates stars, best score, a possible energy bonus and the star reward. In any other mode a
     * success pays the advanced reward and sets the level's advanced flag. Either mode then
     * unlocks up to the next level on success.
     */
    public void setLevelComplete(boolean complete, int score) {
        // Uses the stored index, so setCurrentLevel for the level just played must come before
        // this call, or the result lands on whichever level was last selected.
        LevelData levelData = levelsData[currentLevel];
        // Enum compared by identity; a null play mode fails this test and takes the advanced
        // branch.
        if (currentPlayMode ==PlayMode.NORMAL) {
            // Computed even for a failed attempt and then discarded just below. The result indexes
            // getRewards(), so it must stay within 0..3 for the four-entry arrays that the closing
            // loop of initLevels installs.
            int stars = levelData.getStarsByScore(score);
            // A failed attempt skips every update in the else-block, so stored stars and best
            // score are left as they were.
            if (!complete) {
                stars = 0;
            } else {
                // Tests the stored stars before they are updated below. While the stored count is
                // under 3, every completion scoring 2 or more stars grants 1 energy. Replaying a
                // level stored at 2 stars and scoring 2 again repeats the bonus, until 3 stars are
                // stored.
                if (levelData.getNumStars()<3 && stars>1) {
                    // Routed through setEnergyAmount so the bonus cannot push energy past
                    // MAX_ENERGY_VALUE.
                    setEnergyAmount(energyAmount+1);
                }
                // Keeps the higher of old and new, so a weaker replay never lowers the record: a
                // best of 12000 and a score of 9000 leave 12000.
                levelData.setBestScore(Math.max(score, levelData.getBestScore()));
                // Stars likewise keep the maximum, so this line must follow the bonus test above,
                // which needs the count from before this attempt.
                levelData.setNumStars(Math.max(stars, levelData.getNumStars()));
            }
            // Paid on every call in normal mode, first completion or not, and on failures too,
            // through slot 0. With the closing loop of initLevels, three stars at index 4 or later
            // adds getValue() of the CurrencyAmount built with 3.
            addCurrency(levelData.getRewards()[stars]);
        } else {//advanced complete
            // A failed advanced attempt changes neither coins nor the advanced flag.
            if (complete) {
                // Reads the reward before the flag is set on the next line, so the first advanced
                // completion gets the level's full advanced reward and later ones get
                // CurrencyAmount(1,0). Swapping these two lines would pay the reduced amount even
                // the first time.
                addCurrency(getAdvancedModeReward(levelData));
                // Once set, every later advanced completion of this level is paid the reduced
                // amount by getAdvancedModeReward.
                levelData.setAdvancedModeComplete(true);
            }
		}
        // Unlocking happens in both play modes, but only for a completed attempt.
        if (complete) {
            // Math.max stops replays of earlier levels from lowering progress. With 12 unlocked, a
            // level whose getLevelNumber() is 5 leaves 12, and one returning 12 raises it to 13.
            unlockedLevelsNumber = Math.max(unlockedLevelsNumber,levelData.getLevelNumber()+1);
            // Completing the last level would give TOTAL_NUMBER_OF_LEVELS+1; this clamps the count
            // back to the total.
            if (unlockedLevelsNumber>Constants.TOTAL_NUMBER_OF_LEVELS) {
                unlockedLevelsNumber=Constants.TOTAL_NUMBER_OF_LEVELS;
            }
        }
    }

    /**
     * Chooses between the level's stored advanced reward and a fixed CurrencyAmount(1,0),
     * depending on whether the level's advanced flag is already set.
     */
    public CurrencyAmount getAdvancedModeReward(LevelData levelData) {
        // Returns a new object on each call, so callers may keep it without affecting other
        // levels. Before the flag is set, the stored amount is what the closing loop of initLevels
        // assigned: the one built with 5 for every slot.
        if (levelData.isAdvancedModeComplete()) {
            return new CurrencyAmount(1,0);
        } else {
            return levelData.getAdvancedModeReward();
        }
    }

    public long getLastSpinTime() {
        return lastSpinTime;
    }

    /**
     * Stores the time after rejecting values that are ahead of the current since-boot clock.
     */
    public void setLastSpinTime(long lastSpinTime) {
        // elapsedRealtime restarts from zero at boot, so a time saved before a reboot is usually
        // later than the current clock; such values are reset to 0.
        if (lastSpinTime>SystemClock.elapsedRealtime()) {
            lastSpinTime=0;
        }
        this.lastSpinTime = lastSpinTime;
    }

    public String getInvitedFriends() {
        return invitedFriends;
    }

    /**
     * Replaces the whole String with the argument, including null if one is passed.
     */
    public void setInvitedFriends(String invitedFriends) {
        this.invitedFriends = invitedFriends;
    }

    /**
     * Builds every level entry in slot order: constructor, item probabilities, usually rewards,
     * boosters, extra-mode data, and for some slots double data and a blocked-item count. It then
     * ends with a loop that replaces rewards and advanced rewards in all slots. The constructor
     * calls it before anything can read levelsData.
     */
    private void initLevels() {
        // A booster array passed by reference to every level that uses boostersSet0, so all those
        // levels share the same array object and Booster instances. Its first four boosters take
        // two CurrencyAmount prices and the fifth only one.
        Booster[] boostersSet0 =
            {new Booster(4, new CurrencyAmount(15,0), new CurrencyAmount(32,0)),
             new Booster(5, new CurrencyAmount(8,0), new CurrencyAmount(9,0)),
             new Booster(3, new CurrencyAmount(11,0), new CurrencyAmount(28,0)),
             new Booster(6, new CurrencyAmount(40,0), new CurrencyAmount(42,0)),
             new Booster(1, new CurrencyAmount(38,0))};
        // Matches boostersSet2 except that ids 1 and 4 trade roles: here id 1 takes two prices (15
        // and 38) and id 4 the single price 32.
        Booster[] boostersSet1 = {
                new Booster(1, new CurrencyAmount(15,0), new CurrencyAmount(38,0)),
                new Booster(5, new CurrencyAmount(8,0), new CurrencyAmount(9,0)),
                new Booster(2, new CurrencyAmount(12,0), new CurrencyAmount(30,0)),
                new Booster(6, new CurrencyAmount(40,0), new CurrencyAmount(42,0)),
                new Booster(4, new CurrencyAmount(32,0)),
        };
        // Identical to boostersSet0 except in the third slot, which holds id 2 at 12 and 30 in
        // place of id 3 at 11 and 28.
        Booster[] boostersSet2 = {
                new Booster(4, new CurrencyAmount(15,0), new CurrencyAmount(32,0)),
                new Booster(5, new CurrencyAmount(8,0), new CurrencyAmount(9,0)),
                new Booster(2, new CurrencyAmount(12,0), new CurrencyAmount(30,0)),
                new Booster(6, new CurrencyAmount(40,0), new CurrencyAmount(42,0)),
                new Booster(1, new CurrencyAmount(38,0)),
        };
        // Puts id 5 before id 4 and ends with id 8 at 38 as its one-price booster; index 70 is the
        // first slot to use it.
        Booster[] boostersSet3 = {
                new Booster(5, new CurrencyAmount(8,0), new CurrencyAmount(9,0)),
                new Booster(4, new CurrencyAmount(15,0), new CurrencyAmount(32,0)),
                new Booster(2, new CurrencyAmount(12,0), new CurrencyAmount(30,0)),
                new Booster(6, new CurrencyAmount(40,0), new CurrencyAmount(42,0)),
                new Booster(8, new CurrencyAmount(38,0)),
        };
        // Like boostersSet3, but id 9 at 12 and 21 takes the second slot in place of id 4; first
        // used at index 113.
        Booster[] boostersSet4 = {
                new Booster(5, new CurrencyAmount(8,0), new CurrencyAmount(9,0)),
                new Booster(9, new CurrencyAmount(12,0), new CurrencyAmount(21,0)),
                new Booster(2, new CurrencyAmount(12,0), new CurrencyAmount(30,0)),
                new Booster(6, new CurrencyAmount(40,0), new CurrencyAmount(42,0)),
                new Booster(8, new CurrencyAmount(38,0)),
        };
        // Same first four boosters as boostersSet4, ending with id 4 at the single price 32
        // instead of id 8.
        Booster[] boostersSet5 = {
                new Booster(5, new CurrencyAmount(8,0), new CurrencyAmount(9,0)),
                new Booster(9, new CurrencyAmount(12,0), new CurrencyAmount(21,0)),
                new Booster(2, new CurrencyAmount(12,0), new CurrencyAmount(30,0)),
                new Booster(6, new CurrencyAmount(40,0), new CurrencyAmount(42,0)),
                new Booster(4, new CurrencyAmount(32,0)),
        };
        // Like boostersSet5, but with id 3 at 11 and 28 in the third slot in place of id 2.
        Booster[] boostersSet6 = {
                new Booster(5, new CurrencyAmount(8,0), new CurrencyAmount(9,0)),
                new Booster(9, new CurrencyAmount(12,0), new CurrencyAmount(21,0)),
                new Booster(3, new CurrencyAmount(11,0), new CurrencyAmount(28,0)),
                new Booster(6, new CurrencyAmount(40,0), new CurrencyAmount(42,0)),
                new Booster(4, new CurrencyAmount(32,0)),
        };
        // The only set whose one-price booster is not last: id 9 sits second with the single price
        // 21, while id 4 closes the array with two prices. Only index 110 uses it.
        Booster[] boostersSet7 = {
                new Booster(5, new CurrencyAmount(8,0), new CurrencyAmount(9,0)),
                new Booster(9, new CurrencyAmount(21,0)),
                new Booster(2, new CurrencyAmount(12,0), new CurrencyAmount(30,0)),
                new Booster(6, new CurrencyAmount(40,0), new CurrencyAmount(42,0)),
                new Booster(4, new CurrencyAmount(15,0), new CurrencyAmount(32,0)),
        };
        // Slot 0 is built with 1 as its first argument, and every slot follows the same
        // index-plus-one rule. The three-element int array rises in this and every other entry.
        levelsData[0] =
                new LevelData(1, 0, 900, 6, new int[] {900,1200,1500});
        // Six entries for ids 2 through 7 in order, the layout nearly every slot repeats. Here id
        // 4 is the one given 0 as second argument.
        levelsData[0].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 0),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        // The closing loop of this method replaces this array, so these four amounts never reach
        // setLevelComplete; changing them alters no payout.
        levelsData[0].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(170,0),
            new CurrencyAmount(230,0),
        });
        // A zero-length array, not null, so code looping over this level's boosters finds none.
        // Slots 0 through 19 each receive an empty array of their own.
        levelsData[0].setBoosters(new Booster[0]);
        // Third argument and first threshold are both 3000. Entries with 0 as second argument
        // mostly repeat the third argument as the first threshold, but not all: slot 43 pairs
        // 47000 with 45000.
        levelsData[1] =
               new LevelData(2, 0, 3000, 15, new int[] {3000,3250,3500});
        levelsData[1].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 0),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[1].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(190,0),
            new CurrencyAmount(260,0),
        });
        levelsData[1].setBoosters(new Booster[0]);
        // Thresholds 4000, 4500 and 5500. Id 6 is the zero entry here, so the zero position moves
        // from id 4 at slot 0 to id 5 at slot 1 to id 6 at slot 2.
        levelsData[2] =
                new LevelData(3, 0, 4000, 15, new int[] {4000,4500,5500});
        levelsData[2].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 0),
            new ItemProbability(7, 1),
        });
        levelsData[2].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(220,0),
            new CurrencyAmount(300,0),
        });
        levelsData[2].setBoosters(new Booster[0]);
        // The third argument jumps to 10000 here, after 900, 3000 and 4000 in the first three
        // slots.
        levelsData[3] =
                new LevelData(4, 0, 10000, 20, new int[] {10000,13000,15000});
        levelsData[3].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 0),
        });
        levelsData[3].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[3].setBoosters(new Booster[0]);
        // Thresholds 15000, 20000 and 50000; id 2 is the zero entry for the first time.
        levelsData[4] =
                new LevelData(5, 0, 15000, 25, new int[] {15000,20000,50000});
        levelsData[4].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 0),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[4].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[4].setBoosters(new Booster[0]);
        // First slot to call setExtraModeData. Slots 0 through 3 never call it, so they keep
        // whatever LevelData starts with.
        levelsData[4].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(6,15),
            new ExtraModeData(4,15),
            new ExtraModeData(7,15),
        });
        // Fourth argument 27 with thresholds 20000, 30000 and 70000; a single extra-mode entry
        // follows.
        levelsData[5] =
                new LevelData(6, 0, 20000, 27, new int[] {20000,30000,70000});
        levelsData[5].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 0),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[5].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[5].setBoosters(new Booster[0]);
        // One extra-mode pair, (2,50); the later slots list between one and four pairs.
        levelsData[5].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(2,50),
        });
        levelsData[6] =
                new LevelData(7, 0, 30000, 28, new int[] {30000,50000,100000});
        levelsData[6].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 0),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[6].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[6].setBoosters(new Booster[0]);
        levelsData[6].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(3,60),
        });
        // The third argument drops to 10000 after 30000 at slot 6, so these values do not rise
        // with the index.
        levelsData[7] =
                new LevelData(8, 0, 10000, 12, new int[] {10000,15000,20000});
        levelsData[7].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 0),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[7].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[7].setBoosters(new Booster[0]);
        levelsData[7].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(4,15),
        });
        // Fourth argument 20 and thresholds 30000, 40000 and 50000, evenly spaced.
        levelsData[8] =
                new LevelData(9, 0, 30000, 20, new int[] {30000,40000,50000});
        levelsData[8].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 0),
            new ItemProbability(7, 1),
        });
        levelsData[8].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[8].setBoosters(new Booster[0]);
        levelsData[8].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(5,40),
        });
        // Fourth argument 5 and thresholds 3000, 5000 and 10000, with two extra-mode pairs.
        levelsData[9] =
                new LevelData(10, 0, 3000, 5, new int[] {3000,5000,10000});
        levelsData[9].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 0),
        });
        levelsData[9].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[9].setBoosters(new Booster[0]);
        levelsData[9].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(6,10),
            new ExtraModeData(2,10),
        });
        // First entry with 2 as second argument. Across the table every entry with 0 or 1 there
        // has a third argument of at least 900, and every entry with 2 to 5 has one of at most 64,
        // so the scale of the third argument depends on the second.
        levelsData[10] =
                new LevelData(11, 2, 16, 30, new int[] {15000,17500,20000});
        levelsData[10].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 0),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[10].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(190,0),
            new CurrencyAmount(360,0),
        });
        levelsData[10].setBoosters(new Booster[0]);
        levelsData[10].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(3,50),
            new ExtraModeData(7,50),
        });
        // Back to 0 as second argument, with the third argument in the thousands again (10000).
        levelsData[11] =
                new LevelData(12, 0, 10000, 20, new int[] {10000,15000,20000});
        levelsData[11].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 0),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[11].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[11].setBoosters(new Booster[0]);
        levelsData[11].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(4,10),
            new ExtraModeData(5,30),
        });
        // Second argument 2 with third argument 20; its rewards table lists 400 for three stars,
        // which the closing loop replaces.
        levelsData[12] =
                new LevelData(13, 2, 20, 40, new int[] {16000,20500,26000});
        levelsData[12].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 0),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[12].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(200,0),
            new CurrencyAmount(400,0),
        });
        levelsData[12].setBoosters(new Booster[0]);
        levelsData[12].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(2,80),
            new ExtraModeData(7,80),
        });
        // Third argument 30000 paired with a first threshold of 25000, one of the entries where
        // those two differ.
        levelsData[13] =
                new LevelData(14, 0, 30000, 15, new int[] {25000,30000,40000});
        levelsData[13].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 0),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[13].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[13].setBoosters(new Booster[0]);
        levelsData[13].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(4,30),
            new ExtraModeData(6,30),
        });
        // The first threshold, 3000, sits far below the other two (95000 and 140000), a pattern
        // many entries with 2 as second argument share.
        levelsData[14] =
                new LevelData(15, 2, 20, 30, new int[] {3000,95000,140000});
        levelsData[14].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 0),
            new ItemProbability(7, 1),
        });
        levelsData[14].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(210,0),
            new CurrencyAmount(430,0),
        });
        levelsData[14].setBoosters(new Booster[0]);
        levelsData[14].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(5,60),
            new ExtraModeData(7,50),
        });
        // Thresholds 8000, 16000 and 20000; id 7 is the zero entry.
        levelsData[15] =
                new LevelData(16, 0, 8000, 10, new int[] {8000,16000,20000});
        levelsData[15].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 0),
        });
        levelsData[15].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[15].setBoosters(new Booster[0]);
        levelsData[15].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(3,20),
            new ExtraModeData(6,10),
        });
        // Extra-mode pairs (4,99) and (5,99); 99 is also the largest second value any
        // ExtraModeData in the table receives.
        levelsData[16] =
                new LevelData(17, 2, 32, 40, new int[] {3000,110000,160000});
        levelsData[16].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 0),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[16].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(230,0),
            new CurrencyAmount(460,0),
        });
        levelsData[16].setBoosters(new Booster[0]);
        levelsData[16].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(4,99),
            new ExtraModeData(5,99),
        });
        // Thresholds 10000, 30000 and 60000, the widest spread among the 0-type entries so far.
        levelsData[17] =
                new LevelData(18, 0, 10000, 20, new int[] {10000,30000,60000});
        levelsData[17].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 0),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[17].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(240,0),
            new CurrencyAmount(330,0),
        });
        levelsData[17].setBoosters(new Booster[0]);
        levelsData[17].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(2,50),
            new ExtraModeData(4,30),
        });
        // Third argument 24 with thresholds 5000, 100000 and 150000.
        levelsData[18] =
                new LevelData(19, 2, 24, 30, new int[] {5000,100000,150000});
        levelsData[18].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 0),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[18].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(230,0),
            new CurrencyAmount(460,0),
        });
        levelsData[18].setBoosters(new Booster[0]);
        levelsData[18].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(3,5),
            new ExtraModeData(7,70),
        });
        // Three extra-mode pairs with ids 2, 3 and 4.
        levelsData[19] =
                new LevelData(20, 0, 40000, 20, new int[] {40000,45000,50000});
        levelsData[19].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 0),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[19].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(240,0),
                new CurrencyAmount(330,0),
        });
        levelsData[19].setBoosters(new Booster[0]);
        levelsData[19].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(2,20),
            new ExtraModeData(3,30),
            new ExtraModeData(4,40),
        });
        // Uses the inline booster array below instead of an empty one or a shared set.
        levelsData[20] =
                new LevelData(21, 2, 32, 50, new int[] {3000,100000,150000});
        levelsData[20].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 0),
            new ItemProbability(7, 1),
        });
        levelsData[20].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(250,0),
            new CurrencyAmount(480,0),
        });
        // The only booster array built inline in the table. Its one booster's first price is
        // CurrencyAmount(0,0).
        levelsData[20].setBoosters(new Booster[]{
            new Booster(3, new CurrencyAmount(0,0), new CurrencyAmount(28,0)),
        });
        levelsData[20].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(3,39),
            new ExtraModeData(4,69),
            new ExtraModeData(5,99),
        });
        // First slot to receive a shared set: boostersSet0. Every later slot passes one of
        // boostersSet0 through boostersSet7 by reference.
        levelsData[21] =
                new LevelData(22, 2, 24, 40, new int[] {3000, 110000, 160000});
        levelsData[21].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 0),
        });
        levelsData[21].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(230,0),
            new CurrencyAmount(460,0),
        });
        // Shares the boostersSet0 array with every other slot that passes it, so a change to one
        // of its Booster objects shows in all those levels.
        levelsData[21].setBoosters(boostersSet0);
        levelsData[21].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(6,80),
                new ExtraModeData(2,70),
                new ExtraModeData(4,60),
        });
        // First slot given boostersSet2; its rewards table lists 500 for three stars, which is
        // still replaced at the end.
        levelsData[22] =
                new LevelData(23, 0, 45000, 35, new int[] {60000,80000,100000});
        levelsData[22].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 0),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[22].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(260,0),
            new CurrencyAmount(500,0),
        });
        // Shared boostersSet2 reference, the same array slots 23, 26 and 27 receive.
        levelsData[22].setBoosters(boostersSet2);
        levelsData[22].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(3,65),
            new ExtraModeData(5,70),
            new ExtraModeData(7,65),
        });
        levelsData[23] =
                new LevelData(24, 0, 50000, 30, new int[] {50000,70000,90000});
        levelsData[23].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 0),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[23].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(260,0),
            new CurrencyAmount(500,0),
        });
        levelsData[23].setBoosters(boostersSet2);
        levelsData[23].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(2,55),
            new ExtraModeData(4,55),
            new ExtraModeData(7,50),
        });
        // Third argument 22 under second argument 2, with boostersSet0 again.
        levelsData[24] =
                new LevelData(25, 2, 22, 40, new int[] {3000, 110000, 160000});
        levelsData[24].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 0),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[24].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(230,0),
            new CurrencyAmount(460,0),
        });
        levelsData[24].setBoosters(boostersSet0);
        levelsData[24].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(2,80),
                new ExtraModeData(3,75),
                new ExtraModeData(5,80),
        });
        levelsData[25] =
                new LevelData(26, 2, 18, 40, new int[] {2000, 100000, 150000});
        levelsData[25].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 0),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[25].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(230,0),
            new CurrencyAmount(460,0),
        });
        levelsData[25].setBoosters(boostersSet0);
        levelsData[25].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(3,90),
                new ExtraModeData(4,80),
                new ExtraModeData(6,70),
        });
        levelsData[26] =
                new LevelData(27, 0, 50000, 35, new int[] {50000,60000,80000});
        levelsData[26].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 0),
            new ItemProbability(7, 1),
        });
        levelsData[26].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(260,0),
            new CurrencyAmount(500,0),
        });
        levelsData[26].setBoosters(boostersSet2);
        levelsData[26].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(2,80),
                new ExtraModeData(5,80),
                new ExtraModeData(7,80),
        });
        levelsData[27] =
                new LevelData(28, 0, 30000, 20, new int[] {30000,40000,80000});
        levelsData[27].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 0),
        });
        levelsData[27].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(260,0),
            new CurrencyAmount(500,0),
        });
        levelsData[27].setBoosters(boostersSet2);
        levelsData[27].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(3,35),
                new ExtraModeData(5,35),
                new ExtraModeData(6,40),
        });
        // Third argument 8 here, far below the 20-to-32 values that nearby entries with 2 as
        // second argument use.
        levelsData[28] =
                new LevelData(29, 2, 8, 40, new int[] {3000, 110000, 160000});
        levelsData[28].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 0),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[28].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(230,0),
            new CurrencyAmount(460,0),
        });
        levelsData[28].setBoosters(boostersSet0);
        levelsData[28].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(4,99),
            new ExtraModeData(6,89),
            new ExtraModeData(7,99),
        });
        // Its only extra-mode pair is (15,5), with a first value above the 2..7 ids used in the
        // extra-mode data of earlier slots.
        levelsData[29] =
                new LevelData(30, 2, 30, 40, new int[] {3000, 110000, 160000});
        levelsData[29].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 0),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[29].setRewards(new CurrencyAmount[]{
            new CurrencyAmount(0,0),
            new CurrencyAmount(20,0),
            new CurrencyAmount(230,0),
            new CurrencyAmount(460,0),
        });
        levelsData[29].setBoosters(boostersSet0);
        // Single pair (15,5); later slots mix such higher ids (22, 29, 31 and more) with the 2..7
        // ones.
        levelsData[29].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(15,5),
        });
        // First entry with 1 as second argument, with fourth argument 60.
        levelsData[30] =
                new LevelData(31, 1, 16000, 60, new int[] {16000, 25000, 60000});
        levelsData[30].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[30].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(280,0),
                new CurrencyAmount(530,0),
        });
        // First slot given boostersSet1, shared by reference with later slots such as 31, 32 and
        // 34.
        levelsData[30].setBoosters(boostersSet1);
        levelsData[30].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(22,3),
        });
        levelsData[31] =
                new LevelData(32, 0, 35000, 35, new int[] {35000, 50000, 70000});
        levelsData[31].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[31].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(260,0),
                new CurrencyAmount(500,0),
        });
        levelsData[31].setBoosters(boostersSet1);
        levelsData[31].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(29,1),
        });
        // Second argument 1 and fourth argument 75, the value slots 34, 36 and 38 repeat.
        levelsData[32] =
                new LevelData(33, 1, 30000, 75, new int[] {30000, 40000, 90000});
        levelsData[32].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 0),
                new ItemProbability(7, 1),
        });
        // The three-star slot here is CurrencyAmount(1,0), below the two-star 300, but the closing
        // loop replaces the whole array, so setLevelComplete never sees it.
        levelsData[32].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(300,0),
                new CurrencyAmount(1,0),
        });
        levelsData[32].setBoosters(boostersSet1);
        levelsData[32].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(8,5),
        });
        // Third argument 6, one of the smallest among the entries with 2 as second argument.
        levelsData[33] =
                new LevelData(34, 2, 6, 30, new int[] {3000, 100000, 150000});
        levelsData[33].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[33].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(230,0),
                new CurrencyAmount(460,0),
        });
        levelsData[33].setBoosters(boostersSet0);
        levelsData[33].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(22,7),
        });
        levelsData[34] =
                new LevelData(35, 1, 30000, 75, new int[] {30000, 40000, 90000});
        levelsData[34].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 0),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[34].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(300,0),
                new CurrencyAmount(1,0),
        });
        levelsData[34].setBoosters(boostersSet1);
        levelsData[34].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(15,2),
        });
        levelsData[35] =
                new LevelData(36, 0, 45000, 35, new int[] {45000, 60000, 100000});
        levelsData[35].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[35].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(260,0),
                new CurrencyAmount(500,0),
        });
        levelsData[35].setBoosters(boostersSet1);
        levelsData[35].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(15,7),
                new ExtraModeData(8,7),
        });
        levelsData[36] =
                new LevelData(37, 1, 30000, 75, new int[] {30000, 40000, 70000});
        levelsData[36].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[36].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(300,0),
                new CurrencyAmount(1,0),
        });
        levelsData[36].setBoosters(boostersSet1);
        levelsData[36].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(22,2),
                new ExtraModeData(8,3),
        });
        levelsData[37] =
                new LevelData(38, 2, 28, 50, new int[] {3000, 100000, 170000});
        levelsData[37].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[37].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(230,0),
                new CurrencyAmount(460,0),
        });
        levelsData[37].setBoosters(boostersSet0);
        levelsData[37].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(22,3),
                new ExtraModeData(15,3),
                new ExtraModeData(8,3),
        });
        levelsData[38] =
                new LevelData(39, 1, 30000, 75, new int[] {30000, 40000, 90000});
        levelsData[38].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 0),
                new ItemProbability(7, 1),
        });
        levelsData[38].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(300,0),
                new CurrencyAmount(1,0),
        });
        levelsData[38].setBoosters(boostersSet1);
        levelsData[38].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(22,3),
                new ExtraModeData(15,3),
                new ExtraModeData(8,3),
        });
        levelsData[39] =
                new LevelData(40, 0, 40000, 20, new int[] {40000, 50000, 70000});
        levelsData[39].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[39].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(20,0),
                new CurrencyAmount(260,0),
                new CurrencyAmount(500,0),
        });
        levelsData[39].setBoosters(boostersSet1);
        levelsData[39].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(20,2),
        });
        // Extra-mode ids 24, 25 and 26, each with 1 as second value.
        levelsData[40] =
                new LevelData(41, 0, 35000, 30, new int[] {35000, 50000, 60000});
        levelsData[40].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 0),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        // First rewards table with 30 in the one-star slot; the closing loop still replaces it
        // with zero-built entries.
        levelsData[40].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(280,0),
                new CurrencyAmount(630,0),
        });
        levelsData[40].setBoosters(boostersSet2);
        levelsData[40].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(24,1),
                new ExtraModeData(25,1),
                new ExtraModeData(26,1),
        });
        // Third argument 36 and fourth 25, with three single-count extra-mode pairs.
        levelsData[41] =
                new LevelData(42, 2, 36, 25, new int[] {3000, 115000, 170000});
        levelsData[41].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[41].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(330,0),
                new CurrencyAmount(650,0),
        });
        levelsData[41].setBoosters(boostersSet0);
        levelsData[41].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(16,1),
                new ExtraModeData(29,1),
                new ExtraModeData(13,1),
        });
        levelsData[42] =
                new LevelData(43, 1, 48000, 55, new int[] {48000, 60000, 75000});
        levelsData[42].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[42].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(350,0),
                new CurrencyAmount(680,0),
        });
        levelsData[42].setBoosters(boostersSet2);
        levelsData[42].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(29,1),
                new ExtraModeData(31,24),
        });
        levelsData[43] =
                new LevelData(44, 0, 47000, 25, new int[] {45000, 55000, 67000});
        levelsData[43].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[43].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(280,0),
                new CurrencyAmount(630,0),
        });
        levelsData[43].setBoosters(boostersSet2);
        levelsData[43].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(18,2),
        });
        levelsData[44] =
                new LevelData(45, 2, 32, 20, new int[] {5000, 100000, 140000});
        levelsData[44].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 0),
                new ItemProbability(7, 1),
        });
        levelsData[44].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(380,0),
                new CurrencyAmount(720,0),
        });
        levelsData[44].setBoosters(boostersSet0);
        levelsData[44].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(25,1),
                new ExtraModeData(31,12),
                new ExtraModeData(23,1),
        });
        levelsData[45] =
                new LevelData(46, 1, 60000, 65, new int[] {60000, 70000, 80000});
        levelsData[45].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[45].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(360,0),
                new CurrencyAmount(700,0),
        });
        levelsData[45].setBoosters(boostersSet2);
        levelsData[45].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(16,1),
                new ExtraModeData(18,1),
                new ExtraModeData(20,1),
        });
        levelsData[46] =
                new LevelData(47, 0, 35000, 15, new int[] {35000, 50000, 70000});
        levelsData[46].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 0),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[46].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(280,0),
                new CurrencyAmount(630,0),
        });
        levelsData[46].setBoosters(boostersSet2);
        levelsData[46].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(25,1),
        });
        levelsData[47] =
                new LevelData(48, 2, 18, 30, new int[] {3000, 80000, 130000});
        levelsData[47].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[47].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(400,0),
                new CurrencyAmount(740,0),
        });
        levelsData[47].setBoosters(boostersSet0);
        levelsData[47].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(25,2),
                new ExtraModeData(28,2),
        });
        levelsData[48] =
                new LevelData(49, 1, 30000, 65, new int[] {30000, 40000, 50000});
        levelsData[48].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[48].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(360,0),
                new CurrencyAmount(700,0),
        });
        levelsData[48].setBoosters(boostersSet2);
        levelsData[48].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,14),
                new ExtraModeData(15,3),
        });
        levelsData[49] =
                new LevelData(50, 0, 35000, 32, new int[] {35000, 44000, 65000});
        levelsData[49].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[49].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(280,0),
                new CurrencyAmount(630,0),
        });
        levelsData[49].setBoosters(boostersSet2);
        levelsData[49].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(2,30),
                new ExtraModeData(24,1),
                new ExtraModeData(7,30),
        });
        // First entry with 3 as second argument: third argument 4 and fourth argument 95.
        levelsData[50] =
                new LevelData(51, 3, 4, 95, new int[] {3000, 60000, 100000});
        levelsData[50].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 0),
                new ItemProbability(7, 1),
        });
        levelsData[50].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(50,0),
                new CurrencyAmount(510,0),
                new CurrencyAmount(1030,0),
        });
        levelsData[50].setBoosters(boostersSet0);
        levelsData[50].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(2,30),
                new ExtraModeData(18,1),
        });
        levelsData[51] =
                new LevelData(52, 0, 30000, 12, new int[] {30000, 40000, 50000});
        levelsData[51].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[51].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(30,0),
                new CurrencyAmount(280,0),
                new CurrencyAmount(630,0),
        });
        levelsData[51].setBoosters(boostersSet1);
        levelsData[51].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(6,20),
                new ExtraModeData(20,1),
        });
        levelsData[52] =
                new LevelData(53, 1, 25000, 50, new int[] {25000, 30000, 40000});
        levelsData[52].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 0),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[52].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(40,0),
                new CurrencyAmount(410,0),
                new CurrencyAmount(760,0),
        });
        levelsData[52].setBoosters(boostersSet1);
        levelsData[52].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,4),
                new ExtraModeData(29,1),
                new ExtraModeData(8,5),
        });
        levelsData[53] =
                new LevelData(54, 2, 42, 32, new int[] {3000, 90000, 120000});
        levelsData[53].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[53].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(40,0),
                new CurrencyAmount(430,0),
                new CurrencyAmount(780,0),
        });
        levelsData[53].setBoosters(boostersSet0);
        levelsData[53].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(6,3),
                new ExtraModeData(20,2),
                new ExtraModeData(13,1),
        });
        levelsData[54] =
                new LevelData(55, 2, 46, 45, new int[] {3000, 90000, 120000});
        levelsData[54].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[54].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(40,0),
                new CurrencyAmount(450,0),
                new CurrencyAmount(800,0),
        });
        levelsData[54].setBoosters(boostersSet0);
        levelsData[54].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(6,80),
                new ExtraModeData(2,80),
                new ExtraModeData(29,3),
        });
        levelsData[55] =
                new LevelData(56, 0, 50000, 40, new int[] {50000, 55000, 90000});
        levelsData[55].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[55].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(40,0),
                new CurrencyAmount(470,0),
                new CurrencyAmount(930,0),
        });
        levelsData[55].setBoosters(boostersSet1);
        levelsData[55].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,2),
                new ExtraModeData(21,3),
                new ExtraModeData(14,1),
        });
        levelsData[56] =
                new LevelData(57, 1, 25000, 50, new int[] {25000, 30000, 40000});
        levelsData[56].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 0),
                new ItemProbability(7, 1),
        });
        levelsData[56].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(40,0),
                new CurrencyAmount(410,0),
                new CurrencyAmount(760,0),
        });
        levelsData[56].setBoosters(boostersSet1);
        levelsData[56].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(10,1),
                new ExtraModeData(8,3),
        });
        levelsData[57] =
                new LevelData(58, 2, 12, 40, new int[] {3000, 105000, 130000});
        levelsData[57].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[57].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(40,0),
                new CurrencyAmount(480,0),
                new CurrencyAmount(960,0),
        });
        levelsData[57].setBoosters(boostersSet0);
        levelsData[57].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(4,90),
                new ExtraModeData(31,14),
                new ExtraModeData(5,90),
        });
        levelsData[58] =
                new LevelData(59, 2, 26, 45, new int[] {3000, 90000, 120000});
        levelsData[58].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 0),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[58].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(40,0),
                new CurrencyAmount(450,0),
                new CurrencyAmount(800,0),
        });
        levelsData[58].setBoosters(boostersSet0);
        levelsData[58].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(24,2),
                new ExtraModeData(18,2),
                new ExtraModeData(12,2),
        });
        levelsData[59] =
                new LevelData(60, 1, 55000, 75, new int[] {55000, 75000, 90000});
        levelsData[59].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[59].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(40, 0),
                new CurrencyAmount(500, 0),
                new CurrencyAmount(1, 0),
        });
        levelsData[59].setBoosters(boostersSet1);
        levelsData[59].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,6),
                new ExtraModeData(2,30),
                new ExtraModeData(4,40),
                new ExtraModeData(5,50),
        });
        // Second argument 3 again, with the same thresholds (3000, 60000, 100000) as slot 50.
        levelsData[60] =
                new LevelData(61, 3, 24, 95, new int[] {3000, 60000, 100000});
        levelsData[60].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[60].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(50,0),
                new CurrencyAmount(510,0),
                new CurrencyAmount(1030,0),
        });
        levelsData[60].setBoosters(boostersSet0);
        levelsData[60].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(8,5),
        });
        // Third argument 3, the smallest in the table, paired with four extra-mode pairs.
        levelsData[61] =
                new LevelData(62, 2, 3, 40, new int[] {3000, 70000, 110000});
        levelsData[61].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[61].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(50, 0),
                new CurrencyAmount(530, 0),
                new CurrencyAmount(1060, 0),
        });
        levelsData[61].setBoosters(boostersSet0);
        levelsData[61].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(3,60),
                new ExtraModeData(4,70),
                new ExtraModeData(6,80),
                new ExtraModeData(7,90),
        });
        levelsData[62] =
                new LevelData(63, 0, 50000, 40, new int[] {50000, 55000, 90000});
        levelsData[62].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 0),
                new ItemProbability(7, 1),
        });
        levelsData[62].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(40,0),
                new CurrencyAmount(470,0),
                new CurrencyAmount(930,0),
        });
        levelsData[62].setBoosters(boostersSet2);
        levelsData[62].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,6),
                new ExtraModeData(15,3),
                new ExtraModeData(7,60),
        });
        levelsData[63] =
                new LevelData(64, 2, 32, 70, new int[] {3000, 110000, 140000});
        levelsData[63].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[63].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0,0),
                new CurrencyAmount(50,0),
                new CurrencyAmount(560,0),
                new CurrencyAmount(1130,0),
        });
        levelsData[63].setBoosters(boostersSet0);
        levelsData[63].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(22,17),
        });
        // Fourth argument 115 under second argument 1.
        levelsData[64] =
                new LevelData(65, 1, 45000, 115, new int[] {45000, 60000, 80000});
        levelsData[64].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 0),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        // Another three-star entry of CurrencyAmount(1,0), which has no effect because the array
        // is replaced at the end of this method.
        levelsData[64].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(60, 0),
                new CurrencyAmount(600, 0),
                new CurrencyAmount(1, 0),
        });
        levelsData[64].setBoosters(boostersSet2);
        levelsData[64].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(6,95),
                new ExtraModeData(22,3),
        });
        levelsData[65] =
                new LevelData(66, 2, 24, 45, new int[] {3000, 110000, 150000});
        levelsData[65].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[65].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(50, 0),
                new CurrencyAmount(580, 0),
                new CurrencyAmount(1160, 0),
        });
        levelsData[65].setBoosters(boostersSet0);
        levelsData[65].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,14),
                new ExtraModeData(29,2),
                new ExtraModeData(8,15),
                new ExtraModeData(15,15),
        });
        levelsData[66] =
                new LevelData(67, 0, 70000, 35, new int[] {70000, 80000, 100000});
        levelsData[66].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[66].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(50, 0),
                new CurrencyAmount(550, 0),
                new CurrencyAmount(1100, 0),
        });
        levelsData[66].setBoosters(boostersSet2);
        levelsData[66].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(29,2),
                new ExtraModeData(7,80),
                new ExtraModeData(3,80),
                new ExtraModeData(5,80),
        });
        // Second argument 3 with the same thresholds as slots 50 and 60.
        levelsData[67] =
                new LevelData(68, 3, 4, 95, new int[] {3000, 60000, 100000});
        levelsData[67].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[67].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(50, 0),
                new CurrencyAmount(510, 0),
                new CurrencyAmount(1030, 0),
        });
        levelsData[67].setBoosters(boostersSet0);
        levelsData[67].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,8),
                new ExtraModeData(15,6),
        });
        levelsData[68] =
                new LevelData(69, 2, 8, 15, new int[] {3000, 50000, 100000});
        levelsData[68].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 0),
                new ItemProbability(7, 1),
        });
        levelsData[68].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(50, 0),
                new CurrencyAmount(580, 0),
                new CurrencyAmount(1160, 0),
        });
        levelsData[68].setBoosters(boostersSet0);
        levelsData[68].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(5,45),
        });
        // Second argument 0 with thresholds 70000, 100000 and 150000.
        levelsData[69] =
                new LevelData(70, 0, 70000, 40, new int[] {70000, 100000, 150000});
        levelsData[69].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[69].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(50, 0),
                new CurrencyAmount(550, 0),
                new CurrencyAmount(1100, 0),
        });
        levelsData[69].setBoosters(boostersSet2);
        // First slot given ExtraModeDoubleData (three ints), and it makes no setExtraModeData
        // call.
        levelsData[69].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(8,15,2),
        });
        // First entry with 4 as second argument.
        levelsData[70] =
                new LevelData(71, 4, 5, 20, new int[] {5000, 60000, 80000});
        levelsData[70].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        // This slot never calls setRewards; its rewards come only from the closing loop, which
        // setLevelComplete depends on when it indexes getRewards()[stars].
        levelsData[70].setBoosters(boostersSet3);
        // Extra-mode id 32 appears here for the first time.
        levelsData[70].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(32,20),
        });
        // Both extra-mode and double data are set on this slot; (8,8,1) repeats two equal ids.
        levelsData[70].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(8,8,1),
        });
        // Like slot 70, no setRewards call here, so the closing loop must reach this slot before
        // any completion is recorded.
        levelsData[71] =
                new LevelData(72, 1, 70000, 85, new int[] {70000, 80000, 85000});
        levelsData[71].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[71].setBoosters(boostersSet1);
        levelsData[71].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,32),
        });
        levelsData[71].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(8,22,1),
        });
        levelsData[72] =
                new LevelData(73, 4, 5, 30, new int[] {5000, 95000, 130000});
        levelsData[72].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[72].setBoosters(boostersSet3);
        levelsData[72].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(15,5),
                new ExtraModeData(8,5),
        });
        levelsData[72].setExtraModeDoubleData(new ExtraModeDoubleData[] {
            new ExtraModeDoubleData(8,15,1),
        });
        levelsData[73] =
                new LevelData(74, 2, 20, 20, new int[] {5000, 70000, 90000});
        levelsData[73].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[73].setBoosters(boostersSet0);
        levelsData[73].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,10),
                new ExtraModeData(29,1),
        });
        levelsData[73].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(8,15,1),
        });
        levelsData[74] =
                new LevelData(75, 0, 70000, 50, new int[] {70000, 80000, 110000});
        levelsData[74].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 0),
                new ItemProbability(7, 1),
        });
        levelsData[74].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(50, 0),
                new CurrencyAmount(550, 0),
                new CurrencyAmount(1100, 0),
        });
        levelsData[74].setBoosters(boostersSet0);
        // Passes a zero-length array, so this slot's extra-mode list is explicitly empty; only its
        // double data carries entries.
        levelsData[74].setExtraModeData(new ExtraModeData[] {

        });
        // Single double entry (29,2,1), reused at slot 99 among three entries.
        levelsData[74].setExtraModeDoubleData(new ExtraModeDoubleData[] {
            new ExtraModeDoubleData(29,2,1),
        });
        // Second argument 4 again, with thresholds 5000, 100000 and 190000.
        levelsData[75] =
                new LevelData(76, 4, 11, 30, new int[] {5000, 100000, 190000});
        levelsData[75].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[75].setBoosters(boostersSet3);
        levelsData[75].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(32,20),
        });
        levelsData[75].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(22,22,1),
        });
        levelsData[76] =
                new LevelData(77, 3, 20, 95, new int[] {3000, 60000, 100000});
        levelsData[76].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 0),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[76].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(50, 0),
                new CurrencyAmount(510, 0),
                new CurrencyAmount(1030, 0),
        });
        levelsData[76].setBoosters(boostersSet0);
        levelsData[76].setExtraModeDoubleData(new ExtraModeDoubleData[] {
            new ExtraModeDoubleData(29,15,1),
        });
        // First entry with 5 as second argument, with fourth argument 125.
        levelsData[77] =
                new LevelData(78, 5, 9, 125, new int[] {5000, 115000, 140000});
        levelsData[77].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        // boostersSet3 shared with slots 70, 72 and 75.
        levelsData[77].setBoosters(boostersSet3);
        levelsData[77].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(29,3),
                new ExtraModeData(32,32),
        });
        levelsData[78] =
                new LevelData(79, 2, 20, 50, new int[] {70000, 85000, 100000});
        levelsData[78].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[78].setBoosters(boostersSet0);
        levelsData[78].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,6),
        });
        levelsData[78].setExtraModeDoubleData(new ExtraModeDoubleData[] {
            new ExtraModeDoubleData(15,15,1),
            new ExtraModeDoubleData(8,8,1),
        });
        levelsData[79] =
                new LevelData(80, 0, 70000, 100, new int[] {70000, 150000, 250000});
        levelsData[79].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[79].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(50, 0),
                new CurrencyAmount(550, 0),
                new CurrencyAmount(1100, 0),
        });
        levelsData[79].setBoosters(boostersSet1);
        levelsData[79].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,12),
                new ExtraModeData(8,20),
        });
        // Second argument 2, fourth argument 50, no rewards call.
        levelsData[80] =
                new LevelData(81, 2, 12, 50, new int[] {3000, 100000, 140000});
        // Seven entries instead of six: ids 2 to 7 take 4 or 0 and the added id 30 takes 1.
        levelsData[80].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 4),
                new ItemProbability(3, 0),
                new ItemProbability(4, 4),
                new ItemProbability(5, 4),
                new ItemProbability(6, 4),
                new ItemProbability(7, 4),
                new ItemProbability(30, 1),
        });
        levelsData[80].setBoosters(boostersSet0);
        levelsData[80].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,15),
        });
        // Extra-mode id 30 appears again here with count 10, after its first use at slot 80.
        levelsData[81] =
                new LevelData(82, 0, 40000, 35, new int[] {40000, 45000, 70000});
        levelsData[81].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 0),
                new ItemProbability(7, 1),
        });
        levelsData[81].setBoosters(boostersSet2);
        levelsData[81].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,10),
                new ExtraModeData(29,2),
        });
        // First threshold 1000 under second argument 4.
        levelsData[82] =
                new LevelData(83, 4, 5, 40, new int[] {1000, 80000, 120000});
        levelsData[82].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[82].setBoosters(boostersSet3);
        levelsData[82].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,4),
                new ExtraModeData(22,4),
        });
        // First entry where all six ids from 2 to 7 get 1, with none given 0.
        levelsData[83] =
                new LevelData(84, 1, 36000, 85, new int[] {36000, 40000, 50000});
        levelsData[83].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[83].setBoosters(boostersSet2);
        levelsData[83].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,4),
        });
        levelsData[84] =
                new LevelData(85, 2, 26, 65, new int[] {3000, 110000, 130000});
        levelsData[84].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[84].setBoosters(boostersSet0);
        levelsData[84].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,8),
        });
        levelsData[84].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(15,22,1),
                new ExtraModeDoubleData(8,22,1),
        });
        // Fourth argument 190 under second argument 5.
        levelsData[85] =
                new LevelData(86, 5, 6, 190, new int[] {5000, 160000, 180000});
        levelsData[85].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[85].setBoosters(boostersSet3);
        levelsData[85].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(32,70),
                new ExtraModeData(8,10),
        });
        levelsData[86] =
                new LevelData(87, 0, 20000, 30, new int[] {20000, 30000, 40000});
        levelsData[86].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[86].setBoosters(boostersSet2);
        levelsData[86].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,4),
        });
        // Fourth argument 190 again, and unlike its neighbours this slot still calls setRewards.
        levelsData[87] =
                new LevelData(88, 3, 16, 190, new int[] {3000, 60000, 100000});
        levelsData[87].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        // Replaced by the closing loop like every other rewards table.
        levelsData[87].setRewards(new CurrencyAmount[]{
                new CurrencyAmount(0, 0),
                new CurrencyAmount(50, 0),
                new CurrencyAmount(510, 0),
                new CurrencyAmount(1030, 0),
        });
        levelsData[87].setBoosters(boostersSet0);
        levelsData[87].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(8,8),
                new ExtraModeData(29,2),
        });
        levelsData[87].setExtraModeDoubleData(new ExtraModeDoubleData[] {
            new ExtraModeDoubleData(29,8,1),
        });
        // Third argument 40000 against a first threshold of 30000.
        levelsData[88] =
                new LevelData(89, 0, 40000, 40, new int[] {30000, 40000, 50000});
        levelsData[88].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[88].setBoosters(boostersSet2);
        levelsData[88].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,8),
        });
        levelsData[89] =
                new LevelData(90, 4, 6, 45, new int[] {5000, 160000, 180000});
        levelsData[89].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[89].setBoosters(boostersSet3);
        levelsData[89].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(22,15,1),
                new ExtraModeDoubleData(22,8,1),
        });
        // Thresholds 5000, 160000 and 180000, the same as slots 89, 91 and 92.
        levelsData[90] =
                new LevelData(91, 2, 18, 40, new int[] {5000, 160000, 180000});
        levelsData[90].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[90].setBoosters(boostersSet0);
        levelsData[90].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,10),
                new ExtraModeData(31,4),
                new ExtraModeData(29,3),
        });
        // Extra-mode id 33 with count 42, plus one double entry.
        levelsData[91] =
                new LevelData(92, 2, 42, 40, new int[] {5000, 160000, 180000});
        levelsData[91].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[91].setBoosters(boostersSet0);
        levelsData[91].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,42),
        });
        levelsData[91].setExtraModeDoubleData(new ExtraModeDoubleData[] {
            new ExtraModeDoubleData(29,3,1),
        });
        levelsData[92] =
                new LevelData(93, 4, 9, 55, new int[] {5000, 160000, 180000});
        levelsData[92].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[92].setBoosters(boostersSet3);
        levelsData[92].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,36),
        });
        // (22,22,3) uses 3 as its third value, the largest third value in any double entry.
        levelsData[92].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(22,22,3),
        });
        levelsData[93] =
                new LevelData(94, 2, 64, 35, new int[] {1000, 200000, 250000});
        levelsData[93].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[93].setBoosters(boostersSet0);
        levelsData[93].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,22),
        });
        levelsData[93].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(29,22,1),
        });
        // Four extra-mode pairs, with ids 33, 8, 15 and 22.
        levelsData[94] =
                new LevelData(95, 0, 70000, 30, new int[] {70000, 80000, 90000});
        levelsData[94].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[94].setBoosters(boostersSet1);
        levelsData[94].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,16),
                new ExtraModeData(8,3),
                new ExtraModeData(15,3),
                new ExtraModeData(22,3),
        });
        levelsData[95] =
                new LevelData(96, 4, 7, 45, new int[] {5000, 120000, 180000});
        levelsData[95].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[95].setBoosters(boostersSet3);
        levelsData[95].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,24),
        });
        levelsData[95].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(29,29,1),
        });
        // Third argument 250000, the largest in the table, shared only with slot 100.
        levelsData[96] =
                new LevelData(97, 1, 250000, 30, new int[] {250000, 280000, 300000});
        // Ids 3 and 5 get 0 and the other four get 6.
        levelsData[96].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 6),
                new ItemProbability(3, 0),
                new ItemProbability(4, 6),
                new ItemProbability(5, 0),
                new ItemProbability(6, 6),
                new ItemProbability(7, 6),
        });
        levelsData[96].setBoosters(boostersSet1);
        levelsData[96].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(2,30),
                new ExtraModeData(4,30),
                new ExtraModeData(6,30),
                new ExtraModeData(7,30),
        });
        // Fourth argument 20 under second argument 4.
        levelsData[97] =
                new LevelData(98, 4, 6, 20, new int[] {5000, 40000, 60000});
        levelsData[97].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[97].setBoosters(boostersSet3);
        levelsData[97].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,29),
        });
        levelsData[97].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(8,8,1),
        });
        // Second argument 3, fourth argument 105.
        levelsData[98] =
                new LevelData(99, 3, 8, 105, new int[] {1000, 80000, 120000});
        levelsData[98].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[98].setBoosters(boostersSet0);
        levelsData[98].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,24),
                new ExtraModeData(22,1),
        });
        // Third argument 90000 against a first threshold of 60000.
        levelsData[99] =
                new LevelData(100, 0, 90000, 40, new int[] {60000, 80000, 100000});
        levelsData[99].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[99].setBoosters(boostersSet1);
        // Three double entries, all starting with 29.
        levelsData[99].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(29,2,1),
                new ExtraModeDoubleData(29,4,1),
                new ExtraModeDoubleData(29,7,1),
        });
        // Third argument 250000, as in slot 96.
        levelsData[100] =
                new LevelData(101, 1, 250000, 90, new int[] {250000, 280000, 300000});
        // Seven entries: the slot-96 weights plus id 30 at 1.
        levelsData[100].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 6),
                new ItemProbability(3, 0),
                new ItemProbability(4, 6),
                new ItemProbability(5, 0),
                new ItemProbability(6, 6),
                new ItemProbability(7, 6),
                new ItemProbability(30, 1),
        });
        levelsData[100].setBoosters(boostersSet2);
        levelsData[100].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(31,24),
                new ExtraModeData(30,14),
        });
        // First threshold 1000 with third argument 6.
        levelsData[101] =
                new LevelData(102, 2, 6, 32, new int[] {1000, 120000, 150000});
        levelsData[101].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[101].setBoosters(boostersSet0);
        // (29,22,1) also appears in slots 93, 117 and 128.
        levelsData[101].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(29,22,1),
        });
        // Three double entries, the most any slot in this stretch carries.
        levelsData[102] =
                new LevelData(103, 4, 5, 30, new int[] {1000, 70000, 100000});
        levelsData[102].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[102].setBoosters(boostersSet3);
        // (15,15,1), (8,15,1) and (8,8,1) together.
        levelsData[102].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(15,15,1),
                new ExtraModeDoubleData(8,15,1),
                new ExtraModeDoubleData(8,8,1),
        });
        levelsData[103] =
                new LevelData(104, 0, 30000, 30, new int[] {30000, 35000, 40000});
        levelsData[103].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[103].setBoosters(boostersSet2);
        levelsData[103].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(29,1),
        });
        // Two extra-mode pairs with ids 30 and 29.
        levelsData[104] =
                new LevelData(105, 2, 14, 30, new int[] {1000, 70000, 100000});
        levelsData[104].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[104].setBoosters(boostersSet0);
        levelsData[104].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,4),
                new ExtraModeData(29,1),
        });
        // Second argument 5 with a single double entry.
        levelsData[105] =
                new LevelData(106, 5, 8, 120, new int[] {1000, 160000, 180000});
        levelsData[105].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[105].setBoosters(boostersSet3);
        levelsData[105].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(13,11,1),
        });
        // Second argument 1 with both extra-mode and double data.
        levelsData[106] =
                new LevelData(107, 1, 50000, 85, new int[] {50000, 80000, 100000});
        levelsData[106].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[106].setBoosters(boostersSet2);
        levelsData[106].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,8),
        });
        levelsData[106].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(13,11,1),
        });
        // Third argument 4 under second argument 2.
        levelsData[107] =
                new LevelData(108, 2, 4, 45, new int[] {1000, 100000, 200000});
        levelsData[107].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[107].setBoosters(boostersSet0);
        levelsData[107].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(29,22,2),
        });
        // Two double entries, both starting with 29.
        levelsData[108] =
                new LevelData(109, 4, 10, 40, new int[] {1000, 140000, 180000});
        levelsData[108].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[108].setBoosters(boostersSet3);
        levelsData[108].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(29,15,1),
                new ExtraModeDoubleData(29,8,1),
        });
        // Second argument 3 with extra-mode ids 30 and 31.
        levelsData[109] =
                new LevelData(110, 3, 12, 75, new int[] {1000, 80000, 120000});
        levelsData[109].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[109].setBoosters(boostersSet0);
        levelsData[109].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,4),
                new ExtraModeData(31,20),
        });
        // Uses boostersSet7, the only slot that does.
        levelsData[110] =
                new LevelData(111, 0, 17000, 25, new int[] {17000, 24000, 30000});
        levelsData[110].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        // Shares boostersSet7 by reference, though no other slot uses it.
        levelsData[110].setBoosters(boostersSet7);
        levelsData[110].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(22,22,2),
        });
        // First setBlockedItemsNumber call. Only slots 110 through 129 call it, with values from 1
        // to 4; earlier slots keep whatever LevelData starts with.
        levelsData[110].setBlockedItemsNumber(1);
        // Fourth argument 120 with boostersSet5.
        levelsData[111] =
                new LevelData(112, 1, 20000, 120, new int[] {20000, 25000, 30000});
        levelsData[111].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[111].setBoosters(boostersSet5);
        levelsData[111].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(22,3),
        });
        // Value 2 here, after 1 at slot 110.
        levelsData[111].setBlockedItemsNumber(2);
        levelsData[112] =
                new LevelData(113, 2, 14, 35, new int[] {1000, 52000, 62000});
        levelsData[112].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[112].setBoosters(boostersSet6);
        levelsData[112].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(29,1),
        });
        levelsData[112].setBlockedItemsNumber(3);
        // Thresholds 80000, 100000 and 115000, much higher than other second-argument-4 entries.
        levelsData[113] =
                new LevelData(114, 4, 7, 30, new int[] {80000, 100000, 115000});
        levelsData[113].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[113].setBoosters(boostersSet4);
        levelsData[113].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(8,10),
        });
        levelsData[113].setBlockedItemsNumber(4);
        // Fourth argument 180 with four extra-mode pairs, each with 100.
        levelsData[114] =
                new LevelData(115, 1, 75000, 180, new int[] {75000, 85000, 100000});
        // Both id 6 and id 7 get 0 here.
        levelsData[114].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 0),
                new ItemProbability(7, 0),
        });
        levelsData[114].setBoosters(boostersSet5);
        levelsData[114].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(2,100),
                new ExtraModeData(4,100),
                new ExtraModeData(5,100),
                new ExtraModeData(3,100),
        });
        levelsData[114].setBlockedItemsNumber(3);
        // Second argument 3 with thresholds 1000, 65000 and 75000.
        levelsData[115] =
                new LevelData(116, 3, 20, 150, new int[] {1000, 65000, 75000});
        levelsData[115].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[115].setBoosters(boostersSet0);
        levelsData[115].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(22,22,3),
        });
        levelsData[115].setBlockedItemsNumber(2);
        // Second argument 5 with boostersSet4.
        levelsData[116] =
                new LevelData(117, 5, 7, 150, new int[] {1000, 120000, 150000});
        levelsData[116].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[116].setBoosters(boostersSet4);
        levelsData[116].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,16),
        });
        levelsData[116].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(29,29,1),
        });
        levelsData[116].setBlockedItemsNumber(4);
        // Extra-mode id 33 and double data both present.
        levelsData[117] =
                new LevelData(118, 0, 50000, 20, new int[] {50000, 60000, 70000});
        // Ids 3 and 5 get 0.
        levelsData[117].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[117].setBoosters(boostersSet5);
        levelsData[117].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(33,16),
        });
        levelsData[117].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(29,22,1),
        });
        levelsData[117].setBlockedItemsNumber(2);
        // Single double entry (8,8,2).
        levelsData[118] =
                new LevelData(119, 2, 12, 20, new int[] {1000, 50000, 60000});
        levelsData[118].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[118].setBoosters(boostersSet6);
        levelsData[118].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(8,8,2),
        });
        levelsData[118].setBlockedItemsNumber(3);
        // Extra-mode id 30 with two double entries.
        levelsData[119] =
                new LevelData(120, 4, 7, 42, new int[] {1000, 140000, 175000});
        levelsData[119].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[119].setBoosters(boostersSet4);
        levelsData[119].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,8),
        });
        levelsData[119].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(29,8,1),
                new ExtraModeDoubleData(29,15,1),
        });
        levelsData[119].setBlockedItemsNumber(2);
        // Three single-count extra-mode ids.
        levelsData[120] =
                new LevelData(121, 0, 55000, 21, new int[] {55000, 75000, 100000});
        levelsData[120].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[120].setBoosters(boostersSet5);
        levelsData[120].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(18,1),
                new ExtraModeData(20,1),
                new ExtraModeData(21,1),
        });
        levelsData[120].setBlockedItemsNumber(4);
        // Three extra-mode ids: 29, 30 and 22.
        levelsData[121] =
                new LevelData(122, 2, 12, 26, new int[] {1000, 70000, 90000});
        levelsData[121].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 0),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[121].setBoosters(boostersSet6);
        levelsData[121].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(29,1),
                new ExtraModeData(30,2),
                new ExtraModeData(22,3),
        });
        levelsData[121].setBlockedItemsNumber(2);
        // Uses boostersSet4 with a blocked count of 1.
        levelsData[122] =
                new LevelData(123, 4, 9, 37, new int[] {1000, 145000, 180000});
        levelsData[122].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 0),
        });
        levelsData[122].setBoosters(boostersSet4);
        levelsData[122].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(30,8),
        });
        levelsData[122].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(8,22,1),
                new ExtraModeDoubleData(15,22,1),
        });
        levelsData[122].setBlockedItemsNumber(1);
        // Second argument 3 with fourth argument 128.
        levelsData[123] =
                new LevelData(124, 3, 20, 128, new int[] {1000, 42000, 70000});
        levelsData[123].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[123].setBoosters(boostersSet6);
        levelsData[123].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(29,1),
                new ExtraModeData(15,8),
                new ExtraModeData(8,8),
        });
        levelsData[123].setBlockedItemsNumber(3);
        // Second argument 1 with third argument 115000.
        levelsData[124] =
                new LevelData(125, 1, 115000, 160, new int[] {115000, 140000, 170000});
        levelsData[124].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 0),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[124].setBoosters(boostersSet0);
        levelsData[124].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(8,4),
            new ExtraModeData(30,8),
            new ExtraModeData(31,16),
        });
        levelsData[124].setBlockedItemsNumber(2);
        // Three single-count extra-mode ids.
        levelsData[125] =
                new LevelData(126, 2, 36, 20, new int[] {1000, 110000, 170000});
        levelsData[125].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 0),
                new ItemProbability(4, 1),
                new ItemProbability(5, 1),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[125].setBoosters(boostersSet6);
        levelsData[125].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(20,1),
                new ExtraModeData(27,1),
                new ExtraModeData(13,1),
        });
        levelsData[125].setBlockedItemsNumber(2);
        // One double entry, (15,8,2).
        levelsData[126] =
                new LevelData(127, 4, 6, 30, new int[] {1000, 90000, 120000});
        levelsData[126].setIDofAvaibleGems(new ItemProbability[]{
                new ItemProbability(2, 1),
                new ItemProbability(3, 1),
                new ItemProbability(4, 1),
                new ItemProbability(5, 0),
                new ItemProbability(6, 1),
                new ItemProbability(7, 1),
        });
        levelsData[126].setBoosters(boostersSet4);
        levelsData[126].setExtraModeData(new ExtraModeData[] {
                new ExtraModeData(29,1),
                new ExtraModeData(30,6),
        });
        levelsData[126].setExtraModeDoubleData(new ExtraModeDoubleData[] {
                new ExtraModeDoubleData(15,8,2),
        });
        levelsData[126].setBlockedItemsNumber(2);
        // Second argument 0 with boostersSet5.
        levelsData[127] =
                new LevelData(128, 0, 45000, 30, new int[] {45000, 55000, 75000});
        levelsData[127].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 0),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[127].setBoosters(boostersSet5);
        levelsData[127].setExtraModeData(new ExtraModeData[] {
            new ExtraModeData(29,1),
            new ExtraModeData(30,6),
        });
        levelsData[127].setBlockedItemsNumber(3);
        // One double entry, (29,22,1).
        levelsData[128] =
                new LevelData(129, 2, 22, 17, new int[] {1000, 70000, 100000});
        levelsData[128].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 1),
            new ItemProbability(3, 0),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[128].setBoosters(boostersSet6);
        levelsData[128].setExtraModeDoubleData(new ExtraModeDoubleData[] {
            new ExtraModeDoubleData(29,22,1),
        });
        levelsData[128].setBlockedItemsNumber(3);
        // Second argument 5 with two double entries.
        levelsData[129] =
                new LevelData(130, 5, 8, 130, new int[] {1000, 115000, 150000});
        levelsData[129].setIDofAvaibleGems(new ItemProbability[]{
            new ItemProbability(2, 0),
            new ItemProbability(3, 1),
            new ItemProbability(4, 1),
            new ItemProbability(5, 1),
            new ItemProbability(6, 1),
            new ItemProbability(7, 1),
        });
        levelsData[129].setBoosters(boostersSet4);
        levelsData[129].setExtraModeDoubleData(new ExtraModeDoubleData[] {
            new ExtraModeDoubleData(22,22,1),
            new ExtraModeDoubleData(15,8,2),
        });
        // Last slot written. Filling stops at index 129, which is why levelsData must have exactly
        // 130 slots.
        levelsData[129].setBlockedItemsNumber(2);

        // overrides the per-level rewards set above: only the three-star slot pays, from level 5 on
        for (int i = 0; i < Constants.TOTAL_NUMBER_OF_LEVELS; i++) {
            // A new array of new CurrencyAmount objects for each slot, so no two levels share
            // reward instances.
            CurrencyAmount[] rewards =
                { new CurrencyAmount(0, 0), new CurrencyAmount(0, 0), new CurrencyAmount(0, 0), new CurrencyAmount(0, 0)};
            // Slots 0 to 3 keep a zero three-star amount; the assignment repeats the value already
            // placed there.
            if (i< 4) {
                rewards[3] = new CurrencyAmount(0,0);
            } else {
                // From slot 4 on, three stars pays the CurrencyAmount built with 3.
                rewards[3] = new CurrencyAmount(3,0);
            }
            // Replaces any rewards set earlier and supplies them for slots that set none. A null
            // slot here would throw NullPointerException.
            levelsData[i].setRewards(rewards);
            // Every level's advanced reward is a new CurrencyAmount built with 5.
            levelsData[i].setAdvancedModeReward(new CurrencyAmount(5,0));
		}
	}

    /**
     * Null until set; setLevelComplete reads this to choose its branch.
     */
    public PlayMode getCurrentPlayMode() {
        return currentPlayMode;
    }

    /**
     * Must be called before setLevelComplete, or a null mode routes completions through the
     * advanced branch.
     */
    public void setCurrentPlayMode(PlayMode playMode) {
        this.currentPlayMode = playMode;
    }
}

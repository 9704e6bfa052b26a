package com.velnenix.berryking.control.game;

import android.graphics.Point;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.utils.GameProcessUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Defines points to be assigned for various moves.
 *
 */
public class PointsCounter {

	private ArrayList<Match> matches;
	private BoardModel boardModel;
	private int numberOfSimpleMatches = 0;
	/**
	 * The previous-wave totals accumulate across waves until reset.
	 */
	private int numberOfSimpleMatchesInPreviousWave = 0;
	private int numberOfComboMatches = 0;
	private int numberOfComboMatchesInPreviousWave = 0;
	private int numberOfCurrentWave = 0;

	public PointsCounter(BoardModel bm) {
		this.boardModel = bm;
	}

	/**
	 * Count matches for the current turn.
	 * 
	 * @param matches
	 *            The ArrayList of matches.
	 */
	public void addMatches(ArrayList<Match> matches) {
		this.matches = matches;
		updateNumberOfMatches();
	}

	/**
	 * Counts combos during the turn.
	 * 
	 * 
	 */
	public void addMatches() {
		// This is a combo wave with no match list. The old current count becomes the previous
		// count, and the current count becomes 1.
		numberOfComboMatchesInPreviousWave = numberOfComboMatches;
		numberOfComboMatches = 1;
		numberOfCurrentWave++;
	}

	/**
	 * Previous-wave totals and simple counts are kept.
	 */
	public void resetCombos() {

		numberOfCurrentWave = 0;

		numberOfComboMatches = 0;

	}

	public void setNumberOfComboMatches(int numberOfComboMatches) {
		this.numberOfComboMatches = numberOfComboMatches;
	}

	/**
	 * Counts the number of special and ordinary gems for further weighted
	 * points calculation.
	 * 
	 * 
	 */
	private void updateNumberOfMatches() {
		numberOfCurrentWave++;
		// Folds the last wave's counts into the running totals before recounting.
		numberOfSimpleMatchesInPreviousWave += numberOfSimpleMatches;
		numberOfComboMatchesInPreviousWave += numberOfComboMatches;
		numberOfSimpleMatches = 0;
		numberOfComboMatches = 0;

		if (matches != null) {
			for (int i = 0; i < matches.size(); i++) {
				// A match is a combo if any of its cells holds a super gem. getPoints reads this
				// flag back.
				if (isSuper(matches.get(i).getSet())) {
					this.numberOfComboMatches++;
					matches.get(i).setSuper(true);
				} else {
					this.numberOfSimpleMatches++;

				}

			}
		}

	}

	/**
	 * Defines the number of points for various types of moves
	 * 
	 * @param x
	 *            Coordinates of the move.
	 * @param y
	 *            Coordinates of the move.
	 * @param isBonus
	 *            The type of the gem
	 * 
	 */
	public int getPoints(int x, int y, boolean isBonus) {
		// A bonus cell scores a flat 1000.
		if (isBonus) {

			return 1000;
		} else {
			Match match = getMatch(new Point(x, y));
			if (match != null) {
				if (match.isSuper()) {
					return getPointsForComboMatch();
				} else {
					return getPointsForSimpleMatch(match);
				}
			} else {
				// A cell outside every current match scores as a combo.
				return getPointsForComboMatch();
			}

		}

	}

	/**
	 * Get the match to which this gem belong
	 * 
	 * @param point
	 *            Coordinates of the gem.
	 * @return The match in which the gem was included
	 * 
	 */
	private Match getMatch(Point point) {
		if (matches != null) {
			for (int i = 0; i < matches.size(); i++) {
				for (Point itemOfSet : matches.get(i).getSet()) {
					if(itemOfSet.equals(point)){
						return matches.get(i);
					}					
				}
			}
		}
		return null;
	}

	
	/**
	 * Checks if the match is a combo
	 * @param set
	 *            Set of items for this match.
	 * @return True of false dependably whether it is a combo match.
	 * 
	 */
	private boolean isSuper(HashSet<Point> set) {
		if (set != null) {
			for (Point itemOfSet : set) {
				if (GameProcessUtil.isSuperGem(boardModel.getJewels()[itemOfSet.x][itemOfSet.y]
						.getID())) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Gets simple match points value.
	 * @param match
	 *            Simple match.
	 * 
	 */
	private int getPointsForSimpleMatch(Match match) {
		// This is per cell. With 2 simple matches, 3 earlier ones and a 4-cell match: 25 * 2 * (3
		// + 4 - 1) = 300.
		return 25 * numberOfSimpleMatches
				* (numberOfSimpleMatchesInPreviousWave
						+ match.getSet().size() - 1);
	}

	/**
	 * Gets combo match points value.
	 * 
	 * 
	 */
	private int getPointsForComboMatch() {
		// With 2 combos now and 1 before: 300 * 2 * (1 + 1) = 1200.
		return 300 * numberOfComboMatches
				* (numberOfComboMatchesInPreviousWave + (1));
	}

	/**
	 * Reset points for combos and waves.
	 * 
	 * 
	 */
	public void reset() {
		// Unlike resetCombos, this also drops the running totals and the match list.
		this.numberOfCurrentWave = 0;
		this.numberOfComboMatches = 0;
		this.numberOfComboMatchesInPreviousWave = 0;
		this.numberOfSimpleMatches = 0;
		this.numberOfSimpleMatchesInPreviousWave = 0;
		matches = null;
	}

	public int getNumberOfCurrentWave() {
		return numberOfCurrentWave;
	}

	public void setNumberOfCurrentWave(int numberOfCurrentWave) {
		this.numberOfCurrentWave = numberOfCurrentWave;
	}

}

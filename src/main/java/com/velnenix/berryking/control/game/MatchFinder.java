package com.velnenix.berryking.control.game;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.utils.GameProcessUtil;

import java.util.ArrayList;

/**
 * Finds matches on the game board.
 *
 */
public class MatchFinder {
	private BoardModel boardModel;
	private int minimalRequiredLength = 3;

	public MatchFinder(BoardModel bm) {
		boardModel = bm;
	}

	/**
	 * Checks the board for 3+ length matches.
	 * 
	 * @return ArrayList of found matches.
	 */
	public ArrayList<Match> getMatches() {
		// Each cell yields up to one horizontal and one vertical line. addMatch folds overlapping
		// lines together, so an L or T shape becomes a single match.
		ArrayList<Match> matches = new ArrayList<Match>();
		for (int v = 0; v < boardModel.getJewels().length; v++) {
			for (int h = boardModel.getFistIndexofProcessing(); h < boardModel
					.getLastIndexofProcessing(); h++) {
				ArrayList<Match> currentMatches = findMatches(
						boardModel.getJewels(), v, h);

				if (currentMatches != null) {
					if (matches.size() == 0) {

						// The first line needs no merge check. A second line from the same cell
						// goes through addMatch because it shares that cell.
						matches.add(currentMatches.get(0));
						if (currentMatches.size() == 2) {
							addMatch(matches, currentMatches.get(1));
						}
					} else {
						for (Match match : currentMatches) {
							addMatch(matches, match);
						}
					}
				}
			}
		}
		return matches;
	}

	/**
	 * Adds new match to the matches ArrayList.
	 * 
	 * @param matches
	 *            ArrayList of all found matches.
	 * @param match
	 *            Found match.
	 */
	private void addMatch(ArrayList<Match> matches, Match match) {
		// A line fully inside an existing match is dropped, which discards the shorter tails found
		// from later cells of the same run. Every overlapping match is merged into one.
		boolean isInAreaOfMatchingGems = false;
		for (int i = 0; i < matches.size(); i++) {
			if (isSubSet(matches.get(i), match)) {
				isInAreaOfMatchingGems = true;
				break;

			} else if (hasIntersection(matches.get(i), match)) {

				// hasIntersection has already removed the shared cells from matches.get(i), and
				// union puts them back.
				match = union(matches.remove(i), match);
				i--;
			}
		}
		if (!isInAreaOfMatchingGems) {
			matches.add(match);
		}
	}

	/**
	 * Checks if all elements of match are included in the appropriate set.
	 */
	private boolean isSubSet(Match matches, Match match) {
		if (matches.getSet().containsAll(match.getSet())) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if there is any intersection between elements of the match and
	 * matches.
	 */
	private boolean hasIntersection(Match matches, Match match) {
		// removeAll changes the existing match's set, so a true result must be followed by union.
		if (matches.getSet().removeAll(match.getSet())) {
			return true;
		}
		return false;
	}

	/**
	 * Merges two matching sets into one.
	 */
	private Match union(Match matches, Match match) {
		matches.getSet().addAll(match.getSet());
		// The ID is re-derived from the merged size. A 3+3 corner of 5 cells in color 2 gets 24,
		// and other sizes get 29.
		matches.setID(getID(matches.getSet().size(), matches.getColor()));

		return matches;
	}

	/**
	 * Finds all found lines meeting the criteria of 3+ in a row.
	 * 
	 * @param jewels
	 *            List of gems to be checked.
	 * @param aX
	 *            Vertical coordinate of the gem.
	 * @param aY
	 *            Horizontal coordinate of the gem.
	 * @return ArrayList of found matches.
	 */
	public ArrayList<Match> findMatches(Item[][] jewels, int aX, int aY) {

		ArrayList<Match> result = new ArrayList<Match>();

		// Cells that are unavailable or have color 0 or less never start a line.
		if (GameProcessUtil.isAvailableCell(aX, aY)
				&& (jewels[aX][aY].getColor() > 0)) {
			Match horizontalMathes = findLineLength(aX, aY, 1, 0,
					jewels[aX][aY].getColor());
			Match verticalMathes = findLineLength(aX, aY, 0, 1,
					jewels[aX][aY].getColor());
			if (horizontalMathes != null) {

				result.add(horizontalMathes);
			}
			if (verticalMathes != null) {
				result.add(verticalMathes);
			}
		}
		// Callers test for null, not for an empty list.
		if (result.size() == 0) {
			result = null;
		}
		return result;
	}

	/**
	 * Finds every 3+ line for the gem.
	 * 
	 * @param aX
	 *            Vertical coordinate of the gem.
	 * @param aY
	 *            Horizontal coordinate of the gem.
	 * @param aStepX
	 *            0 if vertical search.
	 * @param aStepY
	 *            0 if horizontal search.
	 * @param color
	 *            Color of the gem.
	 * @return A match found for the gem.
	 */
	private Match findLineLength(int aX, int aY, int aStepX, int aStepY,
			int color) {
		Match matches = new Match();
		matches.add(aX, aY);
		// Steps only forward from the start cell, so a whole run is found from its first cell.
		int i = aX + aStepX;
		int j = aY + aStepY;
		while (GameProcessUtil.isInLine(i, j, aX, aY)) {
			matches.add(i, j);

			i += aStepX;
			j += aStepY;
		}
		if (matches.getSet().size() < minimalRequiredLength) {
			matches = null;
		} else {

			matches.setID(getID(matches.getSet().size(), color, aStepX, aStepY));
			matches.setColor(color);
		}
		return matches;
	}

	/**
	 * Defines ID for the match (and therefore the bonus item to appear).
	 * 
	 * @param size
	 *            Size of the match.
	 * @param color
	 *            Color of the match.
	 * @return ID of the match.
	 */
	private int getID(int size, int color) {
		switch (size) {

		case 5:
		case 6:
			return color + 22;
		}
		return 29;
	}
	
	/**
	 * 
	 * Defines ID for the match in the line (and therefore the bonus item to appear).
	 * 
	 * @param size
	 *            Size of the match.
	 * @param color
	 *            Color of the match.
	 * @return ID of the match.
	 */
	private int getID(int size, int color, int aStepX, int aStepY) {
		switch (size) {

		// A 3-line gets 0, meaning no bonus. A 4-line of color 2 gets 10 for step (1,0) and 17
		// otherwise. Five or more cells get 29.
		case 3:
			return 0;
		case 4:
			if (aStepX == 1) {
				return color + 8;
			} else {
				return color + 15;
			}

		}

		return 29;
	}
}

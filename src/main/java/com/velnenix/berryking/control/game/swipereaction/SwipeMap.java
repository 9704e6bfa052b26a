/*
 * Builds a fixed lookup table from an integer key to the swipe reaction that handles it, filled
 * once at construction. Every entry is a new reaction object, but all of them get the same board
 * model, board view, hash maps, blast reaction map and points counter, so they all act on shared
 * game state. Callers look up a key and call react on the result. A key that was never registered
 * gives null from get.
 */
package com.velnenix.berryking.control.game.swipereaction;

import com.velnenix.berryking.control.game.PointsCounter;
import com.velnenix.berryking.control.game.gemreaction.ReactionMap;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.view.BoardView;

import java.util.HashMap;

/**
 * Extends HashMap directly, so entries can still be put or removed after construction.
 */
public class SwipeMap extends HashMap<Integer, SwipeReaction> {
	public SwipeMap(BoardModel boardModel, BoardView boardView,
			BoardHashMaps boardHashmaps, ReactionMap blastReactionMap,
			PointsCounter pointsCounter) {
		init(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter);
	}

	// Keyed by the combined ids of the two swiped gems.
	private void init(BoardModel boardModel, BoardView boardView,
			BoardHashMaps boardHashmaps, ReactionMap blastReactionMap,
			PointsCounter pointsCounter) {
		// Keys 101, 108, 115, 122, 130, 830, 1530, 2230 and 3030 all use the plain
		// SimpleSwipeReaction behaviour, and each put creates its own instance.
		put(101, new SimpleSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(108, new SimpleSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(115, new SimpleSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(122, new SimpleSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(3030, new SimpleSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(130, new SimpleSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(830, new SimpleSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(1530, new SimpleSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(2230, new SimpleSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		
		put(808, new LineSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(815, new LineSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(1515, new LineSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		
		// The key alone picks the blast direction: 822 gets the vertical bomb handler and 1522 the
		// horizontal one.
		put(822, new BombVerticalSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(1522, new BombHorizontalSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		
		put(2222, new BombBombSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		
		put(129, new CrystalSimpleGemSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		
		// Both 829 and 1529 map to the same CrystalLineSwipeReaction type.
		put(829, new CrystalLineSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		put(1529, new CrystalLineSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		
		put(2229, new CrystalBombSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		
		put(2929, new CrystalCrystalSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
		
		// Key 2930 also maps to SimpleSwipeReaction rather than to one of the crystal handlers.
		put(2930, new SimpleSwipeReaction(boardModel, boardView, boardHashmaps, blastReactionMap, pointsCounter));
	}
}

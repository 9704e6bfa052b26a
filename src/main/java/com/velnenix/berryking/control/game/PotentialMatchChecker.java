/*
 * Finds a move the player could make, shows it as a pulsing hint, and shuffles the board.
 * getPotentialMatch scans the processing rows for a colour run that one neighbouring piece could
 * complete by sliding in. If none is found, it looks for a super gem beside a swappable cell.
 * showPotentialMatch stores that list, waits five seconds, then pulses the listed item views every
 * two seconds, with a beep on the first pulse. hidePotentialMatch stops both timers and restores
 * the views using the stored list and hintModifiers. The shuffle methods swap random cells in the
 * model, and optionally move the views to match.
 */
package com.velnenix.berryking.control.game;

import android.graphics.Point;
import android.graphics.PointF;

import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

public class PotentialMatchChecker {

	/**
	 * One-shot five-second delay created by showPotentialMatch; when it fires it registers
	 * timerHandler, so the first pulse comes 5 + 2 = 7 s after the hint was requested.
	 */
	private TimerHandler mainTimerHandler;
	/**
	 * Two-second timer that resets itself after each pulse, so the hint keeps repeating until
	 * hidePotentialMatch unregisters it.
	 */
	private TimerHandler timerHandler;
	
	
	private BoardModel boardModel;
	private BoardView boardView;
	private BoardHashMaps boardHashmaps;
	private GameScene gameScene;
	private GameProcessor gameProcessor;
	
	/**
	 * Cells of the last hint found; hidePotentialMatch reads it later and looks up each view
	 * through the item that is in the model at that cell at hide time.
	 */
	private ArrayList<Point> potentialMatch;
	private SequenceEntityModifier sequenceModifier;
	/**
	 * Pulse modifiers registered by the latest tick, kept so hidePotentialMatch can take them off
	 * the views.
	 */
	private ArrayList<IEntityModifier> hintModifiers = new ArrayList<IEntityModifier>();
	
	/**
	 * available and enabled must both be true for showPotentialMatch to start; only
	 * setEnabled(false) also hides a running hint.
	 */
	private boolean available = true;
	
	private boolean enabled = true;
	
	/**
	 * Set when a hint is scheduled and cleared when pulsing starts or on hide, so it is true only
	 * during the five-second wait.
	 */
	private boolean active = false;
	
	public PotentialMatchChecker(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashmaps, GameScene gameScene, GameProcessor gameProcessor){
		this.boardModel =boardModel;
		this.boardView = boardView;
		this.boardHashmaps = boardHashmaps;
		this.gameScene = gameScene;
		this.gameProcessor = gameProcessor;
	}
	
	public void hidePotentialMatch() {
		
		// Any exception from unregistering is swallowed so the view reset below still runs.
		try {
			gameScene.unregisterUpdateHandler(mainTimerHandler);
			gameScene.unregisterUpdateHandler(timerHandler);
		} catch (Exception e) {
		}
		
		if (potentialMatch != null) {
			for (Point point: potentialMatch) {
				ItemView itemView = boardHashmaps.getModelViewHashMap().get(boardModel.getJewels()[point.x][point.y]);
				if (itemView != null) {
					// Each view gets every stored modifier removed, not just its own, then
					// selection, tile selection and alpha are reset.
					for (IEntityModifier modifier : hintModifiers) itemView.unregisterEntityModifier(modifier);
					itemView.unselectItem();
					boardView.getBoard().unselectTile();
					itemView.setAlpha(1);
				}
			}
		}
		// Cleared after the loop so a second hide finds nothing left to unregister.
		hintModifiers.clear();
		active = false;
		
	}

	public void showPotentialMatch() {
		
		if (!available || !enabled) return;
		
		// Kept in the field because both timer callbacks and hidePotentialMatch read it later; a
		// null or empty result schedules nothing and leaves active false.
		potentialMatch = getPotentialMatch();
		if (potentialMatch != null && potentialMatch.size() > 0) {
			timerHandler = new TimerHandler(2, new ITimerCallback() {
				boolean isSoundPlayed = false;
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {	
					
					// The flag lives in this one callback instance, so only the first tick of a
					// hint beeps even though the timer repeats.
					if (!isSoundPlayed) {
						isSoundPlayed = true;
						GameSceneSounds.hintBeepSound.play();
					}
					
					// The previous pulse (1.2 s) has ended before this 2 s tick, so only the new
					// modifiers need keeping for hidePotentialMatch.
					hintModifiers.clear();
					for (Point point: potentialMatch) {		
						ItemView itemView = boardHashmaps.getModelViewHashMap().get(boardModel.getJewels()[point.x][point.y]);
						
						// Each view needs its own modifier instance; sequenceModifier only ever
						// holds the last one built.
						sequenceModifier = getModifier(itemView);
						itemView.registerEntityModifier(sequenceModifier);
						hintModifiers.add(sequenceModifier);
						
					}
					// Restarts the two-second countdown so pulses continue while the handler stays
					// registered.
					pTimerHandler.reset();
				}
			});
			active = true;
			mainTimerHandler = new TimerHandler(5, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {					
					// timerHandler is only registered here, so no pulse or beep happens if the
					// hint is hidden within the first five seconds.
					gameScene.registerUpdateHandler(timerHandler);	
					
					active = false;
				}
			});
			gameScene.registerUpdateHandler(mainTimerHandler);
			
		}
		
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Builds three grow-and-shrink pulses between the view's normal and scaled sizes; total length
	 * is 6 × 0.15 + 3 × 0.1 + 2 × 0.01 = 1.22 s, less than the two-second tick.
	 */
	private SequenceEntityModifier getModifier(ItemView itemView) {
					
		float size1 = itemView.getNormalSize();
		float size2 = itemView.getScaledSize();
		float time = 0.15f;
		SequenceEntityModifier sequenceModifier = new SequenceEntityModifier(
    			new ScaleModifier(time, size1, size2),
    			new DelayModifier(0.1f),
    			new ScaleModifier(time, size2, size1),
    			new DelayModifier(0.01f),
    			new ScaleModifier(time, size1, size2),
    			new DelayModifier(0.1f),    			
    			new ScaleModifier(time, size2, size1),
    			new DelayModifier(0.01f),
    			new ScaleModifier(time, size1, size2),
    			new DelayModifier(0.1f),
    			new ScaleModifier(time, size2, size1));
		
		
		sequenceModifier.addModifierListener(new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}});
		return sequenceModifier;
	}

	/**
	 * Scans columns i fully and rows j from the first to the last processing index (exclusive),
	 * skipping unavailable cells, and returns the first hint found; null means no move exists.
	 */
	public ArrayList<Point> getPotentialMatch(){
		
		ArrayList<Point> potentialMatch = null;
		
		for (int i = 0; i < boardModel.getJewels().length; i++){
			int startLine = boardModel.getFistIndexofProcessing();
			int endLine = boardModel.getLastIndexofProcessing();
			for (int j = startLine; j < endLine; j++){
				if (!isRight(i, j)) continue;
				potentialMatch = getPotentialMatchOfPoint(i, j);
				if (potentialMatch != null) return potentialMatch;
			}
		}
		
		// The first pass returns as soon as it finds something, so reaching here always means
		// potentialMatch is null and the super-gem pass runs.
		if (potentialMatch == null) {
			for (int i = 0; i < boardModel.getJewels().length; i++){
				int startLine = boardModel.getFistIndexofProcessing();
				int endLine = boardModel.getLastIndexofProcessing();
				for (int j = startLine; j < endLine; j++){
					if (!isRight(i, j)) continue;
					potentialMatch = getSuperGem(i, j);
					if (potentialMatch != null) return potentialMatch;
				}
			}
		}
			
		return potentialMatch;
		
	}		
	
	/**
	 * Returns [this cell, neighbour] when the cell holds a super gem with a suitable neighbour,
	 * otherwise null.
	 */
	private ArrayList<Point> getSuperGem(int x, int y) {
		Point point = new Point(x, y);
		ArrayList<Point> potentialMatch = new ArrayList<Point>();
		Item item = boardModel.getJewels()[x][y];
		int type = item.getID();
		if (GameProcessUtil.isSuperGem(type)){
			// ID 29 pairs with any neighbour not behind a wall; other super gems, or 29 with no
			// such neighbour, need a neighbouring super gem.
			if (type == 29){
				Point neighbor = getFirstNeighbor(x, y);
				if (neighbor != null){
					potentialMatch.add(point);
					potentialMatch.add(neighbor);
					return potentialMatch;
				}
			}
			Point neighbor = getFirstSuperNeighbor(x, y);
			if (neighbor != null){
				potentialMatch.add(point);
				potentialMatch.add(neighbor);
				return potentialMatch;
			}			
		}
		return null;
	}

	/**
	 * Tries x-1, x+1, y-1, y+1 in that order and checks only board bounds and walls, not whether
	 * the cell is available.
	 */
	private Point getFirstNeighbor(int x, int y) {
		int neighborX = x - 1;
		int neighborY = y;
		if (GameProcessUtil.isLegal(neighborX, neighborY) && !GameProcessUtil.hasWall(x, y, neighborX, neighborY)) return new Point(neighborX, neighborY); 	
		neighborX = x + 1;
		neighborY = y;		
		if (GameProcessUtil.isLegal(neighborX, neighborY) && !GameProcessUtil.hasWall(x, y, neighborX, neighborY)) return new Point(neighborX, neighborY); 	
		neighborX = x;
		neighborY = y - 1;		
		if (GameProcessUtil.isLegal(neighborX, neighborY) && !GameProcessUtil.hasWall(x, y, neighborX, neighborY)) return new Point(neighborX, neighborY); 	
		neighborX = x;
		neighborY = y + 1;		
		if (GameProcessUtil.isLegal(neighborX, neighborY) && !GameProcessUtil.hasWall(x, y, neighborX, neighborY)) return new Point(neighborX, neighborY); 	
		
		return null;
	}

	/**
	 * Same order as getFirstNeighbor, but the neighbour must also be an available cell holding a
	 * super gem ID.
	 */
	private Point getFirstSuperNeighbor(int x, int y) {
		int neighborX = x - 1;
		int neighborY = y;
		if (GameProcessUtil.isLegal(neighborX, neighborY) && GameProcessUtil.isAvailableCell(neighborX, neighborY)) {
			Item item = boardModel.getJewels()[neighborX][neighborY];
			int type = item.getID();
			if (GameProcessUtil.isSuperGem(type) && !GameProcessUtil.hasWall(x, y, neighborX, neighborY)) return new Point(neighborX, neighborY);
		}
		neighborX = x + 1;
		neighborY = y;		
		if (GameProcessUtil.isLegal(neighborX, neighborY) && GameProcessUtil.isAvailableCell(neighborX, neighborY)) {
			Item item = boardModel.getJewels()[neighborX][neighborY];
			int type = item.getID();
			if (GameProcessUtil.isSuperGem(type) && !GameProcessUtil.hasWall(x, y, neighborX, neighborY)) return new Point(neighborX, neighborY);
		}
		neighborX = x;
		neighborY = y - 1;		
		if (GameProcessUtil.isLegal(neighborX, neighborY) && GameProcessUtil.isAvailableCell(neighborX, neighborY)) {
			Item item = boardModel.getJewels()[neighborX][neighborY];
			int type = item.getID();
			if (GameProcessUtil.isSuperGem(type) && !GameProcessUtil.hasWall(x, y, neighborX, neighborY)) return new Point(neighborX, neighborY);
		}
		neighborX = x;
		neighborY = y + 1;		
		if (GameProcessUtil.isLegal(neighborX, neighborY) && GameProcessUtil.isAvailableCell(neighborX, neighborY)) {
			Item item = boardModel.getJewels()[neighborX][neighborY];
			int type = item.getID();
			if (GameProcessUtil.isSuperGem(type) && !GameProcessUtil.hasWall(x, y, neighborX, neighborY)) return new Point(neighborX, neighborY);
		}
		return null;
	}

	/**
	 * Result lists the piece to move first, followed by the cells it would line up with; vertical
	 * patterns are tried before horizontal ones.
	 */
	private ArrayList<Point> getPotentialMatchOfPoint(int x, int y) {
		ArrayList<Point> potentialMatch = null;
		potentialMatch = new  ArrayList<Point>();
		
		int type = boardModel.getJewels()[x][y].getColor();
		
		// Length counts (x,y) itself plus the cells in +y for which GameProcessUtil.isInLine holds
		// against (x,y).
		int yUpLength = getLineLength(x, y, 0, 1);
		if (yUpLength > 1) {
			
			// A run of two or more can be extended at its start by moving a same-coloured piece
			// into (x, y-1).
			Point headPoint = getPoint(x, y, 0, -1, type);	
			if (headPoint != null) {
				potentialMatch.add(headPoint);
				potentialMatch.addAll(getMatch(x, y, 0, -1, type, headPoint));
				return potentialMatch;		
			}
			// End of the run; for a run at y = 3 and 4 the length is 2, headY = 4, and getPoint
			// tries to fill y = 5.
			int headY = y + yUpLength - 1;  					
			Point tailPoint = getPoint(x, headY, 0, 1, type);		
			if (tailPoint != null) {
				potentialMatch.add(tailPoint);
				potentialMatch.addAll(getMatch(x, headY, 0, 1, type, tailPoint));	
				return potentialMatch;		
			}						  
		} else {
			// Without a vertical run, try the gap pattern where (x,y) and (x,y+2) match and a
			// piece can slide into (x,y+1).
			ArrayList<Point> thirdMatch = processVerticalThird(x, y);
			if (thirdMatch != null) return thirdMatch;
		}
			
		// Same search along x; also reached when a vertical run exists but neither of its ends can
		// be filled.
		int xRightLength = getLineLength(x, y, 1, 0);							
		if (xRightLength > 1) {
			Point headPoint = getPoint(x, y, -1, 0, type);
			if (headPoint != null) {
				potentialMatch.add(headPoint);
				potentialMatch.addAll(getMatch(x, y, -1, 0, type, headPoint));	
				return potentialMatch;		
			}
			int headX = x + xRightLength - 1;  			
			Point tailPoint = getPoint(headX, y, 1, 0, type);		
			if (tailPoint != null) {
				potentialMatch.add(tailPoint);
				potentialMatch.addAll(getMatch(headX, y, 1, 0, type, tailPoint));	
				return potentialMatch;	
			}
			
			
		} else {	
			ArrayList<Point> thirdMatch = processHorisontalThird(x, y);
			if (thirdMatch != null) return thirdMatch;
		}
		return null;
	}

	/**
	 * Pattern: (x,y) and (x+2,y) match; the stackable middle (x+1,y) can take a piece from
	 * (x+1,y-1), tried first, or (x+1,y+1), if no wall lies between them.
	 */
	private ArrayList<Point> processHorisontalThird(int x, int y) {
		ArrayList<Point> potentialMatch;
		potentialMatch = new  ArrayList<Point>();
		if (!GameProcessUtil.isInLine(x+2, y, x, y)) return null;
		int neighborX = x+1; 
		int neigbourY = y;
		if (GameProcessUtil.isLegal(neighborX, neigbourY)) {
			Item item = boardModel.getJewels()[neighborX][neigbourY];
			if (item.isStackable()) {					
				if (GameProcessUtil.isInLine(neighborX, y-1, x, y) && !GameProcessUtil.hasWall(neighborX, y, neighborX, y-1)) {
					Point headPoint = new Point(neighborX, y-1);
					potentialMatch.add(headPoint);
					potentialMatch.addAll(getMatch(x, y, 1, 0, boardModel.getJewels()[x][y].getColor(), headPoint));	
					return potentialMatch;		
				}					
				if (GameProcessUtil.isInLine(neighborX, y+1, x, y) && !GameProcessUtil.hasWall(neighborX, y, neighborX, y+1)) {
					Point headPoint = new Point(neighborX, y+1);
					potentialMatch.add(headPoint);
					potentialMatch.addAll(getMatch(x, y, 1, 0, boardModel.getJewels()[x][y].getColor(), headPoint));	
					return potentialMatch;		
				}
			}
		}			
		return null;
	}

	/**
	 * Vertical mirror of processHorisontalThird: (x,y) and (x,y+2) match, and the middle (x,y+1)
	 * is filled from (x-1,y+1) or else (x+1,y+1).
	 */
	private ArrayList<Point> processVerticalThird(int x, int y) {
		ArrayList<Point> potentialMatch;
		potentialMatch = new  ArrayList<Point>();
		if (!GameProcessUtil.isInLine(x, y+2, x, y)) return null;
		int neighborX = x; 
		int neigbourY = y+1;
		if (GameProcessUtil.isLegal(neighborX, neigbourY)) {
			Item item = boardModel.getJewels()[neighborX][neigbourY];
			if (item.isStackable()) {					
				if (GameProcessUtil.isInLine(x-1, neigbourY, x, y) && !GameProcessUtil.hasWall(x, neigbourY, x-1, neigbourY)) {
					Point headPoint = new Point(x-1, neigbourY);
					potentialMatch.add(headPoint);
					potentialMatch.addAll(getMatch(x, y, 0, 1, boardModel.getJewels()[x][y].getColor(), headPoint));	
					return potentialMatch;		
				}					
				if (GameProcessUtil.isInLine(x+1, neigbourY, x, y) && !GameProcessUtil.hasWall(x, neigbourY, x+1, neigbourY)) {
					Point headPoint = new Point(x+1, neigbourY);
					potentialMatch.add(headPoint);
					potentialMatch.addAll(getMatch(x, y, 0, 1, boardModel.getJewels()[x][y].getColor(), headPoint));	
					return potentialMatch;		
				}
			}
		}			
		return null;
	}
	
	/**
	 * Starts at the target cell (x+dx, y+dy) where head would land and collects same-type cells in
	 * all four directions, excluding head itself.
	 */
	private ArrayList<Point> getMatch(int x, int y, int deltaX, int deltaY, int type, Point head) {
		ArrayList<Point> potentialMatch = new  ArrayList<Point>();
		
		int startX = x + deltaX;
		int startY = y + deltaY;
		
		ArrayList<Point> lineSouth = getLine(startX, startY, 0, 1, type, head);
		ArrayList<Point> lineNorth = getLine(startX, startY, 0, -1, type, head);
		// With at least one cell on each side the sum is already at least 2; for example, one
		// south and one north gives three in a line once the piece lands between them.
		if (lineSouth.size() >= 1 && lineNorth.size() >= 1 && (lineSouth.size() + lineNorth.size() >= 2)) {
			potentialMatch.addAll(lineSouth);
			potentialMatch.addAll(lineNorth);
		} else {
			// On one side only, two or more cells are needed to reach three with the moved piece.
			if (lineSouth.size() >= 2) potentialMatch.addAll(lineSouth);
			if (lineNorth.size() >= 2) potentialMatch.addAll(lineNorth);
		}
		
		
		ArrayList<Point> lineEast = getLine(startX, startY, 1, 0, type, head);
		ArrayList<Point> lineWest = getLine(startX, startY, -1, 0, type, head);
		if (lineEast.size() >= 1 && lineWest.size() >= 1 && lineEast.size() + lineWest.size() >= 2) {
			potentialMatch.addAll(lineEast);
			potentialMatch.addAll(lineWest);
		} else {
			if (lineEast.size() >= 2) potentialMatch.addAll(lineEast);
			if (lineWest.size() >= 2) potentialMatch.addAll(lineWest);
		}
		return potentialMatch;
	}

	/**
	 * Walks from start+delta while cells are legal, of the given type, not the head and available;
	 * legality is checked first, so isAvailableCell only sees in-bounds cells.
	 */
	private ArrayList<Point> getLine(int startX, int startY, int deltaX, int deltaY, int type, Point head) {
		ArrayList<Point> pointsLine = new  ArrayList<Point>();
		int currentX = startX + deltaX;
		int currentY = startY + deltaY;
		while (true) {
			if (!(isInLine(currentX, currentY, boardModel, startX, startY, type) && 
					(currentX != head.x || currentY != head.y))
					|| !GameProcessUtil.isAvailableCell(currentX, currentY)) break;
			pointsLine.add(new Point(currentX, currentY));
			currentX += deltaX;
			currentY += deltaY;
		}
		return pointsLine;
	}


	/**
	 * Checks only bounds and the colour at (x,y).
	 */
	public static boolean isInLine(int x, int y, BoardModel jewelsBoardModell, int deltaX, int deltaY, int type) {
		return GameProcessUtil.isLegal(x, y) && type == jewelsBoardModell.getJewels()[x][y].getColor();
	
	}	

	/**
	 * The cell beside the run, current = (x+dx, y+dy), must be in bounds and stackable so a piece
	 * can move into it; returns the matching piece that would move there, or null.
	 */
	private Point getPoint(int x, int y, int deltaX, int deltaY, int type) {
		int currentX = x + deltaX;
		int currentY = y + deltaY;
		if (!GameProcessUtil.isLegal(currentX, currentY)) return null;
		Item item = boardModel.getJewels()[currentX][currentY];
		if (!item.isStackable()) return null;
		
		for (int i = currentX - 1; i <= currentX + 1; i++)
			for (int j = currentY - 1; j <= currentY + 1; j++){
				// The sum's parity equals that of the offset from current, so only the four
				// orthogonal neighbours pass; for current (5,5), (4,5) gives 19 and is kept, while
				// (4,4) gives 18 and is skipped.
				if (((i + j + currentX + currentY) % 2) == 1) {
					Point point = checkPoint(i, j, x, y, type);
					if (point != null) {
						// A wall between the candidate and the target blocks that move, so
						// scanning continues with the next neighbour.
						if (GameProcessUtil.hasWall(point.x, point.y, currentX, currentY)) continue;
						return point;
					}						
				}
			}
		return null;
	}
	
	private Point checkPoint(int x, int y, int startX, int startY, int type) {
		if (!(x == startX && y == startY) //не с 0
				&& GameProcessUtil.isLegal(x, y) //не вне границы
				&& isRight(x, y) //не с пустой ячейкой
				&& boardModel.getJewels()[x][y].getColor() == type //с такого же типа
				) return new Point(x, y); //вернуть точку
		
		return null;
	}

	/**
	 * For (x,y) followed by two more matching cells in the step direction, the result is 3; a lone
	 * cell gives 1.
	 */
	private int getLineLength(int x, int y, int deltaX, int deltaY) {
		int xRightLength = 1;
		int currentY = y + deltaY;
		int currentX = x + deltaX;
		while (GameProcessUtil.isInLine(currentX, currentY, x, y)) {
			xRightLength++;
			currentX += deltaX;
			currentY += deltaY;
		}
		return xRightLength;
	}
	
	private boolean isRight(int i, int j) {
		if (GameProcessUtil.isLegal(i, j) && GameProcessUtil.isAvailableCell(i, j)) 
			return true;
		else return false;
	}
	
	/**
	 * Only the model is changed; views are not moved, and only cells whose item ID counts as a gem
	 * are shuffled.
	 */
	public void shuffleInModel() {
		//что перемешиваем
		ArrayList<Point> input = new ArrayList<Point>();
		for (int i = 0; i < boardModel.getJewels().length; i++){
			int startLine = boardModel.getFistIndexofProcessing();
			int endLine = boardModel.getLastIndexofProcessing();
			for (int j = startLine; j < endLine; j++){
				Item item  = boardModel.getJewels()[i][j];
				if (item == null || !GameProcessUtil.isGem(item.getID()))continue;
				input.add(new Point(i, j));
			}
		}
		
		//перемешиваем
		Random rand = new Random();
		// input.size()/2 random swaps, e.g. 40 gems gives 20; an empty list runs no iteration, so
		// nextInt(0), which would throw, is never reached, and picking the same cell twice changes
		// nothing.
		for (int count = 0; count < input.size()/2; count++) {
			swipeGemsInModel(input.get(rand.nextInt(input.size())), input.get(rand.nextInt(input.size())));
		}
	}
	
	/**
	 * Unlike shuffleInModel, this picks every stackable item and moves the views along with the
	 * model.
	 */
	public void shuffleInModelandView() {
		//что перемешиваем
		ArrayList<Point> input = new ArrayList<Point>();
		for (int i = 0; i < boardModel.getJewels().length; i++){
			int startLine = boardModel.getFistIndexofProcessing();
			int endLine = boardModel.getLastIndexofProcessing();
			for (int j = startLine; j < endLine; j++){
				Item item  = boardModel.getJewels()[i][j];
				if (item == null || !item.isStackable())continue;
				input.add(new Point(i, j));
			}
		}
		
		//перемешиваем
		Random rand = new Random();
		for (int count = 0; count < input.size()/2; count++) {
			Point point1 = input.get(rand.nextInt(input.size()));
			Point point2 = input.get(rand.nextInt(input.size()));
			swipeGemsInModel(point1, point2);
			// Must come after the model swap, because swipeGemsInView finds the views through the
			// items' new cells.
			swipeGemsInView(point1, point2);
		}
		// Called once after all swaps rather than per swap.
		gameProcessor.showGems(false);
	}
	
	private void swipeGemsInModel(Point point1, Point point2){
		Item tempItem = boardModel.getJewels()[point1.x][point1.y]; 
		boardModel.getJewels()[point1.x][point1.y] =  boardModel.getJewels()[point2.x][point2.y];
		boardModel.getJewels()[point2.x][point2.y] = tempItem;		

	}
	
	/**
	 * After the model swap, the item at point1 came from point2, so its view is moved to the other
	 * view's old screen position; each view ends where its item's new cell is drawn.
	 */
	private void swipeGemsInView(Point point1, Point point2){
		ItemView itemView1 = boardHashmaps.getModelViewHashMap().get(boardModel.getJewels()[point1.x][point1.y]);
		ItemView itemView2 = boardHashmaps.getModelViewHashMap().get(boardModel.getJewels()[point2.x][point2.y]);
		// Copied before itemView1 is moved, so itemView2 can receive itemView1's old position.
		PointF tempPointf = new PointF(itemView1.getX(), itemView1.getY()); 
		itemView1.setPosition(itemView2);
		itemView2.setPosition(tempPointf.x, tempPointf.y);
	}
	
	public void setAvailable(boolean isAvailable){
		available = isAvailable;
	}
	
	/**
	 * Disabling also hides any current hint at once, while setAvailable only blocks future calls
	 * to showPotentialMatch.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		
		if (!enabled) hidePotentialMatch();
	}
	
}

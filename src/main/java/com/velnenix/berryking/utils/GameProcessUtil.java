/*
 * Static helpers over one shared board: a model's jewels grid and geometry masks, its view, and a
 * map from model items to their views. All three sit in static fields that init or the setters
 * must fill before any other call. Queries scan jewels with the first index over its full length
 * and the second limited to the model's processing window. Placement methods keep the model, the
 * view list, the touch areas and the map in step, and wall tests decode geometry bits.
 */
package com.velnenix.berryking.utils;

import android.graphics.Point;

import com.velnenix.berryking.control.game.DirectionMap;
import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import java.util.ArrayList;
import java.util.Random;

public class GameProcessUtil {
    
	private static BoardModel boardModel;
	private static BoardView boardView;
	private static BoardHashMaps boardHashMaps;
	/**
	 * Maps the binary string of one geometry bit, such as "100" for 4, to the offset added to a
	 * cell's indices.
	 */
	private static DirectionMap directionMap = new DirectionMap();
	
	public static void setBoardModel(BoardModel boardModel){
		GameProcessUtil.boardModel = boardModel;
	}
	
	public static void setBoardView(BoardView boardView){
		GameProcessUtil.boardView = boardView;
	}
	
	public static void setBoardHashMaps(BoardHashMaps boardHashMaps){
		GameProcessUtil.boardHashMaps = boardHashMaps;
	}
	
	public static void init(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashMaps){
		GameProcessUtil.boardModel = boardModel;
		GameProcessUtil.boardView = boardView;
		GameProcessUtil.boardHashMaps = boardHashMaps;
	}
	
	
	/**
	 * True for a non-null, unblocked item whose ID is neither 0 nor -2; the indices are not
	 * bounds-checked.
	 */
	public static boolean isAvailableCell(int i, int j){
		Item item = boardModel.getJewels()[i][j];
		return item != null && item.getID() != 0 && item.getID() != -2 && !item.isBlocked();
	}
	
	/**
	 * The old view must be looked up before addGem, because addGem replaces the model item that
	 * serves as the map key.
	 */
	public static void setBlastGem(int i, int j, int bonusID) {
		Item item = boardModel.getJewels()[i][j];
        ItemView itemView = boardHashMaps.getModelViewHashMap().get(item);
        removeItemView(itemView);
        addGem(i, j, bonusID);
    }
    
    /**
     * The new view is taken as the last element of the view list, so this relies on addItem
     * appending. It gets z-index 1, the container is re-sorted by z-index, and the view is
     * registered for touch and mapped from its model item.
     */
    public static void addGem(int i, int j, int id){
		boardModel.setItem(i, j, id);
		boardView.addItem(i, j, boardModel.getJewels()[i][j]);
		boardView.getItemView().get(boardView.getItemView().size() - 1).setZIndex(1);
		boardView.getBoard().getGemContainer().sortChildren();
		boardView.getScene().registerTouchArea(boardView.getItemView().get(boardView.getItemView().size() - 1));
		boardHashMaps.getModelViewHashMap().put(boardModel.getJewels()[i][j], boardView.getItemView().get(boardView.getItemView().size() - 1));		
	}
    
    public static void setGem(int i, int j, int id){
		addGem(i, j, id);
		boardView.getItemView().get(boardView.getItemView().size() - 1).setVisible(false);		
	}
	
	/**
	 * j must fall in the half-open window [first, last): with first 1 and last 9, j from 1 to 8
	 * passes.
	 */
	public static boolean isLegal(int i,int j){
		// not playable, null cells or before and after frames
		return( 
				i>=0 && i<boardModel.getJewels().length &&
				j>=0 && j<boardModel.getJewels()[0].length &&
				boardModel.getJewels()[i][j]!=null && 
				j>=boardModel.getFistIndexofProcessing() && 
				j<boardModel.getLastIndexofProcessing()
				);
	}	// end of isLegal() 
	
	public static boolean isInBounds(int i,int j, Item[][]jewels){
		return( 
				i>=0 && i<jewels.length &&
				j>=0 && j<jewels[0].length				
				);
	}	// end of isInBounds()
	
	public static void showModel(String modelNmae) {
        String raw[] = new String[boardModel.getJewels()[0].length];
		for(int i=0;i<boardModel.getJewels().length;i++){
			for(int j=0;j<boardModel.getJewels()[0].length;j++){
				if(boardModel.getJewels()[i][j]!=null)
					raw[j] += " " + boardModel.getJewels()[i][j].getID();
				else
					raw[j] += " " + -1;
			}
		}
	}	// end of showModel() 
	
	/**
	 * The loop names are swapped, but jewels[j][i] still reads the full first index against the
	 * windowed second index.
	 */
	public static int getNumberOfCells(){
	int count=0;
	for(int j=0;j<boardModel.getJewels().length;j++){
		for(int i=boardModel.getFistIndexofProcessing(); i<boardModel.getLastIndexofProcessing();i++){		
			if(boardModel.getJewels()[j][i] != null){				
				count++;
			}
		}
	}
	return count;		
	} // end method
	public static int getNumberofSuperGems(){
		int count=0;
		for(int j=0;j<boardModel.getJewels().length;j++){
			for(int i=boardModel.getFistIndexofProcessing(); i<boardModel.getLastIndexofProcessing();i++){		
				if(boardModel.getJewels()[j][i] != null && isSuperGem(boardModel.getJewels()[j][i].getID())){				
					count++;
				}
			}
		}
		return count;
	}
	/**
	 * isAvailableCell rejects null, blocked items and IDs 0 and -2 before getID is read.
	 */
	public static int getNumberOfAvailableSuperGems() {

		int count = 0;
		for(int j=0;j<boardModel.getJewels().length;j++){
			for(int i=boardModel.getFistIndexofProcessing(); i<boardModel.getLastIndexofProcessing();i++){		
				if(isAvailableCell(j,i) && isSuperGem(boardModel.getJewels()[j][i].getID())){				
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Only the current cell is checked; the direction cell is read directly, so it must exist.
	 * Color 0 never matches.
	 */
	public static boolean isInLine(int curr_i, int curr_j, int direction_i, int direction_j){
		int N = boardModel.getJewels().length;
		int M = boardModel.getJewels()[0].length;
		if(isLegal(curr_i,curr_j )   &&
			isAvailableCell(curr_i,curr_j)
		){
			
			return
			(
				boardModel.getJewels()[direction_i][direction_j].getColor()!=0 
				&& 
				boardModel.getJewels()[direction_i][direction_j].getColor() == boardModel.getJewels()[curr_i][curr_j].getColor()	
			);
		}else		
		return false;
	}
	
	/**
	 * temp starts at the window's first index and grows by one per leading null, so it ends at the
	 * index of the first non-null cell, or at the window's last index for an empty row. The
	 * minimum over all rows is returned. Example: first 2, nulls at 2 and 3, item at 4 gives 4.
	 */
	public static int getIndexOfFirstCellinBoard() {
		int index = boardModel.getJewels()[0].length;
		for(int i = 0; i < boardModel.getJewels().length; i++){
			int temp = boardModel.getFistIndexofProcessing();
			for(int j = boardModel.getFistIndexofProcessing(); j < boardModel.getLastIndexofProcessing(); j++){
				if(boardModel.getJewels()[i][j] == null){
				     temp++;
				} 
				else{
					break;
				}
			}
			if(temp < index){
				index = temp;
			}
		}
		return index;
	}
	
	/**
	 * Returns the fewest trailing nulls in any row, which is a count rather than an index, capped
	 * at 8. Example: last 9, nulls at 8 and 7, item at 6 gives 2.
	 */
	public static int getIndexOfLastCellinBoard() {
		int index = 8;
		for(int i = 0; i < boardModel.getJewels().length; i++){
			int temp = 0;
			for(int j = boardModel.getLastIndexofProcessing() - 1; j >= boardModel.getFistIndexofProcessing() ; j--){
				if(boardModel.getJewels()[i][j] == null){
				     temp ++;
				}
				else {
					break;
				}
			}
			if(temp < index){
				index = temp;
			}
		}
		return index;
	}
	
	/**
	 * Returns the second index of the first non-null cell in the window, or -1.
	 */
	public static int getIndexOfFirstCellinColumn(int column_index){
		int row_index = -1;
		for(int j = boardModel.getFistIndexofProcessing(); j < boardModel.getLastIndexofProcessing(); j++){
			if(boardModel.getJewels()[column_index][j] != null){
				row_index = j;
				break;
			}
		}
		return row_index;
	}
	
	/**
	 * Scans the whole first dimension, not the window, and returns -1 when every cell at row_index
	 * is null.
	 */
	public static int getIndexOfFirstCellinRow(int row_index){
		int column_index = -1;
		for(int i = 0; i < boardModel.getJewels().length; i++){
			if(boardModel.getJewels()[i][row_index] != null){
				column_index = i;
				break;
			}
		}
		return column_index;
	}
	
	public static int getIndexOfLastCellinColumn(int column_index){
		int row_index = -1;
		for(int j = boardModel.getLastIndexofProcessing() -1 ; j >= boardModel.getFistIndexofProcessing(); j--){
			if(boardModel.getJewels()[column_index][j] != null){
				row_index = j;
				break;
			}
		}
		return row_index;
	}
	
	public static int getIndexOfLastCellinRow(int row_index){
		int column_index = -1;
		for(int i = boardModel.getJewels().length -1 ; i >= 0; i--){
			if(boardModel.getJewels()[i][row_index] != null){
				column_index = i;
				break;
			}
		}
		return column_index;
	}
	
	/**
	 * The window index is the outer loop and the first index the inner one. With no match the
	 * default Point (0, 0) is returned, which cannot be told apart from a real match at (0, 0).
	 */
	public static Point getFirstCell(){
		Point first_cell = new Point();
		for(int j = boardModel.getFistIndexofProcessing(); j < boardModel.getLastIndexofProcessing(); j++){
			for(int i = 0; i < boardModel.getJewels().length; i++){
				if(boardModel.getJewels()[i][j] != null && boardModel.getJewels()[i][j].getID() != 0 && boardModel.getJewels()[i][j].getID() != -2){
					first_cell = new Point(i,j);
					return first_cell;
				}
			}
		}
		return first_cell;
	}
	
	/**
	 * Both loops run backwards and the first index is outer, so the scan order differs from
	 * getFirstCell and not only in direction.
	 */
	public static Point getLastCell(){
		Point last_cell = new Point();
		for(int i = boardModel.getJewels().length -1; i >= 0; i --){
			for(int j = boardModel.getLastIndexofProcessing() - 1 ; j >= boardModel.getFistIndexofProcessing(); j--){
				if(boardModel.getJewels()[i][j] != null && boardModel.getJewels()[i][j].getID() != 0 && boardModel.getJewels()[i][j].getID() != -2){
					last_cell = new Point(i,j);
					return last_cell;
				}
			}
		}
		return last_cell;
	}
	
	/**
	 * Only types 0 and 1 are valid; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public static int getNumberOfFramesForIce(int type_index){
		final int[]NUMBER_OF_FRAMES_FOR_ICE={
			10,	
			15	
		};
		return NUMBER_OF_FRAMES_FOR_ICE[type_index];
	}
	
	public static int getNumberOfUsefulFramesForIce(int type_index){
		final int[]NUMBER_OF_USEFUL_FRAMES_FOR_ICE={
			10,
			13
		};
		return NUMBER_OF_USEFUL_FRAMES_FOR_ICE[type_index];
	}
	
	/**
	 * Probability only filters, so each remaining ID has an equal chance. nextInt throws
	 * IllegalArgumentException if no ID qualifies.
	 */
	public static int getRandomColor() {
		
		Random rand = new Random();
		ArrayList<Integer> ids = new ArrayList<Integer>();

		for (int ii = 0; ii < boardModel.getLevelData().getIDofAvaibleGems().length; ii++) {			
			if (boardModel.getLevelData().getIDofAvaibleGems()[ii].getProbability() > 0  
					&& GameProcessUtil.isGem(boardModel.getLevelData().getIDofAvaibleGems()[ii].getID())) {
				ids.add(boardModel.getLevelData().getIDofAvaibleGems()[ii].getID());
			}
		}
		int k = rand.nextInt(ids.size());

		return ids.get(k) - 1; // ids holds only gems whose probability is above 0

	}
	
	/**
	 * Returns the first cell with ID 32 in reverse scan order, or (0, 0) if there is none.
	 */
	public static Point getFirstDirtFromDown(){
		Point dirt_point =  new Point();
		for(int i = boardModel.getJewels().length -1; i >= 0; i --){
			for(int j = boardModel.getLastIndexofProcessing() - 1 ; j >= boardModel.getFistIndexofProcessing(); j--){
				if(boardModel.getJewels()[i][j] != null && boardModel.getJewels()[i][j].getID() == 32){
					dirt_point = new Point(i,j);
					return dirt_point;
				}
			}
		}
		return dirt_point;
	}
	
	public static Point getFirstDirtFromUp(){
		Point dirt_point =  new Point();
		for(int i = 0; i < boardModel.getJewels().length; i++){
			for(int j = boardModel.getFistIndexofProcessing(); j < boardModel.getLastIndexofProcessing(); j++){
				if(boardModel.getJewels()[i][j] != null && boardModel.getJewels()[i][j].getID() == 32){
					dirt_point = new Point(i,j);
					return dirt_point;
				}
			}
		}
		return dirt_point;
	}

    public static boolean hasWall(ItemView a, ItemView b) {
        return hasWall(boardView.getIindex(a), boardView.getJindex(a),
                boardView.getIindex(b), boardView.getJindex(b));
    }

    /**
     * Tests geometry bits 1, 2, 4 and 8 in turn. For each set bit, the offset from directionMap
     * must lead to a legal cell equal to the target. Example: geometry 5 checks only bits 1 and 4.
     */
    public static boolean hasWall(int curr_i, int curr_j, int direction_i, int direction_j) {
        Point direction = new Point(direction_i, direction_j);
        int number_of_directions = 4;
        int direction_map = 1;
        for (int i = 0; i < number_of_directions; i++) {
            int direction_geometry = boardModel.getGeometry()[curr_i][curr_j] & direction_map;
            if (direction_geometry != 0) {
                String dir_index = Integer.toBinaryString(direction_geometry);
                Point move_direction = directionMap.get(dir_index);
                Point move = new Point(move_direction.x + curr_i, move_direction.y + curr_j);
                if (isLegal(move.x, move.y)) {
                    if (move.equals(direction)) {
                        return true;
                    }
                }
            }
            direction_map = direction_map << 1;
        }
        return false;
    }

    /**
     * 1 shifted left four times is 16, then shifted right direction_index times: index 1 tests bit
     * 8, index 4 tests bit 1, and index 0 tests 16.
     */
    public static boolean hasWall(int direction_index, int i, int j) {
        int direction_map = 1;
        int number_of_directions = 4;
        for (int k = 0; k < number_of_directions; k++) {
            direction_map = direction_map << 1;
        }
        for (int k = 0; k < direction_index; k++) {
            direction_map = direction_map >> 1;
        }
        int direction_geometry = boardModel.getGeometry()[i][j] & direction_map;
        return (direction_geometry != 0);
    }

    /**
     * Detaching and list removal happen at once, touch unregistration happens later on the
     * engine's update thread, and then the view goes back to the pool. The model-to-view map keeps
     * its entry.
     */
    public static void removeItemView(final ItemView itemView) {
        itemView.detachSelf();
        boardView.getItemView().remove(itemView);

        boardView.getMainActivity().getEngine().runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                boardView.getScene().unregisterTouchArea(itemView);
            }
        });
        boardView.getItemViewPool().recyclePoolItem(itemView);
    }

    /**
     * The ranges overlap: line gems 8 to 21 sit inside super gems 8 to 29, and ID 1 is a gem but
     * not a simple gem.
     */
    public static boolean isGem(int id) {
        return id >= 1 && id <= 29;
    }

    public static boolean isLineGem(int id) {
        return id >= 8 && id <= 21;
    }

    public static boolean isSimpleGem(int id) {
        return id >= 2 && id <= 7;
    }

    public static boolean isSuperGem(int id) {
        return id >= 8 && id <= 29;
    }
	

} // end of class

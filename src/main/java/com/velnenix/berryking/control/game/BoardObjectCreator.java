/*
 * Builds the board's view objects from the model: for every cell it creates the item view, ice
 * sprite and walls, then adds each teleport. Each new view is linked in BoardHashMaps so reaction
 * code can find it by model item, cell Point or teleport. The links rely on boardView appending
 * each new view to the end of its list, because the last element is read right after each add.
 */
package com.velnenix.berryking.control.game;

import android.graphics.Point;

import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Item;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.view.BoardView;

public class  BoardObjectCreator {
	
	private BoardModel boardModel;
	private BoardView boardView;
	private BoardHashMaps boardHashMaps;
	
	public BoardObjectCreator(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashMaps) {
		this.boardModel = boardModel;
		this.boardView = boardView;
		this.boardHashMaps = boardHashMaps;
	}
	
    public void createBoardObjects() {
    	for (int i = 0; i < boardModel.getJewels().length; i++) {
            // Every row is given the length of row 0, so the jewel grid is treated as rectangular.
            for (int j = 0; j < boardModel.getJewels()[0].length; j++) {
                createItemView(i,j);
                createIce(i,j);
                createWall(i, j);
            }
        }
    	for (int i = 0; i < boardModel.getTeleports().length; i++) {
			boardView.addTeleport(boardModel.getTeleports()[i]);
			boardHashMaps.getTeleportHashMap().put(boardModel.getTeleports()[i], boardView.getTeleports().get(boardView.getTeleports().size() - 1));
		}
    }
    
    private void createItemView(int i, int j){
    	if(GameProcessUtil.isAvailableCell(i, j)){
    		Item jewel = boardModel.getJewels()[i][j];
            boardView.addItem(i, j, jewel);
            boardHashMaps.getModelViewHashMap().put(jewel, boardView.getItemView().get(boardView.getItemView().size() - 1));
    	}
    }
    
    private void createIce(int i, int j){
    	// A non-zero ice value is the layer count passed on to the ice sprite.
    	if (boardModel.getIce()[i][j] != 0) {
            TaskTiledSprite hole = boardView.addIce(i, j, boardModel.getIce()[i][j]);
            boardHashMaps.getIceHashMap().put(new Point(i, j), hole);
        }
    }
    
    /**
     * Only geometry bits 4 and 2 are read. Their binary strings "100" and "10" select offsets (1,
     * 0) and (0, 1) from DirectionMap, so a cell value of 6 gets both walls.
     */
    private void createWall(int i, int j){
    	DirectionMap dm = new DirectionMap();
        int wallCode;
        wallCode = boardModel.getGeometry()[i][j] & 4;
        if (wallCode != 0) {
            Point p = dm.get(Integer.toBinaryString(wallCode));
            boardView.addWall(i, j, p.x, p.y);
        }
        wallCode = boardModel.getGeometry()[i][j] & 2;
        if (wallCode != 0) {
            Point p = dm.get(Integer.toBinaryString(wallCode));
            boardView.addWall(i, j, p.x, p.y);
        }
    }
}

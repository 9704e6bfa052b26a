/*
 * Tracks how many rows of stone (items with ID 32) remain in the board's processing window, and
 * scrolls the board up two rows when fewer than two remain. shiftBoardUp reads the layer count and
 * animates the board entity upward. When the move finishes, it removes the views of the two rows
 * that scrolled off and advances the window's first and last indexes by two. Once the window nears
 * the bottom of the jewel array, raiseModelUp compacts the model and refills the freed rows with
 * new stones. The layer count is kept between calls, so a drop can be reported to the
 * GameProcessor as a dirt-level event.
 */
package com.velnenix.berryking.control.game;

import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.Stone;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.view.TeleportView;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.util.modifier.IModifier;

public class StoneProcessor {

    /**
     * Layer count from the last call to getCurrentNumberOfStoneLayers, starting at 2; a smaller
     * new count fires fireDirtLevel with the difference.
     */
    private int previousNumberOfStoneLayers;
    private BoardModel boardModel;
    private BoardView boardView;
    private BoardHashMaps boardHashmaps;
    /**
     * Receives start and finish callbacks; getCurrentNumberOfStoneLayers also casts it to
     * GameProcessor, so any other implementation fails there with a ClassCastException.
     */
    private IEventListener sender;

    public StoneProcessor(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashmaps, IEventListener sender) {
        this.previousNumberOfStoneLayers = 2;
        this.boardModel = boardModel;
        this.boardView = boardView;
        this.boardHashmaps = boardHashmaps;
        this.sender = sender;
    }

    /**
     * Finds the smallest row index in the window [first, last) that holds an ID-32 item in any
     * column, and returns last minus that index. Calling it has side effects: it may fire a
     * dirt-level event, and it always overwrites previousNumberOfStoneLayers.
     */
    public int getCurrentNumberOfStoneLayers() {
        // Starting at the last index means a window with no ID-32 item yields 0 layers.
        int minimalDepth = boardModel.getLastIndexofProcessing();
        for (int i = 0; i < boardModel.getJewels().length; i++) {
            for (int j = boardModel.getFistIndexofProcessing(); j < boardModel.getLastIndexofProcessing(); j++) {
                if (boardModel.getJewels()[i][j] != null && boardModel.getJewels()[i][j].getID() == 32) {
                    if (j < minimalDepth) {
                        minimalDepth = j;
                    }
                }
            }
        }
        // Example: last 10, previous 2 and the topmost stone at row 9 give 1 layer, so
        // fireDirtLevel(1) is fired; an unchanged or rising count fires nothing.
        if (((boardModel.getLastIndexofProcessing() - minimalDepth) < previousNumberOfStoneLayers)) {
            ((GameProcessor) sender).fireDirtLevel(previousNumberOfStoneLayers - (boardModel.getLastIndexofProcessing() - minimalDepth));
        }
        previousNumberOfStoneLayers = (boardModel.getLastIndexofProcessing() - minimalDepth);
        return previousNumberOfStoneLayers;
    }

    public void shiftBoardUp() {
        // Does nothing unless fewer than two layers remain; the check itself updates the stored
        // layer count and may fire a dirt-level event.
        if (getCurrentNumberOfStoneLayers() < 2) {
            BoardView.BoardEntity board = boardView.getBoard();
            // Moves the board up by two item heights over half a second, using the first item
            // view's height, so the item view list must not be empty.
            MoveModifier moveModifier = new MoveModifier(0.5f, board.getX(), board.getX(), board.getY(), board.getY() - boardView.getItemView().get(0).getHeight() * 2, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    sender.onStoneProcessorStarted();
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    // Only the top two rows of the current window scroll out of view. Their items,
                    // except nulls and IDs 0 and -2, lose their views and mappings, and any
                    // teleport whose entrance is on that cell is hidden.
                    for (int i = 0; i < boardModel.getJewels().length; i++) {
                        for (int j = boardModel.getFistIndexofProcessing(); j < boardModel.getFistIndexofProcessing() + 2; j++) {
                            if ((boardModel.getJewels()[i][j] != null) && (boardModel.getJewels()[i][j].getID() != 0)
                                    && boardModel.getJewels()[i][j].getID() != -2) {
                                ItemView removedItem = boardHashmaps.getModelViewHashMap().get(boardModel.getJewels()[i][j]);
                                // Blocked items have their child entities detached before the view
                                // is removed.
                                if (removedItem.getItem().isBlocked()) {
                                    removedItem.detachChildren();
                                }
                                removeItemView(removedItem);
                                TeleportView teleportView = boardHashmaps.getTeleportHashMap().get(boardModel.getTeleportforEntrance(i, j));
                                removeTeleportView(teleportView);
                            }
                        }
                    }
                    // The window moves by the same two rows the board moved, keeping model indexes
                    // aligned with what is on screen.
                    boardModel.setFistIndexofProcessing(boardModel.getFistIndexofProcessing() + 2);
                    boardModel.setLastIndexofProcessing(boardModel.getLastIndexofProcessing() + 2);
                    // Example: with 14 rows per column, a last index of 12 or more triggers the
                    // compaction.
                    if ((boardModel.getLastIndexofProcessing() >= boardModel.getJewels()[0].length - 2)) {
                        raiseModelUp();
                    }
                    // Reported only after the window and the model are updated, so the listener
                    // sees the final state.
                    sender.onStoneProcessorFinished();
                }
            });
            board.registerEntityModifier(moveModifier);
        }
    }

    /**
     * Shifts every column so that row first becomes row 0, fills the freed bottom rows with new
     * stones, then resets the window and rebuilds the board view. Example: 12 rows and first 4
     * copy rows 4..11 into 0..7 and put fresh stones in rows 8..11.
     */
    private void raiseModelUp() {
        for (int i = 0; i < boardModel.getJewels().length; i++) {
            for (int j = 0; j < boardModel.getJewels()[0].length - boardModel.getFistIndexofProcessing(); j++) {
                // Copying in increasing j reads each source row before it can be overwritten,
                // since the source index is always ahead of the target.
                boardModel.getJewels()[i][j] = boardModel.getJewels()[i][boardModel.getFistIndexofProcessing() + j];
                boardModel.getGeometry()[i][j] = boardModel.getGeometry()[i][boardModel.getFistIndexofProcessing() + j];
            }
        }
        for (int i = 0; i < boardModel.getJewels().length; i++) {
            for (int j = boardModel.getJewels()[0].length - boardModel.getFistIndexofProcessing(); j < boardModel.getJewels()[0].length; j++) {

                // Each freed cell gets a board sprite, a new stone and a geometry value of 0.
                boardView.getBoard().addSprite(i, j);
                addStone(i, j);
                boardModel.getGeometry()[i][j] = 0;
            }
        }
        // The window is reset only after the stones are placed, because addStone still reads the
        // old first index for its offset.
        boardModel.setFistIndexofProcessing(0);
        boardModel.setLastIndexofProcessing(boardModel.getJewels().length);
        boardView.resetBoard(boardHashmaps);
    }

    private void addStone(int i, int j) {
        boardModel.getJewels()[i][j] = new Stone();
        boardView.addItem(i, j, boardModel.getJewels()[i][j]);
        // Relies on addItem appending the new view to the end of the item view list, which is read
        // back here as its last element.
        ItemView stoneView = boardView.getItemView().get(boardView.getItemView().size() - 1);
        // The new view's y is pushed down by first index times the cell size, scaled through
        // StagePosition.applyV.
        stoneView.setPosition(stoneView.getX(), stoneView.getY() + StagePosition.applyV(boardModel.getFistIndexofProcessing() * boardView.getSize()));
        boardHashmaps.getModelViewHashMap().put(boardModel.getJewels()[i][j], stoneView);
    }

    private void removeItemView(ItemView item) {
        // Drops the model-to-view mapping before the view itself is removed.
        boardHashmaps.getModelViewHashMap().remove(item.getItem());
        GameProcessUtil.removeItemView(item);
    }

    /**
     * Hides both ends of a teleport and stops their updates; a null teleport is ignored.
     */
    private void removeTeleportView(TeleportView teleport) {
        if (teleport != null) {
            teleport.getTeleportEntrance().setVisible(false);
            teleport.getTeleportEntrance().setIgnoreUpdate(true);
            teleport.getTeleportExit().setVisible(false);
            teleport.getTeleportExit().setIgnoreUpdate(true);
        }
    }
}

/*
 * Drives one butterfly sprite that sits on a board gem and keeps that gem blocked. Construction
 * builds the sprite, starts its idle flapping and wobble, and parks it on a random acceptable
 * cell. Each process() picks a new random cell, moves the block there, and flies the sprite across
 * the board; on landing it reattaches the sprite to the cell view and calls the callback from
 * setCallback. The blocked view and the held cell's board indexes are state shared by these steps.
 * remove() and flyAway() animate the sprite out and release the block at once.
 */
package com.velnenix.berryking.control.game.blockProcessor;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.objects.TaskAnimatedSprite;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;

import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCubicInOut;

public class ButterflyProcessor {
    private BoardModel boardModel;
    private BoardView boardView;
    private BoardHashMaps boardHashMaps;

    private TaskAnimatedSprite butterfly;
    /**
     * The cell view whose item this butterfly currently blocks. releaseGem unblocks it but keeps
     * the reference, so the next pick unblocks it again.
     */
    private ItemView previousBlocked;
    /**
     * Unscaled offset, passed through StagePosition: getSceneCoordinates adds it and
     * getStartScenePoint subtracts it.
     */
    private float butterflyPadding = 1.0f;
    private float startPause = 0;
    /**
     * Units of board distance per second, so a 250-unit flight lasts 0.5 s.
     */
    private float flyingSpeed = 500;
    private float screenWidth = 480;
    private Random random = new Random();
    private Callback callback;
    private Point currentButterflyPosition;

    public ButterflyProcessor(BoardModel model, BoardView view, BoardHashMaps hashMaps) {
        boardModel = model;
        boardView = view;
        boardHashMaps = hashMaps;

        TiledTextureRegion butterflyTextureRegion = (TiledTextureRegion) view.getResourceManager().getResourceValue("Butterfly");
        // Each sprite gets its own copy of the region, so its current animation frame is not
        // shared with other butterflies.
        butterfly = new TaskAnimatedSprite(0, 0, butterflyTextureRegion.deepCopy(), 0, 100);

        // A centered pivot makes the 45° rest angle and the idle wobble turn the sprite about its
        // middle.
        butterfly.setRotationCenterWithoutTransformation(
                butterfly.getWidth() / 2,
                butterfly.getHeight() / 2);
        butterfly.setRotation(45);


        // Idle modifiers are registered first; start() then needs a board model whose jewels and
        // views are already mapped.
        startIdle();
        start();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Point getCurrentButterflyPosition() {
        return currentButterflyPosition;
    }

    private void start() {
        ItemView firstView = getNextItemView();

        // Local coordinates here are relative to the cell view the sprite is about to join.
        PointF butterflyPos = getLocalCoordinates(butterfly);
        butterfly.setPosition(butterflyPos.x, butterflyPos.y);
        firstView.attachChild(butterfly);
    }

    public void startAt(int m, int n) { //sprite should look into cell m,n
        // Unlike the random pick, this does not check canSetButterfly. It detaches the sprite from
        // any current parent before attaching it to the requested cell.
        ItemView initialView = getNeededItemView(m, n);
        PointF butterflyPos = getLocalCoordinates(butterfly);
        butterfly.setPosition(butterflyPos.x, butterflyPos.y);
        if (butterfly.hasParent())
            butterfly.detachSelf();
        initialView.attachChild(butterfly);
    }

    private boolean canSetButterfly(int i, int j) {
        if (!GameProcessUtil.isAvailableCell(i, j))
            return false;
        int jewel_hash = boardModel.getJewels()[i][j].getID();
        Log.i(getClass().getSimpleName(), "CanSwapButterfly:  ID = " + jewel_hash);
        // Only jewel IDs from 2 through 29 inclusive may hold a butterfly; unavailable cells are
        // rejected first.
        return jewel_hash >= 2 && jewel_hash <= 29 ? true : false;
    }

    /**
     * Unblocks the previously held gem, then blocks the target, so a target on the held cell stays
     * blocked, and records the target as held. currentButterflyPosition becomes its board indexes.
     */
    private ItemView getNeededItemView(int i, int j) {
        ItemView nextView = boardHashMaps.getModelViewHashMap().get(boardModel.getJewels()[i][j]);
        if (previousBlocked != null)
            previousBlocked.getItem().unblock();
        nextView.getItem().block();
        previousBlocked = boardHashMaps.getModelViewHashMap().get(boardModel.getJewels()[i][j]);
        currentButterflyPosition = new Point(boardView.getIindex(nextView), boardView.getJindex(nextView));
        return nextView;
    }

    private ItemView getNextItemView() {
        // Rows span the whole board size, and columns are offset by the model's first processing
        // index. The retry loop has no cap, so at least one qualifying cell must exist in that
        // window.
        int i = random.nextInt(boardModel.getSizeOfBoard());
        int j = boardModel.getFistIndexofProcessing() + random.nextInt(boardModel.getSizeOfBoard());
        while (!canSetButterfly(i, j)) {
            i = random.nextInt(boardModel.getSizeOfBoard());
            j = boardModel.getFistIndexofProcessing() + random.nextInt(boardModel.getSizeOfBoard());
        }

        // Unblocks the old cell before blocking the new one, so if the same cell is picked again
        // it ends up blocked.
        ItemView nextView = boardHashMaps.getModelViewHashMap().get(boardModel.getJewels()[i][j]);
        if (previousBlocked != null)
            previousBlocked.getItem().unblock();
        nextView.getItem().block();
        previousBlocked = boardHashMaps.getModelViewHashMap().get(boardModel.getJewels()[i][j]);
        currentButterflyPosition = new Point(boardView.getIindex(nextView), boardView.getJindex(nextView));
        return nextView;
    }

    public void process() {
        ItemView nextView = getNextItemView();
        moveButterfly(nextView);
    }

    private PointF getSceneCoordinates(TaskAnimatedSprite sprite, ItemView node) {
        // Centers the sprite over the node and shifts it by the padding. With a scaled cell size
        // of 60, a sprite width of 80 and node x of 100, x is 100 − 10 plus the scaled padding.
        // The result is the move's end point while the sprite is a child of the board.
        float positionX = node.getX()
                - (sprite.getWidth() - StagePosition.applyH(boardView.getSize())) / 2
                + StagePosition.applyH(butterflyPadding);

        float positionY = node.getY()
                - (sprite.getHeight() - StagePosition.applyV(boardView.getSize())) / 2
                + StagePosition.applyV(butterflyPadding);

        return new PointF(positionX, positionY);
    }

    private PointF getLocalCoordinates(TaskAnimatedSprite sprite) {
        // Centers the sprite inside a cell: a cell of 60 and a sprite of 80 give −10, so the
        // sprite overhangs evenly on each side.
        float positionX = (StagePosition.applyH(boardView.getSize()) - sprite.getWidth()) / 2;
        float positionY = (StagePosition.applyV(boardView.getSize()) - sprite.getHeight()) / 2;
        return new PointF(positionX, positionY);
    }

    private void startIdle() {
        LoopEntityModifier tempLoop;
        SequenceEntityModifier tempSequence;
        // Flapping loop: after a random start of 0 to 1 s, it waits 5 to 10 s, animates for 0.9 s,
        // then stops on frame 0. The random values are drawn once, when the modifiers are built.
        tempSequence = new SequenceEntityModifier(
                new DelayModifier(random.nextFloat()),

                new LoopEntityModifier(new SequenceEntityModifier(
                        new DelayModifier(5 + 5 * random.nextFloat()),
                        new DelayModifier(0.9f, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                butterfly.animate(75, true);
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                butterfly.stopAnimation();
                                butterfly.setCurrentTileIndex(0);
                            }
                        })
                )));
        butterfly.registerEntityModifier(tempSequence);

        // Wobble loop: 45° to 40° to 50° and back to 45° over 1.25 s, after a pause drawn once
        // from 0 to 4 s and a first delay of 1 to 2 s.
        tempLoop = new LoopEntityModifier(new SequenceEntityModifier(
                new DelayModifier(random.nextFloat() * 4),
                new RotationModifier(0.5f, 45, 40),
                new RotationModifier(0.5f, 40, 50),
                new RotationModifier(0.25f, 50, 45)));

        tempSequence = new SequenceEntityModifier(
                new DelayModifier(1 + random.nextFloat()),
                tempLoop);

        butterfly.registerEntityModifier(tempSequence);

    }


    private void moveButterfly(final ItemView node) {
        // Clearing stops the idle loops so they do not fight the flight's scale and movement. The
        // landing listener restarts them.
        butterfly.clearEntityModifiers();

        // Also reparents the sprite onto the board, so start and end are both in board-local
        // terms.
        float[] startPos = getStartScenePoint();
        PointF endPos = getSceneCoordinates(butterfly, node);
        // Duration grows with distance: 250 units at speed 500 take 0.5 s, and the scale pulse
        // then takes 0.25 s up and 0.25 s down.
        float time = MathUtils.distance(startPos[0], startPos[1], endPos.x, endPos.y) / flyingSpeed;

        MoveModifier moveModifier = new MoveModifier(
                time,
                startPos[0], endPos.x, startPos[1], endPos.y,
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                                                  IEntity pItem) {
                        butterfly.animate(75, true);
                        butterfly.setVisible(true);
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier,
                                                   IEntity pItem) {
                        butterfly.stopAnimation();
                        butterfly.setCurrentTileIndex(0);
                        // The sprite moves from the board back into the target cell and is
                        // re-centered there before idling resumes.
                        butterfly.detachSelf();
                        PointF butterflyPos = getLocalCoordinates(butterfly);
                        butterfly.setPosition(butterflyPos.x, butterflyPos.y);
                        node.attachChild(butterfly);
                        startIdle();

                        // Called last, so when BlockProcessor counts this landing the sprite
                        // already rests in its new cell. setCallback must have been called before
                        // process().
                        callback.onCallback(null);
                    }

                }, EaseCubicInOut.getInstance());

        SequenceEntityModifier scaleModifier = new SequenceEntityModifier(
                new ScaleModifier(time / 2, 1.0f, 1.5f),
                new ScaleModifier(time / 2, 1.5f, 1.0f)
        );

        butterfly.registerEntityModifier(new ParallelEntityModifier(
                moveModifier,
                scaleModifier));
    }

    private float[] getStartScenePoint() {
        // A sprite with no parent starts just above the board's origin, at minus its own height.
        float position[] = {0, -butterfly.getHeight()};
        if (butterfly.hasParent()) {
            // Converts the sprite's place in its cell to scene coordinates, removes the padding,
            // and converts back into board-local coordinates before the sprite is detached.
            position = butterfly.getParent().convertLocalToSceneCoordinates(butterfly.getX(), butterfly.getY());
            position[0] -= StagePosition.applyH(butterflyPadding);
            position[1] -= StagePosition.applyV(butterflyPadding);
            position = boardView.getBoard().convertSceneToLocalCoordinates(position[0], position[1]);
            butterfly.detachSelf();
            butterfly.setScale(0.85f);
        }

        butterfly.setPosition(position[0], position[1]);
        // After this call the sprite is always a child of the board, which moveButterfly and
        // flyAway rely on.
        boardView.getBoard().attachChild(butterfly);

        return position;
    }


    private void releaseGem() {
        // A null position means this processor no longer holds a cell.
        currentButterflyPosition = null;
        if (previousBlocked != null)
            previousBlocked.getItem().unblock();
    }

    public void remove() {
        butterfly.clearEntityModifiers();

        // Shrinks to zero while spinning 180° over 0.3 s, then detaches. The gem is released
        // immediately, not when the animation ends.
        ScaleModifier scaleModifier = new ScaleModifier(0.3f, butterfly.getScaleX(), 0f);

        RotationModifier rotationModifier = new RotationModifier(0.3f, butterfly.getRotation(), butterfly.getRotation() + 180);

        ParallelEntityModifier parallelEntityModifier = new ParallelEntityModifier(
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                                                  IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier,
                                                   IEntity pItem) {
                        butterfly.detachSelf();
                    }

                }, scaleModifier, rotationModifier);

        butterfly.registerEntityModifier(parallelEntityModifier);
        // No callback is sent, so a round in progress is not told about this butterfly.
        releaseGem();
    }

    public void flyAway() {
        butterfly.clearEntityModifiers();
        float[] startPos = getStartScenePoint();
        // The exit side follows the board-local x. With screenWidth 480, a sprite at x 100 is left
        // of 240 and leaves past the left edge; otherwise it flies to the scaled right edge. The y
        // stays the same, so the flight is horizontal.
        PointF endPos = new PointF(StagePosition.applyH(screenWidth), butterfly.getY());
        if (butterfly.getX() < StagePosition.applyH(screenWidth / 2))
            endPos.x = -(butterfly.getWidth() + StagePosition.applyV(10));

        MoveModifier moveModifier = new MoveModifier(
                0.5f, startPos[0], endPos.x, startPos[1], endPos.y,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        butterfly.animate(75, true);
                        butterfly.setVisible(true);
                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        // The sprite is hidden and detached without calling the callback.
                        butterfly.setVisible(false);
                        butterfly.detachSelf();
                    }

                }, EaseCubicInOut.getInstance());

        SequenceEntityModifier scaleModifier = new SequenceEntityModifier(
                new ScaleModifier(0.25f, 1.0f, 1.5f),
                new ScaleModifier(0.25f, 1.5f, 1.0f)
        );

        butterfly.registerEntityModifier(new ParallelEntityModifier(
                moveModifier,
                scaleModifier));

        // The gem is unblocked as the flight starts, before the sprite has left the screen.
        releaseGem();
    }


}

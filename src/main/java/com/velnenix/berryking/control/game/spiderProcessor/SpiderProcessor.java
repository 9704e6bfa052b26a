/*
 * Sends a spider down onto a random available board cell, lifts that cell's gem out of the board,
 * and then clears the cell. process picks the cell, and moveSpider registers matching down, pause,
 * up modifier chains on the spider and its net. When the pause ends, the gem's view is moved from
 * the gem container into the scene and raised alongside the spider. When the climb ends, the model
 * cell becomes an EmptyGem, the view is removed and the callback is told. The two sprites are
 * built once in the constructor and reused by each process call.
 */
package com.velnenix.berryking.control.game.spiderProcessor;

import android.graphics.PointF;

import com.velnenix.berryking.model.game.BoardHashMaps;
import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.model.game.EmptyGem;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.utils.GameProcessUtil;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.vo.Constants;

import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseQuartIn;

public class SpiderProcessor {

    private BoardModel boardModel;

    /**
     * Duration in seconds of each vertical leg, down and up, for the spider, net and gem.
     */
    private float spiderSpeed = 2f;
    /**
     * Pause at the bottom; its end triggers the gem lift.
     */
    private float delayTime = 0.1f;

    private float spiderPaddingY = 5;
    /**
     * Scaled by StagePosition.applyV and subtracted from the net's start y, so the net begins
     * above its parked position.
     */
    private float netPaddingY = 45;

    private TaskSprite spider;
    private TaskSprite net;

    private BoardView boardView;
    private BoardHashMaps boardHashMaps;

    private float spiderStartX;
    private float spiderStartY;

    private float netStartX;
    private float netStartY;

    /**
     * Notified after the gem has been removed from the model and view.
     */
    private ISpiderCallBack sender;

    private Random random;

    public SpiderProcessor(BoardModel boardModel, BoardView boardView, BoardHashMaps boardHashMaps,
                           ISpiderCallBack sender) {
        this.boardModel = boardModel;
        this.boardView = boardView;
        this.boardHashMaps = boardHashMaps;
        this.sender = sender;
        net = new TaskSprite(0 , 0, 4, 800, (TextureRegion) boardView.getResourceManager().getResourceValue("Net"), 10);
        netStartX = (boardView.getBoard().getWidth() - net.getWidth()) / 2;
        netStartY = - Constants.GAME_SCENE_TOP_PADDING - net.getHeight();

        net.setPosition(netStartX, netStartY);
        boardView.getScene().attachChild(net);

        spider = new TaskSprite(0, 0, (TextureRegion) boardView.getResourceManager().getResourceValue("Spider"), 10);
        spiderStartX = (boardView.getBoard().getWidth() - spider.getWidth()) / 2;
        spiderStartY = - Constants.GAME_SCENE_TOP_PADDING - spider.getHeight();

        spider.setPosition(spiderStartX, spiderStartY);
        boardView.getScene().attachChild(spider);

        random = new Random();
    }

    public void process() {

        // pick random cells until an available one is found
        int x = random.nextInt(boardModel.getSizeOfBoard());
        int y = random.nextInt(boardModel.getSizeOfBoard());

        // The loop only exits on an available cell, so callers need at least one to exist on the
        // board.
        while(!GameProcessUtil.isAvailableCell(x, y)) {
            x = random.nextInt(boardModel.getSizeOfBoard());
            y = random.nextInt(boardModel.getSizeOfBoard());
        }
        moveSpider(x, y);
    }

    private void moveSpider(int x, int y) {
        final int row = x;
        final int column = y;

        // The view is looked up now, while the model cell still holds the gem, because the cell is
        // replaced later.
        final ItemView itemView = boardHashMaps.getModelViewHashMap().get(boardModel.getJewels()[row][column]);

        PointF startEndPointF = boardView.getCoordinates(row, column);

        // Centres the spider over the cell; with a cell x of 100, a scaled cell size of 60 and a
        // spider 80 wide, stopX = 100 - (80 - 60) / 2 = 90.
        float stopX = startEndPointF.x - (spider.getWidth() - StagePosition.applyH(boardView.getSize())) / 2;
        float stopY = startEndPointF.y - (spider.getHeight() -  StagePosition.applyV(boardView.getSize())) / 2;

        float[] position = boardView.getBoard().convertLocalToSceneCoordinates(stopX, stopY);

        // The climb returns to the spider's current y, which is above the scene when it is parked.
        final PointF startPoint = new PointF(position[0], spider.getY());
        final PointF finishPoint = new PointF(position[0], position[1] - Constants.GAME_SCENE_TOP_PADDING - spiderPaddingY);

        // Down, pause, up: the pause's end starts the gem lift, and the climb's end commits the
        // removal.
        spider.registerEntityModifier(new SequenceEntityModifier(
                        new MoveModifier(spiderSpeed, startPoint.x, finishPoint.x, startPoint.y, finishPoint.y, EaseQuartIn.getInstance()),
                        new DelayModifier(delayTime, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                // Reparent first so the gem's move uses scene coordinates and
                                // draws above the board.
                                prepareItemViewForStealing(itemView);
                               // The gem rises by the spider's travel distance, with the same
                               // duration and easing, so it stays under the spider.
                               itemView.registerEntityModifier(new MoveModifier(spiderSpeed,
                                       itemView.getX(), itemView.getX(), itemView.getY(),
                                       itemView.getY() - (finishPoint.y - startPoint.y), EaseQuartIn.getInstance()));
                            }
                        }),
                        new MoveModifier(spiderSpeed, finishPoint.x, startPoint.x, finishPoint.y, startPoint.y, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                // The model changes only after the climb, so the board still holds
                                // the gem while it is visibly being carried.
                                boardModel.getJewels()[row][column] = new EmptyGem();
                                GameProcessUtil.removeItemView(itemView);
                                sender.onSpiderAnimationFinished();
                            }
                        }, EaseQuartIn.getInstance())

                )
        );

        // Centres the net over the same cell column, using the net's own width.
        stopX = startEndPointF.x - (net.getWidth() - StagePosition.applyH(boardView.getSize())) / 2;
        // Measured from netStartY, not the net's current y, so repeated runs use the same top.
        stopY = netStartY - StagePosition.applyV(netPaddingY);

        float netFinishStopY = stopY + (finishPoint.y - startPoint.y);
        // Mirrors the spider's timeline with the same durations and delay, so the thread's end
        // follows the spider down and back.
        net.registerEntityModifier(new SequenceEntityModifier(
                        new MoveModifier(spiderSpeed, stopX, stopX, stopY, netFinishStopY, EaseQuartIn.getInstance()),
                        new DelayModifier(delayTime),
                        new MoveModifier(spiderSpeed, stopX, stopX, netFinishStopY, stopY, EaseQuartIn.getInstance())

                )
        );
    }

    private void prepareItemViewForStealing(ItemView itemView) {
        // The scene position is read before detaching, while the gem is still inside the gem
        // container's coordinate space.
        float[] position = boardView.getBoard().getGemContainer().convertLocalToSceneCoordinates(itemView.getX(), itemView.getY());
        itemView.detachSelf();

        // Subtracts the top padding, matching how the spider's finish y is offset.
        itemView.setPosition(position[0], position[1] - Constants.GAME_SCENE_TOP_PADDING);
        itemView.setZIndex(2);
        boardView.getScene().attachChild(itemView);
        // Sorting applies the new z index, so the gem draws above the board.
        boardView.getScene().sortChildren();
    }
}

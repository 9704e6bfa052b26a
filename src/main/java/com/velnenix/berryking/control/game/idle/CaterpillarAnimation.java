/*
 * Runs the caterpillar idle effect. A hidden animated sprite is attached under the gem layer, and
 * after a random wait it crawls horizontally across a random inner board row. After each pass and
 * a half-second pause, move is called again and starts a new pass with a fresh random direction,
 * row and speed. start only schedules the first pass through a scene timer. stop cancels that
 * timer and, if the sprite is crawling, sends it quickly to the end of its current pass and hides
 * it there. endX is shared between move and stop for this purpose.
 */
package com.velnenix.berryking.control.game.idle;

import com.velnenix.berryking.model.game.BoardModel;
import com.velnenix.berryking.objects.TaskAnimatedSprite;
import com.velnenix.berryking.utils.EntityModifierListenerAdapter;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;

public class CaterpillarAnimation extends IdleAnimation {

    private BoardView boardView;

    private TaskAnimatedSprite caterpillarSprite;

    private TimerHandler startTimeHandler;
    /**
     * The target x of the current pass. stop reuses it as the exit point.
     */
    private float endX;
    private float startX;
    /**
     * Durations are in seconds. One pass takes 4 to 8 seconds, and the first appearance comes 7 to
     * 10 seconds after start.
     */
    private float maxMoveTime = 8f;
    private float minMoveTime = 4f;
    private float minTimeToAppear = 7f;
    private float maxTimeToAppear = 10f;
    private Random random;
    private BoardModel boardModel;

    /**
     * Loads the sprite from the "Caterpillar" resource, hides it and attaches it to the under-gem
     * layer, so it is drawn beneath the gems.
     */
    public CaterpillarAnimation(BoardModel boardModel, BoardView boardView) {
        this.boardView = boardView;
        this.boardModel = boardModel;
        Entity underGemLayer = boardView.getBoard().getUnderGemLayer();
        caterpillarSprite = new TaskAnimatedSprite(0, 0, (TiledTextureRegion) boardView.getResourceManager().getResourceValue("Caterpillar"), 0, 0);
        caterpillarSprite.setVisible(false);
        underGemLayer.attachChild(caterpillarSprite);

        random = new Random();

    }

    @Override
    public void start() {
        isAnimationPlay = true;
        // For example, nextFloat 0.5 gives a wait of 7 + 0.5 * 3 = 8.5 seconds.
        float timeToAppear = minTimeToAppear + random.nextFloat() * (maxTimeToAppear - minTimeToAppear);
        // The timer has no auto-reset flag, so it fires move once. Later passes are chained by the
        // modifier listener in move.
        startTimeHandler = new TimerHandler(timeToAppear, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                move();
            }
        });
        boardView.getScene().registerUpdateHandler(startTimeHandler);
    }

    /**
     * This loops by itself: each finished sequence calls move again, and nothing here checks
     * isAnimationPlay.
     */
    public void move() {

        // The frame animation starts only when it is not already running, looping at 100 ms per
        // frame. This restarts it after stop has halted it.
        if (!caterpillarSprite.isAnimationRunning()) {
            caterpillarSprite.animate(100, true);
        }

        caterpillarSprite.setVisible(true);
        boolean isLeftDirection = random.nextBoolean();
        // When isLeftDirection is true the sign is +1, and the sprite enters from the left edge
        // and moves right. When false, it enters from the right edge and is flipped to face left.
        int directionSign = isLeftDirection ? 1 : -1;

        caterpillarSprite.setFlippedHorizontal(!isLeftDirection);

        // With a board 600 wide and a sprite 50 wide: sign +1 gives startX -50 and endX -50 + 650
        // = 600; sign -1 gives startX 600 and endX 600 - 650 = -50. Either way the sprite starts
        // and ends just off the board.
        startX = directionSign == 1 ? -caterpillarSprite.getWidth() : boardView.getBoard().getWidth();
        endX = (startX + directionSign * ((boardView.getBoard().getWidth() + caterpillarSprite.getWidth())));
        // The row is chosen from first + 1 to first + size - 2, which skips the outermost rows.
        // For example, first 0 and size 9 give rows 1 through 7. nextInt needs size - 2 to be
        // positive.
        int row = boardModel.getFistIndexofProcessing() + 1 + random.nextInt(boardModel.getSizeOfBoard() - 2);
        // The crawl height is taken from the board coordinates of that row, raised by 10 scaled
        // vertical units.
        float startY = boardView.getCoordinates(0, row).y - StagePosition.applyV(10);
        float timeForMoveAcross = minMoveTime + random.nextFloat() * (maxMoveTime - minMoveTime);

        caterpillarSprite.setPosition(startX, startY);
        // The move is followed by a 0.5-second delay. The listener fires when the whole sequence
        // ends, so each new pass begins after that pause.
        caterpillarSprite.registerEntityModifier(new SequenceEntityModifier(new EntityModifierListenerAdapter() {
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                move();
            }
        }, new MoveXModifier(timeForMoveAcross, startX, endX),
                new DelayModifier(0.5f)
        ));
    }

    /**
     * The exit run happens only while the frame animation is running, which is true only after
     * move has run at least once.
     */
    @Override
    public void stop() {
        isAnimationPlay = false;
        boardView.getScene().unregisterUpdateHandler(startTimeHandler);

        if (caterpillarSprite.isAnimationRunning()) {
            caterpillarSprite.clearEntityModifiers();
            // Halts the frames on tile 2. The listener below then shows tile 3 for the exit run.
            caterpillarSprite.stopAnimation(2);
            float speed = StagePosition.applyH(1500);
            // The exit runs at 1500 scaled horizontal units per second. For example, from x 100 to
            // endX 600 takes 500 / 1500 ≈ 0.33 s, eased with EaseBackIn. The sprite is hidden at
            // the end, so the next start begins from a hidden sprite.
            float timeToMoveToCorner = Math.abs(caterpillarSprite.getX() - endX) / speed;
            caterpillarSprite.registerEntityModifier(new MoveXModifier(timeToMoveToCorner, caterpillarSprite.getX(), endX, new EntityModifierListenerAdapter() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    caterpillarSprite.setCurrentTileIndex(3);
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    caterpillarSprite.setVisible(false);
                }
            }, EaseBackIn.getInstance()));
        }
    }
}

/*
 * Runs the eagle idle effect. A shadow sprite flies across the scene on a random straight,
 * slightly tilted path, with a hawk sound, then waits 7 to 15 seconds before the next pass. start
 * schedules the first flight after a random 7 to 10 seconds. The chain continues only while
 * isAnimationPlay is set. stop clears the flag, cancels the timer, and sends the shadow quickly
 * along to the end point stored by the last move.
 */
package com.velnenix.berryking.control.game.idle;

import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.utils.EntityModifierListenerAdapter;
import com.velnenix.berryking.utils.GameSceneSounds;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.vo.Constants;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class EagleAnimation extends IdleAnimation {
    private BoardView boardView;

    private TaskSprite eagleSprite;

    private TimerHandler startTimeHandler;
    /**
     * The start and end of the current flight. stop reuses endX and endY as the exit target.
     */
    private float startX;
    private float endX;
    private float startY;
    private float endY;
    private float maxMoveTime = 1.5f;
    private float minMoveTime = 0.75f;
    private float minTimeToAppear = 7f;
    private float maxTimeToAppear = 10f;
    private float minDelay = 7f;
    private float maxDelay = 15f;
    private Random random;
    /**
     * Vertical margins and the maximum climb or dive, all scaled by StagePosition.applyV.
     */
    private float minPaddingTop = StagePosition.applyV(150);
    private float minPaddingBottom = StagePosition.applyV(300);
    private float maxVerticalDelta = StagePosition.applyV(200);

    /**
     * The sprite is created hidden but not attached. move attaches it to the scene.
     */
    public EagleAnimation(BoardView boardView) {
        this.boardView = boardView;

        eagleSprite = new TaskSprite(0, 0, (TextureRegion) boardView.getResourceManager().getResourceValue("EagleShadow"));
        eagleSprite.setVisible(false);

        random = new Random();
    }

    public void start() {
        isAnimationPlay = true;
        float timeToAppear = minTimeToAppear + random.nextFloat() * (maxTimeToAppear - minTimeToAppear);
        startTimeHandler = new TimerHandler(timeToAppear, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                move();
            }
        });
        boardView.getScene().registerUpdateHandler(startTimeHandler);
    }

    public void move() {


        // Detaching first lets the sprite be attached again on each pass, and adds it at the end
        // of the scene's children.
        if (eagleSprite.hasParent()) {
            eagleSprite.detachSelf();
        }
        boardView.getScene().attachChild(eagleSprite);
        eagleSprite.setVisible(true);
        boolean isLeftDirection = random.nextBoolean();

        float offsetOver = StagePosition.applyH(50);

        // When isLeftDirection is true the flight runs from past the right edge to past the left
        // edge, and the other way when false. Each end lies 50 scaled units beyond the board.
        startX = isLeftDirection ? boardView.getBoard().getWidth() + offsetOver : -eagleSprite.getWidth() - offsetOver;
        endX = isLeftDirection ? -eagleSprite.getWidth() - offsetOver : boardView.getBoard().getWidth() + offsetOver;

        // startY falls between minPaddingTop and CAMERA_HEIGHT - minPaddingBottom. For example, if
        // the camera were 800 high and the margins 150 and 300, startY would fall in [150, 500).
        startY = minPaddingTop + random.nextFloat() * (Constants.CAMERA_HEIGHT - (minPaddingTop + minPaddingBottom));
        // endY differs from startY by up to maxVerticalDelta in either direction, so the path
        // tilts randomly.
        endY = startY + (random.nextBoolean() ? 1 : -1) * random.nextFloat() * maxVerticalDelta;

        float timeForMoveAcross = minMoveTime + random.nextFloat() * (maxMoveTime - minMoveTime);

        eagleSprite.setFlippedHorizontal(true);
        // atan2 of the flight vector turns the sprite along its path. For example, moving from
        // (700, 200) to (-100, 300) gives atan2(100, -800) ≈ 172.9 degrees.
        float rotation = (float) Math.toDegrees(Math.atan2(endY - startY, endX - startX));
        eagleSprite.setRotation(rotation);
        eagleSprite.setPosition(startX, startY);
        eagleSprite.registerEntityModifier(new SequenceEntityModifier(new EntityModifierListenerAdapter() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                GameSceneSounds.hawkSound.play();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The flag is checked here, so once stop has cleared it, the current sequence ends
                // without starting another flight.
                if (isAnimationPlay){
                    move();
                }
            }
        }, new MoveModifier(timeForMoveAcross, startX, endX, startY, endY),
                new DelayModifier(minDelay + random.nextFloat() * (maxDelay - minDelay))
        ));
    }

    /**
     * This always runs. If move never ran, x and endX are both 0 and the move takes zero time.
     */
    public void stop() {
        isAnimationPlay = false;
        boardView.getScene().unregisterUpdateHandler(startTimeHandler);

        eagleSprite.clearEntityModifiers();
        float speed = StagePosition.applyH(1500);
        // The exit runs at 1500 scaled horizontal units per second toward the stored endX and
        // endY. The sprite stays attached and visible at that point.
        float timeToMoveToCorner = Math.abs(eagleSprite.getX() - endX) / speed;
        eagleSprite.registerEntityModifier(new MoveModifier(timeToMoveToCorner, eagleSprite.getX(), endX, eagleSprite.getY(), endY));
    }
}

/*
 * Drops a spider and the net it hangs from onto the middle of the board as an idle effect, then
 * sets both swinging until stopped. The constructor builds both sprites once, centred on the board
 * width and parked just above the scene, and attaches them to the scene. start raises the play
 * flag and schedules moveSpider after a random delay. moveSpider resets both sprites and gives
 * them matching drop-then-swing modifier chains. stop cancels the pending timer, drops the running
 * chains and pulls both sprites back up quickly.
 */
package com.velnenix.berryking.control.game.idle;

import android.graphics.PointF;

import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.vo.Constants;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;
import org.anddev.andengine.util.modifier.ease.EaseCubicInOut;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

public class SpiderAnimation extends IdleAnimation {

    /**
     * Duration in seconds of each drop move; stop uses a quarter of it, 0.75 s, for the retreat.
     */
    private float spiderSpeed = 3f;

    /**
     * Subtracted from the spider's target y so it stops slightly above the computed point.
     */
    private float spiderPaddingY = 5;
    /**
     * Scaled by StagePosition.applyV and subtracted from the net's start y, so the net begins
     * higher than its parked position before dropping.
     */
    private float netPaddingY = 45;

    private TaskSprite spider;
    private TaskSprite net;

    private BoardView boardView;

    private float spiderStartX;
    private float spiderStartY;

    private float netStartX;
    private float netStartY;

    private TimerHandler startTimeHandler;

    private Random random;

    public SpiderAnimation(BoardView boardView){
        this.boardView = boardView;

        // The net is a 4 by 800 strip, so most of it stays above the spider as a thread.
        net = new TaskSprite(0 , 0, 4, 800, (TextureRegion) boardView.getResourceManager().getResourceValue("Net"), 10);
        // Centres the net horizontally on the board; with a board 480 wide, x = (480 - 4) / 2 =
        // 238.
        netStartX = (boardView.getBoard().getWidth() - net.getWidth()) / 2;
        // Puts the net's bottom edge at minus the top padding, so it starts fully above the
        // visible scene.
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

    @Override
    public void start() {
        isAnimationPlay = true;

        // Delay is uniform in [7, 10) seconds.
        float time = random.nextFloat() * 3 + 7;

        startTimeHandler = new TimerHandler(time,
                new ITimerCallback() {

                    @Override
                    public void onTimePassed(
                            TimerHandler timerHandler) {
                        moveSpider();
                    }
                });

        // The timer only ticks while registered on the scene; stop unregisters it so a pending
        // drop does not start after stopping.
        boardView.getScene().registerUpdateHandler(startTimeHandler);
    }

    private void moveSpider() {

        // Resets the spider to the top so a replay starts from the same place as the first run.
        spider.setPosition(spiderStartX, spiderStartY);

        float stopX = (boardView.getBoard().getWidth() - spider.getWidth()) / 2;
        float stopY = ( boardView.getBoard().getWidth() - spider.getHeight()) / 2;

        // Only the scene y of the converted point is used below, to find how far down the spider
        // travels.
        float[] position = boardView.getBoard().convertLocalToSceneCoordinates(stopX, stopY);

        PointF startPoint = new PointF(stopX, spider.getY());
        // The finish y is the scene y shifted by the top padding, plus the small gap, matching the
        // spider's coordinate space.
        final PointF finishPoint = new PointF(stopX, position[1] - Constants.GAME_SCENE_TOP_PADDING - spiderPaddingY);

        // The pivot sits mid-width and one drop distance above the spider's top; after a 300-unit
        // drop it is at (w/2, -300), where the spider started, so the spider swings like a weight
        // on a thread.
        spider.setRotationCenter(spider.getWidth()/2, -(finishPoint.y - startPoint.y));

        // Elastic drop, then one second swinging 0 to 20 degrees, then an endless 20 to -20 to 20
        // loop of two seconds per cycle that runs until stop clears it.
        spider.registerEntityModifier(new SequenceEntityModifier(
                        new MoveModifier(spiderSpeed, startPoint.x, finishPoint.x, startPoint.y, finishPoint.y,
                                new IEntityModifier.IEntityModifierListener() {

                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iModifier,
                                                                  IEntity iEntity) {

                                    }

                                    @Override
                                    public void onModifierFinished(
                                            IModifier<IEntity> iModifier,
                                            IEntity iEntity) {}
                                }, EaseElasticOut.getInstance()),

                        new RotationModifier(1, 0, 20, EaseCubicInOut.getInstance()),

                        new LoopEntityModifier( new SequenceEntityModifier(
                                new RotationModifier(1, 20, -20, EaseCubicInOut.getInstance()),
                                new RotationModifier(1, -20, 20, EaseCubicInOut.getInstance())))));

        // Resets the net as well, so its drop distance is measured from the same start every time.
        net.setPosition(netStartX, netStartY);

        stopX = (boardView.getBoard().getWidth() - net.getWidth()) / 2;
        // The net's drop starts netPaddingY (scaled) above its parked y.
        stopY = net.getY() - StagePosition.applyV(netPaddingY);

        // The net moves the same distance as the spider, so the end of the thread stays with the
        // spider.
        final float netFinishStopY = stopY + (finishPoint.y - startPoint.y);

        // Same duration, easing and rotation timing as the spider's chain, so the two sprites move
        // and swing in step.
        net.registerEntityModifier(new SequenceEntityModifier(
                        new MoveModifier(spiderSpeed, stopX, stopX, stopY, netFinishStopY,
                                new IEntityModifier.IEntityModifierListener() {

                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iModifier,
                                                                  IEntity iEntity) {

                                    }

                                    @Override
                                    public void onModifierFinished(
                                            IModifier<IEntity> iModifier,
                                            IEntity iEntity) {

                                        // let the net swing around the same point as the spider
                                        float[] position = spider.convertLocalToSceneCoordinates(spider.getRotationCenterX(), spider.getRotationCenterY());
                                        // The pivot is converted through scene coordinates because
                                        // the two sprites have different local origins.
                                        float[] rotationCenter = net.convertSceneToLocalCoordinates(position[0], position[1]);
                                        net.setRotationCenter(rotationCenter[0], rotationCenter[1]);
                                    }
                                }, EaseElasticOut.getInstance()),

                        new RotationModifier(1, 0, 20, EaseCubicInOut.getInstance()),
                        new LoopEntityModifier(
                                new SequenceEntityModifier(
                                        new RotationModifier(1, 20, -20, EaseCubicInOut.getInstance()),
                                        new RotationModifier(1, -20, 20, EaseCubicInOut.getInstance())))));
    }

    @Override
    public void stop() {
        // Unregistering first keeps a timer that has not yet fired from starting a new drop after
        // stop.
        boardView.getScene().unregisterUpdateHandler(startTimeHandler);

        isAnimationPlay = false;

        // Clearing removes the endless swing loop so it does not keep rotating the spider during
        // and after the retreat.
        spider.clearEntityModifiers();
        // Keeps x and raises y to minus the scaled padding plus height, above the scene;
        // EaseBackIn dips slightly before rising.
        spider.registerEntityModifier(new MoveModifier(spiderSpeed / 4, spider.getX(), spider.getX(), spider.getY(),
                - StagePosition.applyV(Constants.GAME_SCENE_TOP_PADDING + spider.getHeight()),
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        // The cleared swing can leave any angle, so rotation is zeroed once the
                        // spider is out of sight, ready for the next drop.
                        spider.setRotation(0);

                    }
                }, EaseBackIn.getInstance()));

        net.clearEntityModifiers();
        net.registerEntityModifier(new MoveModifier(spiderSpeed / 4, net.getX(), net.getX(), net.getY(),
                - StagePosition.applyV(Constants.GAME_SCENE_TOP_PADDING + net.getHeight()),
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        // Same reset for the net, so both sprites restart upright.
                        net.setRotation(0);
                    }
                }, EaseBackIn.getInstance()));
    }
}

/*
 * Shows one level on the map as a cloud carrying a level-type icon, star tiles, a clock, berry
 * signs and the level number. On construction the entity flies from its centring offset to a
 * stage-scaled target while growing from 0 to 1. When that finishes, its listener sets cloudLoaded
 * and re-arms a timer. The timer then keeps an inner container drifting a few units around its
 * rest point and pulsing slightly in scale. setInfo fills in the level data, setLocked swaps the
 * texture and hides details, and handleTouch plays a press animation on unlocked clouds.
 */
package com.velnenix.berryking.objects.mapscene;

import android.graphics.PointF;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.engine.ReusableMoveModifier;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Cloud extends Entity{
    private int number;
    private PointF pos;
    private IResourceManager resManager;

    private TaskSprite cloudSprite;
    private TextureRegion cloudTexture;
    private TextureRegion cloudLockedTexture;

    private TaskSprite levelTypeSprite;

    private TaskTiledSprite starsSprite;

    private TaskSprite clockSprite;

    private Label levelNumberLabel;
    private Font font;

    private TaskSprite berrySignSprite;
    private TaskSprite berrySignInactiveSprite;

    final ParallelEntityModifier appearanceModifier;
    final SequenceEntityModifier touchModifier;

    /**
     * Written only by setLocked; while true, handleTouch ignores every touch.
     */
    private boolean locked;

    private TimerHandler cloudMovementTimeHandler;

    /**
     * position is in unscaled stage units, converted by StagePosition for the fly-in. Three layers
     * move independently: this entity gets the appearance move and scale, the inner container gets
     * the idle drift and pulse, and cloudSprite gets the press animation.
     */
    protected Cloud(final PointF position, IResourceManager resManager){
        setPosition(0, 0);
        this.resManager = resManager;
        cloudTexture = (TextureRegion) resManager.getResourceValue("LocationCloud");
        cloudLockedTexture = (TextureRegion) this.resManager.getResourceValue("LocationCloudLocked");

        cloudSprite = new TaskSprite(0, 0, cloudTexture, 0);

        levelTypeSprite = new TaskSprite(32, 27, 50, 48, (TextureRegion) this.resManager.getResourceValue("ScoreLevelIcon"), 1);

        starsSprite = new TaskTiledSprite(24, 74, 65, 29, ((TiledTextureRegion)this.resManager.getResourceValue("LocationStars")).deepCopy(), 2, 2);

        clockSprite = new TaskSprite(25, 28, 17, 23, ((TextureRegion) this.resManager.getResourceValue("ClockIcon")).deepCopy(), 3);
        clockSprite.setVisible(false);

        font = (Font)this.resManager.getResourceValue("PoetsenFont24");
        levelNumberLabel = new Label(55.42f, 17.45f, font, "" + number, HorizontalAlign.CENTER, VerticalAlign.CENTER, 3);
        levelNumberLabel.setColor(0.29296875f, 0.640625f, 0.9765625f);
        levelNumberLabel.setScale(1.0f * (600/720f));

        berrySignSprite = new TaskSprite(83, 12, ((TextureRegion)this.resManager.getResourceValue("BerrySign")).deepCopy());
        berrySignInactiveSprite = new TaskSprite(83, 12, ((TextureRegion) this.resManager.getResourceValue("BerrySignInactive")).deepCopy());

        cloudSprite.attachChild(levelTypeSprite);
        cloudSprite.attachChild(starsSprite);
        cloudSprite.attachChild(clockSprite);
        cloudSprite.attachChild(berrySignInactiveSprite);
        cloudSprite.attachChild(berrySignSprite);
        cloudSprite.attachChild(levelNumberLabel);

        cloudSprite.setRotationCenter(cloudSprite.getWidth()/2, cloudSprite.getHeight()/2);

        Entity cloudContainer = new Entity();
        cloudContainer.attachChild(cloudSprite);
        attachChild(cloudContainer);
        // The appearance MoveModifier reads this position as its start point, so the cloud flies
        // in from half a cloud up and left of the parent origin.
        setPosition(-cloudSprite.getWidth()/2, -cloudSprite.getHeight()/2);

        // Starts as a one-second move that goes nowhere. The timer callback later restarts this
        // same instance with new endpoints instead of creating a modifier for each drift step.
        final ReusableMoveModifier moveModifier = new ReusableMoveModifier(1f, cloudSprite.getX(), cloudSprite.getX(),
                                                                           cloudSprite.getY(), cloudSprite.getY(),
                                                                           EaseLinear.getInstance());

        cloudContainer.registerEntityModifier(moveModifier);

        // Fires after 0.01 s and re-arms only while cloudLoaded is true. Before the fly-in ends it
        // fires once; after that, the appearance listener and each later tick reset it, so it
        // polls about every 0.01 s.
        cloudMovementTimeHandler = new TimerHandler(0.01f, new ITimerCallback() {
            final Random random = new Random();
            final Entity cloud = cloudContainer;

            // Captured when the callback is created, so this is the container's rest position;
            // drift is bounded to maxDelta on either side of it.
            final float initialX = cloud.getX();
            final float initialY = cloud.getY();

            final float maxDeltaX = StagePosition.applyH(6f);
            final float maxDeltaY = StagePosition.applyV(6f);

            float directionX = (Math.random() > 0.5) ? 1f : -1f;
            float directionY = (Math.random() > 0.5) ? 1f : -1f;

            float dx;
            float dy;
            float distance;

            float speed = 1.f;
            boolean outOfBounds;

            ScaleModifier scaleModifier;
            float scaleFactor;


            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                // A new drift step begins only after the previous one finishes. Both directions
                // flip on every step, so the cloud swings back and forth.
                if (moveModifier.isFinished()){
                    speed = StagePosition.applyH(2.4f);
                    outOfBounds = false;
                    directionX = -directionX;
                    directionY = -directionY;

                    // The step is 0.5 to 1.5 times the 6-unit limit, so a single step can
                    // overshoot the box and get clamped below.
                    dx = (0.5f + random.nextFloat()) * StagePosition.applyH(6f) * directionX;
                    dy = (0.5f + random.nextFloat()) * StagePosition.applyV(6f) * directionY;

                    // Clamp example in unscaled units: with the cloud 4 right of rest, dx = +5
                    // would reach 9, beyond 6. dx becomes (6 - 4) * 1 = 2, stopping exactly on the
                    // edge.
                    if (cloud.getX() + dx > initialX + maxDeltaX || cloud.getX() + dx < initialX - maxDeltaX ){
                        dx = (maxDeltaX - Math.abs(cloud.getX() - initialX)) * Math.signum(dx);
                    }

                    if (cloud.getY() + dy > initialY + maxDeltaY || cloud.getY() + dy < initialY - maxDeltaY ){
                        dy = (maxDeltaY - Math.abs(cloud.getY() - initialY)) * Math.signum(dy);
                    }

                    distance = (float) Math.sqrt(dx*dx + dy*dy);

                    // Duration is distance over speed, keeping drift speed constant. For example,
                    // a 3-unit step at 2.4 units per second takes 1.25 s.
                    moveModifier.restart(distance/speed, cloud.getX(), cloud.getX() + dx, cloud.getY(), cloud.getY() + dy);
                }
                // Independently of the drift, each time the previous pulse ends a new 1.5 s eased
                // scale starts from the current scale. It heads toward a random factor within 1/25
                // (4%) of full size.
                if (scaleModifier == null || scaleModifier.isFinished()){
                    scaleFactor = 1f + (random.nextBoolean() ? 1f : -1f) * random.nextFloat()/25f;
                    scaleModifier = new ScaleModifier(1.5f, cloud.getScaleX(), scaleFactor, EaseSineInOut.getInstance());
                    cloud.registerEntityModifier(scaleModifier);
                }

                // Not re-arming while cloudLoaded is false is how reset stops the idle motion
                // until the fly-in completes again.
                if (cloudLoaded) timerHandler.reset();
            }
        });

        registerUpdateHandler(cloudMovementTimeHandler);


        IEntityModifier.IEntityModifierListener appearanceListener = new IEntityModifier.IEntityModifierListener(){
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                // Re-arms the timer, which had stopped after its single early tick.
                cloudLoaded = true;
                cloudMovementTimeHandler.reset();
            }
        };

        appearanceModifier = new ParallelEntityModifier(appearanceListener,
                                      new MoveModifier(0.25f, getX(), StagePosition.applyH(position.x), getY(), StagePosition.applyV(position.y)),
                                      new ScaleModifier(0.25f, 0, 1));
        // Press feedback: shrinks to 80% over 0.1 s, then returns over 0.1 s.
        touchModifier = new SequenceEntityModifier(new ScaleModifier(0.1f, 1, 0.8f), new ScaleModifier(0.1f, 0.8f, 1));

        // Registered here once; applyModifiers registers the same instance again after reset.
        registerEntityModifier(appearanceModifier);
    }

    @Override
    public void reset(){
        // Rewinds the fly-in so it can replay. Clearing cloudLoaded stops the drift timer from
        // re-arming until the replay finishes.
        appearanceModifier.reset();
        cloudLoaded = false;
    }
    private boolean cloudLoaded = false;
    /**
     * Sets information to the icons and numbers on the cloud image
     * @param number level number
     * @param levelType 0, 1 - score, 2, 3 - ice, 4, 5 - dirt; odd types are timed
     * @param stars number of stars that player got for this level
     */
    protected void setInfo(int number, int levelType, int stars, boolean activeBerrySign){
        // number is zero-based; the label shows it plus one.
        levelNumberLabel.setText("" + (number + 1));
        starsSprite.setCurrentTileIndex(stars);
        // Types outside 0 to 5 keep whatever icon was set before.
        switch (levelType){
            case 0:
            case 1:
                levelTypeSprite.setTextureRegion((TextureRegion) resManager.getResourceValue("ScoreLevelIcon"));
                break;
            case 2:
            case 3:
                levelTypeSprite.setTextureRegion((TextureRegion) resManager.getResourceValue("IceLevelIcon"));
                break;
            case 4:
            case 5:
                levelTypeSprite.setTextureRegion((TextureRegion) resManager.getResourceValue("DirtLevelIcon"));
                break;
        }

        // The inactive sign depends only on the displayed number, the active sign only on the
        // flag. Both sit at the same spot, and the active one was attached later.
        berrySignInactiveSprite.setVisible(number + 1 >= Constants.FIRST_ADVANCED_LEVEL);
        berrySignSprite.setVisible(activeBerrySign);
        // These three visibilities are set unconditionally, so calling setInfo after
        // setLocked(true) shows them again on a locked cloud.
        clockSprite.setVisible(levelType == 1 || levelType == 3 || levelType == 5);

    }

    protected void setLocked(boolean locked){
        cloudSprite.setTextureRegion((locked) ? cloudLockedTexture : cloudTexture);
        levelTypeSprite.setVisible(!locked);
        starsSprite.setVisible(!locked);
        // Only locking touches the clock and berry signs; unlocking leaves them hidden until
        // setInfo sets them again.
        if (locked){
            berrySignInactiveSprite.setVisible(false);
            clockSprite.setVisible(false);
            berrySignSprite.setVisible(false);
        }
        levelNumberLabel.setVisible(!locked);
        this.locked = locked;
    }



    protected void applyModifiers(){
        registerEntityModifier(appearanceModifier);
    }

    protected boolean handleTouch(float touchX, float touchY){
        // Resetting first makes every accepted tap replay the press animation from the start, even
        // if the previous one is still running or already finished.
        if (!locked && cloudSprite.contains(touchX, touchY)){
            touchModifier.reset();
            cloudSprite.registerEntityModifier(touchModifier);
            return true;
        }
        return false;
    }
}

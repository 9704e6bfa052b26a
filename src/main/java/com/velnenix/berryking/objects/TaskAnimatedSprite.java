/*
 * An animated sprite whose constructors convert stage coordinates and sizes through StagePosition,
 * and which carries two ObjectData payloads with matching indices through chainable setters. The
 * timed effects (alpha fade, spin, shake, and moves along one or both axes) each register a
 * TimerHandler on the given Scene. On every tick the callback steps the sprite, resets the handler
 * so it fires again, and unregisters it once finished. They share one stop flag: it ends the fade,
 * spin, shake and vertical move, but only pauses moveXTaskSprite and moveTaskSprite, which keep
 * ticking and resume once the flag is cleared. Setting alpha also sets the RGB colour to the same
 * value.
 */
package com.velnenix.berryking.objects;

import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;
import com.velnenix.berryking.vo.ObjectData;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

public class TaskAnimatedSprite extends AnimatedSprite {
	
	/**
	 * Each timed animation overwrites this with its own handler; every callback resets the handler
	 * it is given.
	 */
	TimerHandler timerHandler;

    /**
     * data/index and extraData/extraIndex are only stored and returned here; each setter returns
     * this so calls can be chained.
     */
    private ObjectData data;
    private ObjectData extraData;
    private int index;
    private int extraIndex;
    /**
     * Shared by every running timed effect of this sprite; only the alpha fade clears it when it
     * starts.
     */
    private boolean stop = false;

    /**
     * Position and size are given in stage units and converted horizontally or vertically by
     * StagePosition before the superclass receives them.
     */
    public TaskAnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, int pCurrentIndex, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth),
              StagePosition.applyV(pHeight), pTiledTextureRegion);
        setCurrentTileIndex(pCurrentIndex);
        setZIndex(zIndex);
    }

    public TaskAnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, int pCurrentIndex, int zIndex, float pRotation) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth),
              StagePosition.applyV(pHeight), pTiledTextureRegion);
        setCurrentTileIndex(pCurrentIndex);
        setZIndex(zIndex);
        setRotation(pRotation);
    }

	/**
	 * No size is passed, so the sprite first takes the tile size of the texture region and is then
	 * resized through StagePosition.
	 */
	public TaskAnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
							  int pCurrentIndex, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTiledTextureRegion);
		setCurrentTileIndex(pCurrentIndex);
		setZIndex(zIndex);
        getTextureRegion().getTileWidth();
		// low-resolution assets are scaled back up to the full-size layout
		if(Constants.ASSETS_PLACEMENT.equals("gfx_low/")){
			// For example, a 40-pixel tile from the low assets becomes 40 / 0.6666 ≈ 60.006 before
			// the horizontal conversion.
			setSize(StagePosition.applyH(getWidth()/0.6666F), StagePosition.applyV(getHeight()/0.6666F));
		}else
			setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
        
	}

    @Override
    public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
        super.setRotationCenter(StagePosition.applyH(pRotationCenterX), StagePosition.applyV(pRotationCenterY));
    }

    /**
     * rotate and shake call this with getWidth()/2 and getHeight()/2, which already hold converted
     * sizes, so converting them again would misplace the centre.
     */
    public void setRotationCenterWithoutTransformation(float pRotationCenterX, float pRotationCenterY) {
        super.setRotationCenter(pRotationCenterX, pRotationCenterY);
    }

    public ObjectData getData() {
        return data;
    }

    public TaskAnimatedSprite setData(ObjectData data) {
        this.data = data;
        return this;
    }

    /**
     * The blend function makes the alpha value take effect; the modifier fades alpha from 1 to 0
     * over one second and is removed when done.
     */
    public void hide() {
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier entityModifier = new AlphaModifier(1f, 1f, 0f);
        entityModifier.setRemoveWhenFinished(true);
        registerEntityModifier(entityModifier);
    }

    public int getIndex() {
        return index;
    }

    public TaskAnimatedSprite setIndex(int index) {
        this.index = index;
        return this;
    }

    public ObjectData getExtraData() {
        return extraData;
    }

    public TaskAnimatedSprite setExtraData(ObjectData extraData) {
        this.extraData = extraData;
        return this;
    }

    public int getExtraIndex() {
        return extraIndex;
    }

    public TaskAnimatedSprite setExtraIndex(int extraIndex) {
        this.extraIndex = extraIndex;
        return this;
    }

    /**
     * Fading starts from the current alpha, not from initAlpha, which is only used to size each
     * step.
     */
    public void setAlpha(final Scene scene, float duration, final float initAlpha, final float lastAlpha) {

        stop = false;
        // Number of 0.1-second ticks in duration; for example, duration 1 with initAlpha 0 and
        // lastAlpha 1 gives 10 ticks of step 0.1.
        final float timeInterval = duration/0.1f;
        final float alphaStep = (lastAlpha - initAlpha) / timeInterval;

        ITimerCallback iTimerCallback = new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                // Steps only while more than one step remains in the step's direction: at 0.95
                // toward 1 with step 0.1, 0.05 is not more than 0.1, so alpha snaps to 1. When
                // initAlpha equals lastAlpha the step is 0, so the first tick snaps.
                if (!stop && (lastAlpha - getAlpha()) * Math.signum(alphaStep) > Math.abs(alphaStep)) {
                    setAlpha(getAlpha() + alphaStep);
                    timerHandler.reset();
                } else {
                    if (!stop) {
                        setAlpha(lastAlpha);
                    }
                    // When stop is set, the fade ends without snapping and alpha stays at its last
                    // value.
                    scene.unregisterUpdateHandler(timerHandler);
                }
            }
        };

        timerHandler = new TimerHandler(0.1f, iTimerCallback);
        scene.registerUpdateHandler(timerHandler);

    }

    /**
     * Adds speed degrees every 0.01 seconds; speed never changes, and spinning runs until stop is
     * set, ending on the first tick if it is already set.
     */
    public void rotate(final Scene scene, final float initialSpeed) {

        ITimerCallback iTimerCallback = new ITimerCallback() {

            float speed = initialSpeed;

            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                if (!stop) {
                    setRotationCenterWithoutTransformation(getWidth()/2, getHeight()/2);
                    setRotation(getRotation() + speed);
                    timerHandler.reset();
                } else {
                    scene.unregisterUpdateHandler(timerHandler);
                }
            }
        };

        timerHandler = new TimerHandler(0.01f, iTimerCallback);
        scene.registerUpdateHandler(timerHandler);

    }

    /**
     * Because check starts false, the first tick subtracts speed; with rotation 0 and speed 5, the
     * angle goes -5, 0, -5, 0 and so on.
     */
    public void shake(final Scene scene, final float initialSpeed) {

        ITimerCallback iTimerCallback = new ITimerCallback() {

            float speed = initialSpeed;
            boolean check = false;

            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                if (!stop) {
                    setRotationCenterWithoutTransformation(getWidth()/2, getHeight()/2);
                    if (check) {
                        setRotation(getRotation() + speed);
                    } else {
                        setRotation(getRotation() - speed);
                    }
                    check = !check;
                    timerHandler.reset();
                } else {
                    scene.unregisterUpdateHandler(timerHandler);
                }
            }
        };

        timerHandler = new TimerHandler(0.01f, iTimerCallback);
        scene.registerUpdateHandler(timerHandler);

    }

    public void moveYTaskSprite(final Scene scene, final float y, final float initialSpeed, final float initialAcceleration) {

        ITimerCallback iTimerCallback = new ITimerCallback() {

            float speed = initialSpeed;
            float acceleration = initialAcceleration;

            boolean stopMove = false;

            // Fixed when the move is requested: +1 toward larger y, -1 toward smaller, 0 if
            // already there.
            final float direction = Math.signum(y - getY());

            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                if (!stop) {
                    // Snaps once the next step would pass the target. Example: y 0 to 10, speed 4,
                    // acceleration 2 moves to 4 (speed 6), then to 10 (speed 8); the third tick
                    // sees 18 > 10, snaps to 10 and ends. With direction 0 and a positive speed,
                    // it snaps on the first tick.
                    if (getY() * direction + speed > y*direction) {
                        setPosition(getX(), y);
                        stopMove = true;
                    } else {
                        setPosition(getX(), getY() + speed * direction);
                        speed += acceleration;
                    }
                    if (!stopMove) {
                        timerHandler.reset();
                    } else {
                        scene.unregisterUpdateHandler(timerHandler);
                    }
                } else {
                    scene.unregisterUpdateHandler(timerHandler);
                }
            }
        };

        timerHandler = new TimerHandler(0.01f, iTimerCallback);
        scene.registerUpdateHandler(timerHandler);

    }

    public void moveXTaskSprite(final Scene scene, final float x, final float initialSpeed, final float initialAcceleration) {

        ITimerCallback iTimerCallback = new ITimerCallback() {

            float speed = initialSpeed;
            float acceleration = initialAcceleration;

            boolean stopMove = false;

            final float direction = Math.signum(x - getX());

            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                // While stop is set, nothing moves and stopMove stays false, so the handler keeps
                // resetting and the move resumes when stop is cleared.
                if (!stop) {
                    if (getX() * direction + speed > x*direction) {
                        setPosition(x, getY());
                        stopMove = true;
                    } else {
                        setPosition(getX()+ speed * direction, getY());
                        speed += acceleration;
                    }
                }
                if (!stopMove) {
                    timerHandler.reset();
                } else {
                    scene.unregisterUpdateHandler(timerHandler);
                }
            }
        };

        timerHandler = new TimerHandler(0.01f, iTimerCallback);
        scene.registerUpdateHandler(timerHandler);

    }

    public void moveTaskSprite(final Scene scene, final float x, final float y, final float initialXSpeed, final float initialXAcceleration, final float initialYSpeed, final float initialYAcceleration) {

        ITimerCallback iTimerCallback = new ITimerCallback() {

            float xspeed = initialXSpeed;
            float xacceleration = initialXAcceleration;
            float yspeed = initialYSpeed;
            float yacceleration = initialYAcceleration;

            boolean stopMove = false;

            final float xdirection = Math.signum(x - getX());
            final float ydirection = Math.signum(y - getY());
            // Per-axis arrival, as a padded setPosition keeps getX() from ever equalling x. An
            // axis with no distance to cover has already arrived.
            boolean xArrived = xdirection == 0;
            boolean yArrived = ydirection == 0;

            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                if (!stop) {
                    // After X has arrived, getX() equals x, so any positive xspeed re-snaps it
                    // each tick until Y also arrives.
                    if (getX() * xdirection + xspeed > x*xdirection) {
                        setPosition(x, getY());
                        xArrived = true;
                    } else {
                        setPosition(getX()+ xspeed * xdirection, getY());
                        xspeed += xacceleration;
                    }
                    // Each axis snaps on its own; stopMove ends the loop only once both axes
                    // have reached their targets.
                    if (getY() * ydirection + yspeed > y*ydirection) {
                        setPosition(getX(), y);
                        yArrived = true;
                    } else {
                        setPosition(getX(), getY()+ yspeed * ydirection);
                        yspeed += yacceleration;
                    }
                    stopMove = xArrived && yArrived;
                }
                // While stop is set, stopMove is not updated, so the timer keeps running and the
                // move carries on once stop is cleared.
                if (!stopMove) {
                    timerHandler.reset();
                } else {
                    scene.unregisterUpdateHandler(timerHandler);
                }
            }
        };

        timerHandler = new TimerHandler(0.01f, iTimerCallback);
        scene.registerUpdateHandler(timerHandler);

    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /**
     * Toggling lets a paused horizontal or two-axis move resume, but rotate, shake, the fade and
     * the vertical move have already unregistered once they saw the flag.
     */
    public void switchStop() {
        stop = !stop;
    }

    @Override
    protected void onInitDraw(GL10 pGL) {
        super.onInitDraw(pGL);
        GLHelper.enableDither(pGL);
    }

    @Override
    public void setAlpha(float pAlpha) {
        super.setAlpha(pAlpha);
        super.setColor(pAlpha,pAlpha,pAlpha);
    }

   
   
}

/*
 * Wraps an AndEngine tiled sprite so that positions, sizes and rotation centres given in stage
 * units are converted through StagePosition, and lets it carry ObjectData with two indices. Each
 * animation method builds a TimerHandler, registers it on the given Scene and, in its callback,
 * advances the sprite one step and calls reset to fire again, unregistering itself once finished.
 * Most animations read the shared stop flag, which starts true. moveXTaskSprite, moveTaskSprite
 * and moveWithScaleTaskSprite clear it when started and set it on arrival, while rotate, shake,
 * moveYTaskSprite and moveXTaskSpriteWithRotation only read it, so a caller clears it with setStop
 * or switchStop first. Fades go through the overridden setAlpha, which darkens the colour in step
 * with opacity.
 */
package com.velnenix.berryking.objects;

import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;
import com.velnenix.berryking.vo.ObjectData;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

public class TaskTiledSprite extends TiledSprite {
    /**
     * Payloads and indices attached by callers; the setters return this so they can be chained
     * after construction.
     */
    private ObjectData data;
    private int index;
    private ObjectData extraData;
    private int extraIndex;
    /**
     * Shared pause flag for every timer animation that checks it, so one setStop(true) halts all
     * of them at once; rotate and shake unregister themselves on the tick they see it set, while
     * moveYTaskSprite and moveXTaskSpriteWithRotation stand still and keep firing until it is
     * cleared.
     */
    private boolean stop = true;
    /**
     * Last handler registered by rotate, shake, moveYTaskSprite, moveXTaskSpriteWithRotation or
     * moveTaskSprite; each such call overwrites it.
     */
    TimerHandler timerHandler;

    public TaskTiledSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTextureRegion, int tileNum, int zIndex) {
        // All four values are stage units, converted horizontally for x and width and vertically
        // for y and height.
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
        setCurrentTileIndex(tileNum);
        setZIndex(zIndex);
    }

    public TaskTiledSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTextureRegion, int tileNum, int zIndex, float rotation) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
        setCurrentTileIndex(tileNum);
        setZIndex(zIndex);
        // Rotation is in degrees and is passed on without scaling.
        setRotation(rotation);
    }

    public TaskTiledSprite(float pX, float pY, TiledTextureRegion pTextureRegion, int tileNum, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTextureRegion);
        setCurrentTileIndex(tileNum);
        setZIndex(zIndex);
        // Size comes from the texture region here; low-resolution assets are enlarged by 1 /
        // 0.6666 before stage scaling, so a 40 px tile becomes about 60 px.
        if (Constants.ASSETS_PLACEMENT.equals("gfx_low/")) {
            setSize(StagePosition.applyH(getWidth() / 0.6666F), StagePosition.applyV(getHeight() / 0.6666F));
        } else {
            setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
        }
    }

    /**
     * Takes the rotation centre in stage units like the constructor arguments; rotate and shake
     * call the superclass version directly because getWidth and getHeight already return converted
     * sizes.
     */
    @Override
    public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
        super.setRotationCenter(StagePosition.applyH(pRotationCenterX), StagePosition.applyV(pRotationCenterY));
    }

    public ObjectData getData() {
        return data;
    }

    public TaskTiledSprite setData(ObjectData data) {
        this.data = data;
        return this;
    }

    /**
     * Grid column derived from position, assuming tiles of this sprite's width laid out from zero:
     * x 150 with width 50 gives 3, and x 140 also rounds to 3.
     */
    public int getIindex() {
        return Math.round(getX() / getWidth());
    }

    /**
     * Grid row, worked the same way from y and height.
     */
    public int getJindex() {
        return Math.round(getY() / getHeight());
    }

    /**
     * Fades from opaque to transparent over one second; the alpha blend function lets the alpha
     * take effect, and the modifier removes itself when done, leaving the sprite visible but fully
     * transparent.
     */
    public void hide() {
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        AlphaModifier alphaModifier = new AlphaModifier(1.0F, 1.0F, 0.0F);
        alphaModifier.setRemoveWhenFinished(true);
        registerEntityModifier(alphaModifier);
    }

    /**
     * Same fade, with speed as the duration in seconds rather than a rate.
     */
    public void hide(float speed) {
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        AlphaModifier alphaModifier = new AlphaModifier(speed, 1.0F, 0.0F);
        alphaModifier.setRemoveWhenFinished(true);
        registerEntityModifier(alphaModifier);
    }

    /**
     * Reverse fade from 0 to 1, again with speed as the duration in seconds.
     */
    public void show(float speed) {
        setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        AlphaModifier alphaModifier = new AlphaModifier(speed, 0.0F, 1.0F);
        alphaModifier.setRemoveWhenFinished(true);
        registerEntityModifier(alphaModifier);
    }

    /**
     * Timer-driven fade that adds a fixed step every 0.1 s, starting from the current alpha; from
     * only sets step size and direction. With dur 2, from 0 and to 1 the step is 0.05, giving
     * about 20 ticks.
     */
    public void setAlpha(final Scene scene, float dur, final float from, final float to) {
        final float alphaStep = (to - from) / (dur * 10.0F);
        ITimerCallback iTimerCallback = new ITimerCallback() {
            // Local flag shadowing the field, so this fade ignores the shared stop and ends only
            // on reaching to.
            boolean stop;
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (!stop) {
                    setAlpha(getAlpha() + alphaStep);
                    pTimerHandler.reset();
                } else {
                    scene.unregisterUpdateHandler(pTimerHandler);
                }
                // Multiplying both sides by the sign of to minus from lets one test serve rising
                // and falling fades; on a pass alpha is clamped to to and the handler unregisters
                // on the following tick. When to equals from the test holds at once.
                if (Math.signum(to - from) * getAlpha() >= Math.signum(to - from) * to) {
                    setAlpha(to);
                    stop = true;
                }
            }
        };
        scene.registerUpdateHandler(new TimerHandler(0.1F, iTimerCallback));
    }

    public int getIndex() {
        return index;
    }

    public TaskTiledSprite setIndex(int index) {
        this.index = index;
        return this;
    }

    public ObjectData getExtraData() {
        return extraData;
    }

    public TaskTiledSprite setExtraData(ObjectData extraData) {
        this.extraData = extraData;
        return this;
    }

    public int getExtraIndex() {
        return extraIndex;
    }

    public TaskTiledSprite setExtraIndex(int extraIndex) {
        this.extraIndex = extraIndex;
        return this;
    }

    /**
     * Spins by pSpeed degrees every 0.01 s while stop is false; a negative pSpeed spins the other
     * way.
     */
    public void rotate(final Scene scene, final float pSpeed) {
        TimerHandler rotator;
        ITimerCallback iTimerCallback = new ITimerCallback() {
            float speed = pSpeed;

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (!stop) {
                    TaskTiledSprite.super.setRotationCenter((getWidth() / 2), (getHeight() / 2));
                    setRotation(getRotation() + speed);
                    // Resets this rotator's own handler.
                    pTimerHandler.reset();
                } else {
                    scene.unregisterUpdateHandler(pTimerHandler);
                }
            }
        };
        rotator = new TimerHandler(0.01F, iTimerCallback);
        scene.registerUpdateHandler(timerHandler = rotator);
    }

    /**
     * Rocks around the centre every 0.1 s: the first tick subtracts speed and the next adds it
     * back, so rotation swings between its start value and start minus speed.
     */
    public void shake(final Scene scene, final float pSpeed) {
        TimerHandler rotator;
        ITimerCallback iTimerCallback = new ITimerCallback() {
            float speed = pSpeed;
            boolean check = false;

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (!stop) {
                    TaskTiledSprite.super.setRotationCenter((getWidth() / 2), (getHeight() / 2));
                    if (check) {
                        setRotation(getRotation() + speed);
                    } else {
                        setRotation(getRotation() - speed);
                    }
                    check = !check;
                    pTimerHandler.reset();
                } else {
                    scene.unregisterUpdateHandler(pTimerHandler);
                }
            }
        };
        rotator = new TimerHandler(0.1F, iTimerCallback);
        scene.registerUpdateHandler(timerHandler = rotator);
    }

    /**
     * Moves along y toward the target, adding acceleration to the step after every move; direction
     * is fixed from the position at call time. From 0 to 10 with speed 3 and acceleration 1 the
     * sprite goes to 3, then 7, then snaps to 10 because 7 plus 5 would overshoot.
     */
    public void moveYTaskSprite(final Scene scene, final float y, final float pSpeed, final float pAcceleration) {
        TimerHandler mover;
        ITimerCallback iTimerCallback = new ITimerCallback() {
            float speed = pSpeed;
            float acceleration = pAcceleration;
            boolean stopMove = false;
            final float direction = Math.signum(y - getY());

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (!stop) {
                    // Signed comparison: if this step would pass the target, snap to it. If the
                    // sprite already sits at y, direction is 0, and a positive speed snaps and
                    // ends on the first tick.
                    if (getY() * direction + speed > y * direction) {
                        setPosition(getX(), y);
                        stopMove = true;
                    } else {
                        setPosition(getX(), getY() + speed * direction);
                        speed = speed + acceleration;
                    }
                }
                // While stop is set the position is frozen but the handler keeps firing, so the
                // move resumes where it paused.
                if (!stopMove) {
                    pTimerHandler.reset();
                } else {
                    scene.unregisterUpdateHandler(pTimerHandler);
                }
            }
        };
        mover = new TimerHandler(0.01F, iTimerCallback);
        scene.registerUpdateHandler(timerHandler = mover);
    }

    /**
     * Same stepping along x as moveYTaskSprite, plus a rolling rotation.
     */
    public void moveXTaskSpriteWithRotation(final Scene scene, final float x, final float pSpeed, final float pAcceleration) {
        TimerHandler mover;
        ITimerCallback iTimerCallback = new ITimerCallback() {
            float speed = pSpeed;
            float acceleration = pAcceleration;
            boolean stopMove = false;
            final float direction = Math.signum(x - getX());
            float position;

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (!stop) {
                    position = getX();
                    if (getX() * direction + speed > x * direction) {
                        setPosition(x, getY());
                        stopMove = true;
                    } else {
                        setPosition(getX() + speed * direction, getY());
                        speed = speed + acceleration;
                    }
                    // Turns the sprite like a wheel of radius applyH(80) rolling the distance just
                    // moved, with 6.28 as 2π: moving 10 units right at scale 1 adds 3600 / 502.4,
                    // about 7.2 degrees.
                    setRotation(getRotation() + (float) ((position - getX()) * -360.0F / (StagePosition.applyH(80.0F) * 6.28)));
                }

                if (!stopMove) {
                    pTimerHandler.reset();
                } else {
                    scene.unregisterUpdateHandler(pTimerHandler);
                }
            }
        };
        mover = new TimerHandler(0.01F, iTimerCallback);
        scene.registerUpdateHandler(timerHandler = mover);

    }

    /**
     * Like the y move, but it clears stop before starting and sets it again on arrival, which also
     * halts any rotate or shake sharing the flag; this handler is not kept in timerHandler.
     */
    public void moveXTaskSprite(final Scene scene, final float x, final float pSpeed, final float pAcceleration) {
        stop = false;
        TimerHandler mover;
        ITimerCallback iTimerCallback = new ITimerCallback() {
            float speed = pSpeed;
            float acceleration = pAcceleration;
            boolean stopMove = false;
            final float direction = Math.signum(x - getX());

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (!stop) {
                    if (getX() * direction + speed > x * direction) {
                        setPosition(x, getY());
                        stopMove = true;
                    } else {
                        setPosition(getX() + speed * direction, getY());
                        speed = speed + acceleration;
                    }
                }

                if (!stopMove) {
                    pTimerHandler.reset();
                } else {
                    stop = true;
                    scene.unregisterUpdateHandler(pTimerHandler);
                }
            }
        };
        mover = new TimerHandler(0.01F, iTimerCallback);
        scene.registerUpdateHandler(mover);
    }

    public void moveTaskSprite(final Scene scene, final float x, final float y, final float pSpeed, final float pAcceleration) {
        stop = false;
        TimerHandler mover;
        ITimerCallback iTimerCallback = new ITimerCallback() {
            // Ticks needed at pSpeed per tick, split into per-axis speeds so both axes arrive
            // together: from (0, 0) to (30, 40) with pSpeed 5 gives 10 steps, speedX 3 and speedY
            // 4 before stage scaling. Zero distance gives zero speeds, avoiding a division by
            // zero, and the move finishes at once.
            float steps = (float) Math.sqrt((x - getX()) * (x - getX()) + (y - getY()) * (y - getY())) / pSpeed;
            float speedX = steps == 0 ? 0 : StagePosition.applyH(Math.abs(x - getX()) / steps);
            float speedY = steps == 0 ? 0 : StagePosition.applyV(Math.abs(y - getY()) / steps);
            boolean stopMove = false;
            final float directionX = Math.signum(x - getX());
            final float directionY = Math.signum(y - getY());

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (!stop) {
                    // The move ends once the target is reached on both axes.
                    if (getX() * directionX + speedX > x * directionX) {
                        setPosition(x, getY());
                    } else {
                        setPosition(getX() + speedX * directionX, getY());
                    }
                    if (getY() * directionY + speedY > y * directionY) {
                        setPosition(getX(), y);
                    } else {
                        setPosition(getX(), getY() + speedY * directionY);
                    }
                    // Exact float equality holds because each axis snaps to its target instead of
                    // stepping past it.
                    stopMove = getX() == x && getY() == y;
                }

                if (!stopMove) {
                    pTimerHandler.reset();
                } else {
                    stop = true;
                    scene.unregisterUpdateHandler(pTimerHandler);
                }
            }
        };
        mover = new TimerHandler(0.01F, iTimerCallback);
        scene.registerUpdateHandler(timerHandler = mover);
    }

    /**
     * Combined move and scale: each tick also adds (to minus the starting scale) / steps to the
     * scale, so the scale nears to as the sprite arrives. The step does not check stop; stop is
     * only set on arrival.
     */
    public void moveWithScaleTaskSprite(final Scene scene, final float x, final float y, final float pSpeed, final float pAcceleration, final float to) {
        stop = false;
        TimerHandler mover;
        ITimerCallback iTimerCallback = new ITimerCallback() {
            float steps = (float) Math.sqrt((x - getX()) * (x - getX()) + (y - getY()) * (y - getY())) / pSpeed;
            float speedX = steps == 0 ? 0 : StagePosition.applyH(Math.abs(x - getX()) / steps);
            float speedY = steps == 0 ? 0 : StagePosition.applyV(Math.abs(y - getY()) / steps);
            // With zero distance the whole scale change is applied in one tick.
            float accelerationScale = steps == 0 ? to - getScaleX() : (to - getScaleX()) / steps;
            boolean stopMove = false;
            final float directionX = Math.signum(x - getX());
            final float directionY = Math.signum(y - getY());

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (!stopMove) {
                    setScale(getScaleX() + accelerationScale);
                    if (getX() * directionX + speedX > x * directionX) {
                        setPosition(x, getY());
                    } else {
                        setPosition(getX() + speedX * directionX, getY());
                    }
                    if (getY() * directionY + speedY > y * directionY) {
                        setPosition(getX(), y);
                    } else {
                        setPosition(getX(), getY() + speedY * directionY);
                    }
                    // Checked after this tick's move, so the handler unregisters on the next tick.
                    stopMove = getX() == x && getY() == y;
                    pTimerHandler.reset();
                } else {
                    stop = true;
                    scene.unregisterUpdateHandler(pTimerHandler);
                }
            }
        };
        mover = new TimerHandler(0.01F, iTimerCallback);
        scene.registerUpdateHandler(mover);
    }

    /**
     * One-shot: after delay seconds visibility is set and the handler unregisters without reset,
     * so it fires only once.
     */
    public void setVisibleWithDelay(final Scene scene, final boolean visible, final float delay) {
        TimerHandler visibleChanger;
        ITimerCallback iTimerCallback = new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                setVisible(visible);
                scene.unregisterUpdateHandler(pTimerHandler);
            }
        };
        visibleChanger = new TimerHandler(delay, iTimerCallback);
        scene.registerUpdateHandler(visibleChanger);
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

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
        super.setColor(pAlpha, pAlpha, pAlpha);
    }
}

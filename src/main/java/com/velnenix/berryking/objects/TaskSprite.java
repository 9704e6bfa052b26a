/*
 * Moves, rotates, fades and orbits a sprite by registering a TimerHandler on a scene or entity.
 * Each tick callback reads the sprite's current state, applies one step, and either resets its
 * handler to fire again or unregisters it. Each animation except the delayed visibility change
 * clears the shared stop flag when it starts. Setting stop from outside ends the fade, rotate,
 * shake and spin loops on their next tick, but only pauses the move loops until stop is cleared
 * again.
 */
package com.velnenix.berryking.objects;

import android.opengl.GLES11;

import com.velnenix.berryking.engine.Sprite;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;
import com.velnenix.berryking.vo.ObjectData;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Sprite whose position and size pass through StagePosition.applyH/applyV, with timer-driven
 * animations. All animations share one stop flag and one timerHandler field, so starting a new one
 * takes over both; each callback still resets its own handler.
 */
public class TaskSprite extends Sprite{

    /**
     * Caller-owned payload. Set through the chained setter so a constructor call can be followed
     * by setData in one expression.
     */
    private ObjectData data;

    private TimerHandler timerHandler;
    /**
     * Starts true so the sprite counts as idle until an animation clears it. Move animations set
     * it back to true themselves when they reach their target.
     */
    private boolean stop = true;
    private ObjectData extraData;
    private int index;

    public TaskSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex) {
        // Every coordinate and size is passed through applyH or applyV. Later positions given to
        // setPosition by callers must already be in that scaled space.
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight),
                pTextureRegion);
        setZIndex(zIndex);
    }

    public TaskSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex, float rotation) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight),
                pTextureRegion);
        setZIndex(zIndex);
        setRotation(rotation);
    }

    public TaskSprite(float pX, float pY, TextureRegion pTextureRegion, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTextureRegion);
        setZIndex(zIndex);
        // Low-asset textures are drawn larger than their pixel size. For example, a region 100
        // wide gets width applyH(100/0.6666), about applyH(150.02), so it fills the same stage
        // area.
        if (Constants.ASSETS_PLACEMENT.equals("gfx_low/")) {
            setSize(StagePosition.applyH(pTextureRegion.getWidth()/0.6666f),
                    StagePosition.applyV(pTextureRegion.getHeight()/0.6666f));
        } else {
            setSize(StagePosition.applyH(pTextureRegion.getWidth()),
                    StagePosition.applyV(pTextureRegion.getHeight()));
        }
    }

    public TaskSprite(float pX, float pY, TextureRegion pTextureRegion) {
        this(pX, pY, pTextureRegion, 0);
    }

	public TaskSprite(float pX, float pY, float pWidth, float pHeight,
			TextureRegion pTextureRegion) {
		this(pX, pY, pWidth, pHeight, pTextureRegion, 0);
	}
	
	public ObjectData getData() {
		return data;
	}

	public TaskSprite setData(ObjectData data) {
		this.data = data;
		return this;
	}
	
    public void hide(){
    	// Blending by source alpha lets the fading alpha show on screen.
    	setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
    	// Fades from fully opaque to transparent over one second, starting at 1.0 whatever the
    	// current alpha is. The modifier removes itself when done.
    	IEntityModifier mod = new AlphaModifier(1, 1.0f, 0.0f);
    	mod.setRemoveWhenFinished(true);
    	registerEntityModifier(mod);
    }
    
    /**
     * Steps the alpha every 0.1 s, taking time*10 ticks. For example, time 2, alpha1 0 and alpha2
     * 1 give a step of 0.05 over 20 ticks. Stepping starts from the current alpha, not alpha1,
     * which only sets the step and direction. The call goes through the overridden setAlpha, so
     * the color is scaled too.
     */
    public void setAlpha(final Scene scene, float time, final float alpha1, final float alpha2){
    	stop = false;
    	final float direction = Math.signum(alpha2-alpha1);
    	final float alphaStep = (alpha2 - alpha1)/(time * 10);
    	ITimerCallback timerCallback = new ITimerCallback() {
    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			if (!stop){
    				setAlpha(getAlpha() + alphaStep);
    				pTimerHandler.reset();
    			} else scene.unregisterUpdateHandler(pTimerHandler);
    			// Once alpha reaches or passes alpha2 in the direction of travel, stop is set and
    			// the next tick unregisters the handler. If alpha1 equals alpha2, direction is 0
    			// and this holds after the first tick.
    			if (getAlpha()*direction >= alpha2*direction) {
					stop = true;
				}
    		}
    	};
    	scene.registerUpdateHandler(timerHandler = new TimerHandler(0.1f, timerCallback));
    }
    
    
	public ObjectData getExtraData() {
		return extraData;
	}

	public void setExtraData(ObjectData extraData) {
		this.extraData = extraData;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Adds speed degrees around the given center every 0.01 s with no end of its own. It runs
	 * until stop is set.
	 */
	public void rotate(final Scene scene, final float pSpeed, final float centerX, final float centerY){
		stop = false;
		setRotationCenter(centerX, centerY);
    	ITimerCallback timerCallback = new ITimerCallback() {
    		final float speed = pSpeed;
    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			if (!stop){
    				setRotation(getRotation() + speed);
    				pTimerHandler.reset();
    			} else scene.unregisterUpdateHandler(pTimerHandler);
    		}
    	};
    	scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, timerCallback));
	}
	
	/**
	 * Alternates the rotation about the sprite's middle every 0.1 s. check starts false, so from
	 * rotation r the sequence is r-speed, r, r-speed, and so on.
	 */
	public void shake(final Scene scene, final float pSpeed){
		stop = false;
    	ITimerCallback timerCallback = new ITimerCallback() {
    		float speed = pSpeed;
    		boolean check = false;
    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			if (!stop){
    				setRotationCenter(getWidth()/2, getHeight()/2);
    				if (check) setRotation(getRotation() + speed);
    				else setRotation(getRotation() - speed);
    				check ^= true;
    				pTimerHandler.reset();
    			} else scene.unregisterUpdateHandler(pTimerHandler);
    		}
    	};
    	scene.registerUpdateHandler(timerHandler = new TimerHandler(0.1f, timerCallback));
	}
	
	public void moveYTaskSprite(final Scene scene, final float y, final float pSpeed, final float pAcceleration){
		stop = false;
    	ITimerCallback timerCallback = new ITimerCallback() {
    		// Speed and acceleration are scaled to screen units, while the target y is used as
    		// given.
    		float speed = StagePosition.applyV(pSpeed);
    		float acceleration = StagePosition.applyV(pAcceleration);;
    		boolean stopMove = false;
    		// Direction is fixed at call time from the starting y. If the sprite is already at y,
    		// direction is 0, so the first tick snaps it there and finishes.
    		final float direction = Math.signum(y - getY());

    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			if (!stop){
    				// If the next step would reach or pass the target, the sprite snaps to y
    				// instead of overshooting. Otherwise it moves one step, and speed grows by
    				// acceleration per tick.
    				if (getY()*direction + speed > y*direction) {
						setPosition(getX(), y);
						stopMove = true;
					} else {
						setPosition(getX(), getY() + speed*direction);
						speed+=acceleration;
					}
    			}
    			// When stop is set from outside, the move is skipped but the handler keeps
    			// resetting. Clearing stop resumes the move from where it paused.
    			if (!stopMove) pTimerHandler.reset();
				else {
					stop = true;
					scene.unregisterUpdateHandler(pTimerHandler);
				}
    		}

    	};
    	scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, timerCallback));
	}
	
	/**
	 * Same as moveXTaskSprite, but the sprite also turns as if rolling.
	 */
	public void moveXTaskSpriteWithRotation(final Scene scene, final float x, final float pSpeed, final float pAcceleration){
		stop = false;
    	ITimerCallback timerCallback = new ITimerCallback() {
    		float position;
    		float speed = StagePosition.applyH(pSpeed);;
    		float acceleration = StagePosition.applyH(pAcceleration);
    		boolean stopMove = false;
    		final float direction = Math.signum(x - getX());

    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			if (!stop){
    				position = getX();
    				if (getX()*direction + speed > x*direction) {
						setPosition(x, getY());
						stopMove = true;
					} else {
						setPosition(getX() + speed*direction, getY());
						speed+=acceleration;
					}
    				// Turns by 360 degrees per distance of 6.28*applyH(80). With applyH(80) at 80,
    				// moving 5.024 to the right adds 3.6 degrees, and moving left gives a negative
    				// angle.
    				setRotation(getRotation() + (float)(-360f*(position - getX())/(6.28*StagePosition.applyH(80))));
    			}
    			if (!stopMove) pTimerHandler.reset();
				else {
					stop = true;
					scene.unregisterUpdateHandler(pTimerHandler);
				}
    		}

    	};
    	scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, timerCallback));
	}
	
	public void moveXTaskSprite(final Scene scene, final float x, final float pSpeed, final float pAcceleration){
		stop = false;
    	ITimerCallback timerCallback = new ITimerCallback() {
    		float speed = StagePosition.applyH(pSpeed);;
    		float acceleration = StagePosition.applyH(pAcceleration);
    		boolean stopMove = false;
    		final float direction = Math.signum(x - getX());

    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			if (!stop){
    				if (getX()*direction + speed > x*direction) {
						setPosition(x, getY());
						stopMove = true;
					} else {
						setPosition(getX() + speed*direction, getY());
						speed+=acceleration;
					}
    			}
    			if (!stopMove) pTimerHandler.reset();
				else {
					stop = true;
					scene.unregisterUpdateHandler(pTimerHandler);
				}
    		}

    	};
    	scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, timerCallback));
	}
	
	
	/**
	 * Both axes are timed to arrive together. steps is distance/speed, and each axis moves its
	 * share per tick. For example, from (0,0) to (30,40) at speed 5, steps is 10, speedX is
	 * applyH(3) and speedY is applyV(4). The handler lives on the given entity and is removed from
	 * it when the move ends.
	 */
	public void moveTaskSprite(final Entity scene, final float x, final float y, final float speed, final float acceleration){
		// Returns at once if the sprite is already on target, leaving stop untouched. Without
		// this, steps would be 0 and the per-axis speeds would divide by it.
		if (x == getX() && y == getY()) return;
		stop = false;
    	ITimerCallback timerCallback = new ITimerCallback() {
    		float steps = (float)Math.sqrt((x - getX())*(x - getX()) + (y - getY())*(y - getY()))/speed;
    		float speedX = StagePosition.applyH(Math.abs(x - getX())/steps);
    		float speedY = StagePosition.applyV(Math.abs(y - getY())/steps);
    		boolean stopMove = false;
    		final float directionX = Math.signum(x - getX());
    		final float directionY = Math.signum(y - getY());

    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			if (!stop){
    				// If the next step would pass the target, snap to it on that axis; the move
    				// finishes once both axes are on target.
    				if (getX()*directionX + speedX > x*directionX) {
						setPosition(x, getY());
					} else {
						setPosition(getX() + speedX*directionX, getY());
					}
    				if (getY()*directionY + speedY > y*directionY) {
						setPosition(getX(), y);
					} else {
						setPosition(getX(), getY() + speedY*directionY);
					}
    				// Finishes only when both coordinates exactly equal the target, which the
    				// snapping branches guarantee once each axis is passed.
    				stopMove = getX() == x && getY() == y;
    			}
    			if (!stopMove) pTimerHandler.reset();
				else {
					stop = true;
					scene.unregisterUpdateHandler(pTimerHandler);
				}
    		}
    	};
    	scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, timerCallback));
	}
	
	public void moveWithScaleTaskSprite(final Entity scene, final float x, final float y, final float speed, final float acceleration, 
			final float scale){
		if (x == getX() && y == getY()) return;
		stop = false;
    	ITimerCallback timerCallback = new ITimerCallback() {
    		float steps = (float)Math.sqrt((x - getX())*(x - getX()) + (y - getY())*(y - getY()))/speed;
    		float speedX = StagePosition.applyH(Math.abs(x - getX())/steps);
    		float speedY = StagePosition.applyV(Math.abs(y - getY())/steps);
    		// The scale changes linearly from the current scaleX by (scale - start)/steps per
    		// tick, alongside the move. The end of the animation is decided by position alone.
    		float scaleFactor = (float)(scale - getScaleX())/steps;
    		boolean stopMove = false;
    		final float directionX = Math.signum(x - getX());
    		final float directionY = Math.signum(y - getY());

    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			if (!stop){
    				setScale(getScaleX() + scaleFactor);
    				if (getX()*directionX + speedX > x*directionX) {
						setPosition(x, getY());
					} else {
						setPosition(getX() + speedX*directionX, getY());
					}
    				if (getY()*directionY + speedY > y*directionY) {
						setPosition(getX(), y);
					} else {
						setPosition(getX(), getY() + speedY*directionY);
					}
    				stopMove = getX() == x && getY() == y;
    			}
    			if (!stopMove) pTimerHandler.reset();
				else {
					stop = true;
					scene.unregisterUpdateHandler(pTimerHandler);
				}
    		}
    	};
    	scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, timerCallback));
	}
	
	/**
	 * One-shot timer that uses neither stop nor timerHandler, so it can run alongside any other
	 * animation.
	 */
	public void setVisibleWithDelay(final Scene scene, final boolean visible, float seconds){
    	ITimerCallback timerCallback = new ITimerCallback() {
    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			setVisible(visible);
    			scene.unregisterUpdateHandler(pTimerHandler);
    		}

    	};
    	scene.registerUpdateHandler(new TimerHandler(seconds, timerCallback));
	}
	
	/**
	 * Sweeps x across the circle's diameter by step per tick. y comes from the positive square
	 * root on one pass and the negative on the way back. For example, with radius 10, center (0,0)
	 * and step 1, x runs from -10 to 10 on the positive half, then back on the negative half.
	 */
	public void spin(final Scene scene, final float pRotationCenterX, final float pRotationCenterY, final float pRadius, final float pSpeed){
		stop = false;
    	ITimerCallback timerCallback = new ITimerCallback() {
    		float y;
    		float rotationCenterX = pRotationCenterX;
    		float rotationCenterY = pRotationCenterY;
    		float radius = pRadius;
    		float step = pSpeed;
    		float x = -radius+rotationCenterX;
    		boolean right = true;
    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			if (!stop){
    				// Clamping at either edge before y is computed keeps the square-root argument
    				// from going negative. The clamp also reverses the step and switches halves.
    				if (x > radius+rotationCenterX) {
						x = radius+rotationCenterX;
						step = -step;
						right ^= true;
					}
    				if (x < -radius+rotationCenterX) {
						x = -radius+rotationCenterX;
						step = -step;
						right ^= true;
					}
    				if (right) y = (float)(Math.sqrt(radius*radius - (x-rotationCenterX)*(x-rotationCenterX)) + rotationCenterY);
    				else y = (float)(-Math.sqrt(radius*radius - (x-rotationCenterX)*(x-rotationCenterX)) + rotationCenterY);
    				// Offsets by half the size so the sprite's middle, not its corner, traces the
    				// circle.
    				setPosition(x - getWidth()/2, y - getHeight()/2);
    				x += step;
    				pTimerHandler.reset();
    			} else scene.unregisterUpdateHandler(pTimerHandler);
    		}
    	};
    	scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, timerCallback));
	}
	
	/**
	 * Moves the sprite's middle around the circle by angle step radians per tick, starting at
	 * angle 0, on the positive-x side of the center.
	 */
	public void polarSpin(final Scene scene, final float pRotationCenterX, final float pRotationCenterY, final float pRadius, final float pSpeed){
		stop = false;
    	ITimerCallback timerCallback = new ITimerCallback() {
    		float y;
    		float rotationCenterX = pRotationCenterX;
    		float rotationCenterY = pRotationCenterY;
    		float radius = pRadius;
    		float step = pSpeed;
    		float phi = 0;
    		float x = -radius+rotationCenterX;
    		boolean right = true;
    		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
    			if (!stop){
    				x = (float)(radius*Math.cos(phi));
    				y = (float)(radius*Math.sin(phi));
    				setPosition(x - getWidth()/2 + rotationCenterX, y - getHeight()/2 + rotationCenterY);
    				// Wraps the angle into [0, 2π) so it does not grow without bound.
    				phi = (phi + step)%(float)(2*Math.PI);
    				pTimerHandler.reset();
    			} else scene.unregisterUpdateHandler(pTimerHandler);
    		}
    	};
    	scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, timerCallback));
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}
	
	/**
	 * Toggling to true ends or pauses the running loop as described above. Toggling back only
	 * resumes a move, since the other loops have already unregistered their handler by then.
	 */
	public void switchStop(){
		stop ^= true;
	}
	
	/**
	 * An inactive sprite is hidden and also skips its updates, so its modifiers do not advance.
	 */
	public void setActive(boolean active){
		setVisible(active);
		setIgnoreUpdate(!active);
	}

	public void setTextureRegion(TextureRegion textureRegion){
		// Only swaps the region. The sprite's size stays as it is.
		this.mTextureRegion = textureRegion;
	}

	/**
	 * Sets the RGB color to the same value as alpha, so fading also darkens the sprite. For
	 * example, alpha 0.5 gives color (0.5, 0.5, 0.5).
	 */
	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		super.setColor(pAlpha,pAlpha,pAlpha);
	}
	/**
	 * With directly true, only alpha changes and the color is left alone.
	 */
	public void setAlpha(float pAlpha, boolean directly){
		if (directly) super.setAlpha(pAlpha);
		else setAlpha(pAlpha);
	}
}

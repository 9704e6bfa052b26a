/*
 * An airship marker for the map that travels between locations while its sprite bobs randomly
 * around a fixed offset. Two modifiers run together: one on the entity handles travel, and one on
 * the child sprite handles drift, so the two motions add up. A timer checks every 0.01 s whether
 * the current drift leg has ended and, if so, picks a new random leg kept within a box around the
 * start point.
 */
package com.velnenix.berryking.objects.mapscene;

import com.velnenix.berryking.engine.ReusableMoveModifier;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.utils.StagePosition;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseExponentialOut;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Airship extends Entity {
	
	private ReusableMoveModifier moveToLocationModifier;
	private Location currentLocation;
	private TaskSprite airshipSprite;
	/**
	 * Scale used by the setNearLocation methods; moveToLocation sets it back to 1.
	 */
	private final float nearLocationScaleRate = 1.4f;
	
	public Airship(TextureRegion textureRegion) {
		airshipSprite = new TaskSprite(0, 0, 80f, 115f, textureRegion, 0);
		airshipSprite.setPosition(-airshipSprite.getWidth()/2, -airshipSprite.getHeight()/2);
		airshipSprite.setCullingEnabled(true);
		this.attachChild(airshipSprite);
		// Registered once with zero length and zero endpoints, then retargeted through restart on
		// each move.
		moveToLocationModifier = new ReusableMoveModifier(1f, 0, 0, 0, 0, EaseExponentialOut.getInstance());
		this.registerEntityModifier(moveToLocationModifier);
		startFloatingMovement();
	}
	private void startFloatingMovement() {
		// The first leg goes from the sprite's position to itself, so once it ends a real leg is
		// chosen.
		final ReusableMoveModifier moveModifier = new ReusableMoveModifier(1f, airshipSprite.getX(), airshipSprite.getX(), airshipSprite.getY(), airshipSprite.getY(), EaseSineInOut.getInstance());
		airshipSprite.registerEntityModifier(moveModifier);
		TimerHandler timerHandler = new TimerHandler(0.01f, new ITimerCallback() {
			final TaskSprite airship = airshipSprite;
			float distance;
			float dx, dy;
			final Random random = new Random();
			boolean outOfBounds;
			// The start direction is random and is flipped on every leg, so the drift swings back
			// and forth.
			float directionX = ((Math.random() > 0.5) ? 1 : -1);
			float directionY = ((Math.random() > 0.5) ? 1 : -1);
			final float initialX = airship.getX();
			final float initialY = airship.getY();
			float speed = 1;
			// The drift may move at most 9 units horizontally and 12 vertically from the start,
			// scaled by StagePosition.
			final float maxDeltaX = StagePosition.applyH(9f);
			final float maxDeltaY = StagePosition.applyV(12f);

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (moveModifier.isFinished()) {
					// Legs after the first move at 4 scaled units per second, and each leg's
					// duration is distance divided by speed.
					speed = StagePosition.applyH(4f);
					outOfBounds = false;
					directionX = -directionX;
					directionY = -directionY;
					// dx is 0.1 to 1.1 times 7 units, and dy is 0.5 to 1.5 times 8 units, each
					// signed by its direction.
					dx = (random.nextFloat() + 0.1f) * StagePosition.applyH(7f) * directionX;
					dy = (random.nextFloat() + 0.5f) * StagePosition.applyV(8f) * directionY;
					// Keep the floating drift within the allowed distance from the start point
					if (((airship.getX() + dx > initialX + maxDeltaX) || ((airship.getX() + dx < initialX - maxDeltaX)))){
						// Shrinks a step that would cross the bound to the room left on that side.
						// For example, with a limit of 9, a sprite 5 right of start and dx +6 ends
						// at 11, so dx becomes (9−5)=4.
						dx = (maxDeltaX - Math.abs(airship.getX() - initialX))*Math.signum(dx);
					}	
					if (((airship.getY() + dy > initialY + maxDeltaY) || ((airship.getY() + dy < initialY - maxDeltaY)))){
						dy = (maxDeltaY- Math.abs(airship.getY() - initialY))*Math.signum(dy);
					}
					distance = (float) Math.sqrt(dx*dx+dy*dy);
					// For example, dx 3 and dy 4 give a distance of 5, which at speed 4 makes a
					// 1.25 s leg.
					moveModifier.restart(distance/speed, airship.getX(), airship.getX()+dx, airship.getY(), airship.getY()+dy);
				}
				// Rearms the timer so the check repeats.
				pTimerHandler.reset();
			}
		});
		this.registerUpdateHandler(timerHandler);
	}
	
	public void moveToLocation(Location newLocation) {
		airshipSprite.setScale(1);
		// Cloned so that subtracting the offset does not change the location's stored array.
		float[] moveCoordinates = newLocation.getSceneCenterCoordinates().clone();
		// Offsets the target up and left of the location centre by 82 by 115 scaled units.
		moveCoordinates[0] -= StagePosition.applyH(82f);
		moveCoordinates[1] -= StagePosition.applyV(115f);
		// A new location makes the ship jump off the left edge at the location's Y and fly in over
		// 1.5 s. The current location is set directly instead.
		if (newLocation != currentLocation) {
			currentLocation = newLocation;
			setPosition(-airshipSprite.getWidth(), newLocation.getY());
			moveToLocationModifier.restart(1.5f, this.getX(), moveCoordinates[0], this.getY(), moveCoordinates[1]);
		} else {
			setPosition(moveCoordinates[0], moveCoordinates[1]);
		}
	}
	
	public void setNearLocation(Location newLocation) {
		airshipSprite.setScale(nearLocationScaleRate);
		float[] moveCoordinates = newLocation.getSceneCenterCoordinates().clone();
		moveCoordinates[0] -= StagePosition.applyH(82f);
		moveCoordinates[1] -= StagePosition.applyV(115f);
		currentLocation = newLocation;
		// Moves there in 0.1 s at 1.4× size; setNearLocationDirect below places it instantly.
		moveToLocationModifier.restart(0.1f, this.getX(), moveCoordinates[0], this.getY(), moveCoordinates[1]);
	}
	
	public void setNearLocationDirect(Location newLocation) {
		airshipSprite.setScale(nearLocationScaleRate);
		float[] moveCoordinates = newLocation.getSceneCenterCoordinates().clone();
		moveCoordinates[0] -= StagePosition.applyH(82f);
		moveCoordinates[1] -= StagePosition.applyV(115f);
		currentLocation = newLocation;
		setPosition(moveCoordinates[0], moveCoordinates[1]);
	}
}

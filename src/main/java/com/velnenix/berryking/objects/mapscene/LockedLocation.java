/*
 * Draws a locked map location as three overlapping cloud sprites that drift gently around their
 * starting points. The image sprite built by Location serves as the first cloud, and two more are
 * added at fixed offsets. Each cloud gets its own move modifier and a polling timer. Whenever the
 * last move has finished, the timer picks a new short hop and restarts the modifier.
 */
package com.velnenix.berryking.objects.mapscene;

import android.graphics.PointF;

import com.velnenix.berryking.engine.ReusableMoveModifier;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.StagePosition;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class LockedLocation extends Location {
	private TaskSprite cloud1, cloud2, cloud3;
	private TaskSprite lock;

	public LockedLocation(PointF position,
						  Rectangle child, IResourceManager res) {
		super(position, child, new LocationImage((TextureRegion)res.getResourceValue("LocationLockedCloud1")));

		cloud1 = locationSprite;
		cloud2 = new TaskSprite(18, 18, (TextureRegion)res.getResourceValue("LocationLockedCloud2"), 0);
		cloud3 = new TaskSprite(0, 36, (TextureRegion)res.getResourceValue("LocationLockedCloud3"), 0);
		lock = new TaskSprite(30, 15, (TextureRegion)res.getResourceValue("LocationLock"), 1);
		
		cloud1.setCullingEnabled(true);
		cloud2.setCullingEnabled(true);
		cloud3.setCullingEnabled(true);
		lock.setCullingEnabled(true);
		
        attachChild(cloud2);
        attachChild(cloud3);
        
        setMoveAnimation(cloud1);
        setMoveAnimation(cloud2);
        setMoveAnimation(cloud3);
	}
	
	private void setMoveAnimation(final TaskSprite cloud) {
		// A single modifier per cloud is restarted for every hop instead of registering a new one.
		final ReusableMoveModifier moveModifier = new ReusableMoveModifier(1, 0, 0, 0, 0, EaseSineInOut.getInstance());
        cloud.registerEntityModifier(moveModifier);
        
        registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			final Random random = new Random();
			// Bounds are measured from the position at the time the timer is created, so the cloud
			// must already be placed when this method runs.
			final float initialX = cloud.getX();
			final float initialY = cloud.getY();
			final float maxDeltaX = StagePosition.applyH(12f);
			final float maxDeltaY = StagePosition.applyV(9f);
			float directionX = Math.random() > 0.5 ? 1 : -1, directionY = Math.random() > 0.5 ? 1 : -1, speed = 1;
			float distance;
			float dx, dy;
			boolean outOfBounds;
			
			@Override
			public void onTimePassed(TimerHandler handler) {
				if(moveModifier.isFinished()) {
					speed = StagePosition.applyH(4f);
					outOfBounds = false;
					
					// alternate direction on every new move
					directionX = -directionX;
					directionY = -directionY;
					
					// dx falls in [0.5, 1.5) and dy in [0.1, 1.1) times their scaled base steps,
					// so no hop is zero before clamping.
					dx = (random.nextFloat() + 0.5f) * StagePosition.applyH(8f) * directionX;
					dy = (random.nextFloat() + 0.1f) * StagePosition.applyV(7f) * directionY;
					
					//check the boundaries for cloud
					if(cloud.getX() + dx > initialX + maxDeltaX || cloud.getX() + dx < initialX - maxDeltaX) {
						// Shortens the hop to end on the limit: with a limit of 12, a cloud 5
						// right of its start and a dx of 10 gets dx = (12 - 5) * 1 = 7, landing at
						// +12.
						dx = (maxDeltaX - Math.abs(cloud.getX() - initialX)) * Math.signum(dx);
					}
					if(cloud.getY() + dy > initialY + maxDeltaY || cloud.getY() + dy < initialY - maxDeltaY) {
						dy = (maxDeltaY - Math.abs(cloud.getY() - initialY)) * Math.signum(dy);
					}
					
					distance = (float)Math.sqrt(dx*dx + dy*dy);
					// Duration is distance over speed, so a 7 by 3 hop at speed 4 lasts sqrt(58) /
					// 4, about 1.9 seconds, which keeps the drift speed even.
					moveModifier.restart(distance/speed, cloud.getX(), cloud.getX() + dx, cloud.getY(), cloud.getY() + dy);
				}
				// Re-arms the timer so it keeps polling every 0.01 seconds; without this the
				// callback would fire only once.
				handler.reset();
			}
		}));
	}
}

/*
 * Draws a map location whose image is covered by three drifting cloud sprites and a lock. It also
 * stores the notEnoughStarsNumber passed in, for callers to read. The constructor centres each
 * overlay on the scaled image centre and starts a polling drift animation on the three clouds. It
 * also caches the scene-space centre that getSceneCenterCoordinates returns.
 */
package com.velnenix.berryking.objects.mapscene;

import com.velnenix.berryking.engine.ReusableMoveModifier;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.StagePosition;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class TransitionLocation extends Location {
    private int notEnoughStarsNumber;

    private TaskSprite cloud1, cloud2, cloud3;
    private TaskSprite lock;
    private TaskSprite signSprite;

    private Text text;
    private TaskSprite starSprite;

    private final float[] sceneCenterCoordinates;

    public TransitionLocation(MapScene.LocationInfo locationInfo, IResourceManager res, int notEnoughStarsNumber) {
        super(locationInfo.position, null, locationInfo.locationImage);
        this.notEnoughStarsNumber = notEnoughStarsNumber;

        // Image centre in the entity's local space, scaled by locationSpriteScale; every overlay
        // is placed relative to this point.
        final float locX = locationInfo.locationImage.getCenterX()*locationSpriteScale;
        final float locY = locationInfo.locationImage.getCenterY()*locationSpriteScale;

        cloud1 = new TaskSprite(locX, locY - 36, (TextureRegion)res.getResourceValue("LocationLockedCloud1"), 2);
        // The sprite is built with a top-left position, so subtracting half its size centres it on
        // the target point: a 40 by 20 cloud aimed at (50, 4) ends up at (30, -6).
        cloud1.setPosition(cloud1.getX() - cloud1.getWidth() / 2.0f, cloud1.getY() - cloud1.getHeight() / 2.0f);

        // cloud2 is centred 18 right of and 18 above the image centre, between cloud1 at 36 above
        // and cloud3 and the lock, which sit on the centre itself.
        cloud2 = new TaskSprite(locX + 18, locY - 18, (TextureRegion)res.getResourceValue("LocationLockedCloud2"), 3);
        cloud2.setPosition(cloud2.getX() - cloud2.getWidth() / 2.0f, cloud2.getY() - cloud2.getHeight() / 2.0f);

        cloud3 = new TaskSprite(locX, locY, (TextureRegion)res.getResourceValue("LocationLockedCloud3"), 4);
        cloud3.setPosition(cloud3.getX() - cloud3.getWidth() / 2.0f, cloud3.getY() - cloud3.getHeight() / 2.0f);

        lock = new TaskSprite(locX, locY, (TextureRegion)res.getResourceValue("LocationLock"), 1);
        lock.setPosition(lock.getX() - lock.getWidth() / 2.0f, lock.getY() - lock.getHeight() / 2.0f);

        cloud1.setCullingEnabled(true);
        cloud2.setCullingEnabled(true);
        cloud3.setCullingEnabled(true);
        lock.setCullingEnabled(true);

        // Attach order sets draw order, so the lock is drawn over all three clouds.
        attachChild(cloud1);
        attachChild(cloud2);
        attachChild(cloud3);
        attachChild(lock);


        setMoveAnimation(cloud1);
        setMoveAnimation(cloud2);
        setMoveAnimation(cloud3);

        // Computed once from the position at construction, so it does not follow later moves of
        // this entity; unlike the child offsets, the scaled centre here also goes through
        // StagePosition.
        sceneCenterCoordinates = new float[] {
                this.getX() + StagePosition.applyH(locationInfo.locationImage.getCenterX()*locationSpriteScale),
                this.getY() + StagePosition.applyV(locationInfo.locationImage.getCenterY()*locationSpriteScale)};
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        // Returns the same cached array on every call.
        return sceneCenterCoordinates;
    }

    private void setMoveAnimation(final TaskSprite cloud) {
		final ReusableMoveModifier moveModifier = new ReusableMoveModifier(1, 0, 0, 0, 0, EaseSineInOut.getInstance());
        cloud.registerEntityModifier(moveModifier);
        
        // Whenever the previous hop has finished, the callback restarts the move modifier with a
        // new random hop and then re-arms itself. Each hop stays within 12 by 9 scaled units of
        // the cloud's starting point and lasts its length divided by speed.
        registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			final Random random = new Random();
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
					
					dx = (random.nextFloat() + 0.5f) * StagePosition.applyH(8f) * directionX;
					dy = (random.nextFloat() + 0.1f) * StagePosition.applyV(7f) * directionY;
					
					//check the boundaries for cloud
					if(cloud.getX() + dx > initialX + maxDeltaX || cloud.getX() + dx < initialX - maxDeltaX) {
						// Clamps the hop to end on the limit: moving outward from 5 past the start
						// with dx 10 and limit 12 gives dx = 7.
						dx = (maxDeltaX - Math.abs(cloud.getX() - initialX)) * Math.signum(dx);
					}
					if(cloud.getY() + dy > initialY + maxDeltaY || cloud.getY() + dy < initialY - maxDeltaY) {
						dy = (maxDeltaY - Math.abs(cloud.getY() - initialY)) * Math.signum(dy);
					}
					
					distance = (float)Math.sqrt(dx*dx + dy*dy);
					moveModifier.restart(distance/speed, cloud.getX(), cloud.getX() + dx, cloud.getY(), cloud.getY() + dy);
				}
				handler.reset();
			}
		}));
	}

    public int getNotEnoughStarsNumber() {
        return notEnoughStarsNumber;
    }
}

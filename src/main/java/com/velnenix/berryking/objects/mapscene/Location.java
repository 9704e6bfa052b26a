/*
 * Base map entity that places a LocationImage's texture as a culled sprite at a stage-scaled
 * position and answers whether a point hits its touch rectangle. Its reported width and height are
 * the sprite's, which the default touch rectangle uses.
 */
package com.velnenix.berryking.objects.mapscene;

import android.graphics.PointF;

import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;

public abstract class Location extends Entity {

    protected PointF position;
    protected Rectangle touchArea;
    protected TaskSprite locationSprite;
    protected float locationSpriteScale;

    public Location(PointF position, Rectangle touchArea, LocationImage locationImage){
        // The sprite sits at the entity's own origin.
        this(position, touchArea, locationImage, new PointF(0, 0));
    }

    /**
     * @param position position of the location, scaled to the stage
     * @param touchArea touch area; when null, the bounds of the location are used
     * @param locationImage image of the location
     * @param spritePosition position of the sprite inside this entity
     */
    public Location(PointF position, Rectangle touchArea, LocationImage locationImage, PointF spritePosition){
        this.position = position;
        this.touchArea = touchArea;
        locationSprite = new TaskSprite(spritePosition.x, spritePosition.y, locationImage.getWidth(), locationImage.getHeight(), locationImage.getTexture(), 0);
        // Ratio of drawn width to texture width. For example, an image 300 wide over a 600-wide
        // texture gives 0.5.
        locationSpriteScale = locationImage.getWidth()/locationImage.getTexture().getWidth();
        locationSprite.setCullingEnabled(true);
        // Must come before the default rectangle below, which reads getX and getY and so picks up
        // the scaled position.
        setPosition(StagePosition.applyH(position.x), StagePosition.applyV(position.y));

        attachChild(locationSprite);

        if (touchArea == null){
            // The default rectangle starts at the entity's position in parent coordinates and does
            // not add spritePosition; isTouched expects points in those same coordinates.
            this.touchArea = new Rectangle(getX(), getY(), getWidth(), getHeight());
        }
    }

    public TaskSprite getLocationSprite() {
        return locationSprite;
    }

    public float getLocationSpriteScale() {
        return locationSpriteScale;
    }

    public boolean isTouched(float touchX, float touchY) {
        return touchArea.contains(touchX, touchY);
    }

    public float getWidth() {
        return locationSprite.getWidth();
    }

    public float getHeight() {
        return locationSprite.getHeight();
    }

}

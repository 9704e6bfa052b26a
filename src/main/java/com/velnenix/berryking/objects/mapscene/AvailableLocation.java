/*
 * A map location that the player can enter, showing either a sign with a "progress/numberOfLevels"
 * count or an all-stars badge once progress equals numberOfLevels. The constructor makes that
 * choice once and builds only one indicator. The sign methods branch on the same comparison so
 * they only touch the sprite that exists. It also computes the scene-space centre that Airship
 * reads when flying here.
 */
package com.velnenix.berryking.objects.mapscene;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class AvailableLocation extends Location {

	private TaskSprite starSprite;
	private TaskSprite signSprite;
	private Label starsCountText;
	private Font font;
	private int progress;
	private int numberOfLevels;
	private final String name;
	private float[] sceneCenterCoordinates;
	private TaskSprite allStarsSprite;
	private int locationType;

	public AvailableLocation(MapScene.LocationInfo locationInfo, int progress, int numberOfLevels, IResourceManager resManager) {
		super(locationInfo.position, null, locationInfo.locationImage, locationInfo.texturePadding);
		name = locationInfo.name;
		locationType= locationInfo.locationType;
		this.progress = progress;
		this.numberOfLevels = numberOfLevels;
		font = (Font) resManager.getResourceValue("PoetsenFont24");
		float x;
		float y;
		// For example, 12 of 15 shows a "12/15" sign, while 15 of 15 shows the badge.
		if (progress!=numberOfLevels){
			x = (locationInfo.locationImage.getCenterX() * locationSpriteScale);
			// The sign sits 85 unscaled units below the image centre; the badge below sits 15
			// below.
			y = (locationInfo.locationImage.getCenterY()+85) * locationSpriteScale;
			signSprite = new TaskSprite(x, y, (TextureRegion) resManager.getResourceValue("LocationStarsBar"), 1);
			// Shifts left by half the width so the sign is centred on x.
			signSprite.setPosition(signSprite.getX()-signSprite.getWidth()/2, signSprite.getY());
			// A central scale point keeps the sign centred when it switches between 0.8 and 0.6.
			signSprite.setScaleCenter(signSprite.getWidth()/2, signSprite.getHeight()/2);
			signSprite.setScale(0.8f);
			signSprite.setCullingEnabled(true);
			starsCountText = new Label(84, 28, font, progress+"/"+numberOfLevels, HorizontalAlign.CENTER, VerticalAlign.CENTER, 5);
			starsCountText.setColor(78f / 256f, 35f / 256f, 0);
			starsCountText.setScale(0.9166667f);
			signSprite.attachChild(starsCountText);
			this.attachChild(signSprite);
		} else {
			x = (locationInfo.locationImage.getCenterX() * locationSpriteScale);
			y = (locationInfo.locationImage.getCenterY()+15) * locationSpriteScale;
			allStarsSprite = new TaskSprite(x, y, (TextureRegion)resManager.getResourceValue("LocationAllStars"), 2);
			allStarsSprite.setPosition(allStarsSprite.getX()-allStarsSprite.getWidth()/2, allStarsSprite.getY());
			allStarsSprite.setScaleCenter(allStarsSprite.getWidth()/2, allStarsSprite.getHeight()/2);
			allStarsSprite.setScale(0.8f);
			allStarsSprite.setCullingEnabled(true);
			this.attachChild(allStarsSprite);
		}
		// The entity position plus the scaled image centre, passed through StagePosition; callers
		// such as Airship clone it before changing it.
		sceneCenterCoordinates = new float[] { this.getX() + StagePosition.applyH(locationInfo.locationImage.getCenterX() * locationSpriteScale),
				this.getY() + StagePosition.applyV(locationInfo.locationImage.getCenterY() * locationSpriteScale) };
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return sceneCenterCoordinates;
	}

	public String getName() {
		return name;
	}

	/**
	 * Shows or hides whichever indicator the constructor built.
	 */
	public void setSignVisible(boolean flag) {
		if (progress!=numberOfLevels){
			signSprite.setVisible(flag);
			if (starSprite != null) {
				starSprite.setVisible(flag);
			}
			starsCountText.setVisible(flag);
		} else {
			allStarsSprite.setVisible(flag);
		}
	}

	/**
	 * setSignSmaller shrinks the indicator to 0.6, and setSignNormal restores the constructor's
	 * 0.8.
	 */
	public void setSignSmaller() {
		if (progress!=numberOfLevels){
			signSprite.setScale(0.6f);
		} else {
			allStarsSprite.setScale(0.6f);
		}
	}

	public void setSignNormal() {
		if (progress!=numberOfLevels){
			signSprite.setScale(0.8f);
		} else {
			allStarsSprite.setScale(0.8f);
		}
	}
	
	public int getLocationType() {
		return locationType;
	}
}

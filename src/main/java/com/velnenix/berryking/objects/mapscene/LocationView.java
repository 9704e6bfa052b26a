/*
 * Shows a location's levels as ten clouds in a ring around the entity origin, with the location
 * name scaled in above them. The constructor builds everything hidden. setLevels and
 * setLocationName fill in the content. show makes the view visible and starts the name scale-in
 * and each cloud's modifiers, and reset hides it and rewinds those animations so show can play
 * them again. handleTouch records which cloud was hit so getSelectedLevel can report it.
 */
package com.velnenix.berryking.objects.mapscene;

import android.graphics.PointF;

import com.velnenix.berryking.engine.AlignedText;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class LocationView extends Entity {
	private TextureRegion cloud, cloud_locked, ice, ice_time,
						  ground, ground_time, arrow, arrow_time;
	private TextureRegion stars[];
	private Cloud clouds[];
	private Entity locationName;
	private int numberOfLevels;
	private int selectedLevel;
	private ScaleModifier scaleModifier;
	
	
	public LocationView(int nlevels, IResourceManager res) {
		numberOfLevels = nlevels;
		cloud = (TextureRegion) res.getResourceValue("InlocationCloud");
		cloud_locked = (TextureRegion) res.getResourceValue("InlocationLockedCloud");
		ice = (TextureRegion) res.getResourceValue("LevelTypeGlass");
		ice_time = (TextureRegion) res.getResourceValue("LevelTypeGlassTime");
		ground = (TextureRegion) res.getResourceValue("LevelTypeDirt");
		ground_time = (TextureRegion) res.getResourceValue("LevelTypeDirtTime");
		arrow = (TextureRegion) res.getResourceValue("LevelTypeScore");
		arrow_time = (TextureRegion) res.getResourceValue("LevelTypeScoreTime");
		
		stars = new TextureRegion[4];
		stars[0] = (TextureRegion) res.getResourceValue("LocationStars0");
		stars[1] = (TextureRegion) res.getResourceValue("LocationStars1");
		stars[2] = (TextureRegion) res.getResourceValue("LocationStars2");
		stars[3] = (TextureRegion) res.getResourceValue("LocationStars3");
		
		TextureRegion shiningCloud = (TextureRegion) res.getResourceValue("ShiningCloud");
		
		clouds = new Cloud[numberOfLevels];
		Font menuFont = (Font)res.getResourceValue("PoetsenFont24");
		Font menuTypeFont = (Font)res.getResourceValue("PoetsenFont24");

        // The clouds run clockwise in screen coordinates, where negative y is up: index 0 at the
        // left middle, 2 and 3 at the top, 5 at the right middle, 7 and 8 at the bottom.
        clouds[0] = new Cloud(new PointF(-213, -12), res);
        clouds[1] = new Cloud(new PointF(-194, -129), res);
        clouds[2] = new Cloud(new PointF(-111, -209), res);
        clouds[3] = new Cloud(new PointF(3, -209), res);
        clouds[4] = new Cloud(new PointF(86, -129), res);
        clouds[5] = new Cloud(new PointF(115, -12), res);
        clouds[6] = new Cloud(new PointF(86, 129), res);
        clouds[7] = new Cloud(new PointF(3, 209), res);
        clouds[8] = new Cloud(new PointF(-111, 209), res);
        clouds[9] = new Cloud(new PointF(-194, 129), res);

        // The name is drawn twice with the same text, a white copy at the origin and a blue copy
        // offset by two scaled units; the blue one is attached first, so it is drawn first and
        // shows behind the white one.
        AlignedText nameBottom = new AlignedText(0, 0, menuFont, "",  HorizontalAlign.CENTER, 20);
        nameBottom.setColor(1, 1, 1);
        AlignedText nameTop = new AlignedText(
                StagePosition.applyH(2),
                StagePosition.applyV(2),
                menuFont, "",  HorizontalAlign.CENTER, 20);
        nameTop.setColor(0.265625f, 0.546875f, 0.79296875f);
        locationName = new Entity(0, StagePosition.applyV(-256));
        locationName.attachChild(nameTop);
        locationName.attachChild(nameBottom);
        attachChild(locationName);

		for(Cloud i : clouds) {
			i.setScaleCenter(0, 0);
			this.attachChild(i);
		}
		
		setVisible(false);
		// Scales the name from 0 to full size over a quarter second; it is one shared instance, so
		// reset must rewind it before show registers it again.
		scaleModifier = new ScaleModifier(0.25f, 0, 1);
	}
	
	public void show() {
		setVisible(true);
		locationName.registerEntityModifier(scaleModifier);
		for(Cloud i : clouds) {
			i.applyModifiers();
		}
	}
	
	public void reset() {
		setVisible(false);
		scaleModifier.reset();
		for(Cloud i : clouds) {
			i.reset();
		}
	}
	
	/**
	 * Clouds 0 to levels.length-1 get their info and are unlocked, and every later cloud up to
	 * numberOfLevels is locked. For example, three levels unlock clouds 0-2 and lock 3-9. scores,
	 * times and completed must be at least as long as levels.
	 */
	public void setLevels(int levels[], int scores[], int times[], boolean completed[], int opened_levels) {
		for(int i=0; i<levels.length; i++) {
			clouds[i].setInfo(levels[i], scores[i], times[i], completed[i]);
			clouds[i].setLocked(false);
		}
		
		if(levels.length < numberOfLevels) {
			for(int i=levels.length; i<numberOfLevels; i++) {
				clouds[i].setLocked(true);
			}
		}
	}
	
	/**
	 * Asks each cloud in index order and stops at the first that accepts the touch; when none
	 * does, selectedLevel keeps its earlier value.
	 */
	public boolean handleTouch(float x, float y) {
		for(int i=0; i<clouds.length; i++) {
			if(clouds[i].handleTouch(x, y)) {
				selectedLevel = i;
				return true;
			}
		}
		
		return false;
	}
	
	public int getSelectedLevel() {
		return selectedLevel;
	}

    /**
     * Child 0 is the blue copy and child 1 the white one, following the attach order in the
     * constructor.
     */
    public void setLocationName(String name) {
        ((AlignedText)locationName.getChild(0)).setText(name);
        ((AlignedText)locationName.getChild(1)).setText(name);
    }
}

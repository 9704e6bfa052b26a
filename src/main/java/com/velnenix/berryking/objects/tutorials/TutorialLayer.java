/*
 * Draws a screen-wide tutorial overlay with no board: a pop-up tip with an optional OK button, a
 * bobbing pointer arrow, and four dark rectangles framing one open area. tutorialBegin moves to
 * stage 1. Each nextTutorialStage hides the arrow and the frame and clears the area awaiting a
 * touch, leaving the caller to set up the new stage. processTap advances on the OK button or on a
 * down touch inside areaToBeTouched. It consumes other touches while that area is set, or when
 * they land on a visible frame rectangle.
 */
package com.velnenix.berryking.objects.tutorials;

import android.graphics.Point;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;
import org.anddev.andengine.util.modifier.ease.EaseQuadInOut;

public class TutorialLayer extends Entity {

	
	protected Entity sceneCoverLayer;
	protected final int tipWaitTime = 15;
	
	//tutorial tips
	private TaskSprite tipBackground;
	private Label tipText;
	private TaskSprite tipOkBtn;
	private IEntityModifier tipShowAnimation;
	
	//highlighting elements for tips
	private TaskSprite arrowPointer;
	private Rectangle[] coverRectangles;
	
	/**
	 * Zero until tutorialBegin; isActive treats any stage above 0 before tutorialComplete as a
	 * running tutorial.
	 */
	protected int currentTutorialStage;
	
	protected boolean tutorialComplete;
	
	private float coverLayerAlpha = 0.5f;
	
	/**
	 * While non-null, processTap consumes every touch; nextTutorialStage resets it to null.
	 */
	private Rectangle areaToBeTouched;
	
	public TutorialLayer(IResourceManager resourceManager) {
		
		sceneCoverLayer = new Entity();
		this.attachChild(sceneCoverLayer);
		
		// init tip: background
		tipBackground = new TaskSprite(75, 121, (TextureRegion) resourceManager.getResourceValue(
				"TutorialOverlay"));
		tipBackground.setVisible(false);
		this.attachChild(tipBackground);
		
		// tip text
		tipText = new Label(140, 72, (Font) resourceManager.getResourceValue("PoetsenFont24"), "",
				HorizontalAlign.LEFT, VerticalAlign.CENTER, 128);
		tipText.setColor(105.0f/256.0f, 48.0f/256.0f, 0.0f);
		tipText.setScale(.8333333f);
		tipBackground.attachChild(tipText);
		
		// tip: ok button
		tipOkBtn = new TaskSprite(265, 104, (TextureRegion) resourceManager.getResourceValue(
				"TutorialOkBtn"));
		tipOkBtn.setVisible(false);
		tipBackground.attachChild(tipOkBtn);
		
		// tip: animation
		tipShowAnimation = new SequenceEntityModifier(new ScaleModifier(0.1f, 0.0f, 1.0f, EaseBackOut.getInstance()));
		
		
		//arrow pointer element
		arrowPointer = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue(
				"TutorialArrowDown"));
		
		arrowPointer.setRotationCenter(arrowPointer.getWidth()/2f, arrowPointer.getHeight()/2f);
		arrowPointer.setVisible(false);
		this.attachChild(arrowPointer);
	}
	
	public void showTip(float x, float y, String text, boolean okBtnShow) {
		tipBackground.setPosition(x, y);
		tipText.setText(text);
		tipOkBtn.setVisible(okBtnShow);
		
		tipShowAnimation.reset();
		tipBackground.registerEntityModifier(tipShowAnimation);
		tipBackground.setVisible(true);
	}

	public void hideTip() {
		tipBackground.setVisible(false);
		tipOkBtn.setVisible(false);
	}
	
	/**
	 * Shows moving arrow to attract user's attention
	 */
	public void showArrowPointer(float x, float y, Point direction) {
		
		float dest_x1;
		float dest_y1;
		float arrowOffset = 23f;
		float rotationAngle;
		// Placement works as in the game-scene pointer: x puts the arrow left, right or centred
		// with a bob of 23 scaled units, and y then puts it below (rotation 180), above, or
		// centred.
		if (direction.x > 0) {
			dest_x1 = x - arrowPointer.getHeight();
			x = dest_x1 - StagePosition.applyH(arrowOffset);
			rotationAngle = -90;
		} else if (direction.x < 0) {
			dest_x1 = x;
			x = dest_x1 + StagePosition.applyH(arrowOffset);
			rotationAngle = 90;
		} else {
			dest_x1 = x - (arrowPointer.getWidth() / 2f);
			x = dest_x1;
			rotationAngle = 0;
		}

		if (direction.y > 0) {
			dest_y1 = y;
			y = dest_y1 + StagePosition.applyV(arrowOffset);
			rotationAngle = 180;
		} else if (direction.y < 0) {
			dest_y1 = y - arrowPointer.getHeight();
			y = dest_y1 - StagePosition.applyV(arrowOffset);
		} else {
			dest_y1 = y - (arrowPointer.getHeight() / 2f);
			y = dest_y1;
		}
		
		arrowPointer.setRotation(rotationAngle);
		// Clearing stops the earlier bobbing loop before the new 0.6 s out-and-back loop starts.
		arrowPointer.clearEntityModifiers();
		arrowPointer.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(.6f, dest_x1, x, dest_y1, y, EaseQuadInOut.getInstance()),
				new MoveModifier(.6f, x, dest_x1, y, dest_y1, EaseQuadInOut.getInstance()))));
		arrowPointer.setVisible(true);
	}
	
	public void hideArrowPointer() {
		arrowPointer.setVisible(false);
	}
	
	/**
	 * Called when user taps on the screen 
	 */
	public boolean processTap(TouchEvent event) {
		
		// The OK button is checked first, so it still advances the stage while a touch area is
		// pending.
		if (event.isActionDown()) {
			//check if ok button is pressed
			if (tipOkBtn.isVisible() && tipOkBtn.contains(event.getX(), event.getY())) {
				
				hideTip();
				nextTutorialStage();
				return true;
			}
		}
		// While an area is set, any action, not just down, is consumed, but only a down inside the
		// area advances. For example, a down outside it is swallowed and the stage stays the same.
		if (areaToBeTouched != null) {
			if (areaToBeTouched.contains(event.getX(), event.getY())) {
				if (event.isActionDown()) nextTutorialStage();
			} 
			return true;
		} else {
		
			// Without a pending area, only touches on visible frame rectangles are consumed.
			if (sceneCoverLayer.isVisible() && coverRectangles != null) {
				for (Rectangle r : coverRectangles) {
					if (r.isVisible() && r.contains(event.getX(), event.getY())) return true;
				}
			}
		}
		return false;
	}
	
	public void nextTutorialStage() {
		++currentTutorialStage;
		
		hideArrowPointer();
		// Cleared so the next stage starts without a pending touch target; the tip is left as it
		// is.
		areaToBeTouched = null;
		
		if (coverRectangles != null)
			for (Rectangle r : coverRectangles)
				r.setVisible(false);
	}
	
	public void tutorialBegin() {
		nextTutorialStage();
	}
	
	public void tutorialComplete() {
		tutorialComplete = true;
		hideTip();
		hideArrowPointer();
		
		sceneCoverLayer.setVisible(false);
	}
	
	public void highlightArea(Rectangle rect, boolean isAnimated) {
		//scene coverLayer
		Rectangle areaCovers[] = new Rectangle[4];
		// The top cover starts at y 0, with no padding offset, and reaches rect's top; the other
		// three frame rect the same way as in the game-scene layer.
		areaCovers[0] = new Rectangle(0, 0, Constants.CAMERA_WIDTH, rect.getY());
		areaCovers[1] = new Rectangle(0, rect.getY()
			, rect.getX(), rect.getHeight());
		areaCovers[2] = new Rectangle(rect.getX() + rect.getWidth(), rect.getY()
			, Constants.CAMERA_WIDTH - rect.getX() - rect.getWidth(), rect.getHeight());
		areaCovers[3] = new Rectangle(0, rect.getY() + rect.getHeight()
			, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT - rect.getY() - rect.getHeight());
		// Old rectangles are detached before the four new ones are attached, so covers do not
		// accumulate.
		if (coverRectangles != null)
			for (Rectangle r : coverRectangles)
				sceneCoverLayer.detachChild(r);
		coverRectangles = areaCovers;
		
		for (Rectangle r : coverRectangles) {
			r.setColor(30/256f, 30/256f, 30/256f);
			if (isAnimated)
				r.registerEntityModifier(new AlphaModifier(0.5f, 0, coverLayerAlpha));
			else
				r.setAlpha(coverLayerAlpha);
			sceneCoverLayer.attachChild(r);
		}
	}
	
	/**
	 * Sets the area whose touch advances to the next stage;
	 * other touches are consumed while it is set
	 */
	public void setAreaToBeTouched(Rectangle rect) {
		areaToBeTouched = rect;
	}
	
	public boolean isActive() {
		// True from tutorialBegin until tutorialComplete.
		return currentTutorialStage > 0 && !tutorialComplete; 
	}
	
	public void setCoverLayerAlpha(float alpha) {
		// Affects only rectangles made by later highlightArea calls; existing ones keep their
		// alpha.
		coverLayerAlpha = alpha;
	}
}

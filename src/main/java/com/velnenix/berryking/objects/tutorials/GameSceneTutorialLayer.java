/*
 * Overlays tutorial guidance on the game board: a pop-up tip with an optional OK button, a bobbing
 * pointer arrow, a bobbing swap arrow, dark tiles over board cells, and four dark rectangles that
 * frame one open screen area. The calls run in order. tutorialBegin turns off potential-match
 * hints and advances to stage 1. Each nextTutorialStage, from the OK button or a caller, hides the
 * arrows and applies that stage's entries from swappableItems and visibleItems. tutorialComplete
 * hides everything and turns hints back on. The scene passes touches to processTap, which consumes
 * taps on the OK button or on visible cover rectangles.
 */
package com.velnenix.berryking.objects.tutorials;

import android.graphics.Point;
import android.graphics.PointF;

import com.velnenix.berryking.control.game.GameControl;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.BoardView;
import com.velnenix.berryking.view.ItemView;
import com.velnenix.berryking.vo.Constants;

import java.util.ArrayList;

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

public class GameSceneTutorialLayer extends Entity {
	
	private GameScene gameScene;
	private BoardView boardView;
	private GameControl gameControl;
	
	/**
	 * Placed at the board container's origin, so each tile cover can reuse its ItemView's own x
	 * and y. It stays hidden until a stage supplies visibleItems.
	 */
	private Entity itemsCoverLayer;
	protected Entity sceneCoverLayer;
	protected final int tipWaitTime = 15;
	
	//tutorial tips
	private TaskSprite tipBackground;
	private Label tipText;
	private TaskSprite tipOkBtn;
	private IEntityModifier tipShowAnimation;
	
	//highlighting elements for tips
	private TaskSprite arrowPointer;
	private TaskSprite arrowSwap;
	private Rectangle[] coverRectangles;
	private Rectangle[][] tileCovers;
	
	/**
	 * Zero before tutorialBegin; stage n reads index n-1 of swappableItems and visibleItems.
	 */
	protected int currentTutorialStage;
	
	protected boolean tutorialComplete;
	
	/**
	 * Final alpha of each frame rectangle that highlightArea creates; when animated, the
	 * rectangles fade from 0 to this value over half a second.
	 */
	private float coverLayerAlpha = 0.5f;
	
	//tap allowance array
	//has a dimensions equal to # of stages
	protected Point[][] swappableItems;
	/**
	 * Entries are board (i, j) indices; for visibleItems they index tileCovers directly, so each
	 * must lie in 0..7 or the lookup throws.
	 */
	protected Point[][] visibleItems;
	

	
	public GameSceneTutorialLayer(GameScene gameScene, IResourceManager resourceManager) {
		this.gameScene = gameScene;
		boardView = gameScene.getBoardView();
		gameControl = gameScene.getGameControl();
		
		itemsCoverLayer = new Entity(boardView.getContainer().getX(), boardView.getContainer().getY());
		itemsCoverLayer.setVisible(false);
		this.attachChild(itemsCoverLayer);
		
		sceneCoverLayer = new Entity();
		this.attachChild(sceneCoverLayer);
		
		// init tip: background
		tipBackground = new TaskSprite(75, 121, (TextureRegion) resourceManager.getResourceValue(
				"TutorialOverlay"));
		tipBackground.setVisible(false);
		this.attachChild(tipBackground);
		
		// tip text
		tipText = new Label(137, 72, (Font) resourceManager.getResourceValue("PoetsenFont24"), "",
				HorizontalAlign.LEFT, VerticalAlign.CENTER, 128);
		tipText.setColor(105.0f/256.0f, 48.0f/256.0f, 0.0f);
		// A scale of 0.8333333 is 5/6, so the 24-point font draws at about 20 points.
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
		
		// Rotating about the centre lets showArrowPointer turn the arrow in place for each
		// direction without shifting its position.
		arrowPointer.setRotationCenter(arrowPointer.getWidth()/2f, arrowPointer.getHeight()/2f);
		arrowPointer.setVisible(false);
		this.attachChild(arrowPointer);
		
		// swapping arrows element
		arrowSwap = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue(
				"TutorialArrows"));
		
		arrowSwap.setRotationCenter(arrowSwap.getWidth()/2f, arrowSwap.getHeight()/2f);
		arrowSwap.setVisible(false);
		this.attachChild(arrowSwap);
		
		//add tiles cover rectangles
		ArrayList<ItemView> items = boardView.getItemView();
		tileCovers = new Rectangle[8][8];
		
		// Each cover is square; both sides use the horizontal scaling of 60 units.
		float tSize = StagePosition.applyH(60);
		
		for (ItemView i : items) {
			int ii = boardView.getIindex(i);
			int jj = boardView.getJindex(i);
			// Only items that map into the 8x8 grid get a cover; the rest are skipped, which can
			// leave null entries that later loops check for.
			if (ii < 0 || ii > 7 || jj < 0 || jj > 7) continue;
			tileCovers[ii][jj] = new Rectangle(i.getX(), i.getY(), tSize, tSize);
			tileCovers[ii][jj].setColor(29/256.0f, 29/256.0f, 29/256.0f, 0.55f);
			itemsCoverLayer.attachChild(tileCovers[ii][jj]);
		}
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
		// The x branch picks the side and rotation. A positive x puts the arrow left of (x, y),
		// using getHeight as its rotated length, and bobs it between touching the point and 23
		// scaled units farther left. A negative x mirrors this on the right, and zero centres it
		// horizontally.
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

		// A positive y puts the arrow below the point and overrides the rotation to 180. A
		// negative y puts it above and keeps the x branch's angle, so direction (0, -1) gives an
		// unrotated arrow whose bottom bobs between y and 23 scaled units higher.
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
		// Clearing first stops the previous loop, so two bobbing motions cannot compete for the
		// position; the new loop runs 0.6 s out and 0.6 s back, repeating forever.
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
	 * Shows the arrow "swap" hint between the two given points
	 */
	public void showArrowSwap(PointF start, PointF end) {
		float arrowWidth = arrowSwap.getWidth();
		float arrowHeight = arrowSwap.getHeight();
		float arrowOffset = 24f;

		float dest_x1; // left
		float dest_x2; // right
		float dest_y1; // top
		float dest_y2; // bottom
		float rotationAngle; // rotation center is in arrow center, therefore
								// it is centered with item's center
		if (start.x != end.x) { // default
			// movement left and right
			dest_x1 = end.x - (arrowWidth / 2f) - (StagePosition.applyH(arrowOffset) / 2f);
			// The arrow's x swings over one scaled offset centred on end.x - width/2, which before
			// scaling is 12 units either side.
			dest_x2 = dest_x1 + StagePosition.applyH(arrowOffset);
			// Converts the horizontal distance between the points into vertical units (divide by
			// applyH(1), then apply applyV), subtracts the arrow height and halves the result to
			// centre the arrow on the tile row. For example, if both scalings returned their
			// input, a 60-unit step with a 40-unit-high arrow would give an offset of 10 below
			// start.y.
			float startCentralized = (StagePosition.applyV((end.x - start.x) / StagePosition.applyH(1.0f)) - arrowHeight)/2f;
			dest_y1 = start.y + startCentralized;
			dest_y2 = dest_y1;
			rotationAngle = 0;
		} else {
			// movement top and bottom
			dest_y1 = end.y - (arrowWidth / 2f) - (StagePosition.applyV(arrowOffset) / 2f);
			// Mirrors the horizontal case; the arrow is turned 90 degrees, so its width measures
			// its extent along y.
			dest_y2 = dest_y1 + StagePosition.applyV(arrowOffset);
			float startCentralized = (StagePosition.applyH((end.y - start.y) / StagePosition.applyV(1.0f)) - arrowHeight)/2f;
			dest_x1 = start.x + startCentralized;
			dest_x2 = dest_x1;
			rotationAngle = 90;
		}
		
		// start and end are in board-container coordinates; adding the container position moves
		// the arrow into this layer's coordinates, the same shift itemsCoverLayer gets.
		dest_x1 += boardView.getContainer().getX();
		dest_x2 += boardView.getContainer().getX();
		dest_y1 += boardView.getContainer().getY();
		dest_y2 += boardView.getContainer().getY();

		arrowSwap.setRotation(rotationAngle);
		arrowSwap.clearEntityModifiers();
		arrowSwap.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new MoveModifier(.6f, dest_x1, dest_x2, dest_y1, dest_y2, EaseQuadInOut.getInstance()),
						new MoveModifier(.6f, dest_x2, dest_x1, dest_y2, dest_y1, EaseQuadInOut.getInstance()))));
		arrowSwap.setVisible(true);
	}

	public void hideArrowSwap() {
		arrowSwap.setVisible(false);
	}
	
	public void setVisibleItems(Point[][] visibleItems) {
		this.visibleItems = visibleItems;
	}
	
	public void setSwappableItems(Point[][] swappableItems) {
		this.swappableItems = swappableItems;
	}
	
	/**
	 * Highlights the items that can be swapped
	 */
	public void setActiveItems() {
		// The length check keeps index currentTutorialStage-1 in range, and the method expects a
		// stage of at least 1, as nextTutorialStage leaves it. A stage past the end of the array
		// leaves the earlier active items and restriction as they were.
		if (swappableItems != null && swappableItems.length >= currentTutorialStage) {
			ArrayList<ItemView> activeItems = new ArrayList<ItemView>();
			
			Point[] currentStageItems = swappableItems[currentTutorialStage-1];
			for (Point p : currentStageItems) {
				// Points with no ItemView are dropped, so gameControl may receive fewer items than
				// the stage lists.
				ItemView iv = boardView.getItemView(p.x, p.y);
				if (iv != null)
					activeItems.add(iv);
			}
			
			//set active items
			gameControl.setActiveItems(activeItems);
			gameControl.setTapRestricted(true);
		}
		
		if (visibleItems != null && visibleItems.length >= currentTutorialStage) {
			//reset the covers
			for (int i=0; i<tileCovers.length; i++) {
				for (int j=0; j<tileCovers[0].length; j++) {
					if (tileCovers[i][j] != null) tileCovers[i][j].setVisible(true);
				}
			}
			
			Point[] currentStageItems = visibleItems[currentTutorialStage-1];
			for (Point p : currentStageItems) {
				if (tileCovers[p.x][p.y] != null)
				tileCovers[p.x][p.y].setVisible(false);
			}
			
			itemsCoverLayer.setVisible(true);
		}
	}
	
	/**
	 * Removes the highlighting effect and
	 * make all items gettable
	 */
	public void setActiveItemsAll() {
		// Unlike setVisibleItemsAll, this also lifts the tap restriction that setActiveItems
		// turned on.
		itemsCoverLayer.setVisible(false);
		gameControl.setTapRestricted(false);
	}
	
	/***
	 * Makes all tiles visible
	 */
	public void setVisibleItemsAll() {
		// Only removes the tile covers; any tap restriction from setActiveItems stays on.
		itemsCoverLayer.setVisible(false);
	}
	
	/**
	 * Called when user taps on the screen 
	 */
	public boolean processTap(TouchEvent event) {
		
		// Only the down action is examined; moves and releases always return false.
		if (event.isActionDown()) {
			//check if ok button is pressed
			if (tipOkBtn.isVisible() && tipOkBtn.contains(event.getX(), event.getY())) {
				
				hideTip();
				nextTutorialStage();
				return true;
			}

			// A tap on a visible frame rectangle is swallowed, so only the open area passes
			// touches through. Rectangles hidden by nextTutorialStage let taps through until
			// highlightArea replaces them.
			if (sceneCoverLayer.isVisible() && coverRectangles != null) {
				for (Rectangle r : coverRectangles) {
					if (r.isVisible() && r.contains(event.getX(), event.getY())) return true;
				}
			}
		}
		return false;
	}
	
	public void nextTutorialStage() {
		// The stage increments before setActiveItems so that it reads the new stage's entries.
		++currentTutorialStage;
		
		hideArrowPointer();
		hideArrowSwap();
		setActiveItems();
		
		// Old covers are hidden here, and highlightArea detaches them before it attaches four more
		// to sceneCoverLayer.
		if (coverRectangles != null)
			for (Rectangle r : coverRectangles)
				r.setVisible(false);
	}
	
	public void tutorialBegin() {
		//potential match hints stay off while the tutorial runs
		gameControl.turnOffPotentialMatch();
		nextTutorialStage();
	}
	
	public void tutorialComplete() {
		tutorialComplete = true;
		hideTip();
		hideArrowSwap();
		hideArrowPointer();
		
		setActiveItemsAll();
		itemsCoverLayer.setVisible(false);
		
		sceneCoverLayer.setVisible(false);
		
		//turn potential match hints back on when finishing tutorial
		gameControl.turnOnPotentialMatch();
	}
	
	public void highlightArea(Rectangle rect) {
		highlightArea(rect, false);
	}
	
	public void highlightArea(Rectangle rect, boolean isAnimated) {
		//scene coverLayer
		Rectangle areaCovers[] = new Rectangle[4];
		// The top cover starts GAME_SCENE_TOP_PADDING above the layer origin and reaches rect's
		// top, so it also darkens the padding strip. For rect (100, 200, 50, 40), the left strip
		// spans x 0..100 and the right one x 150..CAMERA_WIDTH, both over y 200..240, and the
		// bottom cover runs from y 240 to CAMERA_HEIGHT. This leaves the 50x40 area open.
		areaCovers[0] = new Rectangle(0, -Constants.GAME_SCENE_TOP_PADDING
			, Constants.CAMERA_WIDTH, rect.getY() + Constants.GAME_SCENE_TOP_PADDING);
		areaCovers[1] = new Rectangle(0, rect.getY()
			, rect.getX(), rect.getHeight());
		areaCovers[2] = new Rectangle(rect.getX() + rect.getWidth(), rect.getY()
			, Constants.CAMERA_WIDTH - rect.getX() - rect.getWidth(), rect.getHeight());
		areaCovers[3] = new Rectangle(0, rect.getY() + rect.getHeight()
			, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT - rect.getY() - rect.getHeight());
		// Previous frame rectangles are detached before replacement, so covers do not pile up
		// across stages.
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
}

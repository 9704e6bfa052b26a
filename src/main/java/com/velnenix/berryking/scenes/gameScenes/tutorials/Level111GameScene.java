/*
 * Runs a score- and move-based level with a two-stage tutorial about butterflies. The constructor
 * places the first butterfly processor at board cell (3, 5). gameStart then polls until the level
 * goal banner is hidden and begins the tutorial. The inner layer shows one tip per stage. A
 * 15-second timer advances each stage only if that stage is still current. While the tutorial
 * runs, board taps are restricted and the boosters bar is inactive, and the layer gets the first
 * chance at every touch.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.control.game.blockProcessor.ButterflyProcessor;
import com.velnenix.berryking.objects.tutorials.GameSceneTutorialLayer;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.ScoreMoveBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Level111GameScene extends ScoreMoveBasedGameScene {
	
	/**
	 * Field initializers run after the superclass constructor returns, so resourceManager is
	 * already set here and the layer exists before the constructor body attaches it.
	 */
	private GameSceneTutorialLayer tutorialLayer = new CustomTutorialLayer(this, resourceManager);
	
	public Level111GameScene(MainActivity mainActivity,
			IResourceManager resourceManager) {
		super(mainActivity, resourceManager);
		
		sceneContainer.attachChild(this.tutorialLayer);
		
		// Takes the first butterfly processor and casts it, so the level must be built with at
		// least one, and that entry must be a ButterflyProcessor.
		ButterflyProcessor butterflyProcessor = (ButterflyProcessor) this.gameControl.getGameProcessor().getBlockProcessor().getButterflyProcessors().get(0);
		
		butterflyProcessor.startAt(3, 5);
	}
	
	@Override
	public void gameStart() {
		super.gameStart();
		
		// Polls every 0.1/3 ≈ 0.033 s; reset() re-arms the timer, so the tutorial begins on the
		// first tick after the goal banner is hidden and is never started twice.
		this.registerUpdateHandler(new TimerHandler(0.1f/3, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(! levelGoalBanner.isVisible()) {
					tutorialLayer.tutorialBegin();
				}else {
					pTimerHandler.reset();
				}
				
			}
		}));
		
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// A touch the tutorial layer consumes never reaches the normal board handling.
		if(this.tutorialLayer.processTap(pSceneTouchEvent)) {
			return true;
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	/**
	 * Non-static inner class, so it calls the outer scene's registerUpdateHandler, gameControl and
	 * boostersBar directly.
	 */
	class CustomTutorialLayer extends GameSceneTutorialLayer {
		
		/**
		 * Arguments are x, y, width and height in base units scaled by StagePosition; for example,
		 * the first box is a 93-by-93 square whose position is given as (165, 410).
		 */
		private Rectangle areaToHighlight1 = new Rectangle(StagePosition.applyH(165), StagePosition.applyV(410), StagePosition.applyH(93), StagePosition.applyV(93));
		private Rectangle areaToHighlight2 = new Rectangle(StagePosition.applyH(118), StagePosition.applyV(626), StagePosition.applyH(84), StagePosition.applyV(84));

		private CustomTutorialLayer(GameScene gameScene, IResourceManager pResourceManager) {
			super(gameScene, pResourceManager);
		}

		@Override
		public void nextTutorialStage() {
			// The superclass call runs first, so currentTutorialStage already holds the new stage:
			// 1 and 2 show tips, and any later value ends the tutorial.
			super.nextTutorialStage();
			
			switch (currentTutorialStage) {
			case 1:
				this.showFirstTip();
				break;
				
			case 2:
				this.showSecondTip();
				break;
				
			default:
				this.tutorialComplete();
				break;
			}
		}
	
		private void showFirstTip () {
			// tutorialLayer is the outer scene's field, which refers to this same layer instance.
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Berries covered by\na butterfly are blocked", true);
			tutorialLayer.highlightArea(areaToHighlight1, true);
			
			registerUpdateHandler(new TimerHandler(15f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// The stage check makes a timer left over from an already-passed stage do
					// nothing, so a stage is never skipped.
					if (currentTutorialStage == 1) {
						nextTutorialStage();
					}
				}
			}));
		}
		
		private void showSecondTip () {
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "You can use the booster\nto remove butterfly\nfrom a berry", true);
			tutorialLayer.highlightArea(areaToHighlight2);

			registerUpdateHandler(new TimerHandler(15f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (currentTutorialStage == 2) {
						nextTutorialStage();
					}
				}
			}));
		}

		@Override
		public void tutorialBegin() {
			super.tutorialBegin();
			// Tap restriction stays on until tutorialComplete turns it off. The bar is made
			// inactive with its inactive overlay fully transparent.
			gameControl.setTapRestricted(true);
			boostersBar.setInactiveOverlayAlpha(0);
			boostersBar.setActive(false);
		}

		@Override
		public void tutorialComplete() {
			super.tutorialComplete();
			// Only tap restriction and the bar's active state are restored; the overlay alpha set
			// in tutorialBegin is left as it is.
			gameControl.setTapRestricted(false);
			boostersBar.setActive(true);
		}
	}
}

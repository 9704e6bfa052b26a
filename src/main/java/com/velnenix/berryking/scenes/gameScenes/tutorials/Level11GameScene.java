/*
 * Runs a glass-goal, move-based level with a two-stage tutorial about ice. gameStart skips the
 * superclass version: it only registers the scene as the board's touch area and starts the
 * tutorial at once. The layer limits which cells are visible and swappable per stage. Stage 1
 * shows a tip that a 15-second timer moves past. Stage 2 draws a swap arrow and polls until the
 * first swipe before ending the tutorial.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import android.graphics.Point;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.objects.tutorials.GameSceneTutorialLayer;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.GlassMoveBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Level11GameScene extends GlassMoveBasedGameScene {

	private GameSceneTutorialLayer tutorialLayer = new CustomTutorialLayer(this, resourceManager);

	public Level11GameScene(MainActivity mainActivity, IResourceManager resourceManager) {
		super(mainActivity, resourceManager);

		sceneContainer.attachChild(this.tutorialLayer);
	}

	@Override
	public void gameStart() {
		// super.gameStart is not called, so there is no wait for the goal banner as in the
		// score-based scenes.
		boardView.registerTouchArea(this);
		
		this.tutorialLayer.tutorialBegin();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(this.tutorialLayer.processTap(pSceneTouchEvent)) {
			return true;
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	class CustomTutorialLayer extends GameSceneTutorialLayer {

		private CustomTutorialLayer(GameScene gameScene, IResourceManager pResourceManager) {
			super(gameScene, pResourceManager);

			// One row per stage, indexed by currentTutorialStage - 1: stage 1 shows the 4-by-4
			// block of cells with x and y from 2 to 5, and stage 2 shows four cells around the
			// arrowed pair.
			setVisibleItems(new Point[][] { { new Point(2, 2), new Point(2, 3), new Point(2, 4), new Point(2, 5), new Point(3, 2), new Point(3, 3), new Point(3, 4), new Point(3, 5), new Point(4, 2), new Point(4, 3), new Point(4, 4), new Point(4, 5), new Point(5, 2), new Point(5, 3), new Point(5, 4), new Point(5, 5) },
					{ new Point(2, 5),new Point(3, 5),new Point(4, 5),new Point(4, 6)}
						});
			// Stage 1 allows no swaps at all; stage 2 allows only the pair (4, 5) and (4, 6), the
			// same cells the arrow points at.
			setSwappableItems(new Point[][] {new Point[0], {new Point(4, 5), new Point(4, 6) }});
		}

		@Override
		public void nextTutorialStage() {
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

		private void showFirstTip() {
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Some berries are covered\nby ice. Break all the ice\nto win!", true);

			registerUpdateHandler(new TimerHandler(15f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// Using < 2 instead of == 1 also stops the timer from firing once the tutorial
					// has moved past stage 1.
					if (currentTutorialStage < 2) {
						nextTutorialStage();
					}
				}
			}));
		}

		private void showSecondTip() {
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Brake ice by matching\nberries on it. Try it with\nthese red berries", false);
			tutorialLayer.showArrowSwap(boardView.getCoordinates(4, 5), boardView.getCoordinates(4, 6));
			
			// Checks each tick (0.1/3 s) until numberOfSwipes reaches 1; the tutorial then moves
			// to stage 3, which completes it.
			registerUpdateHandler(new TimerHandler(0.1f/3, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (numberOfSwipes >= 1) {
						nextTutorialStage();
					}else {
						pTimerHandler.reset();
					}
				}
			}));
		}

	}

}

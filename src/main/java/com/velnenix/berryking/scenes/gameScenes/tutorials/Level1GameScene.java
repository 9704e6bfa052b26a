/*
 * Runs the first score-based level as a five-step guided tutorial. gameStart registers the board
 * touch area and begins the tutorial without calling super.gameStart. Stages 1 to 3 each allow one
 * arrowed swap and poll until the running swipe count reaches the stage number. Each of those
 * stages then waits for board animation to finish before advancing. Stage 4 unlocks every cell,
 * shows a dark cover sprite and a final tip. Stage 5, reached by a 15-second timer, completes the
 * tutorial.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import android.graphics.Point;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.tutorials.GameSceneTutorialLayer;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.ScoreMoveBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Level1GameScene extends ScoreMoveBasedGameScene {

	private GameSceneTutorialLayer tutorialLayer = new CustomTutorialLayer(this, resourceManager);

	public Level1GameScene(MainActivity mainActivity, IResourceManager resourceManager) {
		super(mainActivity, resourceManager);

		sceneContainer.attachChild(this.tutorialLayer);
	}

	@Override
	public void gameStart() {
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

		private TaskSprite sceneCover;

		private CustomTutorialLayer(GameScene gameScene, IResourceManager pResourceManager) {
			super(gameScene, pResourceManager);

			TextureRegion sceneCoverTextureRegion = (TextureRegion) pResourceManager.getResourceValue("TutorialOverlayBack");
			// Scaled texture height minus the camera height plus the top padding, divided back by
			// the scale of one unit. For example, if applyV doubled values, with height 1000,
			// camera 1600 and padding 100, this gives (2000 - 1600 + 100) / 2 = 250, and the cover
			// is placed 250 units above the origin.
			float maxYCoordinate = (StagePosition.applyV(sceneCoverTextureRegion.getHeight()) - Constants.CAMERA_HEIGHT + Constants.GAME_SCENE_TOP_PADDING) / StagePosition.applyV(1);

			sceneCover = new TaskSprite(0, -maxYCoordinate, sceneCoverTextureRegion);
			// Stays hidden until showFourthTip makes it visible.
			sceneCover.setVisible(false);
			sceneCoverLayer.attachChild(sceneCover);

			// One row per stage, indexed by currentTutorialStage - 1: each lists the four cells
			// that take part in that stage's match.
			setVisibleItems(new Point[][] { { new Point(0, 2), new Point(1, 2), new Point(2, 2), new Point(3, 2) },
					{ new Point(0, 4), new Point(1, 4), new Point(2, 4), new Point(1, 5) },
					{ new Point(6, 3), new Point(6, 4), new Point(6, 5), new Point(7, 3) } });
			// Each stage allows only the pair its arrow points at, so any other swipe is not let
			// through.
			setSwappableItems(new Point[][] { { new Point(0, 2), new Point(1, 2) }, { new Point(1, 4), new Point(1, 5) }, { new Point(6, 3), new Point(7, 3) } });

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
				
			case 3:
				this.showThirdTip();
				break;
				
			case 4:
				this.showFourthTip();
				break;

			default:
				this.tutorialComplete();
				break;
			}
		}

		private void showFirstTip() {
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Swipe the red berry to\nthe right and match 3 in\na line!", false);
			tutorialLayer.showArrowSwap(boardView.getCoordinates(0, 2), boardView.getCoordinates(1, 2));

			// numberOfSwipes counts every swipe made so far, so the thresholds rise 1, 2, 3 across
			// stages. Once the count is reached, the tip and arrow hide at once, but the timer
			// keeps re-arming until gameControl reports the animation finished, so the next tip
			// starts on a settled board.
			registerUpdateHandler(new TimerHandler(0.1f/3, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (numberOfSwipes >= 1) {
						tutorialLayer.hideTip();
						tutorialLayer.hideArrowSwap();
						if (gameControl.isAnimationFinished()) {
							nextTutorialStage();
						}else {
							pTimerHandler.reset();
						}
					}else {
						pTimerHandler.reset();
					}
				}
			}));
		}

		private void showSecondTip() {
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Swipe the blue berry up\nto match 3 blues in a\nline!", false);
			tutorialLayer.showArrowSwap(boardView.getCoordinates(1, 4), boardView.getCoordinates(1, 5));

			registerUpdateHandler(new TimerHandler(0.1f/3, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (numberOfSwipes >= 2) {
						tutorialLayer.hideTip();
						tutorialLayer.hideArrowSwap();
						if (gameControl.isAnimationFinished()) {
							nextTutorialStage();
						}else {
							pTimerHandler.reset();
						}
					}else {
						pTimerHandler.reset();
					}
				}
			}));
		}
		
		private void showThirdTip() {
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Swipe the yellow berry\nleft to make a yellow\nmatch!", false);
			tutorialLayer.showArrowSwap(boardView.getCoordinates(6, 3), boardView.getCoordinates(7, 3));

			registerUpdateHandler(new TimerHandler(0.1f/3, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (numberOfSwipes >= 3) {
						tutorialLayer.hideTip();
						tutorialLayer.hideArrowSwap();
						if (gameControl.isAnimationFinished()) {
							nextTutorialStage();
						}else {
							pTimerHandler.reset();
						}
					}else {
						pTimerHandler.reset();
					}
				}
			}));
		}
		
		private void showFourthTip() {
			// Lifts the per-stage cell limits so the player can play freely for the rest of the
			// level.
			tutorialLayer.setActiveItemsAll();
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Make 3 more matches to\nfinish the level!", true);
			sceneCover.setVisible(true);
			registerUpdateHandler(new TimerHandler(15f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// Skips the call if the tutorial has already completed, so a late timer does
					// not advance again.
					if (! tutorialComplete) {
						nextTutorialStage();
					}
				}
			}));
		}
		
	}

}

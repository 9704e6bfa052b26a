/*
 * Runs a two-stage tutorial for a time-based score level before its countdown starts. Touches go
 * to the tutorial layer first, as in the move-based scenes. The inner layer builds two dark
 * overlay groups, each leaving a different region uncovered, and each stage shows a tip, turns on
 * one group and schedules a 15-second auto-advance. While the tutorial runs, taps are restricted
 * and the booster bar is inactive. tutorialComplete reverses both, then plays the ready sound,
 * shows the Go popup and starts the timer.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.objects.tutorials.GameSceneTutorialLayer;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.ScoreTimeBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Level31GameScene extends ScoreTimeBasedGameScene
{
	private GameSceneTutorialLayer tutorialLayer;

    public Level31GameScene(MainActivity mainActivity, IResourceManager resourceManager)
	{
		super(mainActivity, resourceManager);
		tutorialLayer = new CustomTutorialLayer(this, this.resourceManager);
        sceneContainer.attachChild(tutorialLayer);
	}

    @Override
    public void gameStart()
    {
        boardView.registerTouchArea(this);
        tutorialLayer.tutorialBegin();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        if (tutorialLayer.processTap(pSceneTouchEvent))
            return true;
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

	class CustomTutorialLayer extends GameSceneTutorialLayer {

		private Entity sceneCover1;
		private Entity sceneCover2;

		private CustomTutorialLayer(GameScene scene, IResourceManager resourceManager) {
			super(scene, resourceManager);

			// rect1 runs from above the padded top down to applyV(80) and rect2 starts at
			// applyH(120), which leaves an uncovered horizontal band between them. All four
			// rectangles share the same dark colour at 0.7 alpha.
			Rectangle rect1 = new Rectangle(0, -Constants.GAME_SCENE_TOP_PADDING, StagePosition.applyH(480), StagePosition.applyV(80) +
                    Constants.GAME_SCENE_TOP_PADDING);
			rect1.setColor(0.11328125f, 0.11328125f, 0.11328125f, 0.7f);
			Rectangle rect2 = new Rectangle(0, StagePosition.applyH(120), StagePosition.applyH(480), StagePosition.applyV(700));
			rect2.setColor(0.11328125f, 0.11328125f, 0.11328125f, 0.7f);
			sceneCover1 = new Entity(0, 0);
			sceneCover1.attachChild(rect1);
			sceneCover1.attachChild(rect2);
			sceneCover1.setVisible(false);

			// rect3 covers the top strip only from x = applyH(200) rightwards, and rect4 covers
			// everything below that strip, so the top-left corner stays uncovered.
			Rectangle rect3 = new Rectangle(StagePosition.applyH(200), -Constants.GAME_SCENE_TOP_PADDING, StagePosition.applyH(290),
                    StagePosition.applyV(75));
			rect3.setColor(0.11328125f, 0.11328125f, 0.11328125f, 0.7f);
			Rectangle rect4 = new Rectangle(0, StagePosition.applyH(75)-Constants.GAME_SCENE_TOP_PADDING, StagePosition.applyH(480),
                    StagePosition.applyV(675) + Constants.GAME_SCENE_TOP_PADDING);
			rect4.setColor(0.11328125f, 0.11328125f, 0.11328125f, 0.7f);
			sceneCover2 = new Entity(0, 0);
			sceneCover2.attachChild(rect3);
			sceneCover2.attachChild(rect4);
			sceneCover2.setVisible(false);

			// Both groups start hidden, and each stage tip turns on exactly one of them.
			sceneCoverLayer.attachChild(sceneCover1);
			sceneCoverLayer.attachChild(sceneCover2);
		}

		@Override
		public void nextTutorialStage() {
			super.nextTutorialStage();
			switch (currentTutorialStage) {
				case 1:
					showFirstTip();
					break;
				case 2:
                    // The second tip appears a quarter second after the stage changes rather than
                    // at once.
                    registerUpdateHandler(new TimerHandler(0.25f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            showSecondTip();
                        }
                    }));
					break;
				default:
					tutorialComplete();
			}
		}

		/**
		 * Tutorial 1 stage
		 */
		private void showFirstTip() {
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121),
					"Some levels are timed.\nComplete the goal\nbefore time runs out!", true);
			sceneCover1.setVisible(true);
			sceneCover2.setVisible(false);
			registerUpdateHandler(new TimerHandler(15f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// Checking the stage keeps this timer from advancing again if the tutorial has
					// already moved past stage 1 within the 15 seconds.
					if (currentTutorialStage == 1) {
						nextTutorialStage();
					}
				}
			}));
		}

		/**
		 * Tutorial 2 stage
		 */
		private void showSecondTip() {
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121),
					"Get "+levelData.getGoalNumber()+" points before\ntime runs out. Make\nmatches quickly!", true);
			sceneCover1.setVisible(false);
			sceneCover2.setVisible(true);
			registerUpdateHandler(new TimerHandler(15f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// Same guard as in stage 1. Advancing from stage 2 reaches the default branch
					// and completes the tutorial.
					if (currentTutorialStage == 2) {
						nextTutorialStage();
					}
				}
			}));
		}

		@Override
		public void tutorialBegin() {
			super.tutorialBegin();
			// Taps are restricted and boosters disabled while the tips are on screen.
			// tutorialComplete undoes both.
			gameControl.setTapRestricted(true);
			boostersBar.setActive(false);
		}

		@Override
		public void tutorialComplete() {
			super.tutorialComplete();
			gameControl.setTapRestricted(false);
			boostersBar.setActive(true);
			readyGoSound.play();
			goPopUp.show();
			// The countdown starts only here, so time spent reading tips does not count against
			// the level's time.
			startTimer();
		}
	}
}

/*
 * Runs a two-stage tutorial on a move-based score level that teaches making and using a special
 * piece. Touches pass through the tutorial layer first. The inner layer restricts visible and
 * swappable cells for each stage, shows a tip and a swap arrow, and polls the cumulative
 * numberOfSwipes. Stage 1 also waits for board animation to finish, while stage 2 completes the
 * tutorial as soon as the second swipe counts.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import android.graphics.Point;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.objects.tutorials.GameSceneTutorialLayer;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.ScoreMoveBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Level3GameScene extends ScoreMoveBasedGameScene {

    private GameSceneTutorialLayer tutorialLayer;

    public Level3GameScene(MainActivity mainActivity, IResourceManager resourceManager) {
        super(mainActivity, resourceManager);
        tutorialLayer = new CustomTutorialLayer(this, this.resourceManager);
        sceneContainer.attachChild(tutorialLayer);
    }

    @Override
    public void gameStart() {
        boardView.registerTouchArea(this);
        // The tutorial begins immediately when the game starts.
        tutorialLayer.tutorialBegin();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (tutorialLayer.processTap(pSceneTouchEvent)) {
            return true;
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    class CustomTutorialLayer extends GameSceneTutorialLayer {

        private CustomTutorialLayer(GameScene scene, IResourceManager resourceManager) {
            super(scene, resourceManager);

            ///////////////////// Visible items
            Point[][] visibleItemsStages = new Point[][] {
                    { new Point(1, 5), new Point(2, 5), new Point(3, 5), new Point(3, 4), new Point(4, 5), new Point(5, 5) },
                    { new Point(3, 5), new Point(4, 5)}
            };
            // In the first row, (1,5), (2,5), (4,5) and (5,5) share y = 5. Swapping (3,4) into
            // (3,5) fills the gap, so those five cells make a line.
            setVisibleItems(visibleItemsStages);

            ///////////////////// Swappable items
            Point[][] swappableItemsStages = new Point[][] {
                    { new Point(3, 5), new Point(3, 4) },
                    { new Point(3, 5), new Point(4, 5)}
            };
            // Each pair must match the arrow for its stage: (3,4)-(3,5) in showFirstTip and
            // (3,5)-(4,5) in showSecondTip.
            setSwappableItems(swappableItemsStages);
        }

        @Override
        public void nextTutorialStage() {
            super.nextTutorialStage();
            // Only cases 1 and 2 show tips. Any later value completes the tutorial.
            switch (currentTutorialStage) {
                case 1:
                    showFirstTip();
                    break;
                case 2:
                    showSecondTip();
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
                    "Match 5 berries in a line\nto create a Magic Jam!", false);
            tutorialLayer.showArrowSwap(boardView.getCoordinates(3, 4), boardView.getCoordinates(3, 5));
            // This polls about 30 times a second and rearms the one-shot timer with reset() until
            // the condition holds.
            registerUpdateHandler(new TimerHandler(1f / 30f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    // The tip and arrow hide on the first swipe, but the stage advances only once
                    // gameControl reports the animation has finished.
                    if (numberOfSwipes >= 1) {
                        tutorialLayer.hideTip();
                        tutorialLayer.hideArrowSwap();
                        if (gameControl.isAnimationFinished()) {
                            nextTutorialStage();
                        } else {
                            pTimerHandler.reset();
                        }
                    } else {
                        pTimerHandler.reset();
                    }
                }
            }));
        }

        /**
         * Tutorial 2 stage
         */
        private void showSecondTip() {
            tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121),
                    "Swap the Magic Jam with\nany berry to remove ALL\nberries of that color", false);
            tutorialLayer.showArrowSwap(boardView.getCoordinates(3, 5), boardView.getCoordinates(4, 5));
            registerUpdateHandler(new TimerHandler(1f / 30f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    // Once the cumulative count reaches 2, this goes straight to the default
                    // branch, which completes the tutorial. Unlike stage 1, it does not wait for
                    // board animation.
                    if (numberOfSwipes >= 2) {
                        nextTutorialStage();
                    } else {
                        pTimerHandler.reset();
                    }
                }
            }));
        }
    }
}

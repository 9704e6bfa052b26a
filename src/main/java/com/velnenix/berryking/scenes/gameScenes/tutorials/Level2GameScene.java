/*
 * Runs a three-stage tutorial on a move-based score level. Every touch goes to the tutorial layer
 * first and reaches normal game handling only when processTap returns false. The inner layer
 * limits which board cells are visible and swappable in the first two stages, shows a tip with a
 * swap arrow, and polls numberOfSwipes and gameControl to decide when to move on.
 * nextTutorialStage switches on currentTutorialStage as left by the base call, and any value past
 * 3 ends the tutorial. The last stage unlocks all cells, shows a cover sprite and ends itself
 * after 15 seconds.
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

public class Level2GameScene extends ScoreMoveBasedGameScene {

    private GameSceneTutorialLayer tutorialLayer;

    public Level2GameScene(MainActivity mainActivity, IResourceManager resourceManager) {
        super(mainActivity, resourceManager);
        // Built after super so that resourceManager and sceneContainer from the base scene are
        // available. Attaching it to the container makes its tips and covers draw as part of this
        // scene.
        tutorialLayer = new CustomTutorialLayer(this, this.resourceManager);
        sceneContainer.attachChild(tutorialLayer);
    }

    @Override
    public void gameStart() {
        // Board touches are routed to this scene's onAreaTouched, and the tutorial begins at once
        // instead of waiting on anything.
        boardView.registerTouchArea(this);
        tutorialLayer.tutorialBegin();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // When the tutorial layer consumes a touch it returns true here and the game never sees
        // it, so the layer decides which swipes reach the board.
        if (tutorialLayer.processTap(pSceneTouchEvent)) {
            return true;
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    class CustomTutorialLayer extends GameSceneTutorialLayer {

        private TaskSprite sceneCoverStage3;

        private CustomTutorialLayer(GameScene scene, IResourceManager resourceManager) {
            super(scene, resourceManager);

            TextureRegion textureRegion = (TextureRegion) resourceManager.getResourceValue("TutorialOverlayBack");
            // The numerator is how far the scaled texture height exceeds the camera height, plus
            // the top padding. Dividing by applyV(1) expresses that amount in single applyV steps.
            float spriteOffsetV = (StagePosition.applyV(textureRegion.getHeight()) - Constants.CAMERA_HEIGHT + Constants.GAME_SCENE_TOP_PADDING) / StagePosition.applyV(1);
            // A negative y shifts the cover up by that offset.
            sceneCoverStage3 = new TaskSprite(0, -spriteOffsetV, textureRegion);
            sceneCoverStage3.setVisible(false);
            sceneCoverLayer.attachChild(sceneCoverStage3);

            ///////////////////// Visible items
            Point[][] visibleItemsStages = new Point[][] {
                    { new Point(4, 2), new Point(4, 3), new Point(4, 4), new Point(4, 5), new Point(5, 4) },
                    { new Point(1, 5), new Point(2, 5), new Point(3, 5), new Point(4, 5) }
            };
            // There are two rows for the two swipe stages. Stage 3 needs no row because it calls
            // setActiveItemsAll.
            setVisibleItems(visibleItemsStages);

            ///////////////////// Swappable items
            Point[][] swappableItemsStages = new Point[][] {
                    { new Point(4, 4), new Point(5, 4) },
                    { new Point(3, 5), new Point(4, 5) }
            };
            // Each pair must agree with the arrow drawn for the same stage: (4,4)-(5,4) in
            // showFirstTip and (3,5)-(4,5) in showSecondTip. Both cells of each pair also appear
            // in the visible row above.
            setSwappableItems(swappableItemsStages);
        }

        @Override
        public void nextTutorialStage() {
            super.nextTutorialStage();
            // Cases 1 to 3 each show one stage. Any other value, such as 4 after the last stage,
            // completes the tutorial.
            switch (currentTutorialStage) {
                case 1:
                    showFirstTip();
                    break;
                case 2:
                    showSecondTip();
                    break;
                case 3:
                    showThirdTip();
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
                    "Swipe the red berry\nto the left to make\na line of 4!", false);
            tutorialLayer.showArrowSwap(boardView.getCoordinates(4, 4), boardView.getCoordinates(5, 4));
            // This polls about 30 times a second. reset() rearms the one-shot TimerHandler, so
            // leaving it out is what stops the polling once the stage advances.
            registerUpdateHandler(new TimerHandler(1f / 30f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    // numberOfSwipes is cumulative, so stage 1 waits for the first swipe and stage
                    // 2 for the second. The tip and arrow hide as soon as the swipe counts, but
                    // the stage advances only when gameControl reports that animation has
                    // finished.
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
                    "You made a Blasting Jam\nby matching 4! Match it\nto blast the entire row!", false);
            tutorialLayer.showArrowSwap(boardView.getCoordinates(3, 5), boardView.getCoordinates(4, 5));
            registerUpdateHandler(new TimerHandler(1f / 30f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    // This stage waits for the second cumulative swipe, then follows the same
                    // hide-then-wait-for-animation pattern as stage 1.
                    if (numberOfSwipes >= 2) {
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
         * Tutorial 3 stage
         */
        private void showThirdTip() {
            // All cells become active again, which is why neither item array has a third row.
            tutorialLayer.setActiveItemsAll();
            tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121),
                    "Earn enough points\nbefore you use up all\nyour moves to win!", true);
            sceneCoverStage3.setVisible(true);
            // After 15 seconds this advances to the default branch, but only if the tutorial has
            // not already been marked complete, so tutorialComplete is not run twice.
            registerUpdateHandler(new TimerHandler(15f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (!tutorialComplete) {
                        nextTutorialStage();
                    }
                }
            }));
        }
    }
}

/*
 * Drives a three-stage swap tutorial on a score move-based level through a custom
 * GameSceneTutorialLayer that gets the first chance at every area touch. For each stage the layer
 * is given the board cells to show and the pair that may be swapped, shows a tip and a swap arrow
 * over that same pair, and polls the level's cumulative swipe count every 1/30 s. Stages 1 and 2
 * advance after the first and second swipe, once gameControl reports its animation finished. Stage
 * 3 advances on the third swipe, which falls to the default branch and completes the tutorial.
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

public class Level4GameScene extends ScoreMoveBasedGameScene {
    private GameSceneTutorialLayer tutorialLayer;

    public Level4GameScene(MainActivity main, IResourceManager resourceManager) {
        super(main, resourceManager);
        // The inner class also reaches the layer through this field, so both names refer to the
        // same object.
        tutorialLayer = new CustomTutorialLayer(this, resourceManager);
        sceneContainer.attachChild(tutorialLayer);
    }

    @Override
    public void gameStart() {
        boardView.registerTouchArea(this);
        // The tutorial starts at once; there is no banner wait here.
        tutorialLayer.tutorialBegin();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // When the layer handles the touch, the scene's own handling is skipped.
        if (tutorialLayer.processTap(pSceneTouchEvent)) {
            return true;
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    class CustomTutorialLayer extends GameSceneTutorialLayer {
        private TaskSprite sceneCoverStage3;

        private CustomTutorialLayer(GameScene gameScene, IResourceManager resourceManager) {
            super(gameScene, resourceManager);

            TextureRegion textureRegion = (TextureRegion) resourceManager.getResourceValue("TutorialOverlayBack");
            // The overlay texture's height scaled to stage units. offsetY is that height minus the
            // camera height plus the top padding, divided by applyV(1), the scaled size of one
            // unit. The hidden cover is placed that far above the layer origin.
            float cameraH = StagePosition.applyV(textureRegion.getHeight());
            float offsetY = (cameraH - Constants.CAMERA_HEIGHT + Constants.GAME_SCENE_TOP_PADDING) / StagePosition.applyV(1);
            sceneCoverStage3 = new TaskSprite(0, -offsetY,
                    textureRegion);
            sceneCoverStage3.setVisible(false);
            sceneCoverLayer.attachChild(sceneCoverStage3);

            // The three rows line up with the three stages in order, and each row includes the
            // pair that stage's swap arrow points at.
            Point[][] visibleItems = {
                    {new Point(4, 3), new Point(4, 4), new Point(4, 5), new Point(3, 5), new Point(2, 5), new Point(4, 6)},
                    {new Point(5, 2), new Point(5, 3), new Point(5, 4), new Point(6, 4), new Point(5, 5)},
                    {new Point(4, 5), new Point(5, 5)},
            };
            setVisibleItems(visibleItems);

            // Row n holds the same pair that stage n's showArrowSwap draws.
            Point[][] swappableItems = {
                    {new Point(4, 5), new Point(4, 6)},
                    {new Point(5, 4), new Point(6, 4)},
                    {new Point(4, 5), new Point(5, 5)},
            };
            setSwappableItems(swappableItems);
        }

        @Override
        public void nextTutorialStage() {
            super.nextTutorialStage();
            // Any value other than 1 to 3 falls to default and ends the tutorial.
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
                    break;
            }
        }

        private void showFirstTip() {
            tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121),
                    "Make an L or T-shaped\nmatch to create a BOMB\nJam!", false);
            tutorialLayer.showArrowSwap(boardView.getCoordinates(4, 5), boardView.getCoordinates(4, 6));

            // Re-armed every 1/30 s until the condition holds; numberOfSwipes counts swipes over
            // the whole level, so the first stage waits for a total of 1.
            registerUpdateHandler(new TimerHandler(0.033333335f, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    // Tip and arrow hide as soon as the swipe lands, but the stage changes only
                    // after the board animation ends, so the next tip never opens over a running
                    // animation.
                    if (numberOfSwipes >= 1) {
                        tutorialLayer.hideTip();
                        tutorialLayer.hideArrowSwap();
                        //wait for animation to finish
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

        private void showSecondTip() {
            tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121),
                    "Now, create a Blasting\nJam again", false);
            tutorialLayer.showArrowSwap(boardView.getCoordinates(5, 4), boardView.getCoordinates(6, 4));

            registerUpdateHandler(new TimerHandler(0.033333335f, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    // The count is cumulative, so this stage waits for a total of 2 swipes.
                    if (numberOfSwipes >= 2) {
                        tutorialLayer.hideTip();
                        tutorialLayer.hideArrowSwap();
                        //wait for animation to finish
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

        private void showThirdTip() {
            tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121),
                    "Swap the Bomb and\nBlasting Jam for a\nsuper-powerful move!", false);
            tutorialLayer.showArrowSwap(boardView.getCoordinates(4, 5), boardView.getCoordinates(5, 5));

            registerUpdateHandler(new TimerHandler(0.033333335f, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    // There is no animation wait here: the third swipe goes straight to
                    // nextTutorialStage, whose default branch calls tutorialComplete.
                    if (numberOfSwipes >= 3) {
                        nextTutorialStage();
                    } else {
                        pTimerHandler.reset();
                    }
                }
            }));
        }
    }

}

/*
 * Runs a five-stage tutorial on a dirt-based level and gives the tutorial layer every touch first.
 * Stages one, three and five show a tip that moves on after 15 seconds. Stages two and four show a
 * swap arrow on fixed board cells and check every 1/30 s until the player swipes and animations
 * settle. The last stage uncovers a two-part overlay that the constructor built hidden, and ending
 * the tutorial turns the boosters bar back on.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import android.graphics.Point;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.tutorials.GameSceneTutorialLayer;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.DirtMoveBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

//level71
public class Level71GameScene extends DirtMoveBasedGameScene {

    /**
     * The only tutorial instance; both touch handling and game start use it.
     */
    private GameSceneTutorialLayer tutorialLayer;

    public Level71GameScene(MainActivity activity, IResourceManager resManager) {
        super(activity, resManager);

        tutorialLayer = new CustomTutorialLayer(this, resourceManager);

        sceneContainer.attachChild(tutorialLayer);
    }

    @Override
    protected void gameStartScrolledUp() {
        // Board touch registration happens here, not in the constructor, so board input is enabled
        // only once the game has scrolled up.
        boardView.registerTouchArea(this);

        tutorialLayer.tutorialBegin();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // When processTap reports that it consumed the touch, the base scene never sees it.
        if (tutorialLayer.processTap(pSceneTouchEvent)) {
            return true;
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    class CustomTutorialLayer extends
            GameSceneTutorialLayer {
        /**
         * Two-part overlay, hidden until the fifth tip.
         */
        private Entity sceneCover;

        private CustomTutorialLayer(GameScene scene, IResourceManager resManager) {
            super(scene, resManager);

            TextureRegion sceneCoverBack = (TextureRegion) resManager
                    .getResourceValue("Tutorial31OverlayBackLeftPart");
            TextureRegion sceneCoverBack2 = (TextureRegion) resManager
                    .getResourceValue("Tutorial31OverlayBackRightPart");

            // How far the right part's scaled height exceeds the camera height, in unscaled units:
            // with applyV(1) = 1.5, a scaled height of 1350 and a camera height of 1200 give (1350
            // - 1200) / 1.5 = 100, so the right part sits 100 units above its parent.
            float pos = ((StagePosition.applyV(sceneCoverBack2.getHeight()) - Constants.CAMERA_HEIGHT)
                    / StagePosition.applyV(1));

            sceneCover = new TaskSprite(0, 0, sceneCoverBack);
            sceneCover.setPosition(0, -Constants.GAME_SCENE_TOP_PADDING);
            sceneCover.attachChild(new TaskSprite(170, -pos, sceneCoverBack2));
            sceneCover.setVisible(false);

            sceneCoverLayer.attachChild(sceneCover);

            // Only entries 1 and 3 are filled; each holds the cells of the matching swap arrow
            // plus cells that share row 6 or column 6 with them.
            setVisibleItems(new Point[][]{
                    new Point[]{},
                    new Point[]{new Point(0, 5), new Point(0, 6), new Point(1, 6), new Point(2, 6)},
                    new Point[]{},
                    new Point[]{new Point(5, 5), new Point(6, 5), new Point(6, 6), new Point(6, 7)}
            });

            // Only the two cells of each swap arrow are swappable, so these pairs must stay in
            // step with showSecondTip and showFourthTip.
            setSwappableItems(new Point[][]{
                    new Point[]{},
                    new Point[]{new Point(0, 5), new Point(0, 6)},
                    new Point[]{},
                    new Point[]{new Point(5, 5), new Point(6, 5)},
                    new Point[]{}
            });
        }

        @Override
        public void nextTutorialStage() {
            super.nextTutorialStage();

            // Stages 1 to 5 each show one tip; any other stage number ends the tutorial.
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
                case 4:
                    showFourthTip();
                    break;
                case 5:
                    showFifthTip();
                    break;
                default:
                    tutorialComplete();
            }
        }

        private void showFirstTip() {
            setVisibleItemsAll();

            showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Dig through rock by\nmaking matches next to it", true);
            showArrowPointer(StagePosition.applyH(123), StagePosition.applyV(540), new Point(0, -1));

            // This is an automatic step after 15 seconds. The stage check stops a late timer from
            // skipping a stage once the tutorial has already left stage 1.
            registerUpdateHandler(new TimerHandler(15, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (currentTutorialStage == 1) {
                        nextTutorialStage();
                    }
                }
            }));
        }

        private void showSecondTip() {
            showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Try it by matching these\nred berries", false);
            showArrowSwap(boardView.getCoordinates(0, 5), boardView.getCoordinates(0, 6));

            // Checks every 1/30 s, and reset() re-arms the one-shot timer. After one swipe the
            // arrow and tip go away at once, but the stage advances only when gameControl reports
            // that animations have finished.
            registerUpdateHandler(new TimerHandler(1 / 30f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (numberOfSwipes >= 1) {
                        hideArrowSwap();
                        hideTip();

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
            showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Dig deeper by clearing\nall the rock from the\nbottom row", true);

            registerUpdateHandler(new TimerHandler(15, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (currentTutorialStage == 3) {
                        nextTutorialStage();
                    }
                }
            }));
        }

        private void showFourthTip() {
            showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Match these yellow\nberries to dig deeper", false);
            showArrowSwap(boardView.getCoordinates(5, 5), boardView.getCoordinates(6, 5));

            // Same checking as the second tip, but it waits for numberOfSwipes to reach 2, one
            // more than the second tip's threshold.
            registerUpdateHandler(new TimerHandler(1 / 30f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (numberOfSwipes >= 2) {
                        hideArrowSwap();
                        hideTip();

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

        private void showFifthTip() {
            setVisibleItemsAll();

            showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Dig 5 meters down to\nthe Goal before you\nrun out of moves", true);

            sceneCover.setVisible(true);

            // After 15 seconds on stage 5, the next call falls to the default case and completes
            // the tutorial.
            registerUpdateHandler(new TimerHandler(15, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (currentTutorialStage == 5) {
                        nextTutorialStage();
                    }
                }
            }));
        }

        @Override
        public void tutorialBegin() {
            super.tutorialBegin();

            // Alpha 0 makes the inactive overlay transparent, so the bar is disabled without being
            // dimmed.
            boostersBar.setInactiveOverlayAlpha(0);
            boostersBar.setActive(false);
        }

        @Override
        public void tutorialComplete() {
            super.tutorialComplete();

            // The overlay alpha is left at 0.
            boostersBar.setActive(true);
        }
    }
}

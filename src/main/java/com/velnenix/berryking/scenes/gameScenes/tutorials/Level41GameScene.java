/*
 * Adds a single-stage tutorial to a move-based score level that starts only after the level goal
 * banner is gone. gameStart runs the base start, then polls the banner's visibility before
 * beginning the tutorial. The one stage shows a tip and an arrow pointer, restricts taps and
 * deactivates the booster bar, and then completes after 15 seconds. Touches pass through the
 * tutorial layer first, as in the other tutorial scenes.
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

public class Level41GameScene extends ScoreMoveBasedGameScene
{

    private GameSceneTutorialLayer tutorialLayer;

    public Level41GameScene(MainActivity mainActivity, IResourceManager resourceManager)
    {
        super(mainActivity, resourceManager);
        tutorialLayer = new CustomTutorialLayer(this, this.resourceManager);
        sceneContainer.attachChild(tutorialLayer);
    }

    @Override
    public void gameStart() {
        // The base start runs in full here, and the tutorial is deferred by the poll below.
        super.gameStart();
        // Start the tutorial once the level goal banner has been hidden
        registerUpdateHandler(new TimerHandler(1f / 30f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // This is checked about 30 times a second. The handler stops after tutorialBegin
                // because it is not reset on that branch.
                if (!levelGoalBanner.isVisible()) {
                    tutorialLayer.tutorialBegin();
                } else {
                    pTimerHandler.reset();
                }
            }
        }));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (tutorialLayer.processTap(pSceneTouchEvent)) {
            return true;
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    class CustomTutorialLayer extends GameSceneTutorialLayer {

        private CustomTutorialLayer(GameScene scene, IResourceManager resourceManager) {
            // No visible or swappable rows are set, so this tutorial limits the board only through
            // setTapRestricted.
            super(scene, resourceManager);
        }

        @Override
        public void nextTutorialStage() {
            super.nextTutorialStage();
            // There is only one stage. Any other value completes the tutorial.
            switch (currentTutorialStage) {
                case 1:
                    showFirstTip();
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
                    "Open up boarded spaces\nby making matches\nnext to them", true);
            // The pointer is placed at a scaled position, and the Point gives its direction.
            showArrowPointer(StagePosition.applyH(209), StagePosition.applyV(328), new Point(0, -1));
            registerUpdateHandler(new TimerHandler(15f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    // The stage check keeps this timer from completing the tutorial if the stage
                    // already changed within the 15 seconds.
                    if (currentTutorialStage == 1) {
                        nextTutorialStage();
                    }
                }
            }));
        }

        @Override
        public void tutorialBegin() {
            super.tutorialBegin();
            // Taps stay restricted and boosters inactive until tutorialComplete turns both back
            // on.
            gameControl.setTapRestricted(true);
            boostersBar.setInactiveOverlayAlpha(0);
            boostersBar.setActive(false);
        }

        @Override
        public void tutorialComplete() {
            super.tutorialComplete();
            gameControl.setTapRestricted(false);
            boostersBar.setActive(true);
        }
    }
}

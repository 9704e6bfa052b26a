/*
 * Runs a one-tip tutorial on a glass time-based level before its clock starts. gameStart polls
 * every 1/30 s until the level goal banner closes, then begins the tutorial, which restricts taps
 * and deactivates the boosters bar. The tip advances after 15 s if still on stage 1, and any later
 * stage completes the tutorial. Completion restores taps and boosters, plays the ready-go sound,
 * shows the go pop-up and only then calls startTimer.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import android.graphics.Point;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.objects.tutorials.GameSceneTutorialLayer;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.GlassTimeBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Level61GameScene extends GlassTimeBasedGameScene {
    private GameSceneTutorialLayer tutorialLayer;

    public Level61GameScene(MainActivity main, IResourceManager resourceManager) {
        super(main, resourceManager);
        tutorialLayer = new CustomTutorialLayer(this, resourceManager);
        sceneContainer.attachChild(tutorialLayer);
    }

    @Override
    public void gameStart() {
        boardView.registerTouchArea(this);
        levelGoalBanner.show();

        // reset re-arms this handler while the banner shows; the first tick after it closes begins
        // the tutorial, and that happens once.
        registerUpdateHandler(new TimerHandler(0.033333335f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (!levelGoalBanner.isVisible()) {
                    tutorialLayer.tutorialBegin();
                } else {
                    pTimerHandler.reset();
                }
            }
        }));

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The tutorial layer gets the first chance at the touch.
        if (tutorialLayer.processTap(pSceneTouchEvent)) {
            return true;
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    class CustomTutorialLayer extends GameSceneTutorialLayer {

        private CustomTutorialLayer(GameScene gameScene, IResourceManager resourceManager) {
            super(gameScene, resourceManager);
        }

        @Override
        public void nextTutorialStage() {
            super.nextTutorialStage();
            // Anything past stage 1 ends the tutorial.
            switch (currentTutorialStage) {
                case 1:
                    showFirstTip();
                    break;
                default:
                    tutorialComplete();
                    break;
            }
        }

        private void showFirstTip() {
            tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121),
                    "Walls block moving\nberries, but you can\nmatch across them", true);
            showArrowPointer(StagePosition.applyH(300),
                    StagePosition.applyV(330), new Point(1, 0));

            // 15 s fallback; the stage check keeps it from advancing again if the stage has
            // already moved on.
            registerUpdateHandler(new TimerHandler(15, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    if (currentTutorialStage == 1) {
                        nextTutorialStage();
                    }
                }
            }));
        }

        @Override
        public void tutorialBegin() {
            super.tutorialBegin();
            gameControl.setTapRestricted(true);
            // Alpha 0 lets the bar be set inactive without its inactive overlay showing.
            boostersBar.setInactiveOverlayAlpha(0);
            boostersBar.setActive(false);
        }

        @Override
        public void tutorialComplete() {
            super.tutorialComplete();
            gameControl.setTapRestricted(false);
            boostersBar.setActive(true);
            readyGoSound.play();
            goPopUp.show();
            // Started last, so time spent on the tip does not count against the level.
            startTimer();
        }
    }
}

/*
 * Shows a one-stage tutorial on a glass-based level about stones that can be swapped but not
 * matched. After the base game start, a 1/30 s timer re-arms itself while the level goal banner is
 * visible and begins the tutorial once the banner is hidden. Taps are restricted and the boosters
 * bar is disabled during the tutorial. Both are restored when the 15-second tip gives way to the
 * default case of nextTutorialStage.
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

public class Level81GameScene extends GlassMoveBasedGameScene {

    private GameSceneTutorialLayer tutorialLayer;

    public Level81GameScene(MainActivity activity, IResourceManager resManager) {
        super(activity, resManager);

        tutorialLayer = new CustomTutorialLayer(this, resourceManager);

        sceneContainer.attachChild(tutorialLayer);
    }

    @Override
    public void gameStart() {
        super.gameStart();

        // Begins the tutorial once only: the timer is reset while the banner shows and is not
        // re-armed after tutorialBegin.
        registerUpdateHandler(new TimerHandler(1 / 30f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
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
        // The tutorial layer gets each touch first; a consumed touch never reaches the base scene.
        if (tutorialLayer.processTap(pSceneTouchEvent)) {
            return true;
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    class CustomTutorialLayer extends
            GameSceneTutorialLayer {

        private CustomTutorialLayer(GameScene scene, IResourceManager resManager) {
            super(scene, resManager);
        }

        @Override
        public void nextTutorialStage() {
            super.nextTutorialStage();

            // Only stage 1 has a tip; any other stage number completes the tutorial.
            switch (currentTutorialStage) {
                case 1:
                    showFirstTip();
                    break;
                default:
                    tutorialComplete();
            }
        }

        private void showFirstTip() {
            // tutorialLayer is the scene's field holding this same layer instance, so this calls
            // the layer's own showTip.
            tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Stones can be swapped,\nbut not matched", true);
            showArrowPointer(StagePosition.applyH(327), StagePosition.applyV(300), new Point(0, 1));

            // After 15 seconds, if still on stage 1, the tutorial moves to a stage that the switch
            // sends to tutorialComplete.
            registerUpdateHandler(new TimerHandler(15, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (currentTutorialStage == 1) {
                        nextTutorialStage();
                    }
                }
            }));
        }

        @Override
        public void tutorialBegin() {
            super.tutorialBegin();

            // Taps stay restricted while the tip is up. Alpha 0 keeps the disabled boosters bar
            // undimmed.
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

/*
 * Shows a one-stage tutorial on a glass-based level explaining that a black berry takes the colour
 * of a berry matched next to it. After the base game start, a 1/30 s timer keeps re-arming itself
 * while the level goal banner is visible, then begins the tutorial once the banner is gone. Taps
 * are restricted and boosters are disabled during the tutorial. Both return when the tip's
 * 15-second timer leads nextTutorialStage to its default case.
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

//level 91
public class Level91GameScene extends GlassMoveBasedGameScene {

    private GameSceneTutorialLayer tutorialLayer;

    public Level91GameScene(MainActivity activity, IResourceManager resManager) {
        super(activity, resManager);

        tutorialLayer = new CustomTutorialLayer(this, resourceManager);

        sceneContainer.attachChild(tutorialLayer);
    }

    @Override
    public void gameStart() {
        super.gameStart();

        // Begins the tutorial only once, since the timer is not reset after tutorialBegin runs.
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
        // The tutorial layer sees every touch first; if it consumes one, the base scene does not
        // handle it.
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

            // Stage 1 shows the single tip; every later stage number ends the tutorial.
            switch (currentTutorialStage) {
                case 1:
                    showFirstTip();
                    break;
                default:
                    tutorialComplete();
            }
        }

        private void showFirstTip() {
            // Goes through the scene's tutorialLayer field, which holds this very layer, so the
            // tip belongs to this layer.
            tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Black berry become the\ncolor of a berry matched\nnext to it!", true);
            showArrowPointer(StagePosition.applyH(327), StagePosition.applyV(269), new Point(1, 0));

            // If the player is still on stage 1 after 15 seconds, this advances to the default
            // case and completes the tutorial.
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

            // Tap restriction and the disabled boosters bar last until tutorialComplete undoes
            // them.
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

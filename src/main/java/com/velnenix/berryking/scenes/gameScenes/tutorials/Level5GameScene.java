/*
 * Shows a two-tip tutorial on an extra-move-based level, with board taps restricted from
 * tutorialBegin until tutorialComplete. tutorialComplete also sets the global
 * ADVANCED_MODE_TUTORIAL_COMPLETE flag. Each tip highlights a rectangle. Neither tip registers a
 * timer or a swipe check, so the stage changes only when nextTutorialStage is called again. The
 * layer gets the first chance at every area touch.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.objects.tutorials.GameSceneTutorialLayer;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.ExtraMoveBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Level5GameScene extends ExtraMoveBasedGameScene {
    private GameSceneTutorialLayer tutorialLayer;

    public Level5GameScene(MainActivity main, IResourceManager resourceManager) {
        super(main, resourceManager);
        tutorialLayer = new CustomTutorialLayer(this, resourceManager);
        sceneContainer.attachChild(tutorialLayer);
    }

    @Override
    public void gameStart() {
        boardView.registerTouchArea(this);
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
        /**
         * Zero-sized, so the first tip's highlight spans no area; both rectangles start
         * GAME_SCENE_TOP_PADDING above the layer origin.
         */
        private Rectangle areaToHighlight1 = new Rectangle(0, 0 - Constants.GAME_SCENE_TOP_PADDING,
                0, 0);
        /**
         * 193 by 70 scaled units from the same corner, highlighted by the second tip.
         */
        private Rectangle areaToHighlight2 = new Rectangle(0, 0 - Constants.GAME_SCENE_TOP_PADDING,
                StagePosition.applyH(193), StagePosition.applyV(70));

        private CustomTutorialLayer(GameScene gameScene, IResourceManager resourceManager) {
            super(gameScene, resourceManager);
        }

        @Override
        public void nextTutorialStage() {
            super.nextTutorialStage();
            // Any stage other than 1 or 2 ends the tutorial.
            switch (currentTutorialStage) {
                case 1:
                    showFirstTip();
                    break;
                case 2:
                    showSecondTip();
                    break;
                default:
                    tutorialComplete();
                    break;
            }
        }

        private void showFirstTip() {
            tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121),
                    "You collect berries every\ntime you make match", true);
            highlightArea(areaToHighlight1);
        }

        private void showSecondTip() {
            tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121),
                    "Collect all required\nberries to complete level", true);
            highlightArea(areaToHighlight2);
        }

        @Override
        public void tutorialBegin() {
            super.tutorialBegin();
            // Taps are restricted after the base class begins the tutorial and lifted again in
            // tutorialComplete.
            gameControl.setTapRestricted(true);
        }

        @Override
        public void tutorialComplete() {
            super.tutorialComplete();
            // A static flag, so it stays set for scenes created later in the same process.
            Constants.ADVANCED_MODE_TUTORIAL_COMPLETE = true;
            gameControl.setTapRestricted(false);
        }
    }
}

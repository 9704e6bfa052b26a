/*
 * Runs a glass-goal level with a three-stage tutorial on the Ice Breaker booster. Stage 1 covers
 * the scene, points at the boosters bar and polls until the current booster becomes 3. Stage 2 has
 * no timer: the overridden processTap advances it when the player touches one of four allowed ice
 * cells, which also sets the booster target. Stage 3 swaps the cover texture, points at the use
 * button and polls until the current booster returns to 0. Tutorial mode on the bar is then
 * switched off before the tutorial completes.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import android.graphics.Point;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.tutorials.GameSceneTutorialLayer;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.gameScenes.GlassMoveBasedGameScene;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Level21GameScene extends GlassMoveBasedGameScene {

	private GameSceneTutorialLayer tutorialLayer = new CustomTutorialLayer(this, resourceManager);

	public Level21GameScene(MainActivity mainActivity, IResourceManager resourceManager) {
		super(mainActivity, resourceManager);

		sceneContainer.attachChild(this.tutorialLayer);
	}

	@Override
	public void gameStart() {
		boardView.registerTouchArea(this);

		this.tutorialLayer.tutorialBegin();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (this.tutorialLayer.processTap(pSceneTouchEvent)) {
			return true;
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	class CustomTutorialLayer extends GameSceneTutorialLayer {

		private TaskSprite sceneCover;
		private TextureRegion sceneCoverTexture1;
		private TextureRegion sceneCoverTexture2;

		private CustomTutorialLayer(GameScene gameScene, IResourceManager pResourceManager) {
			super(gameScene, pResourceManager);

			sceneCoverTexture1 = (TextureRegion) pResourceManager.getResourceValue("Tutorial9OverlayBack");
			sceneCoverTexture2 = (TextureRegion) pResourceManager.getResourceValue("Tutorial9OverlayBack2");

			// Position comes from the first texture only; setTextureRegion in stage 3 reuses this
			// sprite, so the second texture appears at the same offset.
			float maxYCoordinate = (StagePosition.applyV(sceneCoverTexture1.getHeight()) - Constants.CAMERA_HEIGHT + Constants.GAME_SCENE_TOP_PADDING) / StagePosition.applyV(1);
			sceneCover = new TaskSprite(0, -maxYCoordinate, sceneCoverTexture1);
			sceneCover.setVisible(false);
			sceneCoverLayer.attachChild(sceneCover);

			// Only stage 2 (index 1) has cells: the 2-by-2 block from (3, 3) to (4, 4). Stages 1
			// and 3 list none, and those stages call setVisibleItemsAll instead.
			setVisibleItems(new Point[][] { new Point[0], { new Point(3, 3), new Point(4, 3), new Point(3, 4), new Point(4, 4) }, new Point[0] });
			setSwappableItems(new Point[][] { new Point[0], { new Point(3, 3), new Point(4, 3), new Point(3, 4), new Point(4, 4) }, new Point[0] });

		}

		@Override
		public void nextTutorialStage() {
			super.nextTutorialStage();

			switch (currentTutorialStage) {
			case 1:
				this.showFirstTip();
				break;

			case 2:
				this.showSecondTip();
				break;

			case 3:
				this.showThirdTip();
				break;

			default:
				this.tutorialComplete();
				break;
			}
		}

		private void showFirstTip() {
			// Tutorial mode on the bar stays on until stage 3 sees the booster reset to 0.
			boostersBar.useTutorialConfig(true);

			setVisibleItemsAll();
			sceneCover.setVisible(true);
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(352), "Select the Ice Breaker\npowerup", false);
			tutorialLayer.showArrowPointer(StagePosition.applyH(399), StagePosition.applyV(620), new Point(0, -1));

			registerUpdateHandler(new TimerHandler(0.1f / 3, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// Polls every 0.1/3 s; the cover and pointer hide only once the selected
					// booster is 3.
					if (Level21GameScene.this.gameControl.getCurrentBooster() == 3) {
						tutorialLayer.hideTip();
						tutorialLayer.hideArrowPointer();
						sceneCover.setVisible(false);

						nextTutorialStage();
					} else {
						pTimerHandler.reset();
					}
				}
			}));
		}

		private void showSecondTip() {
			boostersBar.setActive(false);
			// Presets the target to (3, 3), the first of the allowed cells; a tap in processTap
			// overwrites it with the touched cell.
			gameControl.setBoosterTarget(3, 3);

			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Choose an ice you\nwant to break", false);
		}

		@Override
		public boolean processTap(TouchEvent pSceneTouchEvent) {
			if (super.processTap(pSceneTouchEvent)) {
				return true;
			}

			if (pSceneTouchEvent.isActionDown() && currentTutorialStage == 2) {
				// Stage 2 reads row 1, the four ice cells set in the constructor.
				for (Point p : swappableItems[currentTutorialStage - 1]) {
					if (boardView.getItemView(p.x, p.y).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						gameControl.setBoosterTarget(p.x, p.y);
						tutorialLayer.hideTip();

						nextTutorialStage();
						return true;
					}
				}

			}
			return false;
		}

		private void showThirdTip() {
			boostersBar.setActive(true);
			// Same cover sprite, now drawn with the second overlay texture.
			sceneCover.setTextureRegion(sceneCoverTexture2);
			sceneCover.setVisible(true);

			setVisibleItemsAll();
			tutorialLayer.showTip(StagePosition.applyH(75), StagePosition.applyV(121), "To use booster press\nthis button", false);
			tutorialLayer.showArrowPointer(StagePosition.applyH(350), StagePosition.applyV(620), new Point(0, -1));

			registerUpdateHandler(new TimerHandler(0.1f / 3, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// Current booster 0 is taken as the booster having been used; the stage then
					// advances to 4, which completes the tutorial.
					if (Level21GameScene.this.gameControl.getCurrentBooster() == 0) {
						boostersBar.useTutorialConfig(false);

						nextTutorialStage();
					} else {
						pTimerHandler.reset();
					}
				}
			}));
		}

	}

}

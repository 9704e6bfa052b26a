/*
 * Builds and runs the popup shown when a level ends: title and level number, stars, score,
 * rewards, a message, a best-score badge and navigation buttons, all attached to the dialog's
 * background sprite. The constructor creates every widget once. setLevelInfo then fills in the
 * values, recentres the title and decides what is visible for the given result and play mode. It
 * also prepares the badge animation that show registers, so setLevelInfo must run before show for
 * the badge to animate. Each button stores a map state number in the game scene before switching
 * to the map scene, and onClose does the same with its own state.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.engine.CustomNumber;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.CurrencyAmount;
import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.GeneralSounds;
import com.velnenix.berryking.utils.Modifiers;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;
import org.anddev.andengine.util.modifier.ease.EaseExponentialIn;

public class LevelCompleteDialog extends Dialog
{
	private final GameScene gameScene;
	
	/**
	 * Read once in the constructor; setLevelInfo and the restart and other-mode handlers use this
	 * value and never query the model again.
	 */
	private PlayMode currentPlayMode;
	
	private TaskSprite anotherPlayMode;
	private TaskSprite levelTitleSprite;
	private CustomNumber levelNumber;
	private TaskSprite completeLabelSprite;
	private TaskTiledSprite starsSprite;
	private TaskSprite scoreSprite;
	private TaskSprite rewardsSprite;
	private TaskSprite acornSprite;
	private TaskSprite energyCrystalSprite;
	private TaskSprite bestScoreSprite;
	
	private TaskSprite leafsMedium;
	private TaskSprite leafsSmall;
	
	private TaskSprite nextBtnSprite;
	private TaskSprite restartBtnSprite;
	
	private Label currencyRewardText;
	private Label energyRewardText;
	private Label scoreText;
	private Label messageLine1Text;
	
	/**
	 * Built by each setLevelInfo call when the best-score badge is wanted, otherwise null; show
	 * registers it on the badge sprite.
	 */
	private IEntityModifier bestScoreBadgeModifier;
	
	public LevelCompleteDialog(final GameScene gameScene, final IResourceManager resourceManager)
	{
		super(resourceManager);
		
		this.gameScene = gameScene;
		
		currentPlayMode = gameScene.getActivity().getModel().getCurrentPlayMode();
		
		Font poetsenFont24 =(Font) resourceManager.getResourceValue("PoetsenFont24");
		Font poetsenFont32 =(Font) resourceManager.getResourceValue("PoetsenFont32");
		
		TextureRegion anotherPlayModeTexture;
		final int anotherPlayModeMapState;
		
		// map scene state used when switching to the other play mode
		if (currentPlayMode == PlayMode.ADVANCED)
		{
			anotherPlayModeTexture = (TextureRegion) resourceManager.getResourceValue("PopupNormalModeBtn");
			anotherPlayModeMapState = 4;	
		}
		else
		{
			anotherPlayModeTexture = (TextureRegion) resourceManager.getResourceValue("PopupAdvancedModeBtn");
			anotherPlayModeMapState = 5;
		}
		
		// A deep copy gives this button its own modifier state instead of sharing the instance
		// held in Modifiers.
		IEntityModifier modifier = Modifiers.swayAnimation.deepCopy();
		
		anotherPlayMode = new TaskSprite(86, 529, anotherPlayModeTexture)
		{
			@Override
			public boolean onAreaTouched(TouchEvent sceneEvent,
					float touchAreaX, float touchAreaY)
			{
				// Acts only on release and only while visible, because setLevelInfo hides this
				// button for levels below the first advanced level.
				if (sceneEvent.isActionUp() && this.isVisible())
				{
					GeneralSounds.tapSound.play();
					gameScene.setNextMapSceneState(anotherPlayModeMapState);
                    gameScene.setMapScene();
				}
				return true;
			}
		};
		// Any scaling from the sway modifier pivots on the sprite's top edge, and the loop replays
		// the sway with a half-second pause between runs.
		anotherPlayMode.setScaleCenterY(0);
		anotherPlayMode.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(modifier, new DelayModifier(0.5f))));
		backgroundSprite.attachChild(anotherPlayMode);
		
		levelTitleSprite = new TaskSprite(0, 58, (TextureRegion) resourceManager.getResourceValue("PopupLabelLevel"), 2);
		backgroundSprite.attachChild(levelTitleSprite);
		
		levelNumber = new CustomNumber(3, -10, (TiledTextureRegion) resourceManager.getResourceValue("CustomDigits"), true);
		backgroundSprite.attachChild(levelNumber);
		
		completeLabelSprite = new TaskSprite(73, 108, (TextureRegion) resourceManager.getResourceValue("PopupLabelComplete"));
		backgroundSprite.attachChild(completeLabelSprite);
		
		starsSprite = new TaskTiledSprite(146, 182, (TiledTextureRegion) resourceManager.getResourceValue("ThreeStars"), 0, 1);
		backgroundSprite.attachChild(starsSprite);
		
		scoreSprite = new TaskSprite(99, 305, (TextureRegion) resourceManager.getResourceValue("PopupLabelScore"), 1);
		backgroundSprite.attachChild(scoreSprite);
		
		rewardsSprite = new TaskSprite(57, 343, (TextureRegion) resourceManager.getResourceValue("PopupLabelRewards"), 1);
		backgroundSprite.attachChild(rewardsSprite);
		
		acornSprite = new TaskSprite(222, 344, 34, 31, (TextureRegion) resourceManager.getResourceValue("AcornIcon"), 1);
		backgroundSprite.attachChild(acornSprite);
		
		energyCrystalSprite = new TaskSprite(286, 337, 28, 40, (TextureRegion) resourceManager.getResourceValue("WaterDropIcon"), 1);
		backgroundSprite.attachChild(energyCrystalSprite);
		
		bestScoreSprite = new TaskSprite(10, 19, (TextureRegion) resourceManager.getResourceValue("PopupBestScore"), 2);
		backgroundSprite.attachChild(bestScoreSprite);
		
		// The next and restart buttons share these two copies; each press resets a copy before
		// registering it, so the animation starts from its first step.
		final IEntityModifier bounceAnimation = Modifiers.bounceAnimation.deepCopy();
		final IEntityModifier shatterAnimation = Modifiers.shatterAnimation.deepCopy();

		leafsMedium = new TaskSprite(142, 368, (TextureRegion) resourceManager.getResourceValue("PopupLeafsMedium"));
		backgroundSprite.attachChild(leafsMedium);
		
		leafsSmall = new TaskSprite(12, 389, (TextureRegion) resourceManager.getResourceValue("PopupLeafsSmall"));
		backgroundSprite.attachChild(leafsSmall);
		
		nextBtnSprite = new TaskSprite(181, 424, (TextureRegion) resourceManager.getResourceValue("PopupBtnNext"), 1)
		{
			@Override
			public boolean onAreaTouched(TouchEvent sceneEvent,
					float touchAreaX, float touchAreaY)
			{
				// A press bounces the button and shatters the medium leaves; navigation waits for
				// the release.
				if (sceneEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					bounceAnimation.reset();
					registerEntityModifier(bounceAnimation);
					
					shatterAnimation.reset();
					leafsMedium.registerEntityModifier(shatterAnimation);
				}
				else if (sceneEvent.getAction() == TouchEvent.ACTION_UP)
				{
					GeneralSounds.tapSound.play();
					
					gameScene.setNextMapSceneState(3);
					// Before the app is rated, levels listed in the model open the rate dialog
					// instead of the map. This dialog is hidden first, and the state 3 set just
					// above stays stored in the game scene.
					if(!Constants.APP_RATED && gameScene.getActivity().getModel().getLevelsToShowRateDialog().contains(gameScene.getLevelData().getLevelNumber())){
						LevelCompleteDialog.this.hide();
						gameScene.showRateDialog();
					}else
						gameScene.setMapScene();
				}
				return true;
			}
		};
		backgroundSprite.attachChild(nextBtnSprite);
		
		restartBtnSprite = new TaskSprite(56, 423, (TextureRegion) resourceManager.getResourceValue("PopupBtnRestart"), 1)
		{
			@Override
			public boolean onAreaTouched(TouchEvent sceneEvent,
					float touchAreaX, float touchAreaY)
			{
				if (sceneEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					bounceAnimation.reset();
					registerEntityModifier(bounceAnimation);
					
					shatterAnimation.reset();
					leafsSmall.registerEntityModifier(shatterAnimation);
				}
				else if (sceneEvent.getAction() == TouchEvent.ACTION_UP)
				{
					GeneralSounds.tapSound.play();
					
					// Normal mode maps to state 4 and advanced to 5, the same two numbers the
					// other-mode button uses but with the modes swapped.
					gameScene.setNextMapSceneState(currentPlayMode == PlayMode.NORMAL ? 4 : 5);
					gameScene.setMapScene();
				}
				return true;
			}
		};
		backgroundSprite.attachChild(restartBtnSprite);
		
		currencyRewardText = new Label(260.0f, 358.5f, poetsenFont32, "1400", HorizontalAlign.LEFT, VerticalAlign.CENTER, 6);
		currencyRewardText.setColor(0.3046875f, 0.13671875f, 0);
		currencyRewardText.setScale(0.875f);
		backgroundSprite.attachChild(currencyRewardText);
		
		energyRewardText = new Label(318, 358.5f, poetsenFont32, "1", HorizontalAlign.LEFT, VerticalAlign.CENTER, 1);
		energyRewardText.setColor(0.3046875f, 0.13671875f, 0);
		energyRewardText.setScale(0.875f);
		backgroundSprite.attachChild(energyRewardText);
		
		scoreText = new Label(222, 322, poetsenFont32, "10000000", HorizontalAlign.LEFT, VerticalAlign.CENTER, 10);
		scoreText.setColor(0.3046875f, 0.13671875f, 0);
		backgroundSprite.attachChild(scoreText);
		
		messageLine1Text = new Label(232, 274, poetsenFont24, "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 60);
		messageLine1Text.setColor(0.3046875f, 0.13671875f, 0);
		backgroundSprite.attachChild(messageLine1Text);
	}

	@Override
	protected void onClose()
	{
		// Closing the dialog stores map state 2 before switching to the map scene.
		gameScene.setNextMapSceneState(2);
		gameScene.setMapScene();
	}
	
	@Override
	public void show()
	{
		super.show();
		
		// Null unless the latest setLevelInfo call asked for the best-score badge, in which case
		// the badge stays hidden at alpha 0.
		if (bestScoreBadgeModifier != null)
		{
			bestScoreSprite.registerEntityModifier(bestScoreBadgeModifier);
		}
	}
	
	/**
	 * The dialog is reused, so widgets a previous call may have hidden are made visible again here
	 * and then hidden again below as the new values and play mode require.
	 */
	public void setLevelInfo(final int levelNumber, final int levelTime, final int stars, final int score,
			final CurrencyAmount currencyReward, final int energyReward, final String message, final boolean showBestScore)
	{
		starsSprite.setVisible(true);
		scoreSprite.setVisible(true);
		scoreText.setVisible(true);
		energyCrystalSprite.setVisible(true);
		energyRewardText.setVisible(true);

		// The star count selects a tile of the star strip, so it must be a valid tile index for
		// that texture.
		starsSprite.setCurrentTileIndex(stars);
		scoreText.setText(String.valueOf(score));
		
		this.levelNumber.setNumber(levelNumber);
		
		// Centres title and number as one block over the background, shifted right by a scaled 5.
		// For example, if applyH(5) gives 5, with a background width of 400, a title of 150 and a
		// number of 50: total 205, left 5 + 195/2 = 102.5, number at 102.5 + 150 + 5 = 257.5.
		final float internalOffset = StagePosition.applyH(5);
		
		final float totalLabelWidth = levelTitleSprite.getWidth() + this.levelNumber.getWidth() + internalOffset;
		final float labelLeftPosition = StagePosition.applyH(5) + ((backgroundSprite.getWidth() - totalLabelWidth) / 2);
		
		levelTitleSprite.setPosition(labelLeftPosition, levelTitleSprite.getY());
		
		// The number sits just right of the title, raised by one scaled vertical unit.
		this.levelNumber.setPosition(labelLeftPosition + levelTitleSprite.getWidth() + internalOffset, levelTitleSprite.getY() - StagePosition.applyV(1));
		
		// The acorn icon and the currency label are shown only for a nonzero currency reward; the
		// energy branch below may reuse the label.
		if (currencyReward.getValue() != 0)
		{
			currencyRewardText.setVisible(true);
			acornSprite.setVisible(true);
			
			currencyRewardText.setText(String.valueOf(currencyReward.getValue()));
		}
		else
		{
			currencyRewardText.setVisible(false);
			acornSprite.setVisible(false);
		}
		
		// Both rewards nonzero shows each amount, with the crystal back at its initial position.
		// Energy alone moves the crystal to the acorn's x and prints the energy in the currency
		// label, e.g. currency 0 and energy 2 show the crystal beside "2" in the acorn slot. Zero
		// energy hides the crystal and its label.
		if (energyReward != 0)
		{
			energyCrystalSprite.setVisible(true);
			if (currencyReward.getValue() != 0)
			{
				energyRewardText.setVisible(true);
				energyRewardText.setText(String.valueOf(energyReward));
				energyCrystalSprite.setInitialPosition();
			}
			else
			{
				// no currency reward: show the energy reward in the currency slot
				currencyRewardText.setVisible(true);
				energyRewardText.setVisible(false);
				currencyRewardText.setText(String.valueOf(energyReward));
				energyCrystalSprite.setPosition(acornSprite.getX(), energyCrystalSprite.getY());
			}
		}
		else
		{
			energyCrystalSprite.setVisible(false);
			energyRewardText.setVisible(false);
		}
		// The Rewards heading appears when at least one reward is nonzero.
		rewardsSprite.setVisible(currencyReward.getValue() != 0 || energyReward != 0);
		
		messageLine1Text.setText(message);
		
		// The badge starts transparent and becomes visible only through the animation that show
		// registers.
		bestScoreSprite.setAlpha(0);
		if (showBestScore)
		{
			// 0.5 s delay, then over 0.3 s fade in and grow from 0 to 1.4 with back-out easing,
			// then shrink to 1 in 0.15 s, about 0.95 s in all. A new instance per call means each
			// showing starts from the first step.
			bestScoreBadgeModifier = new SequenceEntityModifier(
					new DelayModifier(0.5f),
					new ParallelEntityModifier(
							new AlphaModifier(0.3f, 0, 1),
							new ScaleModifier(0.3f, 0, 1.4f, EaseBackOut.getInstance())
					),
					new ScaleModifier(0.15f, 1.4f, 1, EaseExponentialIn.getInstance())
			);
		}
		else
		{
			bestScoreBadgeModifier = null;
		}
		
		bestScoreSprite.setVisible(showBestScore);
		
		// The other-mode button is offered only from Constants.FIRST_ADVANCED_LEVEL upward.
		if (levelNumber < Constants.FIRST_ADVANCED_LEVEL)
		{
			anotherPlayMode.setVisible(false);
		}
		else
		{
			anotherPlayMode.setVisible(true);
		}
		
		// Advanced mode hides stars, score and the energy widgets whatever the values. With zero
		// currency it also hides the currency label, including an energy amount that was moved
		// into that slot above.
		if(currentPlayMode == PlayMode.ADVANCED){
			starsSprite.setVisible(false);
			scoreSprite.setVisible(false);
			scoreText.setVisible(false);
			energyCrystalSprite.setVisible(false);
			energyRewardText.setVisible(false);
			if (currencyReward.getValue() == 0)
				currencyRewardText.setVisible(false);
		}
	}
}

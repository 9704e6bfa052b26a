/*
 * Shows the pre-level dialog, with the level type icon, level title and number, earned stars, a
 * goal message and four pre-game booster slots. For levels at or past
 * Constants.FIRST_ADVANCED_LEVEL it also shows tabs that switch between a normal view and an
 * advanced view of item goals. setLevelData fills every view, and show then picks the message to
 * display. Selecting a booster takes its price from the coin balance at once, and closing the
 * dialog refunds it by deselecting. Pressing play with energy left records the selected boosters
 * and starts a chain of animations; when the chain ends, the game scene opens in the selected play
 * mode.
 */
package com.velnenix.berryking.objects.dialogs.levelStartDialog;

import static com.velnenix.berryking.utils.StagePosition.applyH;
import static com.velnenix.berryking.utils.StagePosition.applyV;

import android.graphics.PointF;

import com.velnenix.berryking.engine.CustomNumber;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.Booster;
import com.velnenix.berryking.model.ExtraModeData;
import com.velnenix.berryking.model.ExtraModeDoubleData;
import com.velnenix.berryking.model.LevelData;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.model.game.ItemsMap;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.objects.dialogs.Dialog;
import com.velnenix.berryking.objects.dialogs.LevelStartDialogMessages;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.EntityModifierListenerAdapter;
import com.velnenix.berryking.utils.Modifiers;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import java.util.Arrays;
import java.util.HashMap;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.CubicBezierMoveModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;
import org.anddev.andengine.util.modifier.ease.EaseQuadOut;

public class LevelStartDialog extends Dialog {

	private TextureRegion  ice, score, ground;
	private TaskSprite levelTypeSprite, levelTypePanel, playBtnSprite, clockSprite;
	private TaskSprite berrySprite, leafsSprite, berriesSprite;
	private TaskSprite levelTitleSprite;
	private CustomNumber levelNumber;
	private TaskTiledSprite starsSprite;
	private final Font poetsen32Font;
	private BoosterView boosters[];
	private int boostersCount;
	private Label messageText;
	private LevelData currentLevelData;
	private ParallelEntityModifier parallelEntityModifier;
	private CubicBezierMoveModifier energyCrystalPathModifier;
	private TaskSprite energyCrystalSprite;
	private Model model;
	/**
	 * Searched with Arrays.binarySearch in show, so its entries must stay sorted ascending. The
	 * levels listed here always show the goal text, even when a starting message exists for them.
	 */
	private int[] newTypeOfLevel = new int[]{31};
	private String currentText, startingText, levelGoalText;
	private TaskSprite playModesPanel;
	private Entity advancedModeContainer, normalModeContainer;
	private Entity modeTabsContainer;
	private TaskSprite advancedModeTab, normalModeTab, advancedModeSelected, normalModeSelected;
	private Rectangle playModesTouchArea, modeTabsTouchArea;
	/**
	 * Passed to mapScene.setGameScene once the start animations finish, so the tab chosen last
	 * decides the mode that starts.
	 */
	private PlayMode selectedPlayMode = PlayMode.NORMAL;
	private AdvancedModeView advancedModeView;
	private MapScene mapScene;

	/**
	 * Sets the mode and restyles both tabs. The selected tab goes back to its initial position at
	 * full colour with z-index 1. The other tab is raised by 10 scaled units, dimmed to 70% and
	 * given z-index 0. sortChildren is needed to apply the new z order, so the selected tab draws
	 * over the other one.
	 */
	public void setPlayMode(PlayMode playMode) {
		selectedPlayMode = playMode;
		TaskSprite selected;
		TaskSprite unselected;
		if (playMode == PlayMode.NORMAL) {
			selected = normalModeTab;
			unselected = advancedModeTab;
			normalModeContainer.setVisible(true);
			advancedModeContainer.setVisible(false);
		} else {
			selected = advancedModeTab;
			unselected = normalModeTab;
			normalModeContainer.setVisible(false);
			advancedModeContainer.setVisible(true);
		}
		selected.setInitialPosition();
		selected.setColor(1, 1, 1);
		selected.setZIndex(1);
		unselected.setPosition(unselected.getInitialX(), unselected.getInitialY() - StagePosition.applyV(10));
		unselected.setColor(0.7f, 0.7f, 0.7f);
		unselected.setZIndex(0);
		modeTabsContainer.sortChildren();
	}

	@Override
	public boolean contains(float x, float y) {
		// Widens the dialog's hit test to include playModesTouchArea whenever that field is set.
		return super.contains(x, y) || (playModesTouchArea != null && playModesTouchArea.contains(x, y));
	}

	/**
	 * One pre-game booster slot, made of a background, a selection highlight, an icon, a price bar
	 * with shadowed price text and a lock icon. Its hit test uses only the background's bounds.
	 */
	private class BoosterView extends Entity implements Scene.ITouchArea {
		private TextureRegion tnt, blasting_jewel, shuffle, bomb, diamond, break_glass, dirt_blaster, butterfly_net;
		private TaskSprite background, backgroundSelected, boosterIcon, priceBar, lockedIcon;
		private ChangeableText priceText, priceTextShadow;
		private Sound boosterSelectSound;
		private int price;
		private boolean isSelected;
		private boolean isLocked;
		private final int itemIndex;
		private String boosterDescriptionText;
		private int currencyType;
		private Booster booster;

		/**
		 * Loads every booster icon up front so setBooster can swap textures without further
		 * lookups. A new slot starts locked, with its icon and price bar hidden.
		 */
		protected BoosterView(int itemIndex, IResourceManager resourceManager, final Font font) {
			super();
			this.itemIndex = itemIndex;
			tnt = (TextureRegion) resourceManager.getResourceValue("BoosterIconDetonator");
			blasting_jewel = (TextureRegion) resourceManager.getResourceValue("BoosterIconJewel");
			shuffle = (TextureRegion) resourceManager.getResourceValue("BoosterIconShuffle");
			bomb = (TextureRegion) resourceManager.getResourceValue("BoosterIconBomb");
			diamond = (TextureRegion) resourceManager.getResourceValue("BoosterIconDiamond");
			break_glass = (TextureRegion) resourceManager.getResourceValue("BoosterIconBrokenGlass");
			dirt_blaster = (TextureRegion) resourceManager.getResourceValue("BoosterIconDirtBlaster");
			butterfly_net = (TextureRegion) resourceManager.getResourceValue("BoosterIconButterflyNet");
			background = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("PopupBoostBack"), 1);
			attachChild(background);
			backgroundSelected = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("PopupBoostBackSelected"), 1);
			backgroundSelected.setVisible(false);
			attachChild(backgroundSelected);
			boosterIcon = new TaskSprite(17, 19, tnt, 4);
			attachChild(boosterIcon);
			priceBar = new TaskSprite(10, 65, (TextureRegion) resourceManager.getResourceValue("BoosterPriceBar"), 6);
			attachChild(priceBar);
			// The shadow label sits one unit below the main price label and is attached first, so
			// the darker text draws over it. Both are scaled to 5/6.
			priceTextShadow = new Label(55, 80, font, "100",
					HorizontalAlign.CENTER, VerticalAlign.CENTER, 5);
			priceTextShadow.setColor(1, 0.8984375f, 0.5078125f);
			priceTextShadow.setScale(5.0f / 6);
			attachChild(priceTextShadow);
			priceText = new Label(55, 79, font, "100",
					HorizontalAlign.CENTER, VerticalAlign.CENTER, 5);
			priceText.setColor(0.3046875f, 0.140625f, 0.000000f);
			priceText.setScale(5.0f / 6);
			attachChild(priceText);

			lockedIcon = new TaskSprite(4, 12, (TextureRegion) resourceManager.getResourceValue("PopupBoosterLocked"), 6);
			attachChild(lockedIcon);

			boosterSelectSound = (Sound) resourceManager.getResourceValue("SoundItemBuy");

			setLocked(true);

		}

		@Override
		public boolean contains(float x, float y) {
			return background.contains(x, y);
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			// Only a press on an unlocked slot with a non-zero price toggles the selection, so
			// free boosters keep the selection they get in setBooster. Returning false leaves the
			// event unmarked as handled.
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !isLocked && price != 0) {
				onSelect();
			}
			return false;
		}

		/**
		 * Toggles the selection and settles coins at once. Example: with 500 coins and a price of
		 * 300, selecting leaves 200 and deselecting restores 500. If the price is higher than the
		 * balance, the not-enough-acorns dialog opens and the slot stays unselected. The
		 * description text is shown on any select attempt, and deselecting restores currentText.
		 */
		public void onSelect() {
			if (isSelected) {
				setMessageText(currentText);
				isSelected = false;
				backgroundSelected.setVisible(false);
				model.setCoinsAmount(model.getCoinsAmount() + price);
			} else {
				setMessageText(boosterDescriptionText);
				if (price > model.getCoinsAmount()) {
					mapScene.showNotEnoughAcornsDialog();
				} else {
					boosterSelectSound.play();
					isSelected = true;
					backgroundSelected.setVisible(true);
					model.setCoinsAmount(model.getCoinsAmount() - price);
				}
			}
		}

		/**
		 * Binds a booster to the slot and clears any earlier selection. Its type code picks the
		 * icon and the description. A type with no case here, such as 7, keeps the icon and text
		 * from the slot's previous booster.
		 */
		public void setBooster(Booster preGameBooster) {
			booster = preGameBooster;
			currencyType = booster.getPreGamePrice().getCurrencyType();
			price = booster.getPreGamePrice().getValue();
			isSelected = false;
			backgroundSelected.setVisible(false);
			switch (booster.getType()) {
				case 1:
					boosterIcon.setTextureRegion(tnt);
					boosterDescriptionText = "Activate all your jam\njars at once!";
					break;
				case 2:
					boosterIcon.setTextureRegion(blasting_jewel);
					boosterDescriptionText = "Changes a berry you tap\ninto a blasting jam!";
					break;
				case 3:
					boosterIcon.setTextureRegion(break_glass);
					boosterDescriptionText = "Break a layer of ice\ninstantly!";
					break;
				case 4:
					boosterIcon.setTextureRegion(bomb);
					boosterDescriptionText = "Destroy everything in a\nlarge area!";
					break;
				case 5:
					boosterIcon.setTextureRegion(shuffle);
					boosterDescriptionText = "Reshuffle all the berries to\nfind new matches!";
					break;
				case 6:
					boosterIcon.setTextureRegion(diamond);
					boosterDescriptionText = "Start the game with a\nMagic Jam!";
					break;
				case 8:
					boosterIcon.setTextureRegion(dirt_blaster);
					boosterDescriptionText = "Instantly dig through\na meter of mining rocks!";
					break;
				case 9:
					boosterIcon.setTextureRegion(butterfly_net);
					boosterDescriptionText = "Removes a butterfly\nfrom a berry";
					break;
			}

			String priceStr;
			// The price label uses whole thousands, so 2500 shows "2K" because integer division
			// truncates, and 999 shows "999". A price of zero or less shows "FREE" and is
			// preselected.
			if (price > 0) {
				if (price >= 1000) {
					priceStr = String.valueOf(price / 1000) + "K";
				} else {
					priceStr = String.valueOf(price);
				}
			} else {
				isSelected = true;
				backgroundSelected.setVisible(true);
				priceStr = "FREE";
			}
			priceText.setText(priceStr);
			priceTextShadow.setText(priceStr);
			setLocked(false);
		}

		/**
		 * A locked slot shows only its lock icon. Unlocking hides the lock and shows the icon and
		 * the price bar.
		 */
		public void setLocked(boolean value) {
			isLocked = value;
			lockedIcon.setVisible(value);
			boosterIcon.setVisible(!value);
			priceBar.setVisible(!value);
		}

		public boolean isSelected() {
			return isSelected;
		}

		public Booster getBooster() {
			return booster;
		}
	}


	/**
	 * A row of item counters for the advanced mode's goals, centred on a fixed point. Views are
	 * cached by item id, or by a combined key for pairs, and reused across levels.
	 */
	public class AdvancedModeView extends Entity {
		private PointF position;
		private HashMap<Integer, ItemView> itemsViewMap;
		private ItemsMap itemsMap;
		private ColorMap colorMap;

		AdvancedModeView(float x, float y) {

			position = new PointF(StagePosition.applyH(x), StagePosition.applyV(y));
			itemsViewMap = new HashMap<>();
			itemsMap = new ItemsMap();
			colorMap = new ColorMap();
			// ItemView.init receives the shared item and colour maps and the resource manager
			// before any ItemView is built in setData.
			ItemView.init(itemsMap, colorMap, resourceManager);
		}

		/**
		 * Hides every cached view, then shows only those named by the new data. Single items come
		 * first and pairs follow, spaced 63 scaled units apart. Each view gets a completion mark
		 * when the level's advanced mode is complete.
		 */
		void setData(ExtraModeData[] extraModeData, ExtraModeDoubleData[] extraModeDoubleData) {
			boolean complete = currentLevelData.isAdvancedModeComplete();
			for (ItemView itemView : itemsViewMap.values()) {
				itemView.setVisible(false);
			}
			int vieIndex = 0;
			if(extraModeData != null) {
				for (ExtraModeData extraModeDatum : extraModeData) {
					int itemID = extraModeDatum.getID();
					ItemView itemView = itemsViewMap.get(itemID);
					if (itemView == null) {
						itemView = new ItemView(itemID);
						itemsViewMap.put(itemID, itemView);
						attachChild(itemView);
					}
					itemView.setPosition(vieIndex * StagePosition.applyH(63), 0);
					itemView.setNumber(extraModeDatum.getAmount());
					itemView.setVisible(true);
					itemView.showCompleteMark(complete);
					vieIndex++;
				}
			}
			if(extraModeDoubleData != null) {
				for (ExtraModeDoubleData extraModeDoubleDatum : extraModeDoubleData) {
					int itemID1 = extraModeDoubleDatum.getID1();
					int itemID2 = extraModeDoubleDatum.getID2();
					// key independent of the order of the two ids
					int doubleItemID = (itemID1 < itemID2) ? itemID1 * 100 + itemID2 : itemID2 * 100 + itemID1;
					DoubleItemVIew itemView = (DoubleItemVIew) itemsViewMap.get(doubleItemID);
					if (itemView == null) {
						itemView = new DoubleItemVIew(itemID1, itemID2);
						itemsViewMap.put(doubleItemID, itemView);
						attachChild(itemView);
					}
					itemView.setPosition(vieIndex * StagePosition.applyH(63), 0);
					itemView.setNumber(extraModeDoubleDatum.getAmount());
					itemView.setVisible(true);
					itemView.showCompleteMark(complete);
					vieIndex++;
				}
			}
			// The row width is the slot count times 63 minus a trailing 4-unit gap. With three
			// items it is 185, so the row starts 92.5 units left of the centre point.
			float width = vieIndex * StagePosition.applyH(63) - StagePosition.applyH(4);
			setPosition(position.x - width / 2, position.y);
		}
	}

	/**
	 * Deselects every selected booster so its price returns to the coin balance before the dialog
	 * closes. Free boosters refund nothing.
	 */
	@Override
	protected void onClose() {
		for (BoosterView boosterView : boosters) {
			if(boosterView.isSelected()){
				boosterView.onSelect();
			}
		}
		super.onClose();
	}

	/**
	 * Builds all child sprites in background coordinates and wires up the start animation chain
	 * used by the play button.
	 */
	public LevelStartDialog(MapScene scene, IResourceManager resourceManager) {
		super(resourceManager);
		super.enableCloseBtn(true);
		mapScene = scene;
		model = mapScene.getActivity().getModel();

		final Font poetsen24Font = (Font) resourceManager.getResourceValue("PoetsenFont24");
		poetsen32Font = (Font) resourceManager.getResourceValue("PoetsenFont32");

		ice = (TextureRegion) resourceManager.getResourceValue("IceLevelIcon");
		ground = (TextureRegion) resourceManager.getResourceValue("DirtLevelIcon");
		score = (TextureRegion) resourceManager.getResourceValue("ScoreLevelIcon");

		levelTypePanel = new TaskSprite(46, 57, (TextureRegion) resourceManager.getResourceValue("PopupLevelTypePanel"), 1);
		backgroundSprite.attachChild(levelTypePanel);

		levelTypeSprite = new TaskSprite(48, 58, 56, 53, score, 1);
		backgroundSprite.attachChild(levelTypeSprite);

		clockSprite = new TaskSprite(48, 87, 20, 27, (TextureRegion) resourceManager.getResourceValue("ClockIcon"));
		clockSprite.setVisible(false);
		backgroundSprite.attachChild(clockSprite);

		leafsSprite = new TaskSprite(51, 89, (TextureRegion) resourceManager.getResourceValue("PopupLeafsBig"));
		leafsSprite.setScale(0);
		backgroundSprite.attachChild(leafsSprite);

		berrySprite = new TaskSprite(293, 69, (TextureRegion) resourceManager.getResourceValue("BerryIcon"));
		berrySprite.setScale(0);
		leafsSprite.attachChild(berrySprite);
		
		berriesSprite = new TaskSprite(19, 125, (TextureRegion) resourceManager.getResourceValue("BerriesIcon"));
		berriesSprite.setScale(0);
		leafsSprite.attachChild(berriesSprite);

		// The shared bounce modifier is reset before each registration so it can play again on
		// every press.
		final IEntityModifier bounceAnimation = Modifiers.bounceAnimation;

		playBtnSprite = new TaskSprite(94, 142, (TextureRegion) resourceManager
				.getResourceValue("PopupBtnPlay"), 1) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					bounceAnimation.reset();
					registerEntityModifier(bounceAnimation);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						// On release the tap sound plays. With energy above zero, each selected
						// booster is added to the model's bought list and the crystal animation
						// starts; otherwise the energy refill dialog opens. Returning true
						// consumes the event.
						tapSound.play();
						if (model.getEnergyAmount() > 0) {
							for (BoosterView boosterView : boosters) {
								if (boosterView.isSelected()) {
									model.getBoughtBoosters().add(boosterView.getBooster());
								}
							}
							animateEnergyCrystal();
						} else {
							mapScene.showEnergyRefillDialog();
						}
				}
				return true;
			}
			
		};

		backgroundSprite.attachChild(playBtnSprite);


		levelTitleSprite = new TaskSprite(130, 57, (TextureRegion) resourceManager
				.getResourceValue("PopupLabelLevel"), 2);
		backgroundSprite.attachChild(levelTitleSprite);

		levelNumber = new CustomNumber(3, -8, (TiledTextureRegion) resourceManager.getResourceValue("CustomDigits"),
				true);
		levelNumber.setPosition(applyH(244), applyV(57));
		backgroundSprite.attachChild(levelNumber);

		
		
		energyCrystalSprite = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("WaterDropIcon"), 3);
		// Subtracting the dialog's own position turns the stage coordinates into coordinates local
		// to the dialog, which is the crystal's parent.
		energyCrystalSprite.setPosition(applyH(307) - getX(), applyV(20) - getY());
		energyCrystalSprite.setVisible(false);
		attachChild(energyCrystalSprite);

		// In the animation chain, the crystal flight (0.75 s) triggers the leaf growth. After 0.55
		// s, the leaf growth's delay starts the berry and berries growth. The berries sequence
		// lasts 0.75 + 0.65 = 1.4 s and then starts the game, about 2.7 s after play is pressed.
		final IEntityModifier berryGrowAnimation = new ScaleModifier(0.75f, 0f, 1f, EaseElasticOut.getInstance());
		
		final IEntityModifier berriesGrowAnimation = new SequenceEntityModifier(
				new EntityModifierListenerAdapter() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
						onAnimationsFinish();
					}
				},
					new ScaleModifier(0.75f, 0f, 1f, EaseElasticOut.getInstance()),
					new DelayModifier(0.65f)
				);
		
		final IEntityModifier leafsGrowAnimation = new ParallelEntityModifier(
				new ScaleModifier(1.25f, 0f, 1f, EaseElasticOut.getInstance()),
				new DelayModifier(0.55f, new EntityModifierListenerAdapter() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
						berryGrowAnimation.reset();
						berriesGrowAnimation.reset();
						berrySprite.registerEntityModifier(berryGrowAnimation);
						berriesSprite.registerEntityModifier(berriesGrowAnimation);
					}
				}
		));
		
		
		// Moves the crystal along a cubic Bezier curve for 0.75 s with a quadratic ease-out.
		energyCrystalPathModifier = new CubicBezierMoveModifier(0.75f, applyH(256) - getX(), applyV(5) - getY(),
				applyH(430) - getX(), applyV(180) - getY(), applyH(320) - getX(), applyV(220) - getY(),
				applyH(275), applyV(166), EaseQuadOut.getInstance());

		final SequenceEntityModifier scaleBounceAnimation = new SequenceEntityModifier(
				new ScaleModifier(0.35f, 1f, 1.3f),
				new ScaleModifier(0.4f, 1.3f, 1f)
		);

		
		
		// Runs the crystal's flight and its scale pulse together. Both last 0.75 s, so the
		// listener that starts the leaf growth fires when both end.
		parallelEntityModifier = new ParallelEntityModifier(
				new EntityModifierListenerAdapter() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
						leafsGrowAnimation.reset();
						leafsSprite.registerEntityModifier(leafsGrowAnimation);
					}
				},
				energyCrystalPathModifier,
				scaleBounceAnimation
		);



		
		// Holds the stars and the goal message. setPlayMode shows it for normal mode and hides it
		// for advanced mode.
		normalModeContainer = new Entity(0, 0);
		backgroundSprite.attachChild(normalModeContainer);
		
		starsSprite = new TaskTiledSprite(146, 258,
				(TiledTextureRegion) resourceManager.getResourceValue("ThreeStars"), 0, 1);
		normalModeContainer.attachChild(starsSprite);
		
		messageText = new Label(233, 370, poetsen24Font, "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 60);
		messageText.setColor(0.3046875f, 0.13671875f, 0.000000f);
		normalModeContainer.attachChild(messageText);

		// Holds the advanced item row and its "Collect" label. It is hidden at first to match the
		// default NORMAL mode.
		advancedModeContainer = new Entity(0, 0);
		backgroundSprite.attachChild(advancedModeContainer);
		advancedModeContainer.setVisible(false);

		advancedModeView = new AdvancedModeView(230, 305);
		advancedModeContainer.attachChild(advancedModeView);

		Label messageText2 = new Label(227, 275, poetsen32Font, "Collect", HorizontalAlign.CENTER, VerticalAlign.CENTER, 7);
		messageText2.setColor(0.3046875f, 0.13671875f, 0.000000f);
		messageText2.setScale(15f / 16f);
		advancedModeContainer.attachChild(messageText2);

		// Four slots placed at unscaled x = 48, 139, 230 and 321 and y = 425, each scaled to 0.95.
		// The index passed to each slot is 0.
		boosters = new BoosterView[4];
		float boosterX;
		for (int i = 0; i < 4; i++) {
			boosters[i] = new BoosterView(0, resourceManager, poetsen24Font);
			boosterX = 48 + i *91;
			boosters[i].setPosition(applyH(boosterX), applyV(425));
			boosters[i].setScale(0.95f);
			backgroundSprite.attachChild(boosters[i]);
		}

		// ----------- mode tabs -------------------
		modeTabsTouchArea = new Rectangle(applyH(41), applyV(543), applyH(380), applyV(104)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() && modeTabsContainer.isVisible()) {
					if (advancedModeTab.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						setPlayMode(PlayMode.ADVANCED);
					} else if (normalModeTab.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						setPlayMode(PlayMode.NORMAL);
					}
				}
				return true;
			}
		};
		modeTabsTouchArea.setAlpha(0);
		backgroundSprite.attachChild(modeTabsTouchArea);

		modeTabsContainer = new Entity(applyH(41), applyV(543));
		// Places the tab strip one z step below the dialog background, so the tabs draw behind it.
		// The sortChildren call at the end of the constructor applies this order.
		modeTabsContainer.setZIndex(backgroundSprite.getZIndex() - 1);

		advancedModeTab = new TaskSprite(180, -6, (TextureRegion)resourceManager.getResourceValue("PlayModeAdvancedTab"), 0);
		// The initial z-indexes (normal 1, advanced 0) match the default NORMAL mode, and the
		// shadow at z-index 2 draws over both tabs.
		normalModeTab = new TaskSprite(8, -6, (TextureRegion)resourceManager.getResourceValue("PlayModeNormalTab"), 1);
		TaskSprite shadow = new TaskSprite(-14, -7, (TextureRegion)resourceManager.getResourceValue("PlayModeTabsShadow"), 2);
		modeTabsContainer.attachChild(advancedModeTab);
		modeTabsContainer.attachChild(normalModeTab);
		modeTabsContainer.attachChild(shadow);

		dialogContainer.attachChild(modeTabsContainer);

		dialogContainer.sortChildren();
		
	}

	private void onAnimationsFinish()  {
		mapScene.setGameScene(selectedPlayMode);
	}

	/**
	 * Blocks further touches so play cannot be pressed twice during the flight. Resetting the
	 * parallel modifier lets the chain run again each time the dialog is used.
	 */
	public void animateEnergyCrystal() {
		setIsTouchable(false);
		energyCrystalSprite.setVisible(true);
		parallelEntityModifier.reset();
		energyCrystalSprite.registerEntityModifier(parallelEntityModifier);
	}

	@Override
	public void reset() {
		energyCrystalSprite.setPosition(applyH(303) - getX(), applyV(5) - getY());
		energyCrystalSprite.setVisible(false);
		
		leafsSprite.setScale(0f);
		berrySprite.setScale(0f);
		berriesSprite.setScale(0f);

		for (BoosterView booster : boosters) {
			booster.setLocked(true);
			booster.isSelected = false;
			booster.backgroundSelected.setVisible(false);
		}
		boostersCount = 0;
	}

	@Override
	public void show() {

		if (startingText != null) {
			currentText = startingText;
		} else {
			currentText = levelGoalText;
		}
		if(Arrays.binarySearch(newTypeOfLevel, currentLevelData.getLevelNumber()) >= 0) {
			currentText = levelGoalText;
		}
		setMessageText(currentText);
		super.show();
	}

	private void setMessageText(String text) {
		messageText.setText(text);
	}

	/**
	 * Level types pair up by goal (0–1 score, 2–3 ice, 4–5 ground), and odd types are timed and
	 * show the clock. Example: type 3 gets the ice icon, the clock and "Break all the glass before
	 * time's up!".
	 */
	public void setLevelData(LevelData levelData) {

		currentLevelData = levelData;
		
		int levelType = levelData.getLevelType(), levelNumber = levelData.getLevelNumber(),
				stars = levelData.getNumStars();

		switch (levelType) {
		case 0:
		case 1:
			levelTypeSprite.setTextureRegion(score);
			break;
		case 2:
		case 3:
			levelTypeSprite.setTextureRegion(ice);
			break;
		case 4:
		case 5:
			levelTypeSprite.setTextureRegion(ground);
			break;
		}
		
		clockSprite.setVisible((levelType == 1 || levelType == 3 || levelType == 5));
			
		starsSprite.setCurrentTileIndex(stars);
		
		this.levelNumber.setNumber(levelNumber);
		
		// Centres the title and the number together, then shifts them right by 10 scaled units.
		// Example: widths 460, 100 and 60 with a margin of 3 give (460 − 163) / 2 + 10 = 158.5 for
		// the title and 261.5 for the number.
		float itemsMargin = applyH(3);
		float totalWidth = levelTitleSprite.getWidth() + this.levelNumber.getWidth() + itemsMargin;
		float startX = (backgroundSprite.getWidth() - totalWidth) / 2;
		startX += applyH(10);
		levelTitleSprite.setPosition(startX, levelTitleSprite.getY());
		this.levelNumber.setPosition(startX + levelTitleSprite.getWidth() + itemsMargin,
				levelTitleSprite.getY() - applyV(1));

		// Boosters available before the game fill the slots in order, starting at boostersCount.
		// Slots past the last one filled stay locked from reset.
		for (int i = 0; i < levelData.getBoosters().length; i++) {
			if (levelData.getBoosters()[i].isAvailablePreGame()) {
				boosters[boostersCount].setBooster(levelData.getBoosters()[i]);
				boostersCount++;
			}
		}

		switch (levelType) {
			case 0:
				levelGoalText = String.format("Earn %d points before\nyou're out of moves!",
						currentLevelData.getGoalNumber());
				break;
			case 1:
				levelGoalText = String.format("Earn %d points before\ntime's up!",
						currentLevelData.getGoalNumber());
				break;
			case 2:
				levelGoalText = String.format("Break all the glass\nin %d moves!",
						currentLevelData.getLimitingNumber());
				break;
			case 3:
				levelGoalText = String.format("Break all the glass\nbefore time's up!");
				break;
			case 4:
				levelGoalText = String.format("Dig %d meters down before\nyou're out of moves!",
						currentLevelData.getGoalNumber());
				break;
			case 5:
				levelGoalText = String.format("Dig %d meters down before\ntime's up!",
						currentLevelData.getGoalNumber());
				break;
			default:
				levelGoalText = "";
				break;
		}

		// Null when the message map has no entry for this level, and show then falls back to the
		// goal text.
		startingText = LevelStartDialogMessages.map.get(levelData.getLevelNumber());

		advancedModeView.setData(levelData.getExtraModeData(), levelData.getExtraModeDoubleData());

		// Hiding the tab container below the first advanced level also turns off the tab touch
		// area, since that handler checks the container's visibility.
		if (levelData.getLevelNumber() < Constants.FIRST_ADVANCED_LEVEL) {
			modeTabsContainer.setVisible(false);
		} else {
			modeTabsContainer.setVisible(true);
		}
	}
}

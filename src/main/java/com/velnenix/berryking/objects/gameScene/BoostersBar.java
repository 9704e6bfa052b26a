/*
 * Runs the booster bar of the game scene. Boosters bought before the level sit on the right,
 * already selected. Level boosters fill the left slots, and locked placeholders fill any left slot
 * not yet given a booster. Tapping an unlocked left booster pays its in-game price in coins and
 * flies it to the right row. Tapping a right-row booster makes it the scene's current booster and
 * slides in a confirm panel, whose answer comes back through setActivatedBoosterUsed. A used
 * booster leaves the right row and returns to the front of the left row, and a timer shows the
 * coin count every 0.1 seconds.
 */
package com.velnenix.berryking.objects.gameScene;

import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.Booster;
import com.velnenix.berryking.model.CurrencyAmount;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.UnseenButton;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.utils.Timer;
import com.velnenix.berryking.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCubicIn;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;
import org.anddev.andengine.util.modifier.ease.EaseQuadInOut;

/**
 * The bar is its own touch area, and hit testing uses the background sprite's bounds, so touches
 * anywhere over that sprite reach onAreaTouched.
 */
public class BoostersBar extends Entity implements Scene.ITouchArea {
	private final GameScene gameScene;

	private final IResourceManager resourceManager;
	private final Font font;
	private Sound tapSound;
	private TaskSprite backgroundSprite;
	private TaskSprite panelSprite;
	/** Acorns amount. */
	private TaskSprite goldAmountSprite;
	private TaskSprite infoBtnSprite;
	private Label goldAmountText;
	private Rectangle inactiveOverlay;

	/**
	 * Layout offsets are in stage units before StagePosition scaling, and neighbouring booster
	 * slots are 76 units apart.
	 */
	private float boughtBoosterPaddingRight = 40;
	private float boosterPaddingTop = 10;
	private float boosterPanelPaddingLeft = 55;
	private float boosterPaddingLeft = 45;

	/**
	 * When set, the info button is ignored and the confirm panel's "no" button does nothing, so a
	 * selected booster can only be confirmed.
	 */
	private boolean tutorialConfig;
	private boolean isActive = true;

	private ArrayList<Booster> boosters;
	/**
	 * Left row in slot order: the view at index i belongs at x = boosterPaddingLeft + i * 76.
	 */
	private ArrayList<BoosterView> boosterViews;
	/**
	 * Right row of paid-for boosters: index i belongs at x = 480 - (i + 1) * 76 -
	 * boughtBoosterPaddingRight, so the row grows leftward.
	 */
	private ArrayList<BoosterView> boosterSelectedViews;
	/**
	 * Kept so later contains checks and removals work on the list the model returned.
	 */
	private ArrayList<Booster> boughtBoosters;
	/**
	 * Set by selectBooster while the confirm panel is open and cleared once an answer arrives.
	 */
	private BoosterView selectedBoosterView;
	private ConfirmPanel confirmPanel;
	/**
	 * Counts addBooster calls, and the first three may reuse placeholder slots instead of creating
	 * views.
	 */
	private int boostersCounter;
	private TaskSprite overlaySprite;
	private BoosterView activatedBoosterView;

	public BoostersBar(GameScene scene, IResourceManager resourceManager, Font font) {
		this.gameScene = scene;
		this.resourceManager = resourceManager;
		this.font = font;
		tapSound = (Sound) resourceManager.getResourceValue("SoundTap");

		backgroundSprite = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("BoosterPanelBackground"), 0);
		attachChild(backgroundSprite);

		panelSprite = new TaskSprite(0, 0, 480, 98, (TextureRegion) resourceManager.getResourceValue("BoosterPanel"), 1);
		attachChild(panelSprite);

		this.boosters = new ArrayList<Booster>(5);
		this.boosterViews = new ArrayList<BoosterView>(5);
		boosterSelectedViews = new ArrayList<BoosterView>(5);
		boughtBoosters = scene.getActivity().getModel().getBoughtBoosters();

		// add booster for bought upgrades
		for (int i = 0; i < boughtBoosters.size(); i++) {
			BoosterView bv = new BoosterView(boughtBoosters.get(i), resourceManager, font);
			// For i = 0 the x is 480 - 76 - 40 = 364, and for i = 1 it is 288.
			bv.setPosition(StagePosition.applyH(480 - (i + 1) * 76 - boughtBoosterPaddingRight), StagePosition.applyV(12));
			bv.setSelected(true);
			bv.setZIndex(4);
			boosterSelectedViews.add(bv);
			attachChild(bv);
		}

		// add default boosters
		Booster b = new Booster(7, new CurrencyAmount(0, 0), new CurrencyAmount(0, 0));
		// Caps placeholders so pre-bought plus placeholder slots start at no more than five: no
		// bought boosters gives 3, three bought gives 2, five bought gives 0.
		int maxNumberOfBoosters = Math.min(5 - boughtBoosters.size(), 3);
		for (int j = 0; j < maxNumberOfBoosters; j++) {
			BoosterView bv = new BoosterView(b, resourceManager, font);
			// Placeholders land at x = 45, 121 and 197 before scaling.
			bv.setPosition(StagePosition.applyH(boosterPaddingLeft + j * 76), StagePosition.applyV(boosterPaddingTop));
			bv.setLocked(true);
			bv.setZIndex(4);
			boosterViews.add(bv);
			attachChild(bv);
		}

		confirmPanel = new ConfirmPanel();
		confirmPanel.setPosition(StagePosition.applyH(39), StagePosition.applyV(100));
		confirmPanel.setZIndex(5);
		attachChild(confirmPanel);

		overlaySprite = new TaskSprite(0, -21, (TextureRegion) resourceManager.getResourceValue("BoosterOverlay"), 6);
		attachChild(overlaySprite);

		goldAmountSprite = new TaskSprite(421, 0, (TextureRegion) resourceManager.getResourceValue("BoosterPanelGoldBar"), 6);
		attachChild(goldAmountSprite);
		goldAmountSprite.attachChild(new TaskSprite(17, 16, 25, 29, (TextureRegion) resourceManager.getResourceValue("BoosterPanelGold"), 6));

		infoBtnSprite = new TaskSprite(8, -10, (TextureRegion) resourceManager.getResourceValue("BoosterPanelBtnInfo"), 6);
		attachChild(infoBtnSprite);

		goldAmountText = new Label(32, 1, font, "999", HorizontalAlign.CENTER, VerticalAlign.TOP, 7, true);
		goldAmountText.setColor(0.30078125f, 0.18359375f, 0.06640625f);
		goldAmountText.setShadowColor(0.98046875f, 0.80859375f, 0.2890625f);
		goldAmountText.setScale(0.625f);
		goldAmountSprite.attachChild(goldAmountText);

		// Values of 1000 or more show as 999, matching the three-digit text the label was created
		// with.
		registerUpdateHandler(new Timer(0.1f, new Timer.ITimerCallback() {
			int goldAmount;
			public void onTick() {
				goldAmount = gameScene.getActivity().getModel().getCoinsAmount();
				if (goldAmount >= 1000) {
					goldAmount = 999;
				}
				goldAmountText.setText(goldAmount + "");
			}
		}));

		// update panel size
		panelSprite.setPosition(StagePosition.applyH(boosterPanelPaddingLeft + boosterViews.size() * 76) - panelSprite.getWidth(), panelSprite.getY());

		// Full-width dim layer with the highest z-index among the bar's children, shown only while
		// setActive(false) is in effect.
		inactiveOverlay = new Rectangle(0, StagePosition.applyV(-15), Constants.CAMERA_WIDTH, StagePosition.applyV(135));
		inactiveOverlay.setColor(0.11328125f, 0.11328125f, 0.11328125f);
		inactiveOverlay.setAlpha(0.7f);
		inactiveOverlay.setZIndex(10);
		inactiveOverlay.setVisible(false);
		attachChild(inactiveOverlay);
	}

	/**
	 * Boosters already in the bought list are skipped, so they appear only once, in the right row.
	 * An empty array hides the info button.
	 */
	public void setBoosters(Booster[] boosters) {
		for (Booster b : boosters) {
			if (boughtBoosters.contains(b)) {
				continue;
			}
			addBooster(b);
		}
		if (boosters.length == 0) {
			infoBtnSprite.setVisible(false);
		}
	}

	public void addBooster(Booster b) {
		// The first calls fill existing placeholder slots in order and unlock them, and later
		// calls append a new view in the next slot. Example: with three pre-bought boosters there
		// are two placeholders, so the third call finds counter 2 equal to the list size and
		// creates a view at x = 45 + 2 * 76 = 197.
		if (boostersCounter < 3 && boostersCounter < boosterViews.size()) {
			boosterViews.get(boostersCounter).setBooster(b);
			boosterViews.get(boostersCounter).setLocked(false);
		} else {
			BoosterView bv = new BoosterView(b, resourceManager, font);
			bv.setPosition(StagePosition.applyH(boosterPaddingLeft + boostersCounter * 76), StagePosition.applyV(boosterPaddingTop));
			bv.setZIndex(4);
			boosterViews.add(bv);
			attachChild(bv);
		}

		boostersCounter++;

		// Re-sorts so a newly attached view's z-index takes effect.
		sortChildren();

		// update panel size
		panelSprite.setPosition(StagePosition.applyH(boosterPanelPaddingLeft + boosterViews.size() * 76) - panelSprite.getWidth(), panelSprite.getY());
	}

	/**
	 * Puts a used view back at the front of the left row unless a view of the same booster type is
	 * already there. It resets the view's state, shifts every other left view one slot right over
	 * 0.25 seconds, scales the view in from 0, and slides the panel to fit the longer row.
	 */
	private void reattachBooster(BoosterView booster) {
		for (BoosterView bv : boosterViews) {
			if (bv.getBooster().getType() == booster.getBooster().getType()) {
				return;
			}
		}
		boosterViews.add(0, booster);

		booster.setActivated(false);
		booster.setSelected(false);
		booster.setUsed(false);
		booster.setScale(0);
		ScaleModifier sm = new ScaleModifier(0.25f, 0, 1);

		for (int i = 1; i < boosterViews.size(); i++) {
			boosterViews.get(i).moveToPosition(0.25f, StagePosition.applyH(boosterPaddingLeft + i * 76), StagePosition.applyV(boosterPaddingTop), false);
		}

		// Clears the view's running move so it cannot overwrite the new position set next.
		booster.clearEntityModifiers();
		booster.setPosition(StagePosition.applyH(boosterPaddingLeft), StagePosition.applyV(boosterPaddingTop));
		booster.registerEntityModifier(sm);

		// update panel size
		MoveModifier mm = new MoveModifier(0.25f, panelSprite.getX(), StagePosition.applyH(boosterPanelPaddingLeft + boosterViews.size() * 76) - panelSprite.getWidth(), panelSprite.getY(), panelSprite.getY(), EaseQuadInOut.getInstance());
		panelSprite.registerEntityModifier(mm);
	}

	/**
	 * Does nothing but show the not-enough-acorns dialog when coins are below the in-game price.
	 * Otherwise it moves the view from the left list to the right list, deducts the price, and
	 * animates the view to the new last right slot. The remaining left views close the gap, and
	 * the panel shrinks.
	 */
	private void buyBooster(BoosterView booster) {
		Model model = gameScene.getActivity().getModel();
		// check for enough money
		if (model.getCoinsAmount() < booster.getBooster().getInGamePrice().getValue()) {
			gameScene.showNotEnoughAcornsDialog();
			return;
		}

		boosterViews.remove(booster);
		boosterSelectedViews.add(booster);
		model.setCoinsAmount(model.getCoinsAmount() - booster.getBooster().getInGamePrice().getValue());

		// Raising the z-index to 5 keeps the flying view drawn above the other boosters, which are
		// at 4.
		booster.setZIndex(5);
		sortChildren();
		booster.setSelected(true);
		// The target is the slot of the new last entry: with two views now in the right row, x =
		// 480 - 2 * 76 - 40 = 288.
		booster.moveToPosition(0.5f, StagePosition.applyH(480 - boosterSelectedViews.size() * 76 - boughtBoosterPaddingRight), booster.getY(), true);

		for (int i = 0; i < boosterViews.size(); i++) {
			boosterViews.get(i).moveToPosition(0.5f, StagePosition.applyH(boosterPaddingLeft + i * 76), StagePosition.applyV(boosterPaddingTop), false);
		}

		// update panel size
		MoveModifier mm = new MoveModifier(0.5f, panelSprite.getX(), StagePosition.applyH(boosterPanelPaddingLeft + boosterViews.size() * 76) - panelSprite.getWidth(), panelSprite.getY(), panelSprite.getY(), EaseQuadInOut.getInstance());
		panelSprite.registerEntityModifier(mm);
	}

	/**
	 * Tells the scene the answer first. Only on "used" does the selected view leave the right row
	 * and the bought list, with the remaining right views sliding to close the gap, before it is
	 * reattached on the left. On "not used" the view stays in the right row. The selection is
	 * cleared either way.
	 */
	public void setActivatedBoosterUsed(boolean used, boolean horizontalUse) {
		//confirm use
		gameScene.confirmBoosterUse(used, horizontalUse);

		//is used, detach used booster or reattach used booster, if activated
		if (used) {
			if (selectedBoosterView != null) {
				boosterSelectedViews.remove(selectedBoosterView);
				// Keeps the bought list limited to boosters that are still unused.
				boughtBoosters.remove(selectedBoosterView.getBooster());
				for (int i = 0; i < boosterSelectedViews.size(); i++) {
					boosterSelectedViews.get(i).moveToPosition(0.5f, StagePosition.applyH(480 - (i + 1) * 76 - boughtBoosterPaddingRight), selectedBoosterView.getY(), false);
				}

				reattachBooster(selectedBoosterView);
			}
		}

		selectedBoosterView = null;
	}

	private void selectBooster(BoosterView booster) {
		selectedBoosterView = booster;

		// The scene receives the booster type before the panel appears, so it knows what a later
		// confirmation refers to.
		gameScene.setCurrentBooster(booster.getBooster().getType());

		confirmPanel.show(booster);
	}

	public boolean contains(float x, float y) {
		return backgroundSprite.contains(x, y);
	}

	/**
	 * Checks run in a fixed order: an inactive bar consumes nothing, and a visible confirm panel
	 * gets every touch. On action-down, the info button comes first, then unlocked left views,
	 * which buy, then right views, which select. It returns true only when a touch was acted on.
	 */
	public boolean onAreaTouched(TouchEvent e, float x, float y) {
		if (!isActive) {
			return false;
		}
		if (confirmPanel.isVisible()) {
			return confirmPanel.handleTouch(e);
		}

		if (e.isActionDown()) {
			if (!tutorialConfig && infoBtnSprite.contains(e.getX(), e.getY())  && gameScene.getLevelData().getBoosters().length != 0) {
				gameScene.showPowerupsDialog();
				return true;
			}

			for (BoosterView bv : boosterViews) {
				// Locked placeholders cannot be bought.
				if (bv.isLocked()) {
					continue;
				}
				if (bv.contains(e.getX(), e.getY())) {
					tapSound.play();
					buyBooster(bv);
					return true;
				}
			}
			for (BoosterView bv : boosterSelectedViews) {
				if (bv.contains(e.getX(), e.getY())) {
					tapSound.play();
					selectBooster(bv);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * After a victory, every booster still in the right row is refunded. A booster that was in the
	 * bought list is refunded at its pre-game price, and one bought during the level is refunded
	 * at its in-game price. The bought list is cleared whether or not the level was won.
	 */
	public void recountCurrencyForNonUsedBoosters(boolean victory) {
		if (victory) {
			for (BoosterView bv : boosterSelectedViews) {
				Booster booster = bv.getBooster();
				CurrencyAmount amount;
				if (boughtBoosters.contains(booster)) {
					amount = booster.getPreGamePrice();
				} else {
					amount = booster.getInGamePrice();
				}
				gameScene.getActivity().getModel().addCurrency(amount);
			}
		}
		gameScene.getActivity().getModel().getBoughtBoosters().clear();
	}

	public void setActive(boolean value) {
		this.isActive = value;
		// The overlay shows exactly while touches are being refused.
		inactiveOverlay.setVisible(!value);
	}

	public void setInactiveOverlayAlpha(float value) {
		inactiveOverlay.setAlpha(value);
	}

	public void useTutorialConfig(boolean value) {
		tutorialConfig = value;
	}

	/**
	 * Starts hidden, offset below the bar by its parent. show slides it up to y 0, and hide slides
	 * it back down and only then makes it invisible.
	 */
	class ConfirmPanel extends Entity {
		private BoosterView currentBooster;
		/**
		 * Reset to true on every show and toggled only for type 2 boosters by tapping the icon.
		 */
		private boolean horizontalUse = true;
		private TaskSprite panelSprite;
		private TaskSprite boosterBack;
		private TaskSprite boosterIcon;
		private TaskSprite directionSprite;
		private UnseenButton yesBtn;
		private UnseenButton noBtn;

		ConfirmPanel() {
			panelSprite = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("BoosterConfirmPanel"));
			attachChild(panelSprite);

			boosterBack = new TaskSprite(168, 17, (TextureRegion) resourceManager.getResourceValue("BoosterIconBackground"), 0);

			boosterIcon = new TaskSprite(173, 21, (TextureRegion) resourceManager.getResourceValue("BoosterIconShuffle"), 1);
			attachChild(boosterIcon);

			directionSprite = new TaskSprite(148, 21, (TextureRegion) resourceManager.getResourceValue("BoosterDirectionArrows"), 1);
			attachChild(directionSprite);

			// Invisible hit areas over the panel's "yes" and "no" artwork.
			yesBtn = new UnseenButton(265, 13, 93, 75, 0);
			attachChild(yesBtn);

			noBtn = new UnseenButton(41, 13, 93, 75, 0);
			attachChild(noBtn);

			setVisible(false);
		}

		void show(BoosterView booster) {
			currentBooster = booster;
			boosterIcon.setTextureRegion(booster.getTextureByType(booster.getBooster().getType()));
			horizontalUse = true;
			boosterIcon.setRotation(0);
			boosterIcon.setRotationCenter(boosterIcon.getWidth()/2, boosterIcon.getHeight()/2 + StagePosition.applyV(1));
			// Only type 2 shows the direction arrows, and only it can toggle its direction in
			// handleTouch.
			if (currentBooster.getBooster().getType() == 2) {
				directionSprite.setVisible(true);
			} else {
				directionSprite.setVisible(false);
			}
			setVisible(true);
			registerEntityModifier(new MoveYModifier(0.3f, this.getY(), 0, EaseCubicOut.getInstance()));
		}

		void hide() {
			// Visibility turns off only when the slide finishes, so until then onAreaTouched still
			// routes touches to this panel.
			registerEntityModifier(new MoveYModifier(0.4f, this.getY(), StagePosition.applyV(100), new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					setVisible(false);
				}
			}, EaseCubicIn.getInstance()));
		}

		boolean contains(float x, float y) {
			return panelSprite.contains(x, y);
		}

		/**
		 * "Yes" always works, while "no" is ignored in tutorial mode. Tapping the icon of a type 2
		 * booster toggles direction but returns false, because it does not close the panel.
		 */
		boolean handleTouch(TouchEvent e) {
			if (e.isActionDown()) {
				if (yesBtn.contains(e.getX(), e.getY())) {
					tapSound.play();
					setActivatedBoosterUsed(true, horizontalUse);
					hide();
					return true;
				} else if (!tutorialConfig && noBtn.contains(e.getX(), e.getY())) {
					tapSound.play();
					setActivatedBoosterUsed(false, horizontalUse);
					hide();
					return true;
				} else if (currentBooster.getBooster().getType() == 2 && boosterIcon.contains(e.getX(), e.getY())) {
					horizontalUse = !horizontalUse;
					// Rotation is relative to the current angle. Starting at 0, one tap sets
					// vertical use and turns the icon +90 degrees to 90, and a second tap sets
					// horizontal use and turns it -90 degrees back to 0.
					boosterIcon.registerEntityModifier(new RotationModifier(0.1f, boosterIcon.getRotation(), boosterIcon.getRotation() + (horizontalUse ? -1 : 1) * 90, EaseCubicIn.getInstance()));
				}
			}
			return false;
		}

	}

	/** Displays booster. */
	public class BoosterView extends Entity {
		private boolean activated;
		private boolean selected;
		private boolean locked;
		private TextureRegion tnt;
		private TextureRegion blasting_jewel;
		private TextureRegion shuffle;
		private TextureRegion bomb;
		private TextureRegion diamond;
		private TextureRegion break_glass;
		private TextureRegion dirt_blaster;
		private TextureRegion butterfly_net;

		private TaskSprite backSprite;
		private TaskSprite backSelectedSprite;
		private TaskSprite boosterSprite;
		private TaskSprite priceBarSprite;
		private TaskSprite useBarSprite;
		private Label priceText;
		private TaskSprite lockedSprite;

		private Booster booster;

		/**
		 * Loads every icon so setBooster can later switch type, stacks the background, icon, bars
		 * and lock sprite, and starts the view unlocked and unselected.
		 */
		public BoosterView(Booster booster, IResourceManager manager, Font font) {
			this.booster = booster;

			tnt = (TextureRegion) manager.getResourceValue("BoosterIconDetonator");
			blasting_jewel = (TextureRegion) manager.getResourceValue("BoosterIconJewel");
			shuffle = (TextureRegion) manager.getResourceValue("BoosterIconShuffle");
			bomb = (TextureRegion) manager.getResourceValue("BoosterIconBomb");
			diamond = (TextureRegion) manager.getResourceValue("BoosterIconDiamond");
			break_glass = (TextureRegion) manager.getResourceValue("BoosterIconBrokenGlass");
			dirt_blaster = (TextureRegion) manager.getResourceValue("BoosterIconDirtBlaster");
			butterfly_net = (TextureRegion) manager.getResourceValue("BoosterIconButterflyNet");

			backSprite = new TaskSprite(-1, -2, (TextureRegion) manager.getResourceValue("BoosterBackground"), 0);
			attachChild(backSprite);

			backSelectedSprite = new TaskSprite(3, -1, (TextureRegion) manager.getResourceValue("BoosterIconBackground"), 0);
			attachChild(backSelectedSprite);

			boosterSprite = new TaskSprite(8, 1, getTextureByType(booster.getType()), 1);
			attachChild(boosterSprite);

			priceBarSprite = new TaskSprite(2, 48, (TextureRegion) manager.getResourceValue("BoosterPriceBar"), 2);
			attachChild(priceBarSprite);

			useBarSprite = new TaskSprite(2, 48, (TextureRegion) manager.getResourceValue("BoosterUseBar"), 2);
			attachChild(useBarSprite);

			priceText = new Label(45, 14, font, booster.getInGamePrice().getValue()+ "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 5, true);
			priceText.setColor(0.3046875f, 0.140625f, 0.0f);
			priceText.setShadowColor(1.0f, 0.8984375f, 0.5078125f);
			priceText.setScale((5f / 6f));
			priceBarSprite.attachChild(priceText);

			lockedSprite = new TaskSprite(-1, -1, (TextureRegion) manager.getResourceValue("BoosterLocked"), 3);
			attachChild(lockedSprite);

			setLocked(false);
			setSelected(false);
		}

		/**
		 * Types 6 and 7 share the diamond icon, and any type outside 1 to 9 gives null.
		 */
		private TextureRegion getTextureByType(int type) {
			switch (type) {
				case 1:
					return tnt;
				case 2:
					return blasting_jewel;
				case 3:
					return break_glass;
				case 4:
					return bomb;
				case 5:
					return shuffle;
				case 6:
					return diamond;
				case 7:
					return diamond;
				case 8:
					return dirt_blaster;
				case 9:
					return butterfly_net;
			}
			return null;
		}

		/**
		 * A selected view swaps the price bar and its text for the use bar and the selected
		 * background.
		 */
		public void setSelected(boolean value) {
			selected = value;
			backSprite.setVisible(!value);
			priceBarSprite.setVisible(!value);
			priceText.setVisible(!value);
			backSelectedSprite.setVisible(value);
			useBarSprite.setVisible(value);
		}

		public void setActivated(boolean value) {
			activated = value;
			// Sets the horizontal scale centre, scales the view to 1.15 when activated and back to
			// 1 otherwise, and hides the use bar while activated.
			setScaleCenterX((backSprite.getX() + backSprite.getWidth()) / 2);
			setScale(value ? 1.15f : 1);
			useBarSprite.setVisible(!value);
		}

		public void setLocked(boolean value) {
			locked = value;
			lockedSprite.setVisible(value);
		}

		public boolean isLocked() {
			return locked;
		}

		/**
		 * Only toggles visibility, leaving the other state as it is.
		 */
		public void setUsed(boolean value) {
			setVisible(!value);
		}

		/**
		 * Swaps the icon and the price text in place, which is how placeholder slots take on a
		 * real booster.
		 */
		public void setBooster(Booster b) {
			booster = b;
			boosterSprite.setTextureRegion(getTextureByType(b.getType()));
			priceText.setText(b.getInGamePrice().getValue() + "");
		}

		public Booster getBooster() {
			return this.booster;
		}

		/**
		 * The bezier control point lies halfway between the start and end x, 200 stage units above
		 * the current y, so the view arcs upward. From (45, 10) to (288, 10), for example, the
		 * control point is (166.5, -190) before scaling.
		 */
		public void moveToPosition(float duration, float x, float y, boolean bezier) {
			if (bezier) {
				float cY = getY() + StagePosition.applyV(-200);
				registerEntityModifier(new QuadraticBezierMoveModifier(duration, getX(), getY(), (getX() + x)/2, cY, x, y, EaseQuadInOut.getInstance()));
			} else {
				registerEntityModifier(new MoveModifier(duration, getX(), x, getY(), y, EaseQuadInOut.getInstance()));
			}
		}

		public boolean contains(float x, float y) {
			return backSprite.contains(x, y);
		}

	}
}

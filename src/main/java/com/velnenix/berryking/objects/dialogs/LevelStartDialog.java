/*
 * Runs the pre-level popup on the map. setLevelData fills the panel with the level type icon,
 * clock, stars, number, pre-game booster slots and goal text. show then picks which message to
 * display. Tapping play queues the selected boosters and starts a chained animation: the crystal
 * flies and pulses, the leaves grow, then the berries grow, and finally the map switches to the
 * game scene. Selecting a booster slot takes coins at once and deselecting gives them back. reset
 * must run between two setLevelData calls because the slot counter only grows there.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.engine.CustomNumber;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.Booster;
import com.velnenix.berryking.model.LevelData;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.TaskTiledSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.EntityModifierListenerAdapter;
import com.velnenix.berryking.utils.Modifiers;
import com.velnenix.berryking.utils.StagePosition;

import java.util.Arrays;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.CubicBezierMoveModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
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

	private MapScene mapScene;
	private Model model;
	
	private TextureRegion ice;
	private TextureRegion ground;
	private TextureRegion score;
	
    private TaskSprite levelTypePanel;
	private TaskSprite levelTypeSprite;
	private TaskSprite clockSprite;
    private TaskTiledSprite starsSprite;
    private TaskSprite leafsSprite;
    private TaskSprite berrySprite;
    private TaskSprite berriesSprite;
    private TaskSprite playBtnSprite;
    private TaskSprite levelTitleSprite;
    private CustomNumber levelNumber;
    

	/**
	 * Number of booster slots filled by setLevelData, which is also the index of the next free
	 * slot. With four slots, more than four pre-game boosters would run past the array.
	 */
	private int boostersCount;
	
	// Levels that always show the goal text instead of the starting message
	private int[] newTypeOfLevel = { 31 };
	
    private LevelData currentLevelData;

    private String startingText;
    private String levelGoalText;
    private String currentText;
    
    private Label messageText;

	private TaskSprite energyCrystalSprite;
	
	private CubicBezierMoveModifier energyCrystalPathModifier;
	private ParallelEntityModifier parallelEntityModifier;

    private IEntityModifier playAnimation;

	
    private BoosterView[] boosters;
    
	public LevelStartDialog(final MapScene mapScene, IResourceManager resourceManager) {

        super(resourceManager);

        super.enableCloseBtn(true);
        
        this.mapScene = mapScene;
        this.model = mapScene.getActivity().getModel();
        

		final Font font = (Font) resourceManager.getResourceValue("PoetsenFont24");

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

		starsSprite = new TaskTiledSprite(146, 258, (TiledTextureRegion) resourceManager.getResourceValue("ThreeStars"), 0, 1);
        backgroundSprite.attachChild(starsSprite);
		
        leafsSprite = new TaskSprite(51, 89, (TextureRegion) resourceManager.getResourceValue("PopupLeafsBig"));
        // Starts at zero scale so the leaves, and the berry sprites attached to them, stay
        // invisible until the grow animation scales them up.
        leafsSprite.setScale(0);
        backgroundSprite.attachChild(leafsSprite);

        berrySprite = new TaskSprite(293, 69, (TextureRegion) resourceManager.getResourceValue("BerryIcon"));
        berrySprite.setScale(0);
        leafsSprite.attachChild(berrySprite);

        berriesSprite = new TaskSprite(19, 125, (TextureRegion) resourceManager.getResourceValue("BerriesIcon"));
        berriesSprite.setScale(0);
        leafsSprite.attachChild(berriesSprite);
		
		// This is a shared modifier instance, so it is reset before each registration to replay it
		// from its start.
		final IEntityModifier bounceAnimation = Modifiers.bounceAnimation;
		playBtnSprite = new TaskSprite(94, 142, (TextureRegion) resourceManager.getResourceValue("PopupBtnPlay"), 1) {
			
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (touchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					bounceAnimation.reset();
					this.registerEntityModifier(bounceAnimation);
				}
				else if (touchEvent.getAction() == TouchEvent.ACTION_UP) {
					
					tapSound.play();
					

					// Coins were already taken when each booster was selected, so this only
					// records the chosen boosters. Free boosters count too, because setBooster
					// preselects them.
					if ( model.getEnergyAmount() > 0 ) {
						for ( BoosterView booster: boosters ) {
							if ( booster.isSelected() ) {
								model.getBoughtBoosters().add(booster.getBooster());
							}
						}

        				// Energy is checked but not spent here. Control passes to the animation
        				// chain, which ends in onAnimationsFinish.
        				animateEnergyCrystal();
					}
					else {
						mapScene.showEnergyRefillDialog();
					}
					

				}
				// Returns true for every action, so the touch is always consumed by the button.
				return true;
			};
		};
        backgroundSprite.attachChild(playBtnSprite);

        levelTitleSprite = new TaskSprite(130, 57, (TextureRegion) resourceManager.getResourceValue("PopupLabelLevel"), 2);
        backgroundSprite.attachChild(levelTitleSprite);
		
        levelNumber = new CustomNumber(3, -8, (TiledTextureRegion) resourceManager.getResourceValue("CustomDigits"), true);
        // StagePosition scales stage coordinates, and this position replaces the one given in the
        // constructor.
        levelNumber.setPosition(StagePosition.applyH(244), StagePosition.applyV(57));
        backgroundSprite.attachChild(levelNumber);
		
		energyCrystalSprite = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("WaterDropIcon"), 3);
		// The crystal hangs off the dialog itself rather than backgroundSprite, so the dialog's
		// own x/y is subtracted to turn the stage point into dialog-local coordinates.
		energyCrystalSprite.setPosition(StagePosition.applyH(307) - this.getX(), StagePosition.applyV(20) - this.getY());
		energyCrystalSprite.setVisible(false);
		attachChild(energyCrystalSprite);
		
    	IEntityModifier berryGrowAnimation = new ScaleModifier(0.75f, 0f, 1.0f, EaseElasticOut.getInstance());
    	// The listener fires after the 0.75s scale plus the 0.65s delay, so the game scene opens
    	// 1.4s after the berries start growing.
    	IEntityModifier berriesGrowAnimation = new SequenceEntityModifier(new EntityModifierListenerAdapter() {
		      @Override
		      public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		    	  onAnimationsFinish();
		      }
		  }, new ScaleModifier(0.75f, 0f, 1.0f, EaseElasticOut.getInstance()), new DelayModifier(0.65f));
		 	
	    // The listener sits on the 0.55s delay, not on the 1.25s scale. The berries therefore
	    // start growing while the leaves are still bouncing. Measured from the tap, the leaves
	    // start at 0.75s, the berries at 1.30s and the scene switch comes at 2.70s.
	    IEntityModifier leafsGrowAnimation = new ParallelEntityModifier(new ScaleModifier(1.25f, 0f, 1.0f, EaseElasticOut.getInstance()), 
	   			 													new DelayModifier(0.55f, new EntityModifierListenerAdapter() {
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							berryGrowAnimation.reset();
							berriesGrowAnimation.reset();
							berrySprite.registerEntityModifier(berryGrowAnimation);
				        	berriesSprite.registerEntityModifier(berriesGrowAnimation);
						}
	    				 
	    			}));
	    
	    
	    // A 0.75s eased curve built from a start point, two control points and an end point, all
	    // converted through StagePosition.
	    energyCrystalPathModifier = new CubicBezierMoveModifier(0.75f, StagePosition.applyH(256) - this.getX(), StagePosition.applyV(5) - this.getY(), StagePosition.applyH(430) - this.getX(), StagePosition.applyV(180) - this.getY(), StagePosition.applyH(320) - this.getX(), StagePosition.applyV(220) - this.getY(), StagePosition.applyH(275), StagePosition.applyV(166), EaseQuadOut.getInstance());
	    // Scales up to 1.3 and back over 0.35s plus 0.4s, which is 0.75s in total. This matches
	    // the path duration, so both finish together.
	    SequenceEntityModifier scaleModifier = new SequenceEntityModifier(new ScaleModifier(0.35f, 1.0f, 1.3f), new ScaleModifier(0.4f, 1.3f, 1.0f));
	    // The parallel modifier finishes when both the path and the pulse have finished. Only then
	    // does its listener start the leaves.
	    parallelEntityModifier = new ParallelEntityModifier(new EntityModifierListenerAdapter() {
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				leafsGrowAnimation.reset();
				leafsSprite.registerEntityModifier(leafsGrowAnimation);
			}
    		 
    	}, energyCrystalPathModifier, scaleModifier);
		
        
		messageText = new Label(233, 370, font, "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 60);
        // Dark brown text on the panel. The same colour is used for the booster price text.
        messageText.setColor(0.3046875f, 0.13671875f, 0f);
        backgroundSprite.attachChild(messageText);


        // Slots sit 91 stage units apart starting at 48. Before scaling this gives x = 48, 139,
        // 230 and 321.
        int boostersNumber = 4;
        boosters = new BoosterView[boostersNumber];
        for ( int i = 0; i < boostersNumber; i++ ) {
        	boosters[i] = new BoosterView(0, resourceManager, font);
        	boosters[i].setPosition(StagePosition.applyH(48 + i * 91), StagePosition.applyV(425.0f));
        	boosters[i].setScale(0.95f);
        	backgroundSprite.attachChild(boosters[i]);
        }
	
	}

	/**
	 * Deselecting through onSelect refunds each selected booster's price to the coin balance.
	 * Closing without playing therefore returns every coin spent in this dialog.
	 */
	@Override
	protected void onClose() {
		for ( BoosterView booster: boosters ) {
			if ( booster.isSelected() ) {
				booster.onSelect();
			}
		}
		super.onClose();
	}



    /**
     * End of the animation chain, reached from the berries modifier listener.
     */
    private void onAnimationsFinish() {
    	mapScene.setGameScene();
	}



	/**
	 * Touch is turned off first so a second tap cannot restart the chain midway. The modifier is
	 * reset so it can replay on a later showing.
	 */
	public void animateEnergyCrystal() {
		setIsTouchable(false);
		energyCrystalSprite.setVisible(true);
		parallelEntityModifier.reset();
	    energyCrystalSprite.registerEntityModifier(parallelEntityModifier);
	}
	
 
	/**
	 * Clears selections directly, without calling onSelect, so no coins are refunded here. Every
	 * slot is locked, and boostersCount is zeroed so the next setLevelData fills from slot 0.
	 */
	@Override
	public void reset() {
		energyCrystalSprite.setPosition(StagePosition.applyH(303) - this.getX(), StagePosition.applyV(5) - this.getY());
		energyCrystalSprite.setVisible(false);

		leafsSprite.setScale(0);
		berrySprite.setScale(0);
		berriesSprite.setScale(0);

		
        for ( BoosterView booster: boosters ) {
        	booster.isSelected = false;
        	booster.backgroundSelected.setVisible(false);
        	booster.setLocked(true);
        }
        boostersCount = 0;
	}
	
	
	/**
	 * currentLevelData must already be set by setLevelData. currentText is kept so that
	 * deselecting a booster can restore the message.
	 */
	@Override
	public void show() {
		// A level-specific starting text wins. If there is none, the goal text is shown.
		if ( startingText != null )  {
			currentText = startingText;
		}
		else {
			currentText = levelGoalText;
		}

		// A non-negative result means the level number was found, so the goal text is forced. For
		// example, level 31 always shows its goal even if it has a starting text.
		if ( Arrays.binarySearch(newTypeOfLevel, currentLevelData.getLevelNumber()) >= 0 ) {
    		currentText = levelGoalText;
		}
		
		setMessageText(currentText);
		super.show();
	}

	private void setMessageText(String text) {
		messageText.setText(text);
	}

    /**
     * Types come in pairs by goal kind: 0–1 score, 2–3 glass, 4–5 dig. The odd type in each pair
     * is the timed variant. Other type values leave the icon unchanged and give an empty goal
     * text.
     */
    public void setLevelData(LevelData levelData) {
    	currentLevelData = levelData;
		
		int type = levelData.getLevelType();
		int number = levelData.getLevelNumber();
		int stars = levelData.getNumStars();
		
		
		switch(type){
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
		
		// Only the timed types 1, 3 and 5 show the clock.
		clockSprite.setVisible(type == 1 || type == 3 || type == 5 );

		// The tile index equals the star count.
		starsSprite.setCurrentTileIndex(stars);

		levelNumber.setNumber(number);
		
        // Center the "level" label together with the number inside the background
        float spacing = StagePosition.applyH(3);
        // Example: a title 100 wide, a number 40 wide and a spacing of 3 give a total of 143. In a
        // 400-wide background, labelX is applyH(10) plus 128.5. The number then follows the title
        // after the spacing, raised by one scaled unit.
        float totalLabelWidth = levelTitleSprite.getWidth() + levelNumber.getWidth() + spacing;
        float labelX = StagePosition.applyH(10) + (backgroundSprite.getWidth() - totalLabelWidth) / 2.0f;
        levelTitleSprite.setPosition(labelX, levelTitleSprite.getY());
        levelNumber.setPosition(labelX + levelTitleSprite.getWidth() + spacing, levelTitleSprite.getY() - StagePosition.applyV(1));
		

		
		// Only boosters available before the game fill slots, in array order. Slots past
		// boostersCount stay locked from reset or from their constructor.
		Booster[] levelBoosters = levelData.getBoosters();
		for ( int i = 0; i < levelBoosters.length; i++ ) {
			if ( levelBoosters[i].isAvailablePreGame() ) {
				boosters[boostersCount].setBooster(levelBoosters[i]);
				boostersCount++;
			}
		}
		

		switch(type){
		case 0:
			// Score and dig goals use the goal number, the timed glass goal has no number, and the
			// moves-limited glass goal uses the limiting number instead.
			levelGoalText = String.format("Earn %d points before\nyou're out of moves!", currentLevelData.getGoalNumber());
    		break;
		case 1:
			levelGoalText = String.format("Earn %d points before\ntime's up!", currentLevelData.getGoalNumber());
    		break;
		case 2:
			levelGoalText = String.format("Break all the glass\nin %d moves!", currentLevelData.getLimitingNumber());
    		break;
		case 3:
			levelGoalText = String.format("Break all the glass\nbefore time's up!");
    		break;
		case 4:
			levelGoalText = String.format("Dig %d meters down before\nyou're out of moves!", currentLevelData.getGoalNumber());
    		break;
		case 5:
			levelGoalText = String.format("Dig %d meters down before\ntime's up!", currentLevelData.getGoalNumber());
    		break;
		default:
			levelGoalText = "";
			break;
		}
		
		
		// If the lookup gives null, show falls back to levelGoalText.
		startingText = LevelStartDialogMessages.map.get(levelData.getLevelNumber());

	}

	
	/**
	 * One booster slot. Touches are hit-tested against its background sprite, and it reads and
	 * changes the enclosing dialog's model, message and map scene.
	 */
	private class BoosterView extends Entity implements Scene.ITouchArea {

        private TextureRegion tnt;
        private TextureRegion shuffle;
        private TextureRegion bomb;
        private TextureRegion diamond;
        private TextureRegion blasting_jewel;
        private TextureRegion break_glass;
        private TextureRegion dirt_blaster;

        private TaskSprite background;
        private TaskSprite backgroundSelected;
    	private TaskSprite boosterIcon;
    	private TaskSprite priceBar;
    	private ChangeableText priceTextShadow;
    	private ChangeableText priceText;

    	private TaskSprite lockedIcon;
    	
    	private Booster booster;
    	private boolean isLocked;
    	private boolean isSelected;
    	private int currencyType;
    	private int price;
    	private String boosterDescriptionText;

    	private Sound boosterSelectSound;
    	
    	final private int itemIndex;
    	
		protected BoosterView(int itemIndex, IResourceManager resourceManager, Font font) {
			super();
			this.itemIndex = itemIndex;
			
	        tnt = (TextureRegion) resourceManager.getResourceValue("BoosterIconDetonator");
	        blasting_jewel = (TextureRegion) resourceManager.getResourceValue("BoosterIconJewel");
	        shuffle = (TextureRegion) resourceManager.getResourceValue("BoosterIconShuffle");
	        bomb = (TextureRegion) resourceManager.getResourceValue("BoosterIconBomb");
	        diamond = (TextureRegion) resourceManager.getResourceValue("BoosterIconDiamond");
	        break_glass = (TextureRegion) resourceManager.getResourceValue("BoosterIconBrokenGlass");
	        dirt_blaster = (TextureRegion) resourceManager.getResourceValue("BoosterIconDirtBlaster");
			
			background = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("PopupBoostBack"), 1);
			attachChild(background);

			backgroundSelected = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("PopupBoostBackSelected"), 1);
			backgroundSelected.setVisible(false);
			attachChild(backgroundSelected);
			
			boosterIcon = new TaskSprite(17, 19, tnt, 4);
			attachChild(boosterIcon);
			
			priceBar = new TaskSprite(10, 65, (TextureRegion) resourceManager.getResourceValue("BoosterPriceBar"), 6);
			attachChild(priceBar);
    		
			// The pale shadow copy sits one unit below the dark text and is attached first, so it
			// is drawn underneath.
			priceTextShadow = new Label(55, 80, font, "100", HorizontalAlign.CENTER, VerticalAlign.CENTER, 5);
			priceTextShadow.setColor(1.0f, 0.8984375f, 0.5078125f);
			priceTextShadow.setScale(0.8333333f);
    		attachChild(priceTextShadow);

			priceText = new Label(55, 79, font, "100", HorizontalAlign.CENTER, VerticalAlign.CENTER, 5);
			priceText.setColor(0.3046875f, 0.140625f, 0f);
			priceText.setScale(0.8333333f);
    		attachChild(priceText);
    		
    		lockedIcon = new TaskSprite(4, 12, (TextureRegion) resourceManager.getResourceValue("PopupBoosterLocked"), 6);
    		attachChild(lockedIcon);
    		
    		boosterSelectSound = (Sound) resourceManager.getResourceValue("SoundItemBuy");

    		
    		// Slots start locked: the lock icon shows, the icon and price bar are hidden, and
    		// touches are ignored until setBooster runs.
    		setLocked(true);
    	}

    	@Override
		public boolean contains(float localX, float localY) {
	        return background.contains(localX, localY);
		}

        @Override
        public boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY) {

    		// Toggles only on ACTION_DOWN for an unlocked, priced slot, so free boosters cannot be
    		// deselected by touch. Returning false leaves the touch unconsumed.
    		if ( touchEvent.getAction() == TouchEvent.ACTION_DOWN && !isLocked && price != 0 ) {

            	onSelect();
    		}
        	return false;
        }


        /**
         * Toggles the selection and moves coins in step. For example, with 500 coins, selecting a
         * booster priced 300 leaves 200, and deselecting restores 500. If coins are short, the
         * not-enough dialog opens and the booster stays unselected, though its description text
         * remains shown.
         */
        public void onSelect() {
    		
    		if ( isSelected ) {
        		setMessageText(currentText);
    			isSelected = false;
    			backgroundSelected.setVisible(false);
    			model.setCoinsAmount(model.getCoinsAmount() + price);
    		}
    		else {
            	setMessageText(boosterDescriptionText);

        		if ( price > model.getCoinsAmount() ) {

    				mapScene.showNotEnoughAcornsDialog();
    			} 
        		
    			else {
    				boosterSelectSound.play();
    				isSelected = true;
    				backgroundSelected.setVisible(true);
    				model.setCoinsAmount(model.getCoinsAmount() - price);
    			}
    		}


        }

        
        /**
         * Any type not listed keeps the previous icon and description.
         */
        public void setBooster(Booster booster) {
            this.booster = booster;
            currencyType = booster.getPreGamePrice().getCurrencyType();
            price = booster.getPreGamePrice().getValue();
            isSelected = false;
            backgroundSelected.setVisible(false);
            switch(booster.getType()) {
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
            }

            // Prices of 1000 or more are shown in thousands with integer division, so 2500 shows
            // as "2K". Prices from 1 to 999 appear as written. A zero or negative price shows
            // "FREE" and is selected right away without charging coins.
            String priceString = "FREE";
            if ( price > 0 ) {
            	if ( price >= 1000 ) {
                	priceString = String.valueOf(price / 1000) + "K";
            	}
            	else {
                	priceString = String.valueOf(price);
            	}
            }
            else {
    			isSelected = true;
    			backgroundSelected.setVisible(true);
            }

    		priceText.setText(priceString);
    		priceTextShadow.setText(priceString);
            
            // Unlocking shows the icon and price bar and hides the lock, so the slot accepts
            // touches.
            setLocked(false);
        }

        /**
         * isLocked gates onAreaTouched. The visibility changes only change what the slot shows.
         */
        public void setLocked(boolean locked) {
        	isLocked = locked;
        	lockedIcon.setVisible(locked);
        	boosterIcon.setVisible(!locked);
        	priceBar.setVisible(!locked);
        }

        public boolean isSelected() {
        	return isSelected;
        }

        public Booster getBooster() {
        	return booster;
        }
    }

}

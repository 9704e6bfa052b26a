/*
 * Builds the energy refill popup on the dialog background: a title, water-drop and acorn icons,
 * labels for the current energy and the time to the next point, a leaf decoration and a refill
 * button. A repeating timer callback rewrites the energy count and the countdown from the model
 * and activity on each tick. Pressing the button starts bounce and shatter animations. Releasing
 * it either refills energy through the model, saves and hides the dialog, or hands off to the
 * scene's not-enough-acorns dialog when the coin balance is below the price.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.Modifiers;
import com.velnenix.berryking.utils.Timer;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

/**
 * A dialog showing the current energy amount and offering a refill for acorns.
 */
public class RefillEnergyDialog extends Dialog {

	private TaskSprite titleSprite;
	private TaskSprite waterDropIcon;
	private TaskSprite goldSprite;
	private Label energyCountText;
	private Label youHaveText;
	private Label timerText;
	private Text inviteText;
	private Text refillText;
    private TaskSprite leafs;
    private TaskSprite refillBtn;

	/**
	 * The map scene supplies the activity, model and save call used by the button and the timer,
	 * and the resource manager supplies every texture, font and sound by key. Every child is
	 * attached to backgroundSprite from the Dialog base, so its position is relative to that
	 * sprite.
	 */
	public RefillEnergyDialog(final MapScene mapScene, IResourceManager resourceManager) {
		super(resourceManager); //pass resource manager to Dialog

		/*Title sprite*/
		titleSprite = new TaskSprite(112, 76, (TextureRegion) resourceManager.getResourceValue("PopupEnergyTitle"), 1);
		backgroundSprite.attachChild(titleSprite);

		/*Water Drop icon*/
		waterDropIcon = new TaskSprite(77, 132, (TextureRegion) resourceManager.getResourceValue("WaterIconBig"), 1);
		backgroundSprite.attachChild(waterDropIcon);

		/*Game currency icon*/
		goldSprite = new TaskSprite(246, 442, 60, 58, (TextureRegion) resourceManager.getResourceValue("AcornIconBig"), 1);
		backgroundSprite.attachChild(goldSprite);

		/*You have text above energy amount - static*/
		Font poetsen32 = (Font) resourceManager.getResourceValue("PoetsenFont32");
		youHaveText = new Label(279, 166, poetsen32, "You have", HorizontalAlign.CENTER, VerticalAlign.CENTER, 10);
		youHaveText.setColor(0.01171875f, 0.296875f, 0.4375f); //3, 76, 112
		backgroundSprite.attachChild(youHaveText);

		/*Changing energy amount*/
		energyCountText = new Label(279, 217, poetsen32, "0", HorizontalAlign.CENTER, VerticalAlign.CENTER, 1);
		energyCountText.setColor(0.01171875f, 0.296875f, 0.4375f); //3, 76, 112
		energyCountText.setScale(1.5f);
		backgroundSprite.attachChild(energyCountText);

		/*timer text*/
		timerText = new Label(202, 263, poetsen32, "+1 in 00:00", HorizontalAlign.LEFT, VerticalAlign.CENTER, 15);
		timerText.setColor(0.01171875f, 0.296875f, 0.4375f); //3, 76, 112
		backgroundSprite.attachChild(timerText);

		/*refill label*/
		Font poetsen = poetsen32;
		// The run of spaces opens a gap between "Refill for" and the price from
		// Constants.REFILL_PRICE, the same value the button checks the coin balance against.
		refillText = new Label(223.5f, 472.5f, poetsen, "Refill for       " + Constants.REFILL_PRICE,/* cost text*/HorizontalAlign.CENTER, VerticalAlign.CENTER, 20);
		refillText.setColor(0.3046875f, 0.13671875f, 0f); //78 35 0
		backgroundSprite.attachChild(refillText);
		/*invite label*/
		inviteText = new Label(226, 508, poetsen, "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 20);
		inviteText.setScale(0.8333333f);
		inviteText.setColor(0.3046875f, 0.13671875f, 0f); //78 35 0
		backgroundSprite.attachChild(inviteText);

		/*leaf icon*/
		leafs = new TaskSprite(56, 273, (TextureRegion) resourceManager.getResourceValue("PopupLeafsBig"));
		// Moves the rotation centre to the sprite's middle so any rotation the shatter modifier
		// applies pivots around the leaves' centre rather than the top-left corner.
		leafs.setRotationCenter(leafs.getWidth()/2, leafs.getHeight()/2);
		backgroundSprite.attachChild(leafs);

        /*Animation shortcuts*/
        final IEntityModifier bounceAnimation = Modifiers.bounceAnimation.deepCopy();
        final IEntityModifier shatterAnimation = Modifiers.shatterAnimation.deepCopy();
        final Sound refillEnergySound = (Sound) resourceManager.getResourceValue("SoundRefillEnergy");

		/*Refill button*/
		refillBtn = new TaskSprite(90, 332, (TextureRegion) resourceManager.getResourceValue("PopupBtnRefill"), 1){
			@Override
			public boolean onAreaTouched(TouchEvent pEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Press: reset rewinds each modifier so a repeated tap replays the animation from
				// the start after an earlier run has finished.
				if(pEvent.isActionDown()){
					bounceAnimation.reset();
					refillBtn.registerEntityModifier(bounceAnimation);//apply bounce animation

                    shatterAnimation.reset();
					leafs.registerEntityModifier(shatterAnimation);//apply shatter animation
				} else if(pEvent.isActionUp()){
                    if (mapScene.getActivity().getModel().getCoinsAmount() >= Constants.REFILL_PRICE){
                        refillEnergySound.play();//play refill sound
                        mapScene.getActivity().getModel().refillEnergy();/*refill energy*/
                        mapScene.getActivity().saveData();//save changes
                        RefillEnergyDialog.this.hide();//hide dialog
                    } else {
                        mapScene.showNotEnoughAcornsDialog();//show not enough acorns if not enough :)
                    }
                }
				// A press, a release or any other action is reported as handled.
				return true;//event consumed
			}
		};
		backgroundSprite.attachChild(refillBtn);

        /*Periodically update the energy amount and the refill timer*/
		registerUpdateHandler(new Timer(0.1f, new Timer.ITimerCallback() {
            private final MainActivity activity = mapScene.getActivity();
            private final Model model = activity.getModel();

			@Override
			public void onTick() {
                final int energyAmount = model.getEnergyAmount();
                energyCountText.setText(energyAmount + "");

                // The countdown appears only below MAX_ENERGY_VALUE; at or above it the label
                // shows the full message instead.
                if(energyAmount < Constants.MAX_ENERGY_VALUE){
                    final long energyTimerMillis = activity.getEnergyTimerMillis();
                    // Each digit is cut separately from the remaining milliseconds. For 754000 ms:
                    // seconds 754 % 10 = 4, decaSeconds 75 % 6 = 3, minutes 12 % 10 = 2,
                    // decaMinutes 1 % 6 = 1, shown as "12:34". The % 6 on decaMinutes wraps times
                    // of an hour or more, so 3600000 ms shows "00:00".
                    int seconds = (int) (energyTimerMillis / 1000 % 10);
                    int decaSeconds = (int) (energyTimerMillis / 10000 % 6);
                    int minutes = (int) (energyTimerMillis / 60000 % 10);
                    int decaMinutes = (int) (energyTimerMillis / 600000 % 6);

                    timerText.setText("+1 in " + decaMinutes + "" + minutes + ":" + decaSeconds + "" + seconds);
                } else {
                    // The leading spaces shift the word to the right inside the left-aligned
                    // label.
                    timerText.setText("       FULL");
                }
            }
		}));
	}
}

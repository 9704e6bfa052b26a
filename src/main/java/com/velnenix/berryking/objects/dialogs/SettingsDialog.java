/*
 * Builds a settings popup with four toggle rows (sound, music, hints, notifications) stacked on
 * the dialog background under a title bar. Each row reads its starting state from a global flag in
 * Constants and shows it through a pair of switch sprites and a sliding knob. A press on a row
 * plays the tap sound, flips the switch, animates the knob, writes the flag back and applies it:
 * master volume for sound and music, and a hint refresh when the dialog sits over a GameScene. The
 * rows share the dialog's scene, resource manager and tap sound through the enclosing instance.
 */
package com.velnenix.berryking.objects.dialogs;

import com.velnenix.berryking.engine.ReusableMoveModifier;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseQuadInOut;

public class SettingsDialog extends Dialog {

	private final Scene scene;
	private final IResourceManager resourceManager;
	private Text earnText;
	private TaskSprite titleBarSprite;
	private TaskSprite goldBarSprite;

	/**
	 * The scene is kept so the hints row can refresh hints over a GameScene; tapSound, set next,
	 * is the base-class field that each row plays on a press.
	 */
	public SettingsDialog(final Scene scene, float pX, float pY, IResourceManager resourceManager, Font poetsenFont45) {
		super(resourceManager);// pass resourceManager to Dialog;
		this.scene = scene;
		this.resourceManager = resourceManager;

		tapSound = (Sound) this.resourceManager.getResourceValue("SoundTap");
		TextureRegion separator = (TextureRegion) resourceManager.getResourceValue("PopupSettingsSeparator");
		TextureRegion stateOFF = (TextureRegion) resourceManager.getResourceValue("PopupSettingsSwitch");
		TextureRegion stateON = (TextureRegion) resourceManager.getResourceValue("PopupSettingsSwitch");
		TextureRegion slider = (TextureRegion) resourceManager.getResourceValue("PopupSettingsSlider");

		// flip texture region
		TextureRegion flippedSeparator = separator.deepCopy();
		flippedSeparator.setFlippedHorizontal(true);

		Item item1 = new Item("sound", (TextureRegion) resourceManager.getResourceValue("PopupSettingsSounds"), stateOFF, stateON, slider, separator);
		Item item2 = new Item("music", (TextureRegion) resourceManager.getResourceValue("PopupSettingsMusic"), stateOFF, stateON, slider, flippedSeparator);
		Item item4 = new Item("hints", (TextureRegion) resourceManager.getResourceValue("PopupSettingsHints"), stateOFF, stateON, slider, separator);
		Item item3 = new Item("notifications", (TextureRegion) resourceManager.getResourceValue("PopupSettingsPush"), stateOFF, stateON, slider, flippedSeparator );

		// Rows sit 68 units apart starting at 230, converted by StagePosition, giving 230, 298,
		// 366 and 434 in the order sound, music, hints, notifications.
		item1.setPosition(StagePosition.applyH(55), StagePosition.applyV(230));
		item2.setPosition(StagePosition.applyH(55), StagePosition.applyV(230 + 1*68));
		item4.setPosition(StagePosition.applyH(55), StagePosition.applyV(230 + 2*68));
		item3.setPosition(StagePosition.applyH(55), StagePosition.applyV(230 + 3*68));


		/* add sprite object to the tree */
		backgroundSprite.attachChild(item1);
		backgroundSprite.attachChild(item2);
		backgroundSprite.attachChild(item4);
		backgroundSprite.attachChild(item3);

		/* Sprite Object */
		titleBarSprite = new TaskSprite(102, 77, (TextureRegion) resourceManager.getResourceValue("PopupSettingsTitle"), 2);
		backgroundSprite.attachChild(titleBarSprite);

        if (scene instanceof GameScene) {
            ((GameScene) scene).getActivity();
        } else if (scene instanceof MapScene) {
            ((MapScene) scene).getActivity();
        }

        this.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                pTimerHandler.reset();
            }
        }));
	}

	/**
	 * One settings row: a separator, a title image, off and on switch sprites at the same spot
	 * with only one visible, and a slider knob moved by a reusable move modifier. The row's name
	 * selects which Constants flag it reads at construction and writes on a press.
	 */
	private class Item extends Entity implements Scene.ITouchArea {
		private TaskSprite stateOnSprite;
		private TaskSprite stateOffSprite;
		private TaskSprite titleSprite;
		private TaskSprite sliderSprite;
		private TaskSprite separatorSprite;
		private String itemName;
		private ReusableMoveModifier moveModifier;

		/**
		 * Slider x targets for the off and on ends, converted through StagePosition.applyH;
		 * setStateOn moves the knob between them.
		 */
		private float sliderStateOffPosX = StagePosition.applyH(240);
		private float sliderStateOnPosX = StagePosition.applyH(293);

		protected Item(String name, TextureRegion textureRegion, TextureRegion TREstateOFF, TextureRegion TREstateON, TextureRegion TREslider, TextureRegion TREseparator){
			this.separatorSprite = new TaskSprite(0, 0, TREseparator, 0);
			attachChild(separatorSprite);

			this.titleSprite = new TaskSprite(2,26, textureRegion, 0);
			attachChild(titleSprite);

			this.stateOffSprite = new TaskSprite(240, 17, TREstateOFF, 0);
			stateOffSprite.setVisible(false);
			attachChild(stateOffSprite);

			this.stateOnSprite = new TaskSprite(240, 17, TREstateON, 0);
			attachChild(stateOnSprite);

			// Placed at the on end (293); when the flag is off, the setStateOn(false) call in this
			// constructor slides it back toward the off end.
			this.sliderSprite = new TaskSprite(293, 15, TREslider, 1);
			attachChild(sliderSprite);
			// Registered once and restarted on each state change instead of creating a new
			// modifier per toggle; it runs for 0.1 with a quad ease in-out.
			moveModifier = new ReusableMoveModifier(0.1f, EaseQuadInOut.getInstance());
			sliderSprite.registerEntityModifier(moveModifier);

			this.itemName = name;
			// A name outside these four makes no setStateOn call, so the row keeps the on sprite
			// showing.
			if(itemName.equals("sound")){
				setStateOn(Constants.SOUNDS_ON);
			} else if(itemName.equals("music")){
				setStateOn(Constants.MUSIC_ON);
			} else if(itemName.equals("hints")){
				setStateOn(Constants.HINTS_ON);
			} else if(itemName.equals("notifications")){
				setStateOn(Constants.NOTIFICATIONS_ON);
			}
		}

		@Override
		public boolean contains(float pX, float pY) {
			return stateOffSprite.contains(pX, pY);
		}

		/**
		 * Each call restarts the slide from the opposite fixed end and keeps y unchanged;
		 * setStateOn(true) runs x from sliderStateOffPosX to sliderStateOnPosX over the modifier's
		 * 0.1 duration.
		 */
		private void setStateOn(final boolean b) {
			if(b){
				stateOffSprite.setVisible(false);
				stateOnSprite.setVisible(true);
				moveModifier.restart(sliderStateOffPosX, sliderStateOnPosX, sliderSprite.getY(), sliderSprite.getY());
			} else {
				stateOffSprite.setVisible(true);
				stateOnSprite.setVisible(false);
				moveModifier.restart(sliderStateOnPosX, sliderStateOffPosX, sliderSprite.getY(), sliderSprite.getY());
			}
		}

		@Override
		public boolean onAreaTouched(final TouchEvent pEvent, final float pTouchAreaLocalX,
				final float pTouchAreaLocalY) {
			// Only a press toggles; moves and releases change nothing.
			if(pEvent.isActionDown()){
				tapSound.play();
				// toggle: turn on if currently off
				setStateOn(stateOffSprite.isVisible());
				// Each flag is read back from the on sprite after the toggle, so it matches what
				// is shown; sound and music turn it into a master volume of 1 or 0.
				if (itemName.equals("sound")){
					Constants.SOUNDS_ON = stateOnSprite.isVisible();
					resourceManager.getActivity().getSoundManager().setMasterVolume(Constants.SOUNDS_ON ? 1f : 0f);
				} else if (itemName.equals("music")){
					Constants.MUSIC_ON = stateOnSprite.isVisible();
					resourceManager.getActivity().getMusicManager().setMasterVolume(Constants.MUSIC_ON ? 1f : 0f);
				} else if (itemName.equals("hints")){
					Constants.HINTS_ON = stateOnSprite.isVisible();
					// Hints are refreshed only when the dialog's scene is a GameScene; over a
					// MapScene only the flag changes.
					if(scene instanceof GameScene) ((GameScene) scene).setHints();
				} else if (itemName.equals("notifications")){
					// Notifications only update the global flag here.
					Constants.NOTIFICATIONS_ON = stateOnSprite.isVisible();
				}
			}
			// Returning false reports the touch as not handled, so it stays available to other
			// handlers.
			return false;
		}
	}
	
	@Override
	public void reset(){
	}
}

/*
 * A level-goal banner that slides in from the side, pauses, and slides out again, showing a
 * level-type icon, an optional clock and two lines of goal text. The constructor builds the icon,
 * clock and text as children of one banner sprite and starts hidden. setInfo fills in the content,
 * and setMovePath builds the slide sequence and stores toX. Call setMovePath before show() or
 * forceHide(), because both use the sequence or toX. The idle processor must be set before an exit
 * slide finishes, since both exit paths call it.
 */
package com.velnenix.berryking.objects.gameScene;

import com.velnenix.berryking.control.game.idle.IdleProcessor;
import com.velnenix.berryking.engine.Label;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseQuadIn;
import org.anddev.andengine.util.modifier.ease.EaseQuadOut;

public class LevelGoalBanner extends Entity {

	private IResourceManager resManager;
	private TaskSprite banner;
	private TaskSprite levelTypeIcon;
	private SequenceEntityModifier modifier;
	private Label message;
	private Sound slideSound;
	private TaskSprite clockSprite;
	private float toX;
	private float fromX;
	/**
	 * Called when the banner finishes sliding out, both in the normal sequence and after
	 * forceHide.
	 */
	private IdleProcessor idleProcessor;

	public void setIdleProcessor(IdleProcessor idleProcessor) {
		this.idleProcessor = idleProcessor;
	}

	public LevelGoalBanner(IResourceManager resManager) {
		this.resManager = resManager;
		// Played at the start of both the entry slide and the exit slide.
		this.slideSound = (Sound) resManager.getResourceValue("SoundGoalSlider");

		banner = new TaskSprite(0, 0, (TextureRegion) resManager.getResourceValue("LevelGoalBanner"), 0);
		this.attachChild(banner);

		levelTypeIcon = new TaskSprite(59, 38, 47, 45, (TextureRegion) resManager.getResourceValue("ScoreLevelIcon"), 1);
		banner.attachChild(levelTypeIcon);
		
		clockSprite = new TaskSprite(54, 39, 18, 24, (TextureRegion) this.resManager.getResourceValue("ClockIcon"), 3);
		// Hidden until setInfo picks a timed level type.
		clockSprite.setVisible(false);
		banner.attachChild(clockSprite);
		
		message = new Label(230, 61, (Font) resManager.getResourceValue("PoetsenFont24"), "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 70);
		// Channels are divided by 256, so 105 gives about 0.41 red and 48 gives about 0.19 green.
		message.setColor(105f / 256f, 48f / 256f, 0);
		// 0.8333333 is about 5/6, so the 24-size font draws at roughly 20.
		message.setScale(0.8333333f);
		banner.attachChild(message);

		// Stays hidden until show() makes it visible and starts the slide.
		this.setVisible(false);
	}

	public void setInfo(int levelType, String goalObjective, String goalCount) {
		// Types come in pairs that share an icon (0/1, 2/3, 4/5); any other value leaves the
		// current icon unchanged.
		switch (levelType) {
		case 0:
		case 1:
			levelTypeIcon.setTextureRegion((TextureRegion) resManager.getResourceValue("ScoreLevelIcon"));
			break;
		case 2:
		case 3:
			levelTypeIcon.setTextureRegion((TextureRegion) resManager.getResourceValue("IceLevelIcon"));
			break;
		case 4:
		case 5:
			levelTypeIcon.setTextureRegion((TextureRegion) resManager.getResourceValue("DirtLevelIcon"));
			break;
		}
		
		// Odd types get the clock; for example, type 3 shows the ice icon with the clock.
		clockSprite.setVisible((levelType == 1) || (levelType == 3) || (levelType == 5));
			
		this.message.setText(goalObjective+"\n"+goalCount);
	}

	/**
	 * The sequence is a 0.2 s eased-out slide to centralPauseX, a 1.9 s hold and a 0.2 s eased-in
	 * slide to toX, 2.3 s in all. The banner is placed at fromX first so the entry slide starts
	 * from there.
	 */
	public void setMovePath(float fromX, float centralPauseX, float toX, float y) {
		setPosition(fromX, y);
		this.fromX = fromX;
		this.toX = toX;
		modifier = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// The outer listener starts with the sequence, so this sound marks the entry
				// slide.
				slideSound.play();
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Hides the banner once the whole sequence, including the exit slide, has ended.
				setVisible(false);
			}
		}, new MoveXModifier(0.2f, fromX, centralPauseX, EaseQuadOut.getInstance()), new DelayModifier(1.9f), new MoveXModifier(0.2f, centralPauseX, toX,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						slideSound.play();
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The exit slide's own listener tells the idle processor that the banner
						// has left.
						idleProcessor.process();
					}
				}, EaseQuadIn.getInstance()));
	}

	public void show() {
		this.setVisible(true);
		// Registers the sequence built by setMovePath, which must already have run.
		this.registerEntityModifier(modifier);
	}
	
	public void forceHide() {
		// The running sequence is removed first so its remaining steps and listeners do not fire.
		// The exit then starts from the current X, which makes it work from any point of the
		// sequence.
		this.unregisterEntityModifier(modifier);
		this.registerEntityModifier(new MoveXModifier(0.2f, this.getX(), toX, 
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						slideSound.play();
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						idleProcessor.process();
						setVisible(false);
					}
				}, EaseQuadIn.getInstance()));
	}
}

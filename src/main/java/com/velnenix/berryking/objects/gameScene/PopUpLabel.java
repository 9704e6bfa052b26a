/*
 * A pop-up graphic that scales in with a slight overshoot, holds, then shrinks away, toggling its
 * own visibility as it starts and ends. show() rewinds and replays one shared sequence, and
 * forceHide() cancels that sequence and shrinks from the current scale.
 */
package com.velnenix.berryking.objects.gameScene;

import com.velnenix.berryking.objects.TaskSprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseQuadOut;

public class PopUpLabel extends Entity {
	private TaskSprite labelSprite;
	private SequenceEntityModifier entityModifier;

	public PopUpLabel(TextureRegion textureRegion) {
		labelSprite = new TaskSprite(0,0,textureRegion, 0);
		// Offsets the sprite by half its size so the entity origin sits at its centre and scaling
		// grows it from the middle.
		labelSprite.setPosition(-labelSprite.getWidth()/2, -labelSprite.getHeight()/2);
		this.attachChild(labelSprite);
		// The timeline is 0.25 s from 0 to 1.1 eased out, 0.1 s settling to 1, a 1 s hold, then
		// 0.25 s down to 0, 1.6 s in total.
		entityModifier = new SequenceEntityModifier(new ScaleModifier(0.25f, 0, 1.1f, EaseQuadOut.getInstance()), new ScaleModifier(0.1f, 1.1f, 1),  new DelayModifier(1), new ScaleModifier(0.25f, 1, 0));
		entityModifier.addModifierListener(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(true);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(false);
			}
		});
		this.setVisible(false);
	}

	public void show() {
		// Rewinds the finished sequence so the same instance can play again.
		entityModifier.reset();
		this.registerEntityModifier(entityModifier);
	}

	public void forceHide() {
		this.unregisterEntityModifier(entityModifier);
		// Starting from the current scale avoids a jump when the pop-up is cancelled partway.
		this.registerEntityModifier(new ScaleModifier(0.25f, this.getScaleX(), 0, 
				new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				setVisible(false);
			}
		}));
	}

	/**
	 * Returns the same sequence instance that show() reuses.
	 */
	public IEntityModifier getModifier() {
		return entityModifier;
	}

}

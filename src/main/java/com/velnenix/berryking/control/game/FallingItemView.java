/*
 * Builds a chained animation that moves an ItemView through a list of waypoints. The constructor
 * seeds a delay step and the item's starting point, and addPoint appends further points.
 * addModifierListener then turns each pair of consecutive points into a timed move inside one
 * sequence before attaching the listener. The sequence is only built there, so addModifierListener
 * has to run before registerEntityModifier hands it to the item.
 */
package com.velnenix.berryking.control.game;

import android.graphics.PointF;

import com.velnenix.berryking.view.ItemView;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

public class FallingItemView {

	private ItemView itemView;
	private SequenceEntityModifier sequenceEntityModifier;
	private ArrayList<PointF> destination;
	private ArrayList<IEntityModifier> moveModifiers;

	public FallingItemView(ItemView itemView, float delay) {
		this.itemView = itemView;
		destination = new ArrayList<PointF>();
		moveModifiers = new ArrayList<IEntityModifier>();
		moveModifiers.add(new DelayModifier(delay));
		addPoint(new PointF(itemView.getX(), itemView.getY()));
	}

	private void setSequenceModifier() {

		// The first waypoint is refreshed to the item's position at build time, so the first move
		// starts from where the item is now, not from where it was at construction.
		destination.set(0, new PointF(itemView.getX(), itemView.getY()));

		// Each pair of neighbouring points gives one move, so points A, B, C produce the sequence
		// delay, A to B, B to C.
		for (int i = 0; i < destination.size() - 1; i++) {
			addModifier(destination.get(i), destination.get(i + 1));
		}

		sequenceEntityModifier = new SequenceEntityModifier(moveModifiers.toArray(new IEntityModifier[moveModifiers.size()]));
	}

	public void addPoint(PointF point) {
		destination.add(point);
	}

	private void addModifier(PointF initPos, PointF destPos) {	
		// Duration comes from the item's falling speed over the vertical span only; x is
		// interpolated over that same time.
		moveModifiers.add(new MoveModifier(itemView.getFallingSpeed(initPos.y, destPos.y), 
				initPos.x, destPos.x, 
				initPos.y, destPos.y));
		moveModifiers.get(moveModifiers.size() - 1).addModifierListener(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}
		});
	}


	public void addModifierListener(IModifier.IModifierListener listener) {      
		setSequenceModifier();
		sequenceEntityModifier.addModifierListener(listener);
	}

    public void registerEntityModifier() {
        itemView.registerEntityModifier(sequenceEntityModifier);
    }

	public ItemView getItemView() {
		return itemView;
	}

	public void setItemView(ItemView itemView) {
		this.itemView = itemView;
	}
}

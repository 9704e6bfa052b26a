// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.modifier.SequenceEntityModifier.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Runs its modifiers one after another, handing the time left over by one to the next; finishes after the last. */
public class SequenceEntityModifier extends EntityModifier {
	private IEntityModifier[] mEntityModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	/**
	 * Accepts an empty array, which finishes on the first update using no time; AndEngine's
	 * sequence modifier throws IllegalArgumentException for one.
	 */
	public SequenceEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pEntityModifiers) {
		super(0, pListener, null);
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float remaining = pSecondsElapsed;
		while(this.mCurrentIndex < this.mEntityModifiers.length) {
			final IEntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pItem);
			if(!current.isFinished()) {
				return pSecondsElapsed;
			}
			this.mCurrentIndex++;
		}
		this.mFinished = true;
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		for(final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		final SequenceEntityModifier copy = (SequenceEntityModifier) this.copy();
		copy.mEntityModifiers = copyAll(this.mEntityModifiers);
		copy.reset();
		return copy;
	}
}

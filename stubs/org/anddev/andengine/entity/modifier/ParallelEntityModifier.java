// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.modifier.ParallelEntityModifier.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Runs its modifiers together; finishes with the longest. */
public class ParallelEntityModifier extends EntityModifier {
	private IEntityModifier[] mEntityModifiers;

	public ParallelEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	/**
	 * Accepts an empty array, which finishes on the first update; AndEngine's parallel modifier
	 * throws IllegalArgumentException for one.
	 */
	public ParallelEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pEntityModifiers) {
		super(0, pListener, null);
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float secondsUsed = 0;
		boolean allFinished = true;
		for(final IEntityModifier modifier : this.mEntityModifiers) {
			if(!modifier.isFinished()) {
				secondsUsed = Math.max(secondsUsed, modifier.onUpdate(pSecondsElapsed, pItem));
			}
			allFinished &= modifier.isFinished();
		}
		if(!allFinished) {
			return pSecondsElapsed;
		}
		this.mFinished = true;
		return secondsUsed;
	}

	@Override
	public void reset() {
		super.reset();
		for(final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
	}

	@Override
	public ParallelEntityModifier deepCopy() {
		final ParallelEntityModifier copy = (ParallelEntityModifier) this.copy();
		copy.mEntityModifiers = copyAll(this.mEntityModifiers);
		copy.reset();
		return copy;
	}
}

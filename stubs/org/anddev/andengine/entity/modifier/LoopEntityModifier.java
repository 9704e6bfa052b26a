// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.modifier.LoopEntityModifier.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Runs its modifier again and again (resetting it between passes, so its listeners fire each pass), forever or pLoopCount times. */
public class LoopEntityModifier extends EntityModifier {
	private static final int LOOP_CONTINUOUS = -1;

	private IEntityModifier mEntityModifier;
	private final int mLoopCount;
	private int mLoop;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this(pEntityModifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
		super(0, null, null);
		this.mEntityModifier = pEntityModifier;
		this.mLoopCount = pLoopCount;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float remaining = pSecondsElapsed;
		while(true) {
			final float secondsUsed = this.mEntityModifier.onUpdate(remaining, pItem);
			remaining -= secondsUsed;
			if(!this.mEntityModifier.isFinished()) {
				return pSecondsElapsed;
			}
			this.mLoop++;
			if(this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount) {
				this.mFinished = true;
				return pSecondsElapsed - remaining;
			}
			this.mEntityModifier.reset();
			/* A pass that took no time waits for the next update instead of spinning. */
			if(remaining <= 0 || secondsUsed <= 0) {
				return pSecondsElapsed;
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.mLoop = 0;
		this.mEntityModifier.reset();
	}

	@Override
	public LoopEntityModifier deepCopy() {
		final LoopEntityModifier copy = (LoopEntityModifier) this.copy();
		copy.mEntityModifier = this.mEntityModifier.deepCopy();
		copy.reset();
		return copy;
	}
}

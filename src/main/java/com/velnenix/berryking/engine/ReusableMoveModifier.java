package com.velnenix.berryking.engine;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.EntityModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * A move modifier that is registered once and stays registered: it starts idle (finished), each
 * restart plays a new leg from its start point, and finishing does not remove it from the entity.
 */
public class ReusableMoveModifier extends EntityModifier {
	private float mFromX, mToX, mFromY, mToY;

	public ReusableMoveModifier(final float pDuration, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction);
		setRemoveWhenFinished(false);
		mFinished = true;
	}

	/** The leg given here is not played: like every instance, it stays idle until restarted. */
	public ReusableMoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
		this(pDuration, pEaseFunction);
	}

	/** Plays a new leg with the current duration. */
	public void restart(final float pFromX, final float pToX, final float pFromY, final float pToY) {
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
		super.reset();
	}

	public void restart(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		mDuration = pDuration;
		restart(pFromX, pToX, pFromY, pToY);
	}

	/** Back to idle, as after construction (an entity's reset must not replay an old leg). */
	@Override
	public void reset() {
		super.reset();
		mFinished = true;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage) {
		pEntity.setPosition(interpolate(mFromX, mToX, pPercentage), interpolate(mFromY, mToY, pPercentage));
	}

	@Override
	public ReusableMoveModifier deepCopy() {
		final ReusableMoveModifier copy = (ReusableMoveModifier) copy();
		copy.mFinished = true;
		return copy;
	}
}

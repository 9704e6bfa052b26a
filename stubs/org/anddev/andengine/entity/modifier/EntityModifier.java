// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.modifier.EntityModifier, base of all entity modifiers.
package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Runs for mDuration seconds of update time: on the first update it applies the start value and calls
 * onModifierStarted; once the duration is covered it applies the exact end value, becomes finished and calls
 * onModifierFinished, once. Composite modifiers override {@link #onManagedUpdate(float, IEntity)}.
 */
public abstract class EntityModifier implements IEntityModifier, Cloneable {
	// ===========================================================
	// Fields
	// ===========================================================

	protected float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mStarted;
	protected boolean mFinished;
	private boolean mRemoveWhenFinished = true;
	private ArrayList<IModifierListener<IEntity>> mModifierListeners = new ArrayList<IModifierListener<IEntity>>();

	// ===========================================================
	// Constructors
	// ===========================================================

	protected EntityModifier(final float pDuration, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mEaseFunction = (pEaseFunction == null) ? EaseLinear.getInstance() : pEaseFunction;
		if(pListener != null) {
			this.mModifierListeners.add(pListener);
		}
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public boolean isRemoveWhenFinished() {
		return this.mRemoveWhenFinished;
	}

	@Override
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		this.mRemoveWhenFinished = pRemoveWhenFinished;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		this.mModifierListeners.add(pModifierListener);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			this.onSetValue((Entity) pItem, 0);
			for(final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
				listener.onModifierStarted(this, pItem);
			}
		}
		final float secondsUsed = this.onManagedUpdate(pSecondsElapsed, pItem);
		if(this.mFinished) {
			for(final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
				listener.onModifierFinished(this, pItem);
			}
		}
		return secondsUsed;
	}

	/** Advances by up to pSecondsElapsed, sets mFinished at the end, and returns the seconds used. */
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float remaining = this.mDuration - this.mSecondsElapsed;
		if(pSecondsElapsed >= remaining) {
			this.mSecondsElapsed = this.mDuration;
			this.mFinished = true;
			this.onSetValue((Entity) pItem, 1);
			return Math.max(remaining, 0);
		}
		this.mSecondsElapsed += pSecondsElapsed;
		this.onSetValue((Entity) pItem, this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration));
		return pSecondsElapsed;
	}

	/** Applies the value for the eased progress pPercentage (exactly 0 at the start, exactly 1 at the end). */
	protected void onSetValue(final Entity pEntity, final float pPercentage) {
	}

	protected static float interpolate(final float pFrom, final float pTo, final float pPercentage) {
		return (pPercentage == 1) ? pTo : pFrom + (pTo - pFrom) * pPercentage;
	}

	/** A fresh (not started) copy with the same values and listeners; composites then copy their children. */
	protected EntityModifier copy() {
		try {
			final EntityModifier copy = (EntityModifier) this.clone();
			copy.mModifierListeners = new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners);
			copy.mSecondsElapsed = 0;
			copy.mStarted = false;
			copy.mFinished = false;
			return copy;
		} catch (final CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	protected static IEntityModifier[] copyAll(final IEntityModifier[] pEntityModifiers) {
		final IEntityModifier[] copies = new IEntityModifier[pEntityModifiers.length];
		for(int i = 0; i < copies.length; i++) {
			copies[i] = pEntityModifiers[i].deepCopy();
		}
		return copies;
	}

	@Override
	public abstract IEntityModifier deepCopy();
}

// Stand-in for AndEngine (GLES1): org.anddev.andengine.util.modifier.IModifier.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by up to pSecondsElapsed and returns the seconds actually used. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isRemoveWhenFinished();

	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished);

	public boolean isFinished();

	public void reset();

	public void addModifierListener(final IModifierListener<T> pModifierListener);

	public static interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}

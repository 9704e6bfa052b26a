// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.modifier.MoveYModifier.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends EntityModifier {
	private final float mFromY;
	private final float mToY;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		this(pDuration, pFromY, pToY, null, null);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
		this(pDuration, pFromY, pToY, null, pEaseFunction);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
		this(pDuration, pFromY, pToY, pListener, null);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction);
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage) {
		pEntity.setPosition(pEntity.getX(), interpolate(this.mFromY, this.mToY, pPercentage));
	}

	@Override
	public MoveYModifier deepCopy() {
		return (MoveYModifier) this.copy();
	}
}

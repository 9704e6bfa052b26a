// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.modifier.QuadraticBezierMoveModifier.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/** Moves from (x1, y1) to (x3, y3) along the quadratic Bezier curve with control point (x2, y2). */
public class QuadraticBezierMoveModifier extends EntityModifier {
	private final float mX1;
	private final float mY1;
	private final float mX2;
	private final float mY2;
	private final float mX3;
	private final float mY3;

	public QuadraticBezierMoveModifier(final float pDuration, final float pX1, final float pY1, final float pX2, final float pY2, final float pX3, final float pY3, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction);
		this.mX1 = pX1;
		this.mY1 = pY1;
		this.mX2 = pX2;
		this.mY2 = pY2;
		this.mX3 = pX3;
		this.mY3 = pY3;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage) {
		final float u = 1 - pPercentage;
		final float a = u * u;
		final float b = 2 * u * pPercentage;
		final float c = pPercentage * pPercentage;
		pEntity.setPosition(a * this.mX1 + b * this.mX2 + c * this.mX3, a * this.mY1 + b * this.mY2 + c * this.mY3);
	}

	@Override
	public QuadraticBezierMoveModifier deepCopy() {
		return (QuadraticBezierMoveModifier) this.copy();
	}
}

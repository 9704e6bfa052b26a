// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.primitive.Rectangle.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

/**
 * Draws nothing, unlike AndEngine's Rectangle.
 */
public class Rectangle extends Shape {
	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.initSize(pWidth, pHeight);
	}
}

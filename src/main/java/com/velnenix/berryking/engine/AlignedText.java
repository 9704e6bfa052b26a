package com.velnenix.berryking.engine;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * A ChangeableText whose x is an anchor: the centre for CENTER, the left edge for LEFT and the right
 * edge for RIGHT. Every setText moves the text so its visible (scaled) width sits on the anchor again.
 */
public class AlignedText extends ChangeableText {
	private final float mAnchorX;
	private final HorizontalAlign mAlign;

	public AlignedText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText, pHorizontalAlign, pCharactersMaximum);
		mAnchorX = pX;
		mAlign = pHorizontalAlign;
		align();
	}

	@Override
	public void setText(final String pText) {
		super.setText(pText);
		align();
	}

	private void align() {
		// Scaling about the scale centre moves the visible left edge to x + scaleCenterX * (1 - scaleX).
		float left = mAnchorX;
		if (mAlign == HorizontalAlign.CENTER) {
			left -= getWidthScaled() / 2;
		} else if (mAlign == HorizontalAlign.RIGHT) {
			left -= getWidthScaled();
		}
		setPosition(left - mScaleCenterX * (1 - getScaleX()), getY());
	}
}

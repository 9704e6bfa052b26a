// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.text.ChangeableText.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Text {
	private final int mCharactersMaximum;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT, pCharactersMaximum);
	}

	/** The alignment only affects how lines sit against each other when drawn, so nothing keeps it here. */
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
		this.mCharactersMaximum = pCharactersMaximum;
	}

	public int getCharactersMaximum() {
		return this.mCharactersMaximum;
	}

	/** Longer strings than the maximum are kept whole. */
	public void setText(final String pText) {
		this.updateText(pText);
	}
}

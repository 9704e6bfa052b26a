// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.text.Text (sized from the font; draws nothing).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {
	private final Font mFont;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY);
		this.mFont = pFont;
		this.mText = pText;
		this.initSize(this.measureWidth(), this.measureHeight());
	}

	public String getText() {
		return this.mText;
	}

	/** Stores the string and resizes to it (widest line, lines x line height); calls nothing overridable. */
	void updateText(final String pText) {
		this.mText = pText;
		this.mWidth = this.mBaseWidth = this.measureWidth();
		this.mHeight = this.mBaseHeight = this.measureHeight();
	}

	private float measureWidth() {
		int width = 0;
		for(final String line : this.mText.split("\n", -1)) {
			width = Math.max(width, this.mFont.getStringWidth(line));
		}
		return width;
	}

	private float measureHeight() {
		return this.mText.split("\n", -1).length * this.mFont.getLineHeight();
	}
}

// Stand-in for AndEngine (GLES1): a typeface at a size, measured with android.graphics.Paint; its glyph texture is never drawn.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font {
	// ===========================================================
	// Fields
	// ===========================================================

	private final ITexture mTexture;
	private final Paint mPaint;
	private final float mSize;
	private final int mLineHeight;
	/** False where Paint does not really measure glyphs (Robolectric's legacy graphics): a plain half-em per character is used then. */
	private final boolean mPaintMeasures;

	// ===========================================================
	// Constructors
	// ===========================================================

	Font(final ITexture pTexture, final Typeface pTypeface, final float pSize) {
		this.mTexture = pTexture;
		this.mSize = pSize;
		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		final Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
		final int lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		this.mLineHeight = lineHeight > 0 ? lineHeight : (int) Math.ceil(pSize * 1.2f);
		this.mPaintMeasures = this.mPaint.measureText("M") >= pSize * 0.25f;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ITexture getTexture() {
		return this.mTexture;
	}

	public int getLineHeight() {
		return this.mLineHeight;
	}

	public int getStringWidth(final String pText) {
		if(!this.mPaintMeasures) {
			return (int) Math.ceil(pText.length() * this.mSize * 0.5f);
		}
		synchronized(this.mPaint) {
			return (int) Math.ceil(this.mPaint.measureText(pText));
		}
	}
}

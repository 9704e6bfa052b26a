/*
 * A changeable text that positions itself relative to an anchor point according to a horizontal
 * and a vertical alignment, and that can draw a shadow. The anchor is kept in posX and posY, and
 * alignText recomputes the real top-left position after each text or position change, so the
 * alignment holds as the size changes. With the shadow on, this entity's own glyphs take the
 * shadow color and are shifted by the shadow offset, while an attached child text carries the
 * foreground color at twice the offset back. The two layers therefore sit on opposite sides of the
 * anchor.
 */
package com.velnenix.berryking.engine;

import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.view.animation.Color;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class Label extends ChangeableText {

	private VerticalAlign verticalAlign;
	private HorizontalAlign horizontalAlign;

	private Font font;

	private ChangeableText shadowText;
	private float shadowOffsetX;
	private float shadowOffsetY;
	private float posX;
	private float posY;

	private boolean withShadow;

	public Label(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign,
			VerticalAlign pVerticalAlign, int pCharactersMaximum, boolean needShadow) {
		super(pX, pY, pFont, pText, pHorizontalAlign, pCharactersMaximum);
		horizontalAlign = pHorizontalAlign;
		verticalAlign = pVerticalAlign;
		font = pFont;
		// Only the constructor maps coordinates through StagePosition; setPosition stores its
		// arguments as given.
		posX = StagePosition.applyH(pX);
		posY = StagePosition.applyV(pY);
		withShadow = needShadow;
		if(withShadow) {
			initShadowLabel();
		}
		alignText();
	}

	public Label(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign,
			VerticalAlign pVerticalAlign, int pCharactersMaximum) {
		this(pX, pY, pFont, pText, pHorizontalAlign, pVerticalAlign, pCharactersMaximum, false);
	}

	private void alignText() {
		float finalX = posX;
		float finalY = posY;

		// The scaled terms subtract half the gap between unscaled and scaled size. With height 40
		// and scaled height 20, BOTTOM moves up by 30 and TOP by 10, while CENTER ignores scale.
		switch(verticalAlign){
			case CENTER:
				finalY -= getHeight() / 2;
				break;
			case BOTTOM:
				finalY -= getHeight() - (getHeight() - getHeightScaled()) / 2;
				break;
			case TOP:
				finalY -= (getHeight() - getHeightScaled()) / 2;
				break;
		}

		switch(horizontalAlign){
			case CENTER:
				finalX -= getWidth() / 2;
				break;
			case RIGHT:
				finalX -= getWidth() - (getWidth() - getWidthScaled()) / 2;
				break;
			case LEFT:
				finalX -= (getWidth() - getWidthScaled()) / 2;
				break;
		}
		if(withShadow) {
			// Shifting this entity by the offset is what places its shadow-colored glyphs, and the
			// child is positioned relative to it.
			super.setPosition(finalX + shadowOffsetX, finalY + shadowOffsetY);
		} else {
			super.setPosition(finalX, finalY);
		}
	}

	@Override
	public void setText(String pText) {
		super.setText(pText);
		if(withShadow) {
			shadowText.setText(pText);
		}
		alignText();
	}

	@Override
	public void setPosition(float pX, float pY) {
		this.posX = pX;
		this.posY = pY;
		alignText();
	}

	public void enableShadow(boolean flag) {
		withShadow = flag;
		if(flag) {
			if(shadowText == null) {
				initShadowLabel();
			} else {
				shadowText.setText(getText());
			}
		}
		if(shadowText != null) {
			shadowText.setVisible(flag);
		}
	}

	public void setShadowConfig(float offsetX, float offsetY, Color color) {
		if(shadowText == null) {
			initShadowLabel();
		}
		this.shadowOffsetX = offsetX;
		this.shadowOffsetY = offsetY;
		// Twice the offset back from this entity, so with the default offset (0, 1) the child sits
		// 1 unit above the anchor and the shadow 1 unit below it.
		shadowText.setPosition(-offsetX * 2, -offsetY * 2);
		// The color goes to this entity itself, which acts as the shadow layer once the child
		// exists.
		super.setColor(color.r, color.g, color.b);
		alignText();
	}

	public void setShadowColor(float r, float g, float b) {
		if(shadowText == null) {
			initShadowLabel();
		}
		super.setColor(r, g, b);
	}

	@Override
	public void setColor(float r, float g, float b) {
		if(withShadow) {
			// With the shadow on, the foreground color belongs to the child text.
			shadowText.setColor(r, g, b);
		} else {
			super.setColor(r, g, b);
		}
	}

	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		if(shadowText != null) {
			shadowText.setAlpha(pAlpha);
		}
	}

	@Override
	public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination) {
		super.setBlendFunction(pBlendFunctionSource, pBlendFunctionDestination);
		if(shadowText != null) {
			shadowText.setBlendFunction(pBlendFunctionSource, pBlendFunctionDestination);
		}
	}

	private void initShadowLabel() {
		// shadowText is assigned before setShadowConfig runs, so that method's null check doesn't
		// call back into this one; the defaults are an offset of (0, 1) and a white shadow.
		attachChild(shadowText = new ChangeableText(0.0f, 0.0f, font, super.getText(),
				horizontalAlign, getCharactersMaximum()));
		setShadowConfig(0, 1, new Color(1, 1, 1));
	}
}

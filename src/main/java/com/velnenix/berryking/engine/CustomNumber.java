/*
 * Shows an integer as a row of digit sprites cut from one tiled texture, with an optional sign
 * entity placed next to the digits. The constructor lays out maxSize hidden sprites. setNumber
 * shows the ones it needs, aligned left or right, and getWidth measures them, so setNumber must
 * run before getWidth.
 */
package com.velnenix.berryking.engine;

import com.velnenix.berryking.objects.TaskTiledSprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class CustomNumber extends Entity {
	String numberString;
	TaskTiledSprite[] digitSprites;
	Entity sign;
	boolean alignedLeft;
	float digitSpacing;

	public CustomNumber(int maxSize, float digitSpacing, TiledTextureRegion texture, boolean alignedToLeft) {
		digitSprites = new TaskTiledSprite[maxSize];
		this.alignedLeft = alignedToLeft;
		this.digitSpacing = digitSpacing;
		float digitWidth = texture.getTileWidth();
		float digitHeight = texture.getTileHeight();
		for (int i=0; i<maxSize; ++i) {
			digitSprites[i] = new TaskTiledSprite(i*(digitWidth + digitSpacing), 0, digitWidth, digitHeight, texture.deepCopy(), 0, 0);
			digitSprites[i].setVisible(false);
			attachChild(digitSprites[i]);
		}
	}

	public void setNumber(int number) {
		numberString = Integer.toString(number);
		for (TaskTiledSprite digitSprite : digitSprites) {
			digitSprite.setVisible(false);
		}
		for (int i=0; i<numberString.length(); ++i) {
			// Right alignment fills slots from the end: 42 in four slots puts '2' in slot 3 and
			// '4' in slot 2. The number must have no more characters than there are slots, and
			// each character is parsed as a digit to choose its tile.
			int position = alignedLeft ? i : digitSprites.length - i - 1;
			int stringIndex = alignedLeft ? i : numberString.length() - i - 1;
			digitSprites[position].setCurrentTileIndex(Integer.valueOf(String.valueOf(numberString.charAt(stringIndex))));
			digitSprites[position].setVisible(true);
			if(i==numberString.length()-1){
				if(sign!=null){
				// The sign is placed one digit width past the last digit filled: to the left of
				// the leading digit when right aligned, and to the right of the final digit when
				// left aligned.
				sign.setPosition(digitSprites[position].getX()+(alignedLeft?1:-1)*digitSprites[0].getWidth(),digitSprites[0].getY());
				}
			}

		}
	}
	
	public void attachSign(Entity sign) {
		this.sign = sign;
		attachChild(sign);
	}

	public float getWidth() {
		float width = 0;
		for (TaskTiledSprite digitSprite : digitSprites) {
			if (digitSprite.isVisible())
				width += digitSprite.getWidth();
		}
		width += (numberString.length()-1) * digitSpacing;
		return width;
	}
}

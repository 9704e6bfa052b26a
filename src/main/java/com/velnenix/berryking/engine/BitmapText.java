package com.velnenix.berryking.engine;

import com.velnenix.berryking.objects.TaskTiledSprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * The Class BitmapText.
 */
public class BitmapText extends Entity {

	/** The font. */
	private final BitmapFont font;
	
	/** The characters. */
	private final TaskTiledSprite[] characters;
	
	/** The m initial x. */
	float mInitialX;
	
	/** The m alignment. */
	HorizontalAlign mAlignment;

	/**
	 * Instantiates a new bitmap text.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param charWidth
	 *            the char width
	 * @param charHeight
	 *            the char height
	 * @param letterPadding
	 *            the letter padding
	 * @param font
	 *            the font
	 * @param maximumLenth
	 *            the maximum lenth
	 */
	public BitmapText(float x, float y, float charWidth, float charHeight,
			float letterPadding, BitmapFont font, int maximumLenth) {
		// maximumLenth fixes the number of sprites. Text longer than that throws in setText.
		super(x, y);
		this.font = font;
		this.characters = new TaskTiledSprite[maximumLenth];

		for (int i = 0; i < maximumLenth; i++) {
			// Slot i sits at i * (charWidth + letterPadding); with width 20 and padding 2, slot 2
			// is at 44.
			characters[i] = new TaskTiledSprite(i * charWidth + i
					* letterPadding, 0f, charWidth, charHeight, font
					.getTexture().deepCopy(), -1, 0);
			attachChild(characters[i]);
		}
	}

	/**
	 * Sets the text.
	 * 
	 * @param text
	 *            the new text
	 */
	public void setText(String text) {
		char ar[] = text.toCharArray();

		int i;
		for (i = 0; i < ar.length; i++) {
			font.getLetterIndex(ar[i]);
			characters[i].setCurrentTileIndex(font.getLetterIndex(ar[i]));
		}
		// Slots past the text get tile -1 again, so characters left from a longer earlier text are
		// cleared.
		for (int j = i; j < characters.length; j++) {
			characters[j].setCurrentTileIndex(-1);
		}
		// x = (first.x - last.x - width) / 2; with three 20-wide chars and padding 2 this is (0 -
		// 44 - 20) / 2 = -32, half the text width. Text must be non-empty, or index -1 throws.
		setPosition((characters[0].getX() - characters[ar.length - 1].getX() - characters[0]
				.getWidth()) / 2, this.getY());

	}

}

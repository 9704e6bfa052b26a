// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.scene.background.SpriteBackground (nothing is drawn).
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.BaseSprite;

public class SpriteBackground implements IBackground {
	private final BaseSprite mSprite;

	public SpriteBackground(final BaseSprite pSprite) {
		this.mSprite = pSprite;
	}
}

package com.velnenix.berryking.objects.mapscene;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A location picture: its drawn size in design units and its centre in texture pixels.
 */
public class LocationImage {

	private final TextureRegion texture;
	private final float width;
	private final float height;
	private final float centerX;
	private final float centerY;

	/**
	 * Drawn at the texture's own size, centred on its middle.
	 */
	public LocationImage(TextureRegion texture) {
		this(texture, texture.getWidth(), texture.getHeight(), texture.getWidth() / 2f, texture.getHeight() / 2f);
	}

	public LocationImage(TextureRegion texture, float width, float height, float centerX, float centerY) {
		this.texture = texture;
		this.width = width;
		this.height = height;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public TextureRegion getTexture() {
		return texture;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}
}

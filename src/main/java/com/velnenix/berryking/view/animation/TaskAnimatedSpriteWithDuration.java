/*
 * An animated sprite that takes its tile region, size, per-frame timing and position offset from a
 * TiledTextureWithInfo, so a pooled sprite can be switched to another animation.
 */
package com.velnenix.berryking.view.animation;

import com.velnenix.berryking.objects.TaskAnimatedSprite;
import com.velnenix.berryking.utils.StagePosition;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TaskAnimatedSpriteWithDuration extends TaskAnimatedSprite{
	private long [] duration;
	private float paddingX;
	private float paddingY;

	public TaskAnimatedSpriteWithDuration(TiledTextureWithInfo texture) {
		super(200, 130, texture.getTiledTextureRegion(), 0, 1);
		setTiledTextureWithInfo(texture);
	}
	
	
	public void setTiledTextureWithInfo(TiledTextureWithInfo texture) {
		// The deep copy keeps this sprite's tile state apart from the shared region and from other
		// sprites.
		TiledTextureRegion newTextureRegion = texture.getTiledTextureRegion().deepCopy();
		setmTextureRegion(newTextureRegion);
		setWidth(StagePosition.applyH(newTextureRegion.getTileWidth()));
		setHeight(StagePosition.applyV(newTextureRegion.getTileHeight()));
		setExplosionInfo(texture.getEi());
	}
	
	
	public void setExplosionInfo(ExplosionInfo ei) {
		// The first getNumberOfFrames entries get getDuration and the rest get 0; with 10, 13 and
		// 40 that is ten 40s then three 0s. A frame count above the total overruns the array.
		this.duration = new long [ei.getNumberOfTotalFrames()];
		for (int i = 0; i < ei.getNumberOfFrames(); ++i) {
			duration[i] = ei.getDuration();
		}
		for (int i = ei.getNumberOfFrames(); i < ei.getNumberOfTotalFrames(); i++) {
			duration[i] = 0; 
		}
		this.paddingX = ei.getPaddingX();
		this.paddingY = ei.getPaddingY();
	}
	
	@Override
	public void setPosition(float pX, float pY) {
		// Padding is added on every call, and getX/getY return the padded value, so passing them
		// back in shifts the sprite again.
		super.setPosition(pX + paddingX, pY + paddingY);
	}
	
	
	public long[] getDuration() {
		return duration;
	}

	public void setDuration(long[] duration) {
		this.duration = duration;
	}

	public float getPaddingX() {
		return paddingX;
	}

	public void setPaddingX(float paddingX) {
		this.paddingX = paddingX;
	}

	public float getPaddingY() {
		return paddingY;
	}

	public void setPaddingY(float paddingY) {
		this.paddingY = paddingY;
	}
	
	
	
}

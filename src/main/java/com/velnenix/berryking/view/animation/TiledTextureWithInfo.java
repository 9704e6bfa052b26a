/*
 * Pairs a tiled texture region with the ExplosionInfo used to play it. One instance can be given
 * to many sprites, which copy the region instead of drawing from it directly.
 */
package com.velnenix.berryking.view.animation;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledTextureWithInfo {
	private TiledTextureRegion tiledTextureRegion;
	private ExplosionInfo ei;
	
	
	
	public TiledTextureRegion getTiledTextureRegion() {
		return tiledTextureRegion;
	}
	public void setTiledTextureRegion(TiledTextureRegion tiledTextureRegion) {
		this.tiledTextureRegion = tiledTextureRegion;
	}
	public ExplosionInfo getEi() {
		return ei;
	}
	public void setEi(ExplosionInfo ei) {
		this.ei = ei;
	}
	
	public TiledTextureWithInfo(TiledTextureRegion tiledTextureRegion, ExplosionInfo ei) {
		this.tiledTextureRegion = tiledTextureRegion;
		this.ei = ei;
	}
	
	
}

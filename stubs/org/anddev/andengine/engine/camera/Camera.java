// Stand-in for AndEngine (GLES1): the visible area of the scene (centre, size, zoom), its HUD and a chased entity.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;

public class Camera {
	// ===========================================================
	// Fields
	// ===========================================================

	protected float mCenterX;
	protected float mCenterY;
	protected final float mWidth;
	protected final float mHeight;
	protected float mZoomFactor = 1;

	private HUD mHUD;
	private IEntity mChaseEntity;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = pX + pWidth * 0.5f;
		this.mCenterY = pY + pHeight * 0.5f;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public float getMinX() {
		return this.mCenterX - this.mWidth * 0.5f / this.mZoomFactor;
	}

	public float getMaxX() {
		return this.mCenterX + this.mWidth * 0.5f / this.mZoomFactor;
	}

	public float getMinY() {
		return this.mCenterY - this.mHeight * 0.5f / this.mZoomFactor;
	}

	public float getMaxY() {
		return this.mCenterY + this.mHeight * 0.5f / this.mZoomFactor;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if(pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/** Called by the engine every frame. */
	public void onUpdate(final float pSecondsElapsed) {
		// Only the chase entity is followed here; AndEngine's Camera also passes each update on to
		// its HUD, which this stub's camera never does.
		if(this.mChaseEntity != null) {
			final float[] center = this.mChaseEntity.getSceneCenterCoordinates();
			this.setCenter(center[0], center[1]);
		}
	}
}

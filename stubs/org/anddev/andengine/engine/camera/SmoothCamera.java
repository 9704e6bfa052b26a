// Stand-in for AndEngine (GLES1): camera that moves its centre and zoom toward their targets at a limited rate per second, optionally kept inside bounds.
package org.anddev.andengine.engine.camera;

public class SmoothCamera extends Camera {
	// ===========================================================
	// Fields
	// ===========================================================

	private float mMaxVelocityX;
	private float mMaxVelocityY;
	private float mMaxZoomFactorChange;

	private float mTargetCenterX;
	private float mTargetCenterY;
	private float mTargetZoomFactor = 1;

	private boolean mBoundsEnabled;
	private float mBoundsMinX;
	private float mBoundsMaxX;
	private float mBoundsMinY;
	private float mBoundsMaxY;

	// ===========================================================
	// Constructors
	// ===========================================================

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
		this.mTargetCenterX = this.mCenterX;
		this.mTargetCenterY = this.mCenterY;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setMaxVelocity(final float pMaxVelocityX, final float pMaxVelocityY) {
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
	}

	public void setMaxZoomFactorChange(final float pMaxZoomFactorChange) {
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mTargetZoomFactor = pZoomFactor;
	}

	public void setZoomFactorDirect(final float pZoomFactor) {
		this.mZoomFactor = this.mTargetZoomFactor = pZoomFactor;
		this.applyBounds();
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		this.applyBounds();
		this.mTargetCenterX = this.mCenterX;
		this.mTargetCenterY = this.mCenterY;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
		this.applyBounds();
	}

	public float getBoundsMinX() {
		return this.mBoundsMinX;
	}

	public float getBoundsMaxX() {
		return this.mBoundsMaxX;
	}

	public float getBoundsMinY() {
		return this.mBoundsMinY;
	}

	public float getBoundsMaxY() {
		return this.mBoundsMaxY;
	}

	public void setBounds(final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		this.mBoundsMinX = pBoundMinX;
		this.mBoundsMaxX = pBoundMaxX;
		this.mBoundsMinY = pBoundMinY;
		this.mBoundsMaxY = pBoundMaxY;
		this.applyBounds();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		this.mZoomFactor = SmoothCamera.approach(this.mZoomFactor, this.mTargetZoomFactor, this.mMaxZoomFactorChange * pSecondsElapsed);
		this.mCenterX = SmoothCamera.approach(this.mCenterX, this.mTargetCenterX, this.mMaxVelocityX * pSecondsElapsed);
		this.mCenterY = SmoothCamera.approach(this.mCenterY, this.mTargetCenterY, this.mMaxVelocityY * pSecondsElapsed);
		this.applyBounds();
	}

	private static float approach(final float pValue, final float pTarget, final float pMaxStep) {
		if(Math.abs(pTarget - pValue) <= pMaxStep) {
			return pTarget;
		}
		return pValue + Math.signum(pTarget - pValue) * pMaxStep;
	}

	/** Keeps the visible area inside the bounds; an area wider than the bounds is centred on them. */
	private void applyBounds() {
		if(!this.mBoundsEnabled) {
			return;
		}
		this.mCenterX = SmoothCamera.clamp(this.mCenterX, this.mBoundsMinX, this.mBoundsMaxX, this.mWidth * 0.5f / this.mZoomFactor);
		this.mCenterY = SmoothCamera.clamp(this.mCenterY, this.mBoundsMinY, this.mBoundsMaxY, this.mHeight * 0.5f / this.mZoomFactor);
	}

	private static float clamp(final float pCenter, final float pMin, final float pMax, final float pHalfSize) {
		if(pMax - pMin < 2 * pHalfSize) {
			return (pMin + pMax) * 0.5f;
		}
		return Math.max(pMin + pHalfSize, Math.min(pMax - pHalfSize, pCenter));
	}
}

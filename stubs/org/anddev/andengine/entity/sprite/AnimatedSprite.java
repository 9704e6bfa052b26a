// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.sprite.AnimatedSprite (animation advances with the entity's update).
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.constants.TimeConstants;

public class AnimatedSprite extends TiledSprite {
	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mAnimationRunning;
	private boolean mLoop;
	private long[] mFrameEndsInNanoseconds = new long[0];
	private long mAnimationDuration;
	private long mAnimationProgress;
	private IAnimationListener mAnimationListener;

	// ===========================================================
	// Constructors
	// ===========================================================

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/** Replaces the tiled region; the size is left as it is. */
	public void setmTextureRegion(final TiledTextureRegion pTiledTextureRegion) {
		this.mTextureRegion = pTiledTextureRegion;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public AnimatedSprite animate(final long pFrameDurationEach) {
		return this.animate(pFrameDurationEach, true);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop) {
		return this.animate(pFrameDurationEach, pLoop, null);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[this.getTextureRegion().getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		return this.animate(frameDurations, pLoop, pAnimationListener);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final boolean pLoop) {
		return this.animate(pFrameDurations, pLoop, null);
	}

	/** Frame i shows tile i for pFrameDurations[i] milliseconds; zero-length frames are skipped. */
	public AnimatedSprite animate(final long[] pFrameDurations, final boolean pLoop, final IAnimationListener pAnimationListener) {
		// Nothing is checked here, whereas AndEngine throws IllegalArgumentException for fewer
		// than two tiles or durations whose count differs from the tile count.
		this.mFrameEndsInNanoseconds = new long[pFrameDurations.length];
		MathUtils.arraySumInto(pFrameDurations, this.mFrameEndsInNanoseconds, TimeConstants.NANOSECONDSPERMILLISECOND);
		this.mAnimationDuration = (pFrameDurations.length == 0) ? 0 : this.mFrameEndsInNanoseconds[pFrameDurations.length - 1];
		this.mAnimationProgress = 0;
		this.mLoop = pLoop;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationRunning = true;
		this.applyCurrentFrame();
		return this;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.mAnimationRunning) {
			return;
		}
		this.mAnimationProgress += (long) (pSecondsElapsed * TimeConstants.NANOSECONDSPERSECOND);
		if(this.mAnimationProgress > this.mAnimationDuration) {
			if(!this.mLoop) {
				this.mAnimationRunning = false;
				if(this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationEnd(this);
				}
				return;
			}
			this.mAnimationProgress = (this.mAnimationDuration == 0) ? 0 : this.mAnimationProgress % this.mAnimationDuration;
		}
		this.applyCurrentFrame();
	}

	/** Shows the first frame that ends after the current progress; past the last frame the tile stays. */
	private void applyCurrentFrame() {
		for(int i = 0; i < this.mFrameEndsInNanoseconds.length; i++) {
			if(this.mFrameEndsInNanoseconds[i] > this.mAnimationProgress) {
				this.setCurrentTileIndex(i);
				return;
			}
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}
}

/*
 * Animates a sprite by swapping its texture region among a fixed array of regions as time passes.
 * Every animate overload ends in init, with either a contiguous range of array indices or an
 * explicit list of indices, plus per-frame durations in milliseconds. init turns the durations
 * into cumulative frame end times in nanoseconds. onManagedUpdate then adds each tick's elapsed
 * time to a progress counter, wraps it at the end of a loop, counts down finite loops and picks
 * the first frame whose end time lies past the progress. When the last finite loop ends, the
 * animation stops and the optional listener is told.
 */
package com.velnenix.berryking.engine;

import com.velnenix.berryking.objects.TaskSprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.constants.TimeConstants;

public class FramesAnimatedSprite extends TaskSprite implements TimeConstants {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int LOOP_CONTINUOUS = -1;

	// ===========================================================
	// Fields
	// ===========================================================

	private long[] mFrameEndsInNanoseconds;
	/**
	 * Length of one loop in nanoseconds, equal to the last cumulative frame end; progress runs
	 * from 0 up to this value.
	 */
	private long mAnimationDuration;
	private long mAnimationProgress;

	private int mFrameCount;
	/**
	 * Explicit indices into mFramesTextures, or null when the animation uses the range that starts
	 * at mFirstTileIndex.
	 */
	private int[] mFrames;
	private int mFirstTileIndex;

	/**
	 * Loops still to play after the current one; when mInitialLoopCount is LOOP_CONTINUOUS (-1),
	 * this is never decremented. A count of 0 plays once, and a count of 2 plays three times.
	 */
	private int mLoopCount;
	private int mInitialLoopCount;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	
	/**
	 * Every frame index this class uses, whether from a range, an explicit list or
	 * stopAnimation(int), is an index into this array.
	 */
	private TextureRegion[] mFramesTextures;

	// ===========================================================
	// Constructors
	// ===========================================================

	public FramesAnimatedSprite(final float pX, final float pY, final TextureRegion[] pTextureRegions) {
		// The first region is shown until an animation starts, so the array needs at least one
		// element.
		super(pX, pY, pTextureRegions[0]);
		mFramesTextures = pTextureRegions;
	}

	public FramesAnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion[] pTextureRegions) {
		super(pX, pY, pWidth, pHeight, pTextureRegions[0]);
		mFramesTextures = pTextureRegions;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if(this.mAnimationRunning) {
			// Seconds are converted to nanoseconds, so a 16 ms tick adds 16,000,000.
			this.mAnimationProgress += (long)(pSecondsElapsed * NANOSECONDSPERSECOND);

			/* Wrap around when the current loop has ended. */
			if(this.mAnimationProgress > this.mAnimationDuration) {
				// For a 400 ms loop and progress of 410 ms, the remainder leaves progress 10 ms
				// into the next loop. Progress exactly equal to the duration doesn't wrap and
				// shows the last frame.
				this.mAnimationProgress = this.mAnimationProgress % this.mAnimationDuration;

				/* Count down finite loops. */
				if(this.mInitialLoopCount != LOOP_CONTINUOUS) {
					this.mLoopCount--;
				}
			}

			/* Check if we are still looping. */
			if(this.mInitialLoopCount != LOOP_CONTINUOUS && this.mLoopCount < 0) {
				// With a count of 0, the first wrap takes mLoopCount to -1 and the animation ends;
				// no frame is set on this update, so the sprite keeps the frame it already showed.
				this.mAnimationRunning = false;

				if(this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationEnd(this);
				}
			} else {
				// In list mode the found position is looked up in mFrames; in range mode it is
				// added to mFirstTileIndex, so first tile 2 and position 1 show region 3.
				final int frameIndex = this.calculateCurrentFrameIndex();
				if(mFrames == null) {
					this.setCurrentFrameIndex(mFirstTileIndex + frameIndex);
				} else {
					this.setCurrentFrameIndex(mFrames[frameIndex]);
				}
			}
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	/**
	 * pTileIndex indexes mFramesTextures directly, whichever mode the stopped animation used.
	 */
	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		setCurrentFrameIndex(pTileIndex);
	}

	/**
	 * Linear search for the first frame whose cumulative end lies past the progress. With ends of
	 * {100, 300, 400} ms, progress 350 ms gives frame 2 and progress 100 ms gives frame 1, because
	 * a frame is over once its end time is reached.
	 */
	private int calculateCurrentFrameIndex() {
		final long AnimationProgress = this.mAnimationProgress;
		final long[] frameEnds = this.mFrameEndsInNanoseconds;
		final int frameCount = this.mFrameCount;

		for(int i = 0; i < frameCount; i++) {
			if(frameEnds[i] > AnimationProgress) {
				return i;
			}
		}

		/* Return last frame. */
		return (frameCount - 1);
	}

	/**
	 * Animate through all frame textures, looping continuously.
	 * 
	 * @param pFrameDuration duration of each frame in milliseconds
	 */
	public FramesAnimatedSprite animate(final long pFrameDuration) {
		return this.animate(pFrameDuration, true);
	}

	/**
	 * Animate through all frame textures.
	 * 
	 * @param pFrameDuration duration of each frame in milliseconds
	 * @param pLoop whether to loop continuously
	 */
	public FramesAnimatedSprite animate(final long pFrameDuration, final boolean pLoop) {
		return this.animate(pFrameDuration, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public FramesAnimatedSprite animate(final long pFrameDuration, final int pLoopCount) {
		return this.animate(pFrameDuration, pLoopCount, null);
	}

	public FramesAnimatedSprite animate(final long pFrameDuration, final boolean pLoop, final IAnimationListener pAnimationListener) {
		return this.animate(pFrameDuration, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public FramesAnimatedSprite animate(final long pFrameDuration, final int pLoopCount, final IAnimationListener pAnimationListener) {
		// Gives every region in the array the same duration, then plays the whole array as a
		// range.
		final long[] frameDurations = new long[mFramesTextures.length];
		Arrays.fill(frameDurations, pFrameDuration);
		return this.animate(frameDurations, pLoopCount, pAnimationListener);
	}

	public FramesAnimatedSprite animate(final long[] pFrameDurations) {
		return this.animate(pFrameDurations, true);
	}

	public FramesAnimatedSprite animate(final long[] pFrameDurations, final boolean pLoop) {
		return this.animate(pFrameDurations, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public FramesAnimatedSprite animate(final long[] pFrameDurations, final int pLoopCount) {
		return this.animate(pFrameDurations, pLoopCount, null);
	}

	public FramesAnimatedSprite animate(final long[] pFrameDurations, final boolean pLoop, final IAnimationListener pAnimationListener) {
		return this.animate(pFrameDurations, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public FramesAnimatedSprite animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationdListener) {
		// Plays the whole array as the range 0 to length - 1, so these overloads need at least two
		// regions and exactly one duration per region, or the range overload throws.
		return this.animate(pFrameDurations, 0, mFramesTextures.length - 1, pLoopCount, pAnimationdListener);
	}

	public FramesAnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		return this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	/**
	 * Animate through the given frame indices, each shown for the matching
	 * duration in milliseconds.
	 */
	public FramesAnimatedSprite animate(final long[] pFrameDurations, final int[] frames, final int pLoopCount) {
		return this.animate(pFrameDurations, frames, pLoopCount, null);
	}

	/**
	 * Animate through the given frame indices, each shown for the matching
	 * duration in milliseconds.
	 * 
	 * @throws IllegalArgumentException
	 *             if pFrameDurations and frames differ in length
	 */
	public FramesAnimatedSprite animate(final long[] pFrameDurations, final int[] frames, final int pLoopCount, final IAnimationListener pAnimationdListener) {
		// Durations and indices are matched by position. Unlike the range overload, a list with a
		// single index is accepted.
		final int frameCount = frames.length;

		if(pFrameDurations.length != frameCount) {
			throw new IllegalArgumentException("pFrameDurations must have the same length as pFrames.");
		}

		return this.init(pFrameDurations, frameCount, frames, 0, pLoopCount, pAnimationdListener);
	}

	/**
	 * Animate through the frame textures from pFirstTileIndex to and
	 * including pLastTileIndex.
	 * 
	 * @throws IllegalArgumentException
	 *             if there are not at least two frames to animate between
	 * @throws IllegalArgumentException
	 *             if pFrameDurations doesn't have the same length as
	 *             pFirstTileIndex to pLastTileIndex
	 */
	public FramesAnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationdListener) {
		// The range is inclusive: first 2 and last 5 give a difference of 3, which means four
		// frames and four durations.
		final int frameCount = pLastTileIndex - pFirstTileIndex;
		if(frameCount < 1) {
			throw new IllegalArgumentException("An animation needs at least two tiles to animate between.");
		}
		if(pFrameDurations.length != frameCount + 1) {
			throw new IllegalArgumentException("pFrameDurations must have the same length as pFirstTileIndex to pLastTileIndex.");
		}

		return this.init(pFrameDurations, frameCount + 1, null, pFirstTileIndex, pLoopCount, pAnimationdListener);
	}

	private FramesAnimatedSprite init(final long[] pFrameDurations, final int pFrameCount, final int[] frames, final int pFirstTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mFrameCount = pFrameCount;
		this.mAnimationListener = pAnimationListener;

		this.mInitialLoopCount = pLoopCount;
		this.mLoopCount = pLoopCount;

		this.mFrames = frames;
		this.mFirstTileIndex = pFirstTileIndex;

		// The end-time array is reused across animate calls and only ever grows; entries beyond
		// mFrameCount may hold old values but are never read, because the search stops at
		// mFrameCount.
		if(this.mFrameEndsInNanoseconds == null || pFrameCount > this.mFrameEndsInNanoseconds.length) {
			this.mFrameEndsInNanoseconds = new long[pFrameCount];
		}
		final long[] durations = this.mFrameEndsInNanoseconds;
		// Writes running sums scaled to nanoseconds, so durations of {100, 200, 100} ms become
		// ends at {100, 300, 400} ms, expressed in nanoseconds.
		MathUtils.arraySumInto(pFrameDurations, durations, NANOSECONDSPERMILLISECOND);

		this.mAnimationDuration = durations[this.mFrameCount - 1];
		// Resetting progress means that calling animate while an animation is running restarts it
		// from time zero.
		this.mAnimationProgress = 0;

		this.mAnimationRunning = true;

		return this;
	}

	/**
	 * Used by the update loop and by callers alike; an index outside mFramesTextures throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setCurrentFrameIndex(final int frameIndex) {
		this.setTextureRegion(mFramesTextures[frameIndex]);
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static interface IAnimationListener {
		/**
		 * Gets called, when the animation ended.
		 * 
		 * @param pAnimatedSprite
		 */
		public void onAnimationEnd(final FramesAnimatedSprite pAnimatedSprite);
	}
}

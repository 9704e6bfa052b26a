/*
 * Holds the settings of one explosion sprite animation: texture name, per-frame duration, used and
 * total frame counts, and a drawing offset. The offsets are converted to screen units once in the
 * constructor, so every getter already returns scaled values.
 */
package com.velnenix.berryking.view.animation;

import com.velnenix.berryking.utils.StagePosition;

public class ExplosionInfo {
    private long duration;
    private String name;
    private int numberOfFrames;
    private int numberOfTotalFrames;
    private float paddingX;
    private float paddingY;

    public long getDuration() {
        return duration;
    }

    /**
     * Only the name can change after construction, through setName; duration, frame counts and
     * padding are fixed.
     */
    public ExplosionInfo(String name, long duration,int numberOfFrames,int numberOfTotalFrames, float paddingX, float paddingY)
    {
        this.name = name;
        this.duration = duration;
        this.numberOfFrames = numberOfFrames;
        this.numberOfTotalFrames = numberOfTotalFrames;
        // The offsets are scaled here, with horizontal and vertical scale applied separately, so
        // callers must not pass them through StagePosition again.
        this.paddingX = StagePosition.applyH(paddingX);
        this.paddingY = StagePosition.applyV(paddingY);
    }

    public String getName() {
        return name;
    }

    public float getPaddingX() {
        return paddingX;
    }

    public float getPaddingY() {
        return paddingY;
    }

    public int getNumberOfTotalFrames() {
        return numberOfTotalFrames;
    }

	public void setName(String name) {
		this.name = name;
	}

	public int getNumberOfFrames() {
		return numberOfFrames;
	}
}

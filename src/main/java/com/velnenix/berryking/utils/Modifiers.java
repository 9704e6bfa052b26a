/*
 * Static AndEngine modifier sequences for short squash, stretch and wobble effects. Each step
 * starts where the previous one ends, and every sequence returns to scale 1 or rotation 0.
 */
package com.velnenix.berryking.utils;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;

public class Modifiers {

    /**
     * Lasts 0.8 s in total. Y swings by up to 8% while X moves at most 0.8%, and each swing is
     * smaller than the one before.
     */
    public static final IEntityModifier swayAnimation = new SequenceEntityModifier(
            new ScaleModifier(0.2f, 1f, 0.992f, 1f, 0.92f),
            new ScaleModifier(0.2f, 0.992f, 1.008f, 0.92f, 1.08f),
            new ScaleModifier(0.15f, 1.008f, 0.996f, 1.08f, 0.96f),
            new ScaleModifier(0.15f, 0.996f, 1.004f, 0.96f, 1.04f),
            new ScaleModifier(0.1f, 1.004f, 1f, 1.04f, 1f)
    );

    /**
     * Lasts 0.325 s. X and Y move in opposite directions, for example 1.15 by 0.85 and then 0.85
     * by 1.15.
     */
    public static final IEntityModifier bounceAnimation = new SequenceEntityModifier(
            new ScaleModifier(0.05f, 1f, 1.15f, 1f, 0.85f),
            new ScaleModifier(0.125f, 1.15f, 0.85f, 0.85f, 1.15f),
            new ScaleModifier(0.10f, 0.85f, 1.07f, 1.15f, 0.92f),
            new ScaleModifier(0.05f, 1.07f, 1.0f, 0.92f, 1.0f)
    );

    /**
     * Lasts 0.2 s: the rotation goes from 0 to -3 degrees, across to 3 degrees, and back to 0.
     */
    public static final IEntityModifier shatterAnimation = new SequenceEntityModifier(
            new RotationModifier(0.05f, 0.0f, -3.0f),
            new RotationModifier(0.10f, -3.0f, 3.0f),
            new RotationModifier(0.05f, 3.0f, 0.0f)
    );

}

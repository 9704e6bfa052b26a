/*
 * Declares an empty class with no fields or methods.
 */
package com.velnenix.berryking.engine;

public class BezierPath {
}

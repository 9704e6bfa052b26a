/*
 * Samples cubic Bézier curves into lists of points.
 */
package com.velnenix.berryking.utils;

import android.graphics.PointF;

import java.util.ArrayList;

public class MathUtils {

    /**
     * Samples N points at t = i/N while i < N, so t never reaches 1 and the end point (x3, y3) is
     * left out; N = 4 gives t of 0, 0.25, 0.5 and 0.75.
     */
    public static ArrayList<PointF> getCubicBezierPath(float N, float x0, float y0,
    		float x1, float y1,
    		float x2, float y2,
    		float x3, float y3){
    	ArrayList<PointF> bezierPath = new ArrayList<PointF>();
    	for(int i = 0; i < N; i++){
			bezierPath.add(getBezierPoint((float)i, N, x0, y0, x1, y1, x2, y2, x3, y3));
		}
    	return bezierPath;
    }
    
    private static PointF getBezierPoint(float i, float N, float x0, float y0,
								    		float x1, float y1,
								    		float x2, float y2,
								    		float x3, float y3){
    	// Cubic Bernstein form: the weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3 sum to 1, so t =
    	// 0 gives (x0, y0).
    	float t = (float)i/N;
    	return new PointF( (1-t)*(1-t)*(1-t)*x0 + 3*t*(1-t)*(1-t)*x1 + 3*t*t*(1-t)*x2 + t*t*t*x3,
    					   (1-t)*(1-t)*(1-t)*y0 + 3*t*(1-t)*(1-t)*y1 + 3*t*t*(1-t)*y2 + t*t*t*y3);
    }
}

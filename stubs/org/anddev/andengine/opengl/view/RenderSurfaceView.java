// Stand-in for AndEngine (GLES1): the game's surface; draws nothing and hands its touches to the engine's current touch controller.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
		pEngine.setSurfaceSize(this.getWidth(), this.getHeight());
	}

	@Override
	protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		if(this.mEngine != null) {
			this.mEngine.setSurfaceSize(pWidth, pHeight);
		}
	}

	/** Consumes every event while an engine is set, so the whole gesture keeps coming here. */
	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		if(this.mEngine == null) {
			return false;
		}
		this.mEngine.getTouchController().onHandleMotionEvent(pMotionEvent);
		return true;
	}
}

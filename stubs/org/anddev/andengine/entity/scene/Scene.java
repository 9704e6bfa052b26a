// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.scene.Scene (root entity with touch dispatch; draws nothing).
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	// ===========================================================
	// Fields
	// ===========================================================

	private IBackground mBackground;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private IOnAreaTouchListener mOnAreaTouchListener;
	/**
	 * Stored but never read here, whereas in AndEngine a touch that went down on an area keeps
	 * sending its later events to that area while this is on.
	 */
	private boolean mTouchAreaBindingEnabled;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Scene() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setBackground(final IBackground pBackground) {
		// Kept but never drawn here, whereas AndEngine draws the background behind the children
		// each frame.
		this.mBackground = pBackground;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
		this.mOnAreaTouchListener = pOnAreaTouchListener;
	}

	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	// ===========================================================
	// Touch
	// ===========================================================

	/**
	 * Offers the event (scene coordinates) to the touch areas that contain it, last registered first, through the
	 * area listener if one is set, else to the area itself, until one returns true; then to the scene listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		final ITouchArea[] touchAreas = this.mTouchAreas.toArray(new ITouchArea[0]);
		for(int i = touchAreas.length - 1; i >= 0; i--) {
			final ITouchArea touchArea = touchAreas[i];
			if(touchArea.contains(sceneX, sceneY)) {
				final float[] local = (touchArea instanceof IEntity) ? ((IEntity) touchArea).convertSceneToLocalCoordinates(sceneX, sceneY) : new float[] {sceneX, sceneY};
				final boolean handled = (this.mOnAreaTouchListener != null)
						? this.mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, touchArea, local[0], local[1])
						: touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
				if(handled) {
					return true;
				}
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static interface ITouchArea {
		public boolean contains(final float pX, final float pY);

		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	public static interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}

	public static interface IOnAreaTouchListener {
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}
}

// Stand-in for AndEngine (GLES1): the engine's camera and its touch, render and audio options.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	// ===========================================================
	// Fields
	// ===========================================================

	private final Camera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();
	private final RenderOptions mRenderOptions = new RenderOptions();
	private final AudioOptions mAudioOptions = new AudioOptions();

	// ===========================================================
	// Constructors
	// ===========================================================

	/** Full screen, orientation and resolution policy have no effect without a GL surface. */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final IResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		this.mCamera = pCamera;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public Camera getCamera() {
		return this.mCamera;
	}

	public TouchOptions getTouchOptions() {
		return this.mTouchOptions;
	}

	public RenderOptions getRenderOptions() {
		return this.mRenderOptions;
	}

	public AudioOptions getAudioOptions() {
		return this.mAudioOptions;
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static enum ScreenOrientation {
		LANDSCAPE,
		PORTRAIT
	}
}

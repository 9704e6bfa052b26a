// Stand-in for AndEngine (GLES1): a scene laid over the camera in screen coordinates; updated and touched while its camera is set.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
	private Camera mCamera;

	public Camera getCamera() {
		return this.mCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}
}

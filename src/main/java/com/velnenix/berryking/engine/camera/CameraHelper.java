package com.velnenix.berryking.engine.camera;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.SmoothCamera;

public class CameraHelper {
	/**
	 * Copies the options onto the camera. A null HUD in the options detaches the camera from its
	 * current HUD instead of replacing it. Zoom and bounds apply only to a SmoothCamera.
	 */
	public static void setOptions(Camera target, CameraOptions options) {
		target.setCenter(options.getCenterX(), options.getCenterY());
		target.setChaseEntity(options.getChaseEntity());
		if (options.getHud() == null) {
			if (target.getHUD() != null) {
				target.getHUD().setCamera(null);
			}
		} else {
			target.setHUD(options.getHud());
		}
		if (target instanceof SmoothCamera) {
			((SmoothCamera) target).setZoomFactorDirect(options.getZoomFactor());
			((SmoothCamera) target).setBoundsEnabled(options.isBoundsEnabled());
			((SmoothCamera) target).setBounds(options.getMinX(), options.getMaxX(), options.getMinY(), options.getMaxY());
		}
	}
	
	/**
	 * Reads state back into the options. The chase entity and the bounds-enabled flag are not
	 * read, and zoom and bounds are left as they were for a plain Camera.
	 */
	public static void getOptions(Camera target, CameraOptions options) {
		options.setCenterX(target.getCenterX());
		options.setCenterY(target.getCenterY());
		options.setHud(target.getHUD());
		if (target instanceof SmoothCamera) {
			options.setMinX(((SmoothCamera) target).getBoundsMinX());
			options.setMinY(((SmoothCamera) target).getBoundsMinY());
			options.setMaxX(((SmoothCamera) target).getBoundsMaxX());
			options.setMaxY(((SmoothCamera) target).getBoundsMaxY());
			options.setZoomFactor(((SmoothCamera) target).getZoomFactor());
		}
	}
}

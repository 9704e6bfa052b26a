// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.IEntity.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * AndEngine's IEntity also declares getX, getY and many more members.
 */
public interface IEntity extends IUpdateHandler {
	public void setPosition(final float pX, final float pY);

	public void attachChild(final IEntity pEntity);

	public void setVisible(final boolean pVisible);

	public boolean isVisible();

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

	public float[] getSceneCenterCoordinates();
}

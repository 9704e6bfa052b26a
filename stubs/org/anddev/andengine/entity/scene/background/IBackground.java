// Stand-in for AndEngine (GLES1): org.anddev.andengine.entity.scene.background.IBackground.
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
}

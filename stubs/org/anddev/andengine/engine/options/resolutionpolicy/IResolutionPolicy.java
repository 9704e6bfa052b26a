// Stand-in for AndEngine (GLES1): how the render surface is sized.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}

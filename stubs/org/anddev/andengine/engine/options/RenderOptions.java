// Stand-in for AndEngine (GLES1): render options; nothing is rendered here.
package org.anddev.andengine.engine.options;

public class RenderOptions {
	public RenderOptions disableExtensionVertexBufferObjects() {
		return this;
	}
}

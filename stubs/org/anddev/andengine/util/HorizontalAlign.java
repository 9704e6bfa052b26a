// Stand-in for AndEngine (GLES1): org.anddev.andengine.util.HorizontalAlign.
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT;
}

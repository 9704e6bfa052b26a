// Stand-in for AndEngine (GLES1): org.anddev.andengine.util.Callback.
package org.anddev.andengine.util;

public interface Callback<T> {
	public void onCallback(final T pCallbackValue);
}

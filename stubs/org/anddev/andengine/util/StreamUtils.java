// Stand-in for AndEngine (GLES1): org.anddev.andengine.util.StreamUtils.
package org.anddev.andengine.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
	public static void close(final Closeable pCloseable) {
		if(pCloseable != null) {
			try {
				pCloseable.close();
			} catch (final IOException e) {
				// Closing quietly.
			}
		}
	}
}

// Stand-in for AndEngine (GLES1): org.anddev.andengine.util.constants.TimeConstants.
package org.anddev.andengine.util.constants;

/**
 * AndEngine has many more constants.
 */
public interface TimeConstants {
	public static final int NANOSECONDSPERSECOND = 1000000000;
	public static final int NANOSECONDSPERMILLISECOND = 1000000;
}

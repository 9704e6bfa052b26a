/*
 * Holds one shared, mutable static map from integer keys to message strings.
 */
package com.velnenix.berryking.objects.dialogs;

import java.util.HashMap;

public class LevelStartDialogMessages{
	public static final HashMap<Integer, String> map = new HashMap<Integer, String>(){};
}

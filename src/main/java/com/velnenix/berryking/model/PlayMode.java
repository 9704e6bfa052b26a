package com.velnenix.berryking.model;

/**
 * The two play modes: NORMAL and ADVANCED.
 */
public enum PlayMode {
	NORMAL,
	ADVANCED
}

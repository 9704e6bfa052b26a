/*
 * Maps integer keys to the scene classes that run a scripted tutorial; the table is filled once in
 * the constructor, and a lookup for any key not put here returns null, as HashMap does.
 */
package com.velnenix.berryking.scenes.gameScenes.tutorials;

import java.util.HashMap;

public class GameSceneTutorialsMap extends HashMap<Integer, Class> {

	public GameSceneTutorialsMap() {
		init();
	}
	
	private void init() {
		
		// Each key is one less than the number in its class name, so 110 maps to
		// Level111GameScene; keys such as 50 or 100 have no entry.
		this.put(0, Level1GameScene.class);
		this.put(1, Level2GameScene.class);
		this.put(2, Level3GameScene.class);
		this.put(3, Level4GameScene.class);
		
		this.put(10, Level11GameScene.class);
		
		this.put(20, Level21GameScene.class);
		
		this.put(30, Level31GameScene.class);
		
		this.put(40, Level41GameScene.class);
		
		this.put(60, Level61GameScene.class);
		
		this.put(70, Level71GameScene.class);
		
		this.put(80, Level81GameScene.class);
		
		this.put(90, Level91GameScene.class);
		
		this.put(110, Level111GameScene.class);
		
	}
}

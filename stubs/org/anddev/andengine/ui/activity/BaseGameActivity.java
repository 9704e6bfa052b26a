// Stand-in for AndEngine (GLES1): activity that makes the engine in onCreate, loads resources and the first scene at the first window focus, and pauses/resumes the game with the activity and its focus.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.TextureManager;

public abstract class BaseGameActivity extends Activity {
	// ===========================================================
	// Fields
	// ===========================================================

	private Engine mEngine;
	private boolean mGamePaused = true;
	private boolean mGameLoaded;
	private boolean mHasWindowFocused;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onLoadEngine();
		this.onSetContentView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(this.mHasWindowFocused) {
			this.doResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.doPause();
	}

	/** The game is loaded at the first focus; losing the focus pauses it and regaining it resumes it. */
	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		this.mHasWindowFocused = pHasWindowFocus;
		if(pHasWindowFocus) {
			this.doResume();
		} else {
			this.doPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mEngine.stop();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return this.mEngine.getMusicManager();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void onPauseGame() {
		this.mEngine.stop();
	}

	public void onResumeGame() {
		this.mEngine.start();
	}

	/** Sets the content view; called between onLoadEngine and onLoadResources. */
	protected void onSetContentView() {
	}

	private void doResume() {
		if(!this.mGameLoaded) {
			this.mGameLoaded = true;
			this.onLoadResources();
			this.mEngine.setScene(this.onLoadScene());
			this.onLoadComplete();
		}
		if(this.mGamePaused) {
			this.mGamePaused = false;
			this.onResumeGame();
		}
	}

	private void doPause() {
		if(!this.mGamePaused) {
			this.mGamePaused = true;
			this.onPauseGame();
		}
	}
}

// Stand-in for AndEngine (GLES1): activity that loads the engine, resources and first scene in onCreate and pauses/resumes the game with the activity.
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
		this.onLoadResources();
		this.mEngine.setScene(this.onLoadScene());
		this.onLoadComplete();
		this.mEngine.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.doResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.doPause();
	}

	/** Focus comes back after a dialog that was opened with a direct onPause() call: resume then. */
	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		if(pHasWindowFocus) {
			this.doResume();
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

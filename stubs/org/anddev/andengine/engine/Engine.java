// Stand-in for AndEngine (GLES1): ticks the scene, camera and HUD about 60 times a second on the main looper and routes touches through the touch controller.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.input.touch.controller.SingleTouchController;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Unlike AndEngine, which updates on a separate update thread, this stub posts each update to the
 * main looper every 1000 / 60 = 16 ms (integer division). So update runnables, update handlers,
 * the scene, the camera and the HUD are all updated on the UI thread rather than alongside it.
 */
public class Engine {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long TICK_MILLISECONDS = 1000 / 60;

	// ===========================================================
	// Fields
	// ===========================================================

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private Scene mScene;

	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();

	private ITouchController mTouchController;
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;
	private boolean mTickScheduled;
	private long mLastTickMilliseconds;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.mTickScheduled = false;
			if(!Engine.this.mRunning) {
				return;
			}
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTickMilliseconds) / 1000f;
			Engine.this.mLastTickMilliseconds = now;
			Engine.this.onUpdate(secondsElapsed);
			Engine.this.scheduleTick();
		}
	};

	private final ITouchController.ITouchEventCallback mTouchEventCallback = new ITouchController.ITouchEventCallback() {
		@Override
		public boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent) {
			return Engine.this.onTouchEvent(pSurfaceTouchEvent);
		}
	};

	// ===========================================================
	// Constructors
	// ===========================================================

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.setTouchController(new SingleTouchController());
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public ITouchController getTouchController() {
		return this.mTouchController;
	}

	public void setTouchController(final ITouchController pTouchController) {
		this.mTouchController = pTouchController;
		pTouchController.applyTouchOptions(this.mEngineOptions.getTouchOptions());
		pTouchController.setTouchEventCallback(this.mTouchEventCallback);
	}

	/** Size in pixels of the view that delivers the MotionEvents (RenderSurfaceView). */
	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	/** Runs the runnable at the start of the next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized(this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/** Starts ticking; inside a tick it undoes a stop() of the same tick. */
	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMilliseconds = SystemClock.uptimeMillis();
			this.scheduleTick();
		}
	}

	/** Stops ticking; never blocks, may be called inside a tick. */
	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
		this.mTickScheduled = false;
	}

	private void scheduleTick() {
		if(this.mRunning && !this.mTickScheduled) {
			this.mTickScheduled = true;
			this.mHandler.postDelayed(this.mTick, Engine.TICK_MILLISECONDS);
		}
	}

	private void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized(this.mUpdateThreadRunnables) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[this.mUpdateThreadRunnables.size()]);
			this.mUpdateThreadRunnables.clear();
		}
		for(final Runnable runnable : runnables) {
			runnable.run();
		}
		for(final IUpdateHandler updateHandler : this.mUpdateHandlers) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		final Scene scene = this.mScene;
		if(scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
		final HUD hud = this.getActiveHUD();
		if(hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
	}

	private HUD getActiveHUD() {
		final HUD hud = this.mCamera.getHUD();
		return (hud != null && hud.getCamera() == this.mCamera) ? hud : null;
	}

	/** Surface coordinates go to the HUD scaled to the camera size, then, if unhandled, to the scene through the camera. */
	private boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent) {
		if(!this.mRunning) {
			return false;
		}
		final Camera camera = this.mCamera;
		final float scaleX = this.mSurfaceWidth > 0 ? camera.getWidth() / this.mSurfaceWidth : 1;
		final float scaleY = this.mSurfaceHeight > 0 ? camera.getHeight() / this.mSurfaceHeight : 1;
		final float hudX = pSurfaceTouchEvent.getX() * scaleX;
		final float hudY = pSurfaceTouchEvent.getY() * scaleY;

		final HUD hud = this.getActiveHUD();
		if(hud != null) {
			pSurfaceTouchEvent.set(hudX, hudY);
			if(hud.onSceneTouchEvent(pSurfaceTouchEvent)) {
				return true;
			}
		}
		final Scene scene = this.mScene;
		if(scene == null) {
			return false;
		}
		pSurfaceTouchEvent.set(camera.getMinX() + hudX * (camera.getMaxX() - camera.getMinX()) / camera.getWidth(),
				camera.getMinY() + hudY * (camera.getMaxY() - camera.getMinY()) / camera.getHeight());
		return scene.onSceneTouchEvent(pSurfaceTouchEvent);
	}
}

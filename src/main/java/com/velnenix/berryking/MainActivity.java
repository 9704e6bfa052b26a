/*
 * Runs the whole game from one activity: it builds the rendering engine and camera, loads every
 * resource behind a preloader, then moves between the map scene and per-level game scenes.
 * onLoadEngine fills the shared Constants with screen metrics and the engine, and onLoadComplete
 * creates the model, the preference store and the resource managers before starting the load task.
 * Game progress, settings and the energy refill clock live in the Model, in Constants flags and in
 * a few fields here. They are written to preferences on pause and read back on resume. While
 * energy is below its maximum, a background notification service runs only when the activity is
 * not in the foreground.
 */
package com.velnenix.berryking;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appodeal.ads.Appodeal;
import com.velnenix.berryking.analytics.EasyTracker;
import com.velnenix.berryking.engine.camera.CameraHelper;
import com.velnenix.berryking.engine.camera.CameraOptions;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.resources.Resource;
import com.velnenix.berryking.resources.ResourceManager;
import com.velnenix.berryking.resources.ResourceManagerChild;
import com.velnenix.berryking.resources.StringsResourcesEN;
import com.velnenix.berryking.resources.scene_resources.GameSceneResources;
import com.velnenix.berryking.resources.scene_resources.GeneralResources;
import com.velnenix.berryking.resources.scene_resources.MapSceneResources;
import com.velnenix.berryking.resources.scene_resources.PreloadSceneResources;
import com.velnenix.berryking.scenes.GameScene;
import com.velnenix.berryking.scenes.MapScene;
import com.velnenix.berryking.scenes.PreloadScene;
import com.velnenix.berryking.scenes.gameScenes.GameSceneMap;
import com.velnenix.berryking.scenes.gameScenes.extraScene.ExtraGameSceneMap;
import com.velnenix.berryking.scenes.gameScenes.tutorials.GameSceneTutorialsMap;
import com.velnenix.berryking.scenes.gameScenes.tutorials.Level5GameScene;
import com.velnenix.berryking.utils.AsyncTaskLoader;
import com.velnenix.berryking.utils.FacebookHelper;
import com.velnenix.berryking.utils.GeneralSounds;
import com.velnenix.berryking.utils.IAsyncCallback;
import com.velnenix.berryking.utils.PurchaseHelper;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.utils.Timer;
import com.velnenix.berryking.vo.Constants;

import java.lang.reflect.Constructor;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.TouchOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class MainActivity extends LayoutGameActivity {

	/**
	 * Dialog id passed to showDialogById by the back key and matched in onCreateDialog.
	 */
	public static final int EXIT_DIALOG = 228;

	/**
	 * Preference keys. Per-level keys are used as prefixes, with "_" and the level index appended
	 * in saveData and loadData.
	 */
	public static class PreferencesNames{

        static final String energyAmount = "AMOUNT_OF_ENERGY";
        static final String energyTime = "LAST_ENERGY_INCREASE_TIME";
        static final String coinsAmount = "AMOUNT_OF_COINS";
        static final String goldAmount = "AMOUNT_OF_GOLD";
        static final String appRated = "APP_RATED";
        static final String unlockedLevelsNumber = "UNLOCKED_LEVELS_NUMBER";

        static final String settingHintsOn = "SETTINGS_HINTS_ON";
        static final String settingMusicOn = "SETTINGS_MUSIC_ON";
        static final String settingSoundsOn = "SETTINGS_SOUNDS_ON";
        static final String settingNotificationsOn = "SETTINGS_NOTIFICATIONS_ON";

        static final String levelStars = "LEVEL_STARS";
        static final String levelBestScores = "LEVEL_BEST_SCORES";

        static final String advancedTutorialComplete = "ADVANCED_TUTORIAL_COMPLETE";
        static final String wheelTutorialComplete = "WHEEL_TUTORIAL_COMPLETE";
        static final String levelAdvancedModeComplete = "LEVEL_ADVANCED_MODE_COMPLETE";
        static final String lastViewedLocation = "LAST_VIEWED_LOCATION";
        /**
         * Written by onRequestPermissionsResult to the Constants.PREFERENCES_NAME store, not to
         * the store that saveData uses.
         */
        static final String notificationPermission = "NOTIFICATION_IS_GRANTED";
        static final String lastSpinTime = "LAST_SPIN_TIME";
		static final String firstSpinDone = "FIRST_SPIN_DONE";
	}
	
	private Resources res;
	private GameSceneMap gameSceneMap;
	private ExtraGameSceneMap extraGameSceneMap;
	private GameSceneTutorialsMap gameSceneTutorialsMap;

	public Resources getRes(){
		return this.res;
	}
	
	private Music backgroundThemeMusic;
	
	private SmoothCamera mCamera;
	
	private Scene mScene;
	private Engine engine;
    private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sharedPreferencesEditor;
	private final String TAG = MainActivity.class.getSimpleName();

	private PreloadScene preloadScene;
	private MapScene mapScene;
	private GameScene gameScene;
	
	private PurchaseHelper purchaseHelper;
	private FacebookHelper facebookHelper = new FacebookHelper();

	
	private CameraOptions mapCameraOptions;
	private CameraOptions defaultCameraOptions;
	
	private IResourceManager	resourceManager;
	
	private IResourceManager	preloadSceneResourceManager;
	private IResourceManager	mapSceneResourceManager;
	private IResourceManager	gameSceneResourceManager;
	private IResourceManager	dogAnimationsResourceManager;
	
	private Model model;
	/**
	 * Wall-clock millis of the last energy gain. Persisted so the energy timer can count time that
	 * passed while the app was closed.
	 */
	private long lastEnergyIncreaseTime = 0;
    private long lastWheelSpinTime = 0;
	private boolean energyTimerStarted = false;
	/**
	 * Millis left until the next energy point (refill time minus elapsed), recomputed on every
	 * energy timer tick. It stays 0 at maximum energy.
	 */
	private long energyTimerMillis;
	private long gameOnPauseTime;
	private long gameOnResumeTime;
	/**
	 * Fixed count returned by getAvailableLocationsNumber; nothing in this class changes it.
	 */
	private int availableLocations = 7;
	private int lastViewedLocation = 0;

	/**
	 * Outer-instance reference for the anonymous callbacks below, which pass it to the scene
	 * constructors.
	 */
	private MainActivity mainActivity = this;

	public Engine onLoadEngine() {
        try {
            // Takes a SHA digest of each signing certificate and logs it Base64-encoded. Lookup or
            // digest failures are ignored so engine startup goes on.
            PackageInfo info = getPackageManager().getPackageInfo("com.velnenix.berryking", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
        // Notification permission is only requested at runtime from API 33 on. The result comes
        // back in onRequestPermissionsResult under the same request code.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 7766);
            }
        }
		StringsResourcesEN.init();

		purchaseHelper = new PurchaseHelper(this);
		
		gameSceneMap = new GameSceneMap();
		extraGameSceneMap = new ExtraGameSceneMap();
		gameSceneTutorialsMap = new GameSceneTutorialsMap();
		// Resize virtual screen
		res = getResources();
		Constants.defaultContext 				= this;
		// Camera size is the raw display size in pixels, and every layout value below is derived
		// from it.
		Constants.CAMERA_HEIGHT 				= res.getDisplayMetrics().heightPixels;
		Constants.CAMERA_WIDTH 					= res.getDisplayMetrics().widthPixels;
		Constants.ASSETS_PLACEMENT 				= "gfx/";
		// Scale factors from the fixed design stage to the real screen. For example, a 1920 px
		// tall screen with a stage height of 1280 gives STAGE_SCALE_Y 1.5.
		Constants.STAGE_SCALE_Y 				= (float)Constants.CAMERA_HEIGHT / Constants.STAGE_HEIGHT;
		Constants.STAGE_SCALE_X 				= (float)Constants.CAMERA_WIDTH / Constants.STAGE_WIDTH;
		// Vertical space left above a 720-unit stage once StagePosition.applyV converts it to
		// screen pixels.
		Constants.GAME_SCENE_TOP_PADDING 		= (Constants.CAMERA_HEIGHT - StagePosition.applyV(720.0f)) ;

		RatioResolutionPolicy engineResolutionPolicy = new RatioResolutionPolicy(Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		// The last three arguments cap the smooth camera's x and y velocity and its zoom change
		// rate. resetCamera later bypasses them with the Direct setters.
		mCamera = new SmoothCamera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, 10, 10, 10);

		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, engineResolutionPolicy, mCamera);
		// Touch events are delivered on the engine update thread, so scene touch handlers run with
		// the update handlers and not on the UI thread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(20);
		Engine engine = new Engine( engineOptions );
		Constants.engine = engine;
		
		// The engine's default controller is kept as the fallback, so if the multitouch check
		// throws, input still works single-touch.
		standardTouchController = engine.getTouchController();
		try {
			// Check if hardware supports MultiTouch
			if ( MultiTouch.isSupported(this) ) {
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
				standardTouchController = new MultiTouchController();
				engine.setTouchController(standardTouchController);
				Constants.IS_MULTI_TOUCH = true;
			} else {
				Constants.IS_MULTI_TOUCH = false;
			}
		} catch (Exception e) {
		}
		// Input sink that ignores every motion event. setWaitScreen swaps it in to block taps on
		// the scenes during a purchase.
		fakeTouchController = new ITouchController() {
			@Override public void setTouchEventCallback(ITouchEventCallback pTouchEventCallback) {}
			@Override public boolean onHandleMotionEvent(MotionEvent pMotionEvent) {return false;}
			@Override public void reset() {}
			@Override public void onUpdate(float secondsElapsed) {}
			@Override public void applyTouchOptions(TouchOptions arg0) {}
		};
		this.engine = engine;
		return engine;
	}
	private ITouchController standardTouchController;
	private ITouchController fakeTouchController;
	private boolean isBuying;

	public Engine getEngine(){
		return this.engine;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never finishes the activity directly; it always asks for confirmation through the
		// exit dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.showDialogById( EXIT_DIALOG );
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onLoadResources() {}

	/**
	 * Called once the engine is up. Model and preferences come first because the pause, resume and
	 * save paths check sharedPreferences before touching them.
	 */
	public void onLoadComplete() {
		model = new Model();
        sharedPreferences = this.getSharedPreferences("lsdkjfJewelManiaSAGAsdfks", 0);
        sharedPreferencesEditor = sharedPreferences.edit();

		resourceManager 				= new ResourceManager<String>(this);

		mapCameraOptions 				= new CameraOptions();

		defaultCameraOptions 			= new CameraOptions();
		// Takes a snapshot of the engine camera's starting state into defaultCameraOptions.
		CameraHelper.getOptions(getEngine().getCamera(), defaultCameraOptions);

		// Child managers attach to the root resourceManager; preload resources are declared only
		// on the child.
		preloadSceneResourceManager 	= new ResourceManagerChild<String>(resourceManager);
		dogAnimationsResourceManager 	= new ResourceManagerChild<String>(resourceManager);

		new PreloadSceneResources(preloadSceneResourceManager).declareResources();
		// The background music comes from the preload resources, so it must be declared before
		// this lookup and before setMapScene calls play on it.
		backgroundThemeMusic = (Music)preloadSceneResourceManager.getResourceValue( "MusicBackgroundTheme" );

		setSoundVolume();

		preloadScene 					= new PreloadScene(this, preloadSceneResourceManager);
		loadResources();
		
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL);
		mapSceneShowCounter = 0;

		// Shows the preloader again after loadResources has set it; the load task's onComplete
		// later replaces it with the map scene.
		getEngine().setScene(preloadScene);
	}

	private void loadResources() {
		preloadScene.addTask(new IAsyncCallback() {
			long loadingTime;
			
			public void workToDo() {
				// Start of the load, measured on the monotonic clock; onComplete turns it into a
				// duration.
				loadingTime = SystemClock.elapsedRealtime();
				
				// All general, map and game resources are declared on the root manager first, so
				// the count below covers every one of them.
				new GeneralResources(resourceManager).declareResources();
				new MapSceneResources(resourceManager).declareResources();
				new GameSceneResources(resourceManager).declareResources();
				
				int resourcesCount 	= resourceManager.getResourcesCount();
				
				for( int i = 0; i < resourcesCount; ++i ) {
					String resourceName 	= (String) resourceManager.getKeyFromIndex(i);
					Resource resource 		= resourceManager.get(resourceName);
					
					// Resources that are already loaded are skipped, so running the loop again
					// costs little.
					if( !resource.isLoaded()) {
                        long latencyStart = SystemClock.elapsedRealtime();
                        resource.load();
						long latencyEnd = SystemClock.elapsedRealtime();
					}
					// Progress is the index before loading, so with 40 resources the last value
					// set is 39/40 = 0.975.
					preloadScene.setProgress( (float)i / (float)resourcesCount );
				}

				try{
					// Keeps the preloader on screen for at least one extra second after loading
					// ends.
					Thread.sleep(1000);
				}catch(InterruptedException ex){
					ex.printStackTrace();
				}
				
			}
			
			public void onComplete() {
				loadingTime = SystemClock.elapsedRealtime()-loadingTime;
				
				GeneralSounds.init( resourceManager );
				setMapScene();
				// The preloader textures are unloaded only after setMapScene has replaced the
				// preload scene, so they are never freed while still drawn.
				preloadSceneResourceManager.get("PreloaderTextureAtlas").unload();
				preloadSceneResourceManager.get("PreloaderBackground").unload();
			}
		});

		getEngine().setScene(preloadScene);
		setSoundVolume();
	}

	/**
	 * Draws a loading overlay on the map scene's HUD, so it calls for mapScene to exist and only
	 * covers that scene.
	 */
	private void showPreloader() {
		Rectangle cover = new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		cover.setColor( 15f/255f, 15f/255f, 15f/255f );
		// Dark cover at 75 percent opacity over the whole camera area.
		cover.setAlpha( 0.75f );
		mapScene.getHud().attachChild(cover);
		
		TextureRegion loadingTexture = (TextureRegion) resourceManager.getResourceValue("LoadingCharacter");
		TaskSprite loadingCharSprite = new TaskSprite(0, 0, loadingTexture);
		// Centered horizontally and placed below center vertically. On a 1920 px screen with a 300
		// px sprite, y = 1620 / 1.5 = 1080, against 810 for true centering.
		loadingCharSprite.setPosition(
				(Constants.CAMERA_WIDTH - loadingCharSprite.getWidth()) / 2, 
				(Constants.CAMERA_HEIGHT - loadingCharSprite.getHeight()) / 1.5f);
		mapScene.getHud().attachChild(loadingCharSprite);		
	}
	
	/**
	 * Builds the game scene in an AsyncTaskLoader task started from the UI thread. It only chooses
	 * between tutorial and regular scenes and never reads the play mode.
	 */
	public void setGameScene1() {
		showPreloader();
		
		final IAsyncCallback callback = new IAsyncCallback() {
			
			@Override
			public void workToDo() {
				Constructor<? extends GameScene> constructor;
				try {
					// Tutorial scenes are keyed by level index; other levels are looked up by the
					// level's type. Either class must have a (MainActivity, IResourceManager)
					// constructor.
					if (gameSceneTutorialsMap.containsKey(model.getCurrentLevel()))
						constructor = gameSceneTutorialsMap.get(model.getCurrentLevel()).getConstructor(new Class[] {MainActivity.class, IResourceManager.class});
					else
						constructor = gameSceneMap.get(model.getLevelType(model.getCurrentLevel())).getConstructor(new Class[] {MainActivity.class, IResourceManager.class});
					gameScene = constructor.newInstance(mainActivity, resourceManager);
				} catch (Exception e) {
					throw new RuntimeException();
				}
			}
			
			@Override
			public void onComplete() {
				// Scene switch order: stop map music, drop any map camera state, show the new
				// scene, then apply volumes.
				backgroundThemeMusic.stop();
				resetCamera();
				getEngine().setScene(gameScene);
				setSoundVolume();				
			}
		};
		
		mainActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new AsyncTaskLoader().execute(callback);
			}
		});
	}

	/**
	 * Builds the game scene from a short engine timer on the map scene, so the preloader overlay
	 * gets drawn before the blocking construction.
	 */
	public void setGameScene() {
		showPreloader();
		
		// The two-argument TimerHandler does not auto-reset, so this fires once, after about a
		// fifteenth of a second.
		mapScene.registerUpdateHandler(new TimerHandler( 0.06666667f, new ITimerCallback(){
			public void onTimePassed(final TimerHandler pTimerHandler){
				resetCamera();
				try {
					Constructor<? extends GameScene> constructor;
					// NORMAL mode uses tutorial scenes where a level has one and otherwise the
					// regular scene for the level type. Any other mode uses the extra-scene map.
					if (model.getCurrentPlayMode() == PlayMode.NORMAL) {
						if (gameSceneTutorialsMap.containsKey(model.getCurrentLevel()))
							constructor = gameSceneTutorialsMap.get(model.getCurrentLevel()).getConstructor(new Class[] {MainActivity.class, IResourceManager.class});
						else
							constructor = gameSceneMap.get(model.getLevelType(model.getCurrentLevel())).getConstructor(new Class[] {MainActivity.class, IResourceManager.class});
					} else {
						// In the other modes, level index 4 gets the tutorial scene until the
						// advanced mode tutorial is marked complete.
						if (!Constants.ADVANCED_MODE_TUTORIAL_COMPLETE && model.getCurrentLevel() == 4) {
							constructor = Level5GameScene.class.getConstructor(new Class[] {MainActivity.class, IResourceManager.class});
						} else {
							constructor = extraGameSceneMap.get(model.getLevelType(model.getCurrentLevel())).getConstructor(new Class[] {MainActivity.class, IResourceManager.class});
						}
					}
					gameScene = constructor.newInstance(mainActivity, resourceManager);
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException();
				}
				backgroundThemeMusic.stop();
				getEngine().setScene(gameScene);
				setSoundVolume();	
			}
		}));
	}
	
	/**
	 * Default map entry, with scene type 1, which never counts toward interstitial ads.
	 */
	public void setMapScene() {
		setMapScene(1);
	}
	
	public void setMapScene(int sceneType) {
		// Stops the engine, builds a fresh MapScene each call and sets it on the engine. Map state
		// is not carried over between calls.
		getEngine().stop();

		mapScene = new MapScene(mainActivity, resourceManager, sceneType);
		getEngine().setScene(mapScene);
		
		setSoundVolume();

		backgroundThemeMusic.play();

		if (model!=null){
			// Only map returns with a scene type other than 1, after level 12, are counted. With a
			// limit of 2, the counter goes 0 to 1 with no ad, then 1 to 2, which shows an ad and
			// resets to 0.
			if (sceneType != 1 && model.getCurrentLevel()>12){
				mapSceneShowCounter++;
				if (mapSceneShowCounter>=INTERSTITIAL_SHOW_LIMIT){
					mapSceneShowCounter = 0;
					displayInterstitialAd();
				}
			}
		}
	}

	private int mapSceneShowCounter;
	private static final int INTERSTITIAL_SHOW_LIMIT = 2;
	
	/**
	 * Shows the interstitial on the UI thread only when one is already loaded; otherwise the
	 * chance is skipped and the counter is still reset.
	 */
	private void displayInterstitialAd() {
		MainActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				if(Appodeal.isLoaded(Appodeal.INTERSTITIAL))
					Appodeal.show(Constants.defaultContext, Appodeal.INTERSTITIAL);
			}
		});
	}

	/**
	 * Maps the global music and sound flags to master volume 1 or 0. It is reapplied after every
	 * scene change.
	 */
	private void setSoundVolume() {
		this.getMusicManager().setMasterVolume((Constants.MUSIC_ON) ? 1.0f : 0.0f);
		this.getSoundManager().setMasterVolume((Constants.SOUNDS_ON) ? 1.0f : 0.0f);
	}

	/**
	 * Initial placeholder scene with a black background, shown until the preloader is set.
	 */
	public Scene onLoadScene() {
		mScene = new Scene();
		mScene.setBackground(new ColorBackground(0, 0, 0));
		return mScene;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		  case EXIT_DIALOG:
			// YES finishes the activity. NO dismisses the dialog and calls onResume, undoing the
			// onPause done by showDialogById.
			return new AlertDialog.Builder(this)
			  .setTitle("Exit")
			  .setMessage("Are you sure you want to exit?")
			  .setPositiveButton("YES", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int whichButton) {
			    	  MainActivity.this.finish();
			      }
			    })
			  .setNegativeButton("NO", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int whichButton) {
			        dialog.dismiss();
			        MainActivity.this.onResume();
			      }
			    })
			  .create();
		}
		// Any id other than EXIT_DIALOG yields no dialog.
		return null;
	}
	
	/**
	 * Can be called from any thread: the work is posted to the UI thread and skipped if the
	 * activity is already finishing.
	 */
	public void showDialogById( final int dialogId ){
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( !MainActivity.this.isFinishing() ){
					MainActivity.this.onPause();
					MainActivity.this.showDialog( dialogId );
				}
			}
		});
	}

	protected int getLayoutID() {
		return R.layout.activity_main;
	}

	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}
	
    @Override
	public void onPauseGame() {
		super.onPauseGame();
		if (getMusicManager() != null){
            getMusicManager().setMasterVolume(0.0f);
        }
		if (getSoundManager() != null){
            getSoundManager().setMasterVolume(0.0f);
        }
		if (energyTimerStarted){
			gameOnPauseTime = SystemClock.elapsedRealtime();
		}else{
			gameOnPauseTime = 0;
		}

        if (sharedPreferences != null){
            saveData();
        }
	}
	
    @Override
	public void onResumeGame() {
        super.onResumeGame();
        if (energyTimerStarted){
			gameOnResumeTime = SystemClock.elapsedRealtime();
		}else{
			gameOnResumeTime = 0;
            loadData();
			startTimer();
		}
		// Restores volumes from the flags that loadData may have just reloaded.
		if (getMusicManager() != null){
            getMusicManager().setMasterVolume(Constants.MUSIC_ON ? 1.0f : 0.0f);
        }
		if (getSoundManager() != null){
            getSoundManager().setMasterVolume(Constants.SOUNDS_ON ? 1.0f : 0.0f);
        }

        if (sharedPreferences != null){
            loadData();
        }
	}
    
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(MainActivity.this);
    }

    @Override
	protected void onResume() {
		super.onResume();
		if (isServiceRunning(NotificationService.class)){
			stopService(new Intent(this, NotificationService.class));
		}
	}

    @Override
	protected void onPause() {
		super.onPause();
        if (sharedPreferences != null){
            saveData();
        }
		// The service is started only when notifications are enabled and energy is below maximum,
		// which is when a refill can still happen.
		if (model!=null && Constants.NOTIFICATIONS_ON && model.getEnergyAmount()<Constants.MAX_ENERGY_VALUE){
			startService(new Intent(this, NotificationService.class));
		}
		EasyTracker.getInstance().activityStop(MainActivity.this);
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (purchaseHelper!=null){
    		purchaseHelper.onDestroy();
    	}
    	if (resourceManager!=null){
    		resourceManager.unloadAll();
    	}
		// Once the energy timer has been started, destroying the activity ends the whole process.
		if (energyTimerStarted){
			System.exit(0);
		}
	}
	
	public IResourceManager getResourceManager() {
		return this.resourceManager;
	}

	/**
	 * Puts the camera back to an unzoomed, unbounded, centered view with no chase entity and no
	 * HUD. The Direct setters skip the smooth camera's animation.
	 */
	public void resetCamera() {
		mCamera.getHUD().setCamera(null);
		mCamera.setChaseEntity(null);
		mCamera.setZoomFactorDirect(1);
		mCamera.setBoundsEnabled(false);
		mCamera.setCenterDirect(Constants.CAMERA_WIDTH/2.0f, Constants.CAMERA_HEIGHT/2.0f);
	}
	
	/**
	 * Energy refill clock, registered as an engine update handler. It needs the model, and
	 * onResumeGame starts it once, after loadData.
	 */
	private void startTimer() {
		Timer energyTimer = new Timer(1f/60f, new Timer.ITimerCallback() {
			long prevTickTime = System.currentTimeMillis();
			long deltaTime = 0;
			// Initial elapsed time counts wall-clock time since the last saved energy gain, so
			// time spent while the app was closed counts toward the next point.
			long elapsedTime = System.currentTimeMillis() - lastEnergyIncreaseTime;
			long refillTime = 0;
			
			@Override
			public void onTick() {
				// At maximum energy there is nothing to count, so elapsed time is cleared and the
				// gain time is moved to now. The first point after dropping below maximum then
				// takes a full refill period.
				if (model.getEnergyAmount() == Constants.MAX_ENERGY_VALUE){
					elapsedTime = refillTime = 0;
					lastEnergyIncreaseTime = System.currentTimeMillis();
				}else{
					// The refill period depends on the current energy amount, so it can differ per
					// level of energy.
					refillTime = Constants.TIME_TO_REFILL[model.getEnergyAmount()];
					deltaTime = System.currentTimeMillis() - prevTickTime;
					elapsedTime += deltaTime;
					// Example: with a refill of 300000 ms, elapsed 299990 and a 16 ms tick,
					// elapsed becomes 300006 and one point is added. The 6 ms remainder is kept.
					// At most one point is added per tick, so a backlog is worked off over the
					// following ticks.
					if (refillTime - elapsedTime <= 0){
						model.addEnergy(1);
						elapsedTime -= refillTime;
						lastEnergyIncreaseTime = System.currentTimeMillis();
					}
				}
				prevTickTime = System.currentTimeMillis();
				energyTimerMillis = refillTime - elapsedTime;
			}
		});
		getEngine().registerUpdateHandler(energyTimer);
		energyTimerStarted = true;
	}
    
	/**
	 * Writes all progress and settings to the editor and commits in one batch. It calls for model
	 * and sharedPreferencesEditor to be set, which onLoadComplete does.
	 */
	public void saveData() {

		sharedPreferencesEditor.putLong(PreferencesNames.energyTime, lastEnergyIncreaseTime);
		sharedPreferencesEditor.putInt(PreferencesNames.lastViewedLocation, lastViewedLocation);
		sharedPreferencesEditor.putInt(PreferencesNames.energyAmount, model.getEnergyAmount());
    	sharedPreferencesEditor.putInt(PreferencesNames.coinsAmount, model.getCoinsAmount());
    	sharedPreferencesEditor.putInt(PreferencesNames.unlockedLevelsNumber, model.getUnlockedLevelsNumber());

    	sharedPreferencesEditor.putBoolean(PreferencesNames.settingMusicOn, Constants.MUSIC_ON);
    	sharedPreferencesEditor.putBoolean(PreferencesNames.settingSoundsOn, Constants.SOUNDS_ON);
    	sharedPreferencesEditor.putBoolean(PreferencesNames.settingHintsOn, Constants.HINTS_ON);
    	sharedPreferencesEditor.putBoolean(PreferencesNames.settingNotificationsOn, Constants.NOTIFICATIONS_ON);
    	sharedPreferencesEditor.putBoolean(PreferencesNames.appRated, Constants.APP_RATED);

    	sharedPreferencesEditor.putBoolean(PreferencesNames.advancedTutorialComplete, Constants.ADVANCED_MODE_TUTORIAL_COMPLETE);
    	sharedPreferencesEditor.putBoolean(PreferencesNames.wheelTutorialComplete, Constants.FORTUNE_WHEEL_TUTORIAL_COMPLETE);
		sharedPreferencesEditor.putBoolean(PreferencesNames.firstSpinDone, Constants.FIRST_SPIN_DONE);
        sharedPreferencesEditor.putLong(PreferencesNames.lastSpinTime, model.getLastSpinTime());

        // One entry per level and field, for example LEVEL_STARS_0 and LEVEL_BEST_SCORES_0. Levels
        // beyond TOTAL_NUMBER_OF_LEVELS are not stored.
        for( int i = 0; i < Constants.TOTAL_NUMBER_OF_LEVELS; ++i ){
    		sharedPreferencesEditor.putInt(PreferencesNames.levelStars + "_" + i, model.getLevelStars(i));
    		sharedPreferencesEditor.putInt(PreferencesNames.levelBestScores + "_" + i, model.getLevelBestScore(i));
    		sharedPreferencesEditor.putBoolean(PreferencesNames.levelAdvancedModeComplete + "_" + i, model.getLevelData(i).isAdvancedModeComplete());
    	}	
    	
    	sharedPreferencesEditor.commit();
	}

	/**
	 * Reads back everything saveData writes. Missing keys give a fresh game: starting energy and
	 * coins, one unlocked level, zero stars and scores, settings on, and tutorials incomplete.
	 */
	public void loadData() {
		lastEnergyIncreaseTime = sharedPreferences.getLong(PreferencesNames.energyTime, 0);
		lastViewedLocation = sharedPreferences.getInt(PreferencesNames.lastViewedLocation, 0);
        model.setEnergyAmount(sharedPreferences.getInt(PreferencesNames.energyAmount, Constants.START_ENERGY_AMOUNT));
        model.setCoinsAmount(sharedPreferences.getInt(PreferencesNames.coinsAmount, Constants.START_COINS_AMOUNT));
        model.setUnlockedLevelsNumber(sharedPreferences.getInt(PreferencesNames.unlockedLevelsNumber, 1));

        for( int i = 0; i < Constants.TOTAL_NUMBER_OF_LEVELS; ++i ){
			model.setLevelStars(i, sharedPreferences.getInt(PreferencesNames.levelStars + "_" + i, 0));
        	model.setLevelBestScore(i, sharedPreferences.getInt(PreferencesNames.levelBestScores + "_" + i, 0));
			model.getLevelData(i).setAdvancedModeComplete(sharedPreferences.getBoolean(PreferencesNames.levelAdvancedModeComplete + "_" + i, false));
		}

    	Constants.HINTS_ON = sharedPreferences.getBoolean(PreferencesNames.settingHintsOn, true);
    	Constants.NOTIFICATIONS_ON = sharedPreferences.getBoolean(PreferencesNames.settingNotificationsOn, true);
    	Constants.SOUNDS_ON = sharedPreferences.getBoolean(PreferencesNames.settingSoundsOn, true);
    	Constants.MUSIC_ON = sharedPreferences.getBoolean(PreferencesNames.settingMusicOn, true);
    	Constants.APP_RATED = sharedPreferences.getBoolean(PreferencesNames.appRated, false);

    	Constants.ADVANCED_MODE_TUTORIAL_COMPLETE = sharedPreferences.getBoolean(PreferencesNames.advancedTutorialComplete, false);
		Constants.FORTUNE_WHEEL_TUTORIAL_COMPLETE = sharedPreferences.getBoolean(PreferencesNames.wheelTutorialComplete, false);
		Constants.FIRST_SPIN_DONE = sharedPreferences.getBoolean(PreferencesNames.firstSpinDone, false);
        model.setLastSpinTime(sharedPreferences.getLong(PreferencesNames.lastSpinTime, 0L));
    }

	public int getAvailableLocationsNumber() {
		return availableLocations;
	}

	public Model getModel() {
		return model;
	}

	public long getEnergyTimerMillis() {
		return energyTimerMillis;
	}

	/**
	 * While buying, every touch goes to the no-op controller. Clearing the flag restores the
	 * controller chosen in onLoadEngine.
	 */
	void setWaitScreen(boolean isBuying) {
		this.isBuying = isBuying;
		if (isBuying) engine.setTouchController(fakeTouchController);
		else engine.setTouchController(standardTouchController);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Purchase results go to the purchase helper before the normal activity handling.
		if (purchaseHelper!=null) {
			purchaseHelper.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The permission is checked again instead of reading grantResults, and the outcome is
		// committed as a boolean.
		if (requestCode == 7766) {
			int permissionStatus = ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS);
			getSharedPreferences(Constants.PREFERENCES_NAME, 0).edit().putBoolean(PreferencesNames.notificationPermission, permissionStatus == PackageManager.PERMISSION_GRANTED).commit();
		}
	}

	/**
	 * Reads native heap sizes in megabytes (bytes divided by 1048576) on the UI thread and posts
	 * itself again every 10 seconds with no stop condition.
	 */
	public void logHeap() {
		final Handler handler = new Handler();

		this.runOnUiThread(new Runnable() {
			public void run() {
				Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
				Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
				Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;

				DecimalFormat df = new DecimalFormat();
				df.setMaximumFractionDigits(2);
				df.setMinimumFractionDigits(2);

				handler.postDelayed(this, 10000);
			}
		});
	}

	public int getLastViewedLocation() {
		return lastViewedLocation;
	}

	/**
	 * Committed right away, not only on the next pause, so the last viewed location survives even
	 * if saveData never runs.
	 */
	public void setLastViewedLocation(int lastViewedLocation) {
		this.lastViewedLocation = lastViewedLocation;
		sharedPreferencesEditor.putInt(PreferencesNames.lastViewedLocation, lastViewedLocation);
		sharedPreferencesEditor.commit();
	}

    public boolean isOnline(){
        ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when an active network exists and is connected or connecting; false when there is
        // none.
        return ( connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isConnectedOrConnecting() );
    }

	/**
	 * Compares class names against every running service the system reports; the Integer.MAX_VALUE
	 * limit places no cap on how many are returned.
	 */
	private boolean isServiceRunning( Class<?> serviceClass ) {
		ActivityManager manager = ( ActivityManager ) this.getSystemService( Context.ACTIVITY_SERVICE );
		for ( ActivityManager.RunningServiceInfo service : manager.getRunningServices( Integer.MAX_VALUE ) ) {
			if ( serviceClass.getName( ).equals( service.service.getClassName( ) ) ) {
				return true;
			}
		}
		return false;
	}

	public PurchaseHelper getPurchaseHelper() {
		return purchaseHelper;
	}

	public FacebookHelper getFacebookHelper() {
		return facebookHelper;
	}
}

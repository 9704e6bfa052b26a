/*
 * Drives the scrollable world map. It builds a tall strip of background sections, a list of
 * location slots (available ones, then one transition slot, then locked ones), looping decorative
 * animations, a HUD holding dialogs and two tutorials, and the routing for every touch. Touches
 * enter onSceneTouchEvent, which offers them first to an active tutorial, then to a visible
 * dialog, and otherwise to the pinch, scroll and tap detectors. Their callbacks pan the camera,
 * zoom into a location through switchToLocation or back out through switchToMap. Many methods
 * share and change the engine's SmoothCamera, while viewingLocation and scrollState decide how a
 * scroll or tap is read. The two-argument constructor builds everything; the three-argument one
 * then places the camera for the requested state and starts the engine.
 */
package com.velnenix.berryking.scenes;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.SystemClock;

import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.engine.ReusableMoveModifier;
import com.velnenix.berryking.input.TapDetector;
import com.velnenix.berryking.model.Model;
import com.velnenix.berryking.model.PlayMode;
import com.velnenix.berryking.objects.TaskSprite;
import com.velnenix.berryking.objects.dialogs.BuyCoinsDialog;
import com.velnenix.berryking.objects.dialogs.ComingSoonDialog;
import com.velnenix.berryking.objects.dialogs.ConnectionErrorPopUp;
import com.velnenix.berryking.objects.dialogs.Dialog;
import com.velnenix.berryking.objects.dialogs.LockedLocationDialog;
import com.velnenix.berryking.objects.dialogs.NotEnoughAcornsDialog;
import com.velnenix.berryking.objects.dialogs.RefillEnergyDialog;
import com.velnenix.berryking.objects.dialogs.SettingsDialog;
import com.velnenix.berryking.objects.dialogs.WheelOfFortuneDialog;
import com.velnenix.berryking.objects.dialogs.levelStartDialog.LevelStartDialog;
import com.velnenix.berryking.objects.mapscene.Airship;
import com.velnenix.berryking.objects.mapscene.AvailableLocation;
import com.velnenix.berryking.objects.mapscene.HUDMapScene;
import com.velnenix.berryking.objects.mapscene.Location;
import com.velnenix.berryking.objects.mapscene.LocationImage;
import com.velnenix.berryking.objects.mapscene.LocationView;
import com.velnenix.berryking.objects.mapscene.LockedLocation;
import com.velnenix.berryking.objects.mapscene.TransitionLocation;
import com.velnenix.berryking.objects.tutorials.TutorialLayer;
import com.velnenix.berryking.resources.IResourceManager;
import com.velnenix.berryking.scenes.shop.Goods;
import com.velnenix.berryking.utils.EntityModifierListenerAdapter;
import com.velnenix.berryking.utils.StagePosition;
import com.velnenix.berryking.vo.Constants;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.batch.SpriteBatch;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.EaseQuartIn;

/**
 * The scene registers itself as the listener of each detector it creates, so scroll, pinch and tap
 * callbacks all land on this instance.
 */
public class MapScene extends Scene implements
        Scene.IOnAreaTouchListener,
        ScrollDetector.IScrollDetectorListener,
        Scene.IOnSceneTouchListener,
        PinchZoomDetector.IPinchZoomDetectorListener,
        TapDetector.ITapDetectorListener,
        IScene {

    /**
     * These values are passed as sceneState to the three-argument constructor; only STATE_NONE
     * leaves the camera where the base constructor put it.
     */
    public static final int STATE_NONE = 1; // Just start new game
    public static final int STATE_LOCATION = 2; // Making game start on current location
    public static final int STATE_NEXT_LEVEL = 3; // Simulating transition to new location with dialog start level dialog popup
    public static final int STATE_RESTART_LEVEL = 4; // Opening current location with start level dialog popup
    public static final int STATE_RESTART_LEVEL_ADVANCED = 5; // Opening current location with start level dialog popup in advanced mode

    private final String TAG = "MapScene";

    private final MainActivity mainActivity;
    private final Model model;
    private IResourceManager resourceManager;
    private final LocationView locationView;

    /**
     * Loaded in initSounds; the clouds sound plays on zoom-in, the zoom-out sound in switchToMap,
     * the tap sound on handled taps, and birds on a random timer.
     */
    private Sound cloudsPopUpSound, zoomOutSound, birdsSound, tapSound;
    private Font levelNumberFont, locationNameFont;
    public final float INITIAL_FONT_SIZE = 24f;
    private SurfaceScrollDetector scrollDetector;
    private PinchZoomDetector zoomDetector;
    /**
     * Camera zoom captured when a pinch begins; the pinch detector reports factors relative to it,
     * and setZoomFactor multiplies the two.
     */
    private float zoomStartFactor;
    private TapDetector tapDetector;
    private SpriteBatch spriteBatch;
    /**
     * Static, so the values outlive one MapScene instance; the base constructor overwrites
     * currentLocationIndex from the activity, but currentLevelIndex keeps the level chosen
     * earlier, which the STATE_NEXT_LEVEL branch reads to find the following level.
     */
    private static int currentLocationIndex, currentLevelIndex;
    /**
     * Level index n belongs to location n / 10, so level 23 sits in location 2 at slot 3.
     */
    private final int LEVELS_PER_LOCATION = 10;
    private int zIndex = 1;

    /**
     * True from switchToLocation until switchToMap; onScroll and onTap use it to choose between
     * location mode and map mode.
     */
    private boolean viewingLocation;
    /**
     * Time of the previous onScroll call in elapsed-realtime milliseconds, used to turn a scroll
     * distance into a velocity.
     */
    private long scrollStartTime;
    private ArrayList<Location> locations;
    private ArrayList<LocationInfo> locationsInfo;
    /**
     * Timer and callback that recycle background sections; the callback is kept so the constructor
     * can run it once directly after moving the camera.
     */
    private TimerHandler mapUpdateHandler;
    private ITimerCallback mapUpdateCallback;
    private TaskSprite fogOfWarSprite;
    /**
     * Vertical camera limits in design units before StagePosition.applyV; the map grows upward
     * into negative Y, from 0 at the bottom to -4800 at the top.
     */
    private float cameraBoundMaxY = 0;
    private float cameraBoundMinY = -4800;

    /**
     * Raised during the animated camera flight to the next location so every touch is swallowed
     * until the flight ends.
     */
    private boolean disableTouch = false;
    /**
     * Events are ignored until the first ACTION_DOWN reaches this scene, so a move or up that
     * started before the scene appeared is never processed.
     */
    private boolean sceneTouchActivated = false;

    private HUDMapScene hud;
    private Airship airship;
    private SmoothCamera camera;
    private BuyCoinsDialog buyCoinsDialog;
    /**
     * The dialog that receives routed touches; each show method sets it, and it stays null until
     * the first dialog is shown.
     */
    private Dialog currentDialog;
    private TutorialLayer currentTutorial;
    private LevelStartDialog startLevelDialog;
    private RefillEnergyDialog refillEnergyDialog;
    private SettingsDialog settingsDialog;
    private NotEnoughAcornsDialog notEnoughAcornsDialog;
    private LockedLocationDialog lockedLocationDialog;
    private ComingSoonDialog comingSoonDialog;
    private WheelOfFortuneDialog wheelOfFortuneDialog;
    private ConnectionErrorPopUp connectionErrorPopUp;

    private AdvancedModeTutorialLayer advancedModeTutorial;
    private FortuneWheelTutorialLayer fortuneWheelTutorial;

    /**
     * Set after a swipe has switched locations and cleared on finger up, so one gesture moves at
     * most one location.
     */
    private boolean switchingLocationsDone;
    /**
     * Cloud scheduling state: a new cloud starts only when none is flying, no touch happened for 7
     * s, and the last cloud finished at least 7 s ago.
     */
    private boolean randomCloudInAction;
    private long lastCloudActiveTime, lastTouchTime;

    /**
     * Scroll lifecycle: WAIT becomes SCROLLING on the first onScroll, SCROLLING becomes MOMENTUM
     * on finger up, and MOMENTUM glides in scrollAcceleration until a touch or a zoom switch sets
     * WAIT again; onSceneTouchEvent skips the scroll detector when the state is DISABLE.
     */
    private final int SCROLL_STATE_DISABLE = -1;
    private final int SCROLL_STATE_WAIT = 0;
    private final int SCROLL_STATE_SCROLLING = 1;
    private final int SCROLL_STATE_MOMENTUM = 2;
    /**
     * Used as the SmoothCamera's maximum velocity on each axis, scaled to the screen by
     * StagePosition; the flight animation lowers it temporarily and restores these values
     * afterwards.
     */
    private final float SCROLL_X_FACTOR = StagePosition.applyH(3000);
    private final float SCROLL_Y_FACTOR = StagePosition.applyV(3000);
    /**
     * ZOOM_LOCATION_FACTOR is the zoom while a location is open. Because the pinch minimum and
     * maximum are both 1, setZoomFactor always ends at 1 on the map.
     */
    private final float ZOOM_MAX_FACTOR = 1f;
    private final float ZOOM_MIN_FACTOR = 1f;
    private final float ZOOM_LOCATION_FACTOR = 2f;
    private final float ZOOM_DEFAULT_FACTOR = 1f;
    /**
     * A quarter of the camera width; the vertical scroll accumulated while a location is open must
     * exceed this before the view moves to a neighbouring location.
     */
    private final float LOCATION_SWIPE_THRESHOLD = Constants.CAMERA_WIDTH / 4f;
    private float scrollAccumulatorDeltaY;

    private int scrollState = SCROLL_STATE_WAIT;

    /**
     * Seconds until the next bird sound, drawn as an integer from 15 to 29.
     */
    private int birdsSoundInterval;

    // Acceleration part
    private float[] accelerationX = new float [3];
    private float[] accelerationY = new float [3];
    /**
     * Momentum velocity in scene units per timer tick; onScroll sets it, and scrollAcceleration
     * shrinks it by 5% on each tick before moving the camera.
     */
    private float accelX = 0;
    private float accelY = 0;

    /**
     * Fixed description of one map slot; initLocations turns each entry into an available,
     * transition or locked Location, and the list order is the location index.
     */
    public class LocationInfo {
        public String name;
        public PointF position;
        public LocationImage locationImage;
        public int locationType;
        public PointF texturePadding;

        /**
         * Same as the full constructor with texturePadding (0, 0).
         */
        public LocationInfo(String name, int locationType, PointF position,
                            LocationImage locationImage) {
            this(name, locationType, position, locationImage, new PointF(0, 0));
        }

        public LocationInfo(String name, int locationType, PointF position,
                            LocationImage locationImage, PointF texturePadding) {
            this.name = name;
            this.position = position;
            this.locationImage = locationImage;
            this.locationType = locationType;
            this.texturePadding = texturePadding;
        }
    }

    public HUDMapScene getHud() {
        return hud;
    }

    public void setHud(HUDMapScene hud) {
        this.hud = hud;
    }

    /**
     * Runs the base constructor first, so locations, camera and dialogs exist before any
     * state-specific camera moves or dialogs happen here; the engine is started only at the end.
     */
    public MapScene(MainActivity mainActivity, IResourceManager resourceManager, int sceneState) {
        this(mainActivity, resourceManager);

        // The wheel tutorial is considered only for plain entries; restart and next-level states
        // open a level dialog instead.
        if (sceneState == STATE_LOCATION || sceneState == STATE_NONE) {
            showWheelTutorialIfNeeded();
        }

        // STATE_NONE keeps the unzoomed camera the base constructor centred on the stored
        // location.
        if (sceneState == STATE_NONE) {
            getActivity().getEngine().start();
            return;
        }

        // The other states first snap the camera, without smoothing, onto the current location at
        // zoom 2; the cast below requires that location to be an AvailableLocation.
        float[] locationCenterCoords = locations.get(currentLocationIndex).getSceneCenterCoordinates();
        camera.setCenterDirect(locationCenterCoords[0], locationCenterCoords[1]);
        camera.setZoomFactorDirect(ZOOM_LOCATION_FACTOR);
        AvailableLocation currentLocation = (AvailableLocation) locations.get(currentLocationIndex);

        switch (sceneState) {
            case STATE_LOCATION:
                switchToLocation(currentLocation);
                break;

            case STATE_RESTART_LEVEL:
                switchToLocation((AvailableLocation) locations.get(currentLocationIndex));
                showLevelStartDialog();
                break;

            case STATE_RESTART_LEVEL_ADVANCED:
                switchToLocation((AvailableLocation) locations.get(currentLocationIndex));
                showLevelStartDialog(PlayMode.ADVANCED);
                break;

            case STATE_NEXT_LEVEL:

                // currentLevelIndex still holds the level just played, so the next level's
                // location follows from it: after level 9, (9 + 1) / 10 = 1 is a new location,
                // while after level 5, 6 / 10 = 0 stays in the same one.
                final int nextLocationIndex = (currentLevelIndex + 1) / LEVELS_PER_LOCATION;
                final Location nextLocation = locations.get(nextLocationIndex);
                final float[] nextLocationCenterCoords = nextLocation.getSceneCenterCoordinates();

                // The next level lies in the same location, so that location opens and the start
                // dialog for the following level appears at once.
                if (nextLocation == currentLocation) {
                    switchToLocation((AvailableLocation) nextLocation);
                    currentLevelIndex++;
                    showLevelStartDialog();
                    break;
                }

                if (nextLocation instanceof AvailableLocation) {
                    // A staged camera flight ticking about 30 times a second; the handler re-arms
                    // itself only while the stage is below 4, so it stops after the switch.
                    registerUpdateHandler(new TimerHandler(.033333335f, new ITimerCallback() {
                        // 1.4 is the zoom held during the flight, wider than the location zoom of
                        // 2, so more of the map shows while moving.
                        float TRANSITION_ZOOM_FACTOR = 1.4f;
                        // The velocity limit below is the distance divided by 1.5, which makes
                        // each axis take about 1.5 s at full speed regardless of how far apart the
                        // locations are.
                        float dx = Math.abs(locationCenterCoords[0] - nextLocationCenterCoords[0]);
                        float dy = Math.abs(locationCenterCoords[1] - nextLocationCenterCoords[1]);
                        float prevCameraX, prevCameraY, prevZoomFactor;
                        int animationStage = 1;

                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            switch (animationStage) {
                                // Initial condition, zoom out smoothly
                                case 1:
                                    // Stage 1 locks touch, starts zooming out to 1.4, tells the
                                    // camera to chase the next location and records the current
                                    // centre for the arrival check.
                                    disableTouch = true;
                                    camera.setMaxZoomFactorChange(ZOOM_LOCATION_FACTOR);
                                    camera.setZoomFactor(TRANSITION_ZOOM_FACTOR);
                                    camera.setMaxVelocity(dx / 1.5f, dy / 1.5f);
                                    camera.setChaseEntity(nextLocation);
                                    prevCameraX = camera.getCenterX();
                                    prevCameraY = camera.getCenterY();
                                    animationStage++;
                                    break;

                                case 2:
                                    // Arrival is detected when the centre has not moved between
                                    // two ticks; normal velocity is then restored and zoom heads
                                    // back to 2.
                                    if (camera.getCenterX() == prevCameraX && camera.getCenterY() == prevCameraY) {
                                        camera.setMaxVelocity(SCROLL_X_FACTOR, SCROLL_Y_FACTOR);
                                        camera.setZoomFactor(ZOOM_LOCATION_FACTOR);
                                        animationStage++;
                                    } else {
                                        prevCameraX = camera.getCenterX();
                                        prevCameraY = camera.getCenterY();
                                    }
                                    break;

                                case 3:
                                    // prevZoomFactor starts at 0, so the first comparison fails
                                    // and only records the zoom; once the zoom stops changing, the
                                    // location opens and touch is enabled again.
                                    if (camera.getZoomFactor() == prevZoomFactor) {
                                        camera.setMaxVelocity(SCROLL_X_FACTOR, SCROLL_Y_FACTOR);
                                        camera.setMaxZoomFactorChange(10f);
                                        switchToLocation((AvailableLocation) nextLocation);
                                        animationStage++;
                                        disableTouch = false;
                                    } else {
                                        prevZoomFactor = camera.getZoomFactor();
                                    }
                                    break;
                            }
                            if (animationStage < 4) pTimerHandler.reset();
                        }
                    }));
                } else if (nextLocation instanceof TransitionLocation) {
                    // A transition slot is not playable, so the camera jumps to it unzoomed and
                    // one of the two dialogs explains why.
                    camera.setCenterDirect(nextLocationCenterCoords[0], nextLocationCenterCoords[1]);
                    camera.setZoomFactorDirect(ZOOM_DEFAULT_FACTOR);

                    // Slots from index 13 on use the same cutoff as onTap.
                    if (nextLocationIndex >= 13) {
                        // Coming soon
                        showComingSoonDialog();
                    } else {
                        // Still more levels to unlock, hence more stars to collect
                        int starsLeft = ((TransitionLocation) nextLocation).getNotEnoughStarsNumber();
                        // A positive count means more stars are still needed; this path passes
                        // true as the second argument, while the tap path passes false.
                        if (starsLeft > 0) {
                            lockedLocationDialog.setTransitionLocationText(starsLeft, true);
                        } else {
                            lockedLocationDialog.setLockedLocationText();
                        }
                        showLockedLocationDialog();
                    }
                }
                break;
        }
        getActivity().getEngine().start();
    }

    /**
     * Starts the wheel tutorial once more than 5 levels are unlocked and the global completion
     * flag is still false; it also runs whenever the level start dialog hides.
     */
    private void showWheelTutorialIfNeeded () {
        if (model.getUnlockedLevelsNumber() > 5 && !Constants.FORTUNE_WHEEL_TUTORIAL_COMPLETE) {
            currentTutorial = fortuneWheelTutorial;
            currentTutorial.tutorialBegin();
        }
    }

    /**
     * Builds the background from one grass sprite and eight section sprites stacked upward, then
     * registers a fast timer that keeps only the sections under the camera active and moves them
     * upward as the view climbs.
     */
    private void initBackground() {
        final TaskSprite[] sections = new TaskSprite[8];
        // Each section is 479 design units tall; the grass covers [-h, 0) and section i covers
        // [-(i+2)h, -(i+1)h).
        float sectionHeight = StagePosition.applyV(479);

        // The initial centre is the middle of the 480-unit-wide map, half a screen above 0, so the
        // bottom edge of the view sits on y = 0.
        float cameraX = StagePosition.applyH(480) / 2;
        float cameraY = - Constants.CAMERA_HEIGHT / 2f;

        final TaskSprite startingGrassSprite = new TaskSprite(0, 0,
                (TextureRegion) resourceManager.getResourceValue("MapSection0"), zIndex);
        startingGrassSprite.setPosition(0, -sectionHeight);
        attachChild(startingGrassSprite);

        for (int i = 0; i < 8; i++) {
            sections[i] = new TaskSprite(0, 0,
                    (TextureRegion) resourceManager.getResourceValue("MapSection" + (i + 1)), zIndex);
            sections[i].setPosition(0, -sectionHeight * (i + 2));
            sections[i].setCullingEnabled(true);
            attachChild(sections[i]);
        }
        camera.setCenterDirect(cameraX, cameraY);
        // Bounds stop panning outside x 0..480 and y from the scaled -4800 up to 0.
        camera.setBounds(0, StagePosition.applyH(480), StagePosition.applyV(cameraBoundMinY), StagePosition.applyV(cameraBoundMaxY));
        camera.setBoundsEnabled(true);

        mapUpdateCallback = new ITimerCallback() {

            float cameraTopBorder;
            float cameraBottomBorder;
            int startSection;
            int numberOfVisibleSections;
            int sectionIndex;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // The visible band is the centre plus or minus half the camera height divided by
                // zoom, so at zoom 2 the band is half as tall as at zoom 1.
                cameraBottomBorder = camera.getCenterY() + (Constants.CAMERA_HEIGHT / (2 * camera.getZoomFactor()));
                cameraTopBorder =  camera.getCenterY() - (Constants.CAMERA_HEIGHT / (2 * camera.getZoomFactor()));

                // The grass's top edge is at -h; when that lies below the view's bottom border the
                // grass is off screen and is deactivated.
                if (startingGrassSprite.getY() > cameraBottomBorder) {
                    startingGrassSprite.setActive(false);
                } else {
                    startingGrassSprite.setActive(true);
                }

                // Finds the section under the bottom border: a bottom border at -2.5h gives
                // int(2.5) - 1 = 1, and section 1 spans [-3h, -2h), which contains it; values near
                // the bottom clamp to 0.
                startSection = (int) Math.abs(cameraBottomBorder / sectionHeight) - 1;

                if (startSection < 0) startSection = 0;

                // Two sections are enough when the top border is still below the top of section
                // startSection + 1; otherwise a third is activated.
                if (((float) (startSection + 3 - 1) * sectionHeight) > - cameraTopBorder) {
                    numberOfVisibleSections = 2;
                } else {
                    numberOfVisibleSections = 3;
                }

                // All sections are deactivated first so only the ones chosen below stay active
                // this tick.
                for (int i = 0; i < 8; i++) {
                    sections[i].setActive(false);
                }

                for (int i = 0; i < numberOfVisibleSections; i++) {
                    // Sprites are reused cyclically: when startSection + i reaches 8, sprite 0 is
                    // moved up to -10h, so eight textures can cover a taller map.
                    sectionIndex = (startSection + i) % 8;
                    sections[sectionIndex].setPosition(0, -sectionHeight * (startSection + i + 2));
                    sections[sectionIndex].setActive(true);
                }
                // Re-arming makes the check run every 0.01 s for the life of the scene.
                pTimerHandler.reset();
            }
        };

        mapUpdateHandler = new TimerHandler(.01f, mapUpdateCallback);
        registerUpdateHandler(mapUpdateHandler);

        // Init fog of war entity

        fogOfWarSprite = new TaskSprite(0, cameraBoundMinY,
                (TextureRegion) resourceManager.getResourceValue("FogOfWar"));

        attachChild(fogOfWarSprite);

        animateBigWaterfall();
        animateSmallWaterfall();
        animateRiverFlow();
    }

    /**
     * Called on every tick of the 1/45 s timer from the constructor; outside MOMENTUM it does
     * nothing. A velocity of 20 moves the camera by 19, then 18.05 and so on, and the glide
     * continues until a touch or zoom switch leaves MOMENTUM.
     */
    private void scrollAcceleration() {
        if (scrollState != SCROLL_STATE_MOMENTUM)
            return;

        float x = camera.getCenterX();
        float y = camera.getCenterY();

        accelX *= 0.95F;
        accelY *= 0.95F;

        camera.setCenterDirect(x - accelX, y - accelY);
    }

    /**
     * Opens a location. It plays the sound, resets and repositions the level view, records the
     * index in the activity, disables pinch, makes the camera chase and zoom to the location,
     * fills the level grid from the model, and flies the airship there.
     */
    private void switchToLocation(AvailableLocation location) {
        cloudsPopUpSound.play();
        locationView.reset();
        // The index is stored in the activity so the next MapScene built by the base constructor
        // reopens at this location.
        currentLocationIndex = locations.indexOf(location);
        mainActivity.setLastViewedLocation(currentLocationIndex);
        viewingLocation = true;
        // zoomDetector is null when the device has no multitouch, so every use is guarded.
        if (zoomDetector != null) zoomDetector.setEnabled(false);
        scrollState = SCROLL_STATE_WAIT;
        hud.setOnLocation(true);
        camera.setChaseEntity(location);
        camera.setZoomFactor(ZOOM_LOCATION_FACTOR);
        float[] locationCoordinates = location.getSceneCenterCoordinates();
        locationView.setPosition(locationCoordinates[0], locationCoordinates[1]);
        locationView.setLocationName(location.getName());


        // Levels shown are the unlocked count minus this location's first index, clamped to 0..10:
        // with 23 levels unlocked, location 2 shows 3, location 1 shows 10, and location 3 shows
        // 0.
        int availableLevelsForLocationNumber = model.getUnlockedLevelsNumber() - (currentLocationIndex * LEVELS_PER_LOCATION);

        if (availableLevelsForLocationNumber < 0) {
            availableLevelsForLocationNumber = 0;
        } else if (availableLevelsForLocationNumber > LEVELS_PER_LOCATION) {
            availableLevelsForLocationNumber = LEVELS_PER_LOCATION;
        }

        int[] levelIndexes = new int[availableLevelsForLocationNumber];
        int[] levelTypes = new int[availableLevelsForLocationNumber];
        int[] stars = new int[availableLevelsForLocationNumber];
        boolean[] advancedModeAvailable = new boolean[availableLevelsForLocationNumber];
        // This local shadows the static field; it holds the slot of the newest unlocked level, or
        // -1 when that level lies in another location. With 23 unlocked, level 22 is slot 2 of
        // location 2.
        int currentLevelIndex = -1;

        for (int i = 0; i < availableLevelsForLocationNumber; i++) {
            levelIndexes[i] = (currentLocationIndex * LEVELS_PER_LOCATION) + i;
            levelTypes[i] = model.getLevelType(levelIndexes[i]);
            stars[i] = model.getLevelStars(levelIndexes[i]);
            // The boolean array is filled from isAdvancedModeComplete of each level's data.
            advancedModeAvailable[i] = model.getLevelData(levelIndexes[i]).isAdvancedModeComplete();
            if (model.getUnlockedLevelsNumber() - 1 == levelIndexes[i]) {
                currentLevelIndex = i;
            }
        }
        locationView.setLevels(levelIndexes, levelTypes, stars, advancedModeAvailable, currentLevelIndex);
        locationView.show();

        // The batch is hidden while zoomed in and shown again in switchToMap, but only when it has
        // been set.
        if (spriteBatch != null) {
            spriteBatch.setVisible(false);
        }
        location.setSignSmaller();
        airship.moveToLocation(location);
    }

    /**
     * Reverses switchToLocation: it re-enables pinch, stops chasing, returns zoom to 1, restores
     * the sign size and parks the airship beside the location. The cast requires the current index
     * to be an AvailableLocation.
     */
    private void switchToMap() {
        zoomOutSound.play();
        locationView.reset();
        viewingLocation = false;
        if (zoomDetector != null) zoomDetector.setEnabled(true);
        scrollState = SCROLL_STATE_WAIT;
        hud.setOnLocation(false);
        camera.setChaseEntity(null);
        camera.setZoomFactor(ZOOM_DEFAULT_FACTOR);
        if (spriteBatch != null) {
            spriteBatch.setVisible(true);
        }
        ((AvailableLocation)locations.get(currentLocationIndex)).setSignNormal();
        airship.setNearLocation(locations.get(currentLocationIndex));
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Recorded before any filtering, so even a swallowed touch postpones the next random
        // cloud.
        lastTouchTime = SystemClock.elapsedRealtime();
        if (!sceneTouchActivated) {
            if (!pSceneTouchEvent.isActionDown()) return true;
            sceneTouchActivated = true;
        }

        if (disableTouch) {
            return true;
        }

        float[] tapCoordinates;
        // Dialogs and tutorials live on the HUD, which does not move with the camera, so they need
        // the screen position computed from the scene position.
        tapCoordinates = convertSceneToHUDCoordinates(
                pSceneTouchEvent.getX(),
                pSceneTouchEvent.getY());

        if (currentTutorial != null && currentTutorial.isActive()) {
            // The tutorial receives a fresh event at screen coordinates; when processTap reports
            // the tap as used, nothing else sees it.
            TouchEvent tutotialTapEvent = TouchEvent.obtain(
                    tapCoordinates[0],
                    tapCoordinates[1],
                    pSceneTouchEvent.getAction(),
                    pSceneTouchEvent.getPointerID(),
                    pSceneTouchEvent.getMotionEvent());

            if (currentTutorial.processTap(tutotialTapEvent)) return true;
        }

        if (currentDialog != null && currentDialog.isVisible()) {
            // The original event is rewritten to screen coordinates here; this path returns right
            // away, so the scene detectors never receive the altered coordinates.
            pSceneTouchEvent.set(tapCoordinates[0], tapCoordinates[1]);
            currentDialog.onAreaTouched(pSceneTouchEvent, tapCoordinates[0], tapCoordinates[1]);
            // While dialog is active no other scrolls nor zooms are to be respected
            return true;
        }

        // Check if we need to stop acceleration
        if (scrollState == SCROLL_STATE_MOMENTUM) {
            // A new touch during a glide stops it immediately by leaving MOMENTUM.
            accelerationX[0] = accelerationX[1] = accelerationX[2] = 0f;
            accelerationY[0] = accelerationY[1] = accelerationY[2] = 0f;
            scrollState = SCROLL_STATE_WAIT;
        }

        // Pinch is checked first; while two fingers zoom, the scroll detector is turned off so it
        // does not also pan, and the next ACTION_DOWN turns it back on.
        if (zoomDetector != null) zoomDetector.onTouchEvent(pSceneTouchEvent);
        if (zoomDetector != null && zoomDetector.isZooming()) {
            scrollDetector.setEnabled(false);
        } else {
            if (scrollState != SCROLL_STATE_DISABLE) {
                if (pSceneTouchEvent.isActionDown()) scrollDetector.setEnabled(true);
                scrollDetector.onTouchEvent(pSceneTouchEvent);
            }
            // Taps are detected only when no pinch is in progress.
            tapDetector.onTouchEvent(pSceneTouchEvent);
        }

        // Finger up allows the next swipe to switch locations, and a scroll in progress turns into
        // a glide using the last accelX and accelY from onScroll.
        if (pSceneTouchEvent.isActionUp()) {
            switchingLocationsDone = false;
            if (scrollState == SCROLL_STATE_SCROLLING)
                scrollState = SCROLL_STATE_MOMENTUM;
        }

        return true;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }

    @Override
    public void onTap(TapDetector tapDetector, TouchEvent event) {
        float x = event.getX();
        float y = event.getY();

        float[] coords = convertSceneToHUDCoordinates(x, y);

        if (hud.handleTouch(coords[0], coords[1])) {
            tapSound.play();
            return;
        }

        if (!viewingLocation) {

            for (int i = 0, locSize = locations.size(); i < locSize; i++) {
                if (locations.get(i).isTouched(x, y)) {
                    // The index is stored before the slot type is checked, so tapping a locked
                    // slot also updates it even though nothing opens.
                    currentLocationIndex = i;

                    // From index 13 on, only a transition slot reacts; locked slots there are
                    // ignored.
                    if (i >= 13) {
                        if (locations.get(i) instanceof TransitionLocation) {
                            showComingSoonDialog();
                        }
                    } else if (locations.get(i) instanceof AvailableLocation) {
                        switchToLocation((AvailableLocation) locations.get(currentLocationIndex));
                    } else if (locations.get(i) instanceof TransitionLocation) {
                        int starsLeft = ((TransitionLocation) locations.get(i)).getNotEnoughStarsNumber();
                        if (starsLeft > 0) {
                            lockedLocationDialog.setTransitionLocationText(starsLeft, false);
                        } else {
                            lockedLocationDialog.setLockedLocationText();
                        }
                        showLockedLocationDialog();
                    }
                    // The first location whose hit test passes consumes the tap, so overlapping
                    // slots resolve in list order.
                    return;
                }
            }
        } else {
            // The magnifier counts only when the tap falls inside it and its parent is visible.
            if (hud.getMagnifier().contains(coords[0], coords[1]) && hud.getMagnifier().getParent().isVisible()) {
                switchToMap();
            } else {
                if (locationView.handleTouch(x, y)) {
                    tapSound.play();
                    // The global level index is location times 10 plus the selected slot; slot 3
                    // of location 2 gives level 23.
                    currentLevelIndex = (currentLocationIndex * LEVELS_PER_LOCATION) + locationView.getSelectedLevel();
                    showLevelStartDialog();
                }
            }
        }
    }

    @Override
    public ConnectionErrorPopUp getConnectionErrorPopUp() {
        return connectionErrorPopUp;
    }

    /**
     * Writes the chosen level, mode and current location's type into the model before asking the
     * activity to change scenes; the cast requires the current location to be available.
     */
    public void setGameScene(PlayMode selectedMode) {
        model.setCurrentLevel(currentLevelIndex);
        model.setCurrentPlayMode(selectedMode);
        model.setCurrentLocationType(((AvailableLocation)locations.get(currentLocationIndex)).getLocationType());
        mainActivity.setGameScene();
    }

    /**
     * Maps a scene point to the screen by subtracting the camera's visible minimum and scaling by
     * zoom: with minY -1000 and zoom 2, sceneY -900 becomes (100) * 2 = 200.
     */
    private float[] convertSceneToHUDCoordinates(float sceneX, float sceneY) {
        float hudX, hudY;
        // Switching from scene coordinates to screen coordinates

        float minXFactor = camera.getMinX();
        float minYFactor = camera.getMinY();
        float scaleFactor = camera.getZoomFactor();

        hudX = (sceneX - minXFactor) * scaleFactor;
        hudY = (sceneY - minYFactor) * scaleFactor;

        return new float[] {hudX, hudY};
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {

        if (viewingLocation) {
            if (!switchingLocationsDone) {
                // Positive accumulated distance targets the next index and negative the previous;
                // the accumulator resets whenever the threshold is crossed, even if the target
                // cannot open.
                scrollAccumulatorDeltaY += pDistanceY;
                if (Math.abs(scrollAccumulatorDeltaY) > LOCATION_SWIPE_THRESHOLD) {
                    int targetLocationIndex = currentLocationIndex + (int) Math.signum(scrollAccumulatorDeltaY);
                    scrollAccumulatorDeltaY = 0;
                    // Index -1 is skipped; only an AvailableLocation target opens, so swiping
                    // toward a transition or locked slot just clears the accumulator.
                    if (targetLocationIndex < 0)
                        return;
                    Location targetLocation = locations.get(targetLocationIndex);
                    if (targetLocation instanceof AvailableLocation) {
                        ((AvailableLocation) locations.get(currentLocationIndex)).setSignNormal();
                        switchToLocation((AvailableLocation) targetLocation);
                        switchingLocationsDone = true;
                    }
                }
            }
            // Location mode never reaches the panning code below.
            return;
        }

        scrollAccumulatorDeltaY = 0;

        if (pDistanceX == 0.0F && pDistanceY == 0.0F) {
            return;
        }

        // Finger distance is divided by zoom so the map tracks the finger: 40 pixels at zoom 2
        // move the camera 20 scene units.
        pDistanceX = pDistanceX / camera.getZoomFactor();
        pDistanceY = pDistanceY / camera.getZoomFactor();

        // The first scroll event of a gesture starts the timing.
        if (scrollState != SCROLL_STATE_SCROLLING) {
            scrollStartTime = SystemClock.elapsedRealtime();
            scrollState = SCROLL_STATE_SCROLLING;
        }

        long elapsed = SystemClock.elapsedRealtime() - scrollStartTime;
        // Two events within the same millisecond would divide by zero, so 30 ms is assumed
        // instead.
        if (elapsed == 0) {
            elapsed = 30;
        }

        // The velocity is distance per millisecond times 10: 12 units over 20 ms gives 6, which
        // scrollAcceleration decays to 5.7 on its first tick.
        accelX = pDistanceX / (float)elapsed * 10f;
        accelY = pDistanceY / (float)elapsed * 10f;

        float x = camera.getCenterX();
        float y = camera.getCenterY();

        // Subtracting the distance drags the map content along with the finger.
        camera.setCenterDirect(x - pDistanceX, y - pDistanceY);
        // Resetting the timestamp makes the next elapsed value measure only the gap between
        // consecutive scroll events.
        scrollStartTime = SystemClock.elapsedRealtime();
    }


    @Override
    public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent) {
        zoomStartFactor = camera.getZoomFactor();
    }

    @Override
    public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
        setZoomFactor(pZoomFactor);
    }

    @Override
    public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
        setZoomFactor(pZoomFactor);
    }

    /**
     * Clamps the start zoom times the pinch factor to the range from ZOOM_MIN_FACTOR to
     * ZOOM_MAX_FACTOR: starting at 1, a pinch of 1.5 gives 1.5, which is above the maximum of 1,
     * so the camera is set to 1.
     */
    private void setZoomFactor(float pZoomFactor) {
        if (zoomStartFactor * pZoomFactor >= ZOOM_MIN_FACTOR) {
            if (zoomStartFactor * pZoomFactor <= ZOOM_MAX_FACTOR) {
                camera.setZoomFactor(zoomStartFactor * pZoomFactor);
            } else {
                camera.setZoomFactor(ZOOM_MAX_FACTOR);
            }
        } else {
            camera.setZoomFactor(ZOOM_MIN_FACTOR);
        }
    }

    /**
     * Builds the fixed slot list, then walks it. Each slot that has unlocked levels and whose star
     * requirement is met becomes an AvailableLocation. The slot where the walk stops becomes the
     * single TransitionLocation, and every later slot becomes a LockedLocation.
     */
    private void initLocations() {

        LocationImage treeLocationImage = new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("TreeLocation"),254, 238, 225, 148);

        LocationImage castleLocationImage = new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("CastleLocation"),144, 157, 137, 150);

        LocationImage vortexLocationImage = new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("VortexLocation"),254, 214, 220, 158);

        LocationImage rockLocationImage = new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("RockLocation"),235, 221, 188, 163);

        LocationImage robotLocationImage =  new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("RobotLocation"),257, 207, 245, 142);

        LocationImage quarryLocationImage =  new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("QuarryLocation"),256, 179, 274, 160);

        LocationImage waterfallLocationImage =  new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("WaterfallLocation"),183, 160, 210, 150);

        LocationImage cherryLocationImage =  new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("CherryLocation"),195, 176, 195, 174);

        LocationImage shipLocationImage =  new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("ShipLocation"),214, 177, 240, 145);

        LocationImage fruitLocationImage =  new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("FruitLocation"),199, 241, 162, 168);

        LocationImage totemLocationImage =  new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("TotemLocation"),214, 224, 230, 150);

        LocationImage wisdomTreeLocationImage =  new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("WisdomTreeLocation"),191, 175, 215, 135);

        LocationImage mushroomHouseLocationImage =  new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("MushroomHouseLocation"),208, 191, 250, 190);

        LocationImage fruitSanctuaryLocationImage =  new LocationImage(
                (TextureRegion) resourceManager.getResourceValue("FruitSanctuaryLocation"),186 , 186 , 250, 260);

        TextureRegion allStarsRegion = (TextureRegion) resourceManager.getResourceValue("StarsCountAllStars");
        TextureRegion barRegion = (TextureRegion) resourceManager.getResourceValue("StarsCountBar");
        TextureRegion starRegion = (TextureRegion) resourceManager.getResourceValue("StarsCountStar");

        // The list order defines location indexes, which the animate methods and the cutoff of 13
        // depend on; the last entry reuses the image of the twelfth.
        locationsInfo = new ArrayList<LocationInfo>() {
            {

                add(new LocationInfo("Tree House", 0, new PointF(83.0f, -377.0f), treeLocationImage));
                add(new LocationInfo("Sugar Mine", 0, new PointF(-1.0f, -736.0f), quarryLocationImage));
                add(new LocationInfo("Volcanic Cherry", 0, new PointF(267.0f, -890.0f), cherryLocationImage));
                add(new LocationInfo("Magic Waterfall", 0, new PointF(46.0f, -1034.0f), waterfallLocationImage));
                add(new LocationInfo("Blueberry Ship", 1, new PointF(109.0f, -1464.0f), shipLocationImage));
                add(new LocationInfo("Liana Rocks", 1, new PointF(22.0f, -1950.0f), rockLocationImage));
                add(new LocationInfo("Peach Tower", 2, new PointF(184.0f, -2433.0f), fruitLocationImage));
                add(new LocationInfo("King's Castle", 2, new PointF(268.0f, -2737.0f), castleLocationImage));
                add(new LocationInfo("Acorn Golem", 2, new PointF(6.0f, -3304.0f), robotLocationImage));
                add(new LocationInfo("Feijoa Totem", 2, new PointF(212.0f, -3500.0f), totemLocationImage));
                add(new LocationInfo("Berry Whirlpool", 2, new PointF(203.0f, -3871.0f), vortexLocationImage));
                add(new LocationInfo("Apple Treant", 2, new PointF(31.0f, -4155.0f), wisdomTreeLocationImage));
                add(new LocationInfo("Mushroom House", 1, new PointF(29.0f, -4601.0f), mushroomHouseLocationImage));
                add(new LocationInfo("Fruit Sanctuary", 1, new PointF(269.0f, -4736.0f), fruitSanctuaryLocationImage));
                add(new LocationInfo("Gem Whirlpool", 1, new PointF(60.0f, -4825.0f), wisdomTreeLocationImage));
            }
        };

        // This counts the locations that have at least one unlocked level: 23 unlocked gives 22 /
        // 10 + 1 = 3, 10 gives 1, and 0 gives -1 / 10 + 1 = 1 because Java integer division
        // truncates toward zero.
        int locationsTotal = ((model.getUnlockedLevelsNumber() - 1) / LEVELS_PER_LOCATION) + 1;
        locations = new ArrayList<>();
        int starsTotal = 0;

        int i = 0;
        for (i = 0; i < locationsTotal; i++) {
            // starsTotal holds only stars from earlier locations, so location i opens once those
            // stars meet its requirement; the first shortfall ends the walk.
            if (starsTotal < model.getLocationStarsRequirement(i)) {
                break;
            } else {
                int starsForLocation = 0;
                LocationInfo locationInfo = locationsInfo.get(i);
                // Adds the stars of the location's ten levels, skipping indexes past
                // TOTAL_NUMBER_OF_LEVELS.
                for (int levelNum = LEVELS_PER_LOCATION * i; levelNum < LEVELS_PER_LOCATION * (i + 1); levelNum++) {
                    if (levelNum < Constants.TOTAL_NUMBER_OF_LEVELS) {
                        starsForLocation += model.getLevelStars(levelNum);
                    }
                }
                starsTotal += starsForLocation;
                locations.add(new AvailableLocation(locationInfo, starsForLocation, 30, resourceManager));
            }
        }

        // After the loop, i is either the first slot lacking stars or locationsTotal, and that
        // slot becomes the transition.
        LocationInfo locationInfo = locationsInfo.get(i);

        // The count passed in is the shortfall when the loop broke, for example a requirement of
        // 40 with 32 stars gives 8. When every reached slot opened, -1 is passed, which the
        // dialogs treat as the no-stars-left case.
        locations.add(new TransitionLocation(locationInfo, resourceManager,
                i < locationsTotal ? model.getLocationStarsRequirement(i) - starsTotal : -1));

        // The pre-increment moves past the transition slot; each later slot is built from its
        // position alone.
        for (i++; i < locationsInfo.size(); i++) {
            LocationInfo lInfo = locationsInfo.get(i);
            locations.add(new LockedLocation(lInfo.position, null, resourceManager));
        }
    }

    /**
     * Each show method sets currentDialog before showing it, so onSceneTouchEvent routes touches
     * to the dialog now on screen.
     */
    public void showCoinsBuyDialog() {
        currentDialog = buyCoinsDialog;
        buyCoinsDialog.show();
    }

    public void showSettingsDialog() {
        currentDialog = settingsDialog;
        settingsDialog.show();
    }

    public void showLevelStartDialog() {
        showLevelStartDialog(PlayMode.NORMAL);
    }

    /**
     * Loads the current level into the start dialog. Level index 4 with the advanced tutorial
     * unfinished forces ADVANCED mode and starts that tutorial once the dialog shows. Every other
     * case clears the show callback so it does not fire for a later level.
     */
    public void showLevelStartDialog(PlayMode playMode) {
        currentDialog = startLevelDialog;
        startLevelDialog.setLevelData(model.getLevelData(currentLevelIndex));
        startLevelDialog.setPlayMode(playMode);
        if (currentLevelIndex == 4 && !Constants.ADVANCED_MODE_TUTORIAL_COMPLETE) {
            startLevelDialog.setPlayMode(PlayMode.ADVANCED);
            startLevelDialog.setOnDialogShowCallback(
                    new Callback() {
                        @Override
                        public void onCallback(Object object) {
                            currentTutorial = advancedModeTutorial;
                            currentTutorial.tutorialBegin();
                        }
                    }
            );
        } else {
            startLevelDialog.setOnDialogShowCallback(null);
        }
        startLevelDialog.show();
    }

    public void showLockedLocationDialog() {
        currentDialog = lockedLocationDialog;
        lockedLocationDialog.show();
    }

    public void showComingSoonDialog() {
        currentDialog = comingSoonDialog;
        comingSoonDialog.show();
    }

    public void showWheelOfFortuneDialog() {
        currentDialog = wheelOfFortuneDialog;
        wheelOfFortuneDialog.show();
    }

    /**
     * If another dialog is open, it is frozen untouchable, the refill dialog becomes current on
     * top of it, and onDialogClose waits for the refill dialog to hide before handing touches back
     * to the earlier one.
     */
    public void showEnergyRefillDialog() {
        if (currentDialog != null && currentDialog.isVisible()) {
            currentDialog.setIsTouchable(false);
            refillEnergyDialog.show();
            onDialogClose(refillEnergyDialog, currentDialog);
            currentDialog = refillEnergyDialog;
        } else {
            currentDialog = refillEnergyDialog;
            refillEnergyDialog.show();
        }
    }

    public void showNotEnoughAcornsDialog() {

        // The dialog always offers the first entry of Goods.items.
        notEnoughAcornsDialog.setItemOffer(Goods.items.get(0));

        if (currentDialog != null && currentDialog.isVisible()) {
            currentDialog.setIsTouchable(false);
            notEnoughAcornsDialog.show();
            onDialogClose(notEnoughAcornsDialog, currentDialog);
            currentDialog = notEnoughAcornsDialog;
        } else {
            currentDialog = notEnoughAcornsDialog;
            notEnoughAcornsDialog.show();
        }
    }

    /**
     * Waits until the given dialog is hidden, then makes the waiting dialog the current one
     * and touchable again.
     * @param currentDialog dialog that is visible at this moment. Should not be null
     * @param dialogToSet dialog that has to become current next. Should not be null
     */
    private void onDialogClose (final Dialog currentDialog, final Dialog dialogToSet) {
        // Polls 60 times a second and re-arms only while the first dialog is still visible; after
        // it hides, the handler fires once more to restore the waiting dialog and then stops.
        registerUpdateHandler(new TimerHandler(1f / 60f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (currentDialog.isVisible()) {
                    pTimerHandler.reset();
                } else {
                    MapScene.this.currentDialog = dialogToSet;
                    MapScene.this.currentDialog.setIsTouchable(true);
                }
            }
        }));
    }

    public void buyGold(String productSKU) {
        mainActivity.getPurchaseHelper().buy(productSKU);
    }

    public void buyCoins(String productSKU) {
        mainActivity.getPurchaseHelper().buy(productSKU);
    }

    @Override
    public MainActivity getActivity() {
        return mainActivity;
    }

    /**
     * Order matters here. The camera is fetched before initBackground uses it. initLocations runs
     * before the airship, the location animations and the camera centring index into locations.
     * startLevelDialog and wheelOfFortuneDialog exist before the tutorial layers, whose field
     * initializers read those dialogs' positions.
     */
    public MapScene(MainActivity mainActivity, IResourceManager resourceManager) {

        this.mainActivity = mainActivity;
        this.resourceManager = resourceManager;
        model = mainActivity.getModel();

        // Reads the stored index back from the activity into the static field.
        currentLocationIndex = mainActivity.getLastViewedLocation();
        camera = (SmoothCamera) mainActivity.getEngine().getCamera();
        camera.setMaxVelocity(SCROLL_X_FACTOR, SCROLL_Y_FACTOR);
        tapDetector = new TapDetector(this);
        tapDetector.setTriggerTapMaximumRange(StagePosition.applyH(20));
        tapDetector.setTriggerTapMaximumMilliseconds(250);
        scrollDetector = new SurfaceScrollDetector(this);
        // Without multitouch the constructor throws and zoomDetector stays null; the guarded calls
        // elsewhere then skip pinch handling.
        try {
            zoomDetector = new PinchZoomDetector(this);
        } catch (MultiTouchException e) {
        }
        setOnSceneTouchListener(this);
        setOnAreaTouchListener(this);

        initSounds();

        initBackground();
        // Math.random() * 15 + 15 truncated gives 15 to 29 seconds.
        birdsSoundInterval = (int) (Math.random() * 15 + 15);
        // One 1/45 s timer drives both the scroll glide and the bird sounds, picking a fresh
        // interval after each play.
        registerUpdateHandler(new TimerHandler(0.0222222223f, new ITimerCallback() {
            long currentTime, startBirdsTime = SystemClock.elapsedRealtime();
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                scrollAcceleration();

                currentTime = SystemClock.elapsedRealtime();
                if (currentTime - startBirdsTime >= 1000 * birdsSoundInterval) {
                    birdsSound.play();
                    birdsSoundInterval = (int) (Math.random() * 15 + 15);
                    startBirdsTime = currentTime;
                }
                pTimerHandler.reset();
            }
        }));

        levelNumberFont = (Font) resourceManager.getResourceValue("RodeoFont24");
        locationNameFont = (Font) resourceManager.getResourceValue("PoetsenFont24");

        initLocations();

        for (Location location : locations) {
            attachChild(location);
        }

        connectionErrorPopUp = new ConnectionErrorPopUp(resourceManager);

        hud = new HUDMapScene(this, resourceManager);

        airship = new Airship((TextureRegion) resourceManager.getResourceValue("Aircraft"));
        attachChild(airship);
        // Places the airship beside the stored location without animation.
        airship.setNearLocationDirect(locations.get(currentLocationIndex));

        locationView = new LocationView(LEVELS_PER_LOCATION, resourceManager);
        // Initial placement and half scale; switchToLocation later moves the view onto the chosen
        // location.
        locationView.setPosition(StagePosition.applyH(510) / 2, -500);
        locationView.setScale(.5f);
        startLevelDialog = new LevelStartDialog(this, this.resourceManager);
        // When the level start dialog hides, the wheel tutorial may start.
        startLevelDialog.setOnDialogHideCallback(new Callback() {
            @Override
            public void onCallback(Object pCallbackValue) {
                // Check if fortune wheel tutorial is to be presented.
                showWheelTutorialIfNeeded();
            }
        });
        refillEnergyDialog = new RefillEnergyDialog(this, this.resourceManager);
        buyCoinsDialog = new BuyCoinsDialog(this, this.resourceManager);
        settingsDialog = new SettingsDialog(this, 6f, 75f, this.resourceManager, levelNumberFont);
        notEnoughAcornsDialog = new NotEnoughAcornsDialog(this, this.resourceManager);
        lockedLocationDialog = new LockedLocationDialog(this, this.resourceManager);
        comingSoonDialog = new ComingSoonDialog(this.resourceManager);
        wheelOfFortuneDialog = new WheelOfFortuneDialog(this, this.resourceManager);

        // Dialogs and tutorials are attached to the HUD, which the camera draws fixed on screen,
        // so they stay in place while the map pans and zooms.
        hud.attachChild(startLevelDialog);
        hud.attachChild(refillEnergyDialog);
        hud.attachChild(buyCoinsDialog);
        hud.attachChild(settingsDialog);
        hud.attachChild(notEnoughAcornsDialog);
        hud.attachChild(lockedLocationDialog);
        hud.attachChild(comingSoonDialog);
        hud.attachChild(wheelOfFortuneDialog);
        hud.attachChild(connectionErrorPopUp);

        hud.setTouchAreaBindingEnabled(true);

        attachChild(locationView);
        camera.setHUD(hud);
        // The base constructor always starts unzoomed and centred on the stored location; the
        // three-argument constructor may override this afterwards.
        camera.setZoomFactorDirect(ZOOM_DEFAULT_FACTOR);
        float[] locationCenterCoords = locations.get(currentLocationIndex).getSceneCenterCoordinates();
        camera.setCenterDirect(locationCenterCoords[0], locationCenterCoords[1]);

        // Run the map update once so the visible sections match the new camera position
        mapUpdateCallback.onTimePassed(mapUpdateHandler);

        // Every 0.1 s, the HUD's variable elements are shown only while no dialog is visible.
        registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                hud.showVariableElements(currentDialog == null ? true : !currentDialog.isVisible());
                pTimerHandler.reset();
            }
        }));

        // These must follow initLocations because they read locations by fixed index; most of them
        // return early when their slot is a LockedLocation.
        animateTreeHouse();
        animateMagicWaterfall();
        animateVolcanicCherry();
        animateBerryShip();
        animatePeachTower();
        animateTotem();
        animateMine();
        animateRocks();
        animateGolem();
        launchClouds();

        advancedModeTutorial = new AdvancedModeTutorialLayer(this.resourceManager);
        hud.attachChild(advancedModeTutorial);
        fortuneWheelTutorial = new FortuneWheelTutorialLayer(this.resourceManager);
        hud.attachChild(fortuneWheelTutorial);

        // The wheel button starts available only if the tutorial was already completed;
        // FortuneWheelTutorialLayer.tutorialBegin turns it on otherwise.
        hud.setWheelBtnAvailable(Constants.FORTUNE_WHEEL_TUTORIAL_COMPLETE);
    }

    private void initSounds() {
        cloudsPopUpSound = (Sound) resourceManager.getResourceValue("SoundCloudsPopUp");
        zoomOutSound = (Sound) resourceManager.getResourceValue("SoundZoomOut");
        birdsSound = (Sound) resourceManager.getResourceValue("SoundBirds");
        tapSound = (Sound) resourceManager.getResourceValue("SoundTap");
    }

    /**
     * Three cloud and shadow pairs are attached once. A 1 s timer occasionally sends one of them
     * across the view at a random height, with the shadow below it, while the map is idle.
     */
    private void launchClouds() {
        final TaskSprite[] clouds = new TaskSprite[3];
        final TaskSprite[] shadows = new TaskSprite[3];

        for (int i = 0; i < 3; i++) {
            clouds[i] = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("RandomCloud" + (i + 1)));
            shadows[i] = new TaskSprite(0, 0, (TextureRegion) resourceManager.getResourceValue("RandomCloudShadow" + (i + 1)));
            attachChild(shadows[i]);
            attachChild(clouds[i]);
        }

        final Random random = new Random();
        lastCloudActiveTime = SystemClock.elapsedRealtime();

        registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {

            TaskSprite cloud, shadow;
            int cloudIndex = 0;
            long currentTime;
            float startX, startY, endX, endY, shadowDistance, duration;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                currentTime = SystemClock.elapsedRealtime();
                if (!randomCloudInAction && currentTime - lastTouchTime > 7000 && currentTime - lastCloudActiveTime > 7000) {
                    randomCloudInAction = true;
                    // The loop repeats until the index differs from the previous cloud's; since
                    // cloudIndex starts at 0, the first cloud is always 1 or 2.
                    int tempIndex = cloudIndex;
                    while (true) {
                        if (cloudIndex != tempIndex) {
                            break;
                        }
                        cloudIndex = random.nextInt(3);
                    }
                    cloud = clouds[cloudIndex];
                    shadow = shadows[cloudIndex];
                    // The cloud starts fully off one side and ends fully off the other, in a
                    // random direction.
                    if (random.nextBoolean()) {
                        startX = 0 - cloud.getWidth();
                        endX = Constants.CAMERA_WIDTH;
                    } else {
                        startX = Constants.CAMERA_WIDTH;
                        endX = 0 - cloud.getWidth();
                    }
                    // Pick a height far enough from the previous cloud's one
                    float prevStartY = startY;
                    // startY begins at 0, so the first pick only has to be a sixth of a screen
                    // from 0. Each candidate lies from half a screen above the camera centre to a
                    // sixth below it.
                    while (Math.abs(prevStartY - startY) < Constants.CAMERA_HEIGHT / 6f) {
                        startY = camera.getCenterY() + (Constants.CAMERA_HEIGHT / 6f) - (random.nextFloat() * Constants.CAMERA_HEIGHT * 2f / 3f);
                    }
                    endY = startY;

                    // The shadow runs the same path shifted down by the cloud's height plus 30 to
                    // 45 scaled units.
                    shadowDistance = cloud.getHeight() + StagePosition.applyV(30 + random.nextFloat() * 15);

                    // A crossing lasts 4 to 7 seconds, and the shadow uses the same duration so
                    // both stay aligned.
                    duration = 4 + (random.nextFloat() * 3);

                    cloud.registerEntityModifier(new MoveModifier(duration, startX, endX, startY, endY,
                            new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                }
                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    // Only the cloud's listener ends the flight, resetting the
                                    // flag and starting the 7 s gap again.
                                    randomCloudInAction = false;
                                    lastCloudActiveTime = SystemClock.elapsedRealtime();
                                }
                    }));
                    shadow.registerEntityModifier(new MoveModifier(duration, startX, endX, startY + shadowDistance, endY + shadowDistance));
                }
                pTimerHandler.reset();
            }
        }));
    }

    /**
     * Uses fixed scene positions. Two hotspot frames swap every 0.125 s, and because one starts
     * hidden they alternate. Two highlights slide 200 units down in a 1.2 s loop, the second
     * delayed by 0.75 * 4 / 5 = 0.6 s. Two water layers pulse between 0.5 and 1 alpha in 1.5 s
     * loops, half a cycle apart.
     */
    private void animateBigWaterfall() {
        final TaskSprite[] hotspots = new TaskSprite[2];
        for (int i = 0; i < 2; i++) {
            hotspots[i] = new TaskSprite(
                    317,
                    -1818,
                    (TextureRegion) resourceManager.getResourceValue("WaterfallHotspot" + (i + 1)));
            if (i == 0) hotspots[i].setVisible(false);
            attachChild(hotspots[i]);
        }

        final TaskSprite[] highlights = new TaskSprite[2];
        for (int i = 0; i < 2; i++) {
            highlights[i] = new TaskSprite(
                    311,
                    -1820,
                    (TextureRegion) resourceManager.getResourceValue("WaterfallHighlight"));

            // Starting at alpha 0 keeps the delayed highlight invisible until its loop begins.
            highlights[i].setAlpha(0);
            highlights[i].registerEntityModifier(
                    new SequenceEntityModifier(
                            new DelayModifier(i * .75f * 4f / 5f),
                              new LoopEntityModifier(
                                    new ParallelEntityModifier(
                                            new AlphaModifier(.4f, 0,   1),
                                            new MoveYModifier(1.2f, highlights[i].getY(), highlights[i].getY() + StagePosition.applyV(200))
                                            ,new SequenceEntityModifier(new DelayModifier(.8f), new AlphaModifier(.4f, 1, .5f))
                                    )
                            )
                    )
            );
            attachChild(highlights[i]);

        }

        final TaskSprite[] middles = new TaskSprite[2];
        for (int i = 0; i < 2; i++) {
            middles[i] = new TaskSprite(
                    256,
                    -1877,
                    (TextureRegion) resourceManager.getResourceValue("BigWaterfall" + (i + 1)));
            middles[i].registerEntityModifier(
                    new SequenceEntityModifier(
                            new DelayModifier(i % 2 == 0 ? .75f : 0)
                            ,new LoopEntityModifier(
                                    new SequenceEntityModifier(
                                            new AlphaModifier(.75f, .5f, 1)
                                            , new AlphaModifier(.75f, 1, .5f)
                                    )
                            )
                    )
            );
            attachChild(middles[i]);
        }

        registerUpdateHandler(new TimerHandler(0.125f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                for (TaskSprite hotspot: hotspots) {
                    hotspot.setVisible(!hotspot.isVisible());
                }
                pTimerHandler.reset();
            }
        }));
    }

    /**
     * Same pattern as the big waterfall at a smaller size: highlights slide 85 units in a 0.75 s
     * loop with a 0.35 s stagger, the water layers pulse in 1 s loops offset by 0.5 s, and the
     * hotspots flicker at 0.8 alpha.
     */
    private void animateSmallWaterfall() {
        final TaskSprite[] highlights = new TaskSprite[2];
        for (int i = 0; i < 2; i++) {
            highlights[i] = new TaskSprite(216,
                    -3557,
                    54, 42,
                    (TextureRegion) resourceManager.getResourceValue("WaterfallHighlight"));

            highlights[i].setAlpha(0);
            highlights[i].registerEntityModifier(
                    new SequenceEntityModifier(
                            new DelayModifier(i * .35f),
                              new LoopEntityModifier(
                                    new ParallelEntityModifier(
                                            new AlphaModifier(.25f, 0,   1),
                                            new MoveYModifier(.75f, highlights[i].getY(), highlights[i].getY() + StagePosition.applyV(85))
                                            ,new SequenceEntityModifier(new DelayModifier(.5f), new AlphaModifier(.25f, 1, .5f))
                                    )
                            )
                    )
            );
            attachChild(highlights[i]);
        }

        final TaskSprite[] smallWaterfalls = new TaskSprite[2];
        for (int i = 0; i < 2; i++) {
            smallWaterfalls[i] = new TaskSprite(
                    171,
                    -3586,
                    (TextureRegion) resourceManager.getResourceValue("SmallWaterfall" + (i + 1)));
            smallWaterfalls[i].registerEntityModifier(
                    new SequenceEntityModifier(
                              new DelayModifier(i % 2 == 0 ? .5f : 0)
                              ,new LoopEntityModifier(
                                      new SequenceEntityModifier(
                                              new AlphaModifier(.5f, .5f, 1)
                                            , new AlphaModifier(.5f, 1, .5f)
                                      )
                            )
                    )
            );
            attachChild(smallWaterfalls[i]);
        }

        final TaskSprite[] hotspots = new TaskSprite[2];
        for (int i = 0; i < 2; i++) {
            hotspots[i] = new TaskSprite(
                    222,
                    -3566,
                    47,
                    36,
                    (TextureRegion) resourceManager.getResourceValue("WaterfallHotspot" + (i + 1)));
            hotspots[i].setAlpha(.8f);
            if (i == 0) hotspots[i].setVisible(false);
            attachChild(hotspots[i]);
        }

        registerUpdateHandler(new TimerHandler(0.125f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                for (TaskSprite hotspot: hotspots) {
                    hotspot.setVisible(!hotspot.isVisible());
                }
                pTimerHandler.reset();
            }
        }));
    }

    /**
     * Five flipbook frames for each river; exactly one frame of each is visible at a time,
     * advancing every 0.125 s for a full cycle of 0.625 s.
     */
    private void animateRiverFlow() {
        final TaskSprite[] riverFlow = new TaskSprite[5];
        final TaskSprite[] upperRiverFlow = new TaskSprite[5];

        for (int i = 0; i < 5; i++) {
            riverFlow[i] = new TaskSprite(
                    145,
                    -2578,
                    80,
                    58,
                    (TextureRegion) resourceManager.getResourceValue("RiverFlow" + (i + 1)));

            upperRiverFlow[i] = new TaskSprite(
                    317,
                    -3191,
                    70,
                    52,
                    (TextureRegion) resourceManager.getResourceValue("UpperRiverFlow" + (i + 1)));
            attachChild(riverFlow[i]);
            attachChild(upperRiverFlow[i]);
        }

        registerUpdateHandler(new TimerHandler(0.125f, new ITimerCallback() {
            int currentFrame = 0;
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                for (int i = 0; i < 5; i++) {
                    riverFlow[i].setVisible(i == currentFrame);
                    upperRiverFlow[i].setVisible(i == currentFrame);
                }
                currentFrame = (currentFrame + 1) % 5;
                pTimerHandler.reset();
            }
        }));
    }

    /**
     * Attaches five apples to the tree sprite, positioned in the sprite's unscaled pixel offsets
     * times its scale. Every second, if no drop is running, one apple falls, waits, fades out,
     * snaps back to its branch, and after a pause pops back in with an elastic scale.
     */
    private void animateTreeHouse () {

        // Setting up locationSprite
        TaskSprite tree = locations.get(0).getLocationSprite();
        float scaleFactor = locations.get(0).getLocationSpriteScale();

        // Creating apple sprites
        TextureRegion appleTextureRegion = (TextureRegion) resourceManager.getResourceValue("TreeHouseApple");
        // Apple size follows the location sprite's scale so the apples match the drawn tree.
        float width = appleTextureRegion.getWidth() * scaleFactor;
        float height = appleTextureRegion.getHeight() * scaleFactor;

        // The first apple uses the region itself and the others use deep copies.
        TaskSprite[] apples = new TaskSprite[] {
                new TaskSprite(131 * scaleFactor, 148 * scaleFactor, width, height, appleTextureRegion),
                new TaskSprite(86 * scaleFactor, 119 * scaleFactor, width, height, appleTextureRegion.deepCopy()),
                new TaskSprite(184 * scaleFactor, 20 * scaleFactor, width, height, appleTextureRegion.deepCopy()),
                new TaskSprite(278 * scaleFactor, 75 * scaleFactor, width, height, appleTextureRegion.deepCopy()),
                new TaskSprite(249 * scaleFactor, 157 * scaleFactor, width, height, appleTextureRegion.deepCopy())
        };

        for (TaskSprite apple : apples) {
            tree.attachChild(apple);
        }

        final Random random = new Random();

        tree.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {

            int prevFruitIndex = 0, currFruitIndex = 0;
            TaskSprite fruit;
            boolean animating = false;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!animating) {
                    animating = true;
                    // A repeat of the previous apple moves to the next index, so the same apple
                    // never drops twice in a row; prevFruitIndex starts at 0, so apple 0 is never
                    // first.
                    currFruitIndex = random.nextInt(apples.length);
                    if (currFruitIndex == prevFruitIndex) {
                        currFruitIndex = (currFruitIndex + 1) % apples.length;
                    }
                    prevFruitIndex = currFruitIndex;
                    fruit = apples[currFruitIndex];

                    // The drop target is 315 to 322 design units, later multiplied by the sprite
                    // scale.
                    float startY = StagePosition.applyV((random.nextFloat() * 7) + 315);
                    float startDelay = .5f + (random.nextFloat() * 1f);
                    float freezeTime = 3f + (random.nextFloat() * 3f);
                    float speed = 3f + (random.nextFloat() * 2f);

                    fruit.registerEntityModifier(new SequenceEntityModifier(
                            new DelayModifier(startDelay),
                            new MoveYModifier(1f, fruit.getY(), startY * scaleFactor, EaseQuartIn.getInstance()),
                            new DelayModifier(speed),
                            new AlphaModifier(.3f, 1, 0),
                            new MoveYModifier(.01f, startY, fruit.getY(), new EntityModifierListenerAdapter() {
                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    animating = false;
                                }
                            }),
                            new DelayModifier(freezeTime),
                            new ParallelEntityModifier(
                                    new ScaleModifier(.5f, 0f, 1f, EaseElasticOut.getInstance()),
                                    new AlphaModifier(.15f, 0, 1))
                    ));

                }
                pTimerHandler.reset();
            }
        }));
    }

    /**
     * Three light frames are stacked at one spot on the mine sprite. Each loops through a fade
     * curve of 3.6 s plus its own random start delay of up to 0.25 s, so the frames drift out of
     * step.
     */
    private void animateMine () {

        // Setting up locationSprite
        Location location = locations.get(1);
        if (location instanceof LockedLocation) return;

        float scaleFactor = location.getLocationSpriteScale();
        TaskSprite mine = location.getLocationSprite();

        // Creating lights
        TextureRegion[] lightRegions = new TextureRegion[3];
        for (int i = 0; i < lightRegions.length; i++) {
            lightRegions[i] = (TextureRegion) resourceManager.getResourceValue("MineLight" + (i + 1));
        }

        float width = lightRegions[0].getWidth() * scaleFactor;
        float height = lightRegions[0].getHeight() * scaleFactor;

        TaskSprite[] lights = new TaskSprite[3];

        for (int i = 0; i < lightRegions.length; i++) {
            if (i ==  2) {
                // Only the third frame passes alpha on to its children.
                lights[i] = new TaskSprite(242 * scaleFactor, 171 * scaleFactor, width, height, lightRegions[i]) {
                    @Override
                    public void setAlpha(float pAlpha) {
                        super.setAlpha(pAlpha, true);
                    }
                };
            } else {
                lights[i] = new TaskSprite(242 * scaleFactor, 171 * scaleFactor, width, height, lightRegions[i]);
            }

            mine.attachChild(lights[i]);
            lights[i].registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier ( new DelayModifier((float) Math.random() / 4f),
                                             new AlphaModifier(1, 1, .15f),
                                             new AlphaModifier(.6f, .15f, .85f),
                                             new AlphaModifier(.8f, .85f, 0f),
                                             new AlphaModifier(1.2f, 0f, 1f))
            ));
        }
    }

    /**
     * A glow child on the cherry flickers in alternating steps, each started only when the
     * previous one ends. The timer is re-armed from the alpha modifier's finish listener rather
     * than on every tick.
     */
    private void animateVolcanicCherry() {

        Location location = locations.get(2);
        if (location instanceof LockedLocation) return;

        TaskSprite cherry = locations.get(2).getLocationSprite();
        float scaleFactor = locations.get(2).getLocationSpriteScale();

        TextureRegion cherryTextureRegion = (TextureRegion) resourceManager.getResourceValue("CherryGlow");
        float width = cherryTextureRegion.getWidth() * scaleFactor;
        float height = cherryTextureRegion.getHeight() * scaleFactor;

        final TaskSprite glow = new TaskSprite(72 * scaleFactor, 12 * scaleFactor, width, height, cherryTextureRegion) {
            @Override
            public void setAlpha(float pAlpha) {
                // Propagate alpha value to child's
                super.setAlpha(pAlpha, true);
            }
        };
        cherry.attachChild(glow);
        glow.setAlpha(.9f);

        final Random random = new Random();

        cherry.registerUpdateHandler(new TimerHandler(1f / 60f, new ITimerCallback() {
            boolean alphaIncrease = false;
            float alphaChangeValue, alphaChangeTime, currentAlpha, targetAlpha,
                      alphaMaxValue = .9f, alphaMinValue = .1f;
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {

                // Each step changes alpha by 0.2 to 0.45 and lasts 0.4 plus twice that change, so
                // a change of 0.3 takes 1.0 s; the target is clamped to 0.1..0.9, and the first
                // step lowers alpha because alphaIncrease starts false.
                alphaChangeValue = .2f + random.nextFloat() * 0.25f;
                alphaChangeTime = .4f + 2 * alphaChangeValue;

                currentAlpha = glow.getAlpha();
                targetAlpha = alphaIncrease ? glow.getAlpha() + alphaChangeValue : glow.getAlpha() - alphaChangeValue;
                if (targetAlpha > alphaMaxValue) targetAlpha = alphaMaxValue;
                else if (targetAlpha < alphaMinValue) targetAlpha = alphaMinValue;
                alphaIncrease = !alphaIncrease;

                // With the scale centre at the bottom edge, vertical scaling grows the glow
                // upward.
                glow.setScaleCenterY(glow.getHeight());

                // The height scale aims at 0.55 plus half the alpha at the start of the step, so
                // alpha 0.9 gives 1.0 while width stays unchanged.
                glow.registerEntityModifier(new ParallelEntityModifier(
                        new ScaleModifier(alphaChangeTime, glow.getScaleX(), glow.getScaleX(), glow.getScaleY(), .55f + .5f * glow.getAlpha()),
                        new AlphaModifier(alphaChangeTime, currentAlpha, targetAlpha, new EntityModifierListenerAdapter() {
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                pTimerHandler.reset();
                            }
                        })
                ));
            }
        }));
    }

    /**
     * Three berries drift within 3 by 8 scaled units of their start at speed 3, while the whole
     * ship drifts within 2 by 4 at speed 1.
     */
    private void animateBerryShip() {

        Location location = locations.get(4);
        if (location instanceof LockedLocation) return;

        TaskSprite ship = locations.get(4).getLocationSprite();
        float scaleFactor = locations.get(4).getLocationSpriteScale();

        // Berries
        TextureRegion[] berryTextureRegions = new TextureRegion[3];
        for (int i = 0; i < berryTextureRegions.length; i++) {
            berryTextureRegions[i] = (TextureRegion) resourceManager.getResourceValue("ShipBerry" + (i + 1));
        }

        TaskSprite[] berriesSprites = new TaskSprite[] {
                new TaskSprite(50 * scaleFactor, 219 * scaleFactor,
                        berryTextureRegions[0].getWidth() * scaleFactor, berryTextureRegions[0].getHeight() * scaleFactor,
                        berryTextureRegions[0]),
                new TaskSprite(236 * scaleFactor, 300 * scaleFactor,
                        berryTextureRegions[1].getWidth() * scaleFactor, berryTextureRegions[1].getHeight() * scaleFactor,
                        berryTextureRegions[1]),
                new TaskSprite(335 * scaleFactor, 146 * scaleFactor,
                            berryTextureRegions[2].getWidth() * scaleFactor, berryTextureRegions[2].getHeight() * scaleFactor,
                        berryTextureRegions[2])
        };


        for (TaskSprite berry : berriesSprites) {
            startFloatingMovement(berry, StagePosition.applyH(3), StagePosition.applyV(8), StagePosition.applyV(3));
            ship.attachChild(berry);
        }

        startFloatingMovement(ship, StagePosition.applyH(2), StagePosition.applyV(4), StagePosition.applyV(1));
    }

    /**
     * Two frames crossfade in 0.6 s loops, the first delayed 0.3 s so one fades in while the other
     * fades out.
     */
    private void animateMagicWaterfall() {

        Location location = locations.get(3);
        if (location instanceof LockedLocation) return;

        TaskSprite waterfall = locations.get(3).getLocationSprite();
        float scaleFactor = locations.get(3).getLocationSpriteScale();

        TextureRegion[] waterfallTextureRegion = new TextureRegion[2];

        for (int i = 0; i < waterfallTextureRegion.length; i++) {
            waterfallTextureRegion[i] = (TextureRegion) resourceManager.getResourceValue("MagicWaterfallFrame" + (i + 1));
        }

        float width = waterfallTextureRegion[0].getWidth() * scaleFactor;
        float height = waterfallTextureRegion[0].getHeight() * scaleFactor;

        TaskSprite[] waterfallSprites = new TaskSprite[2];

        for (int i = 0; i < waterfallTextureRegion.length; i++) {

            waterfallSprites[i] = new TaskSprite(112 * scaleFactor, 62 * scaleFactor,
                    width, height, waterfallTextureRegion[i]);

            waterfall.attachChild(waterfallSprites[i]);
            waterfallSprites[i].registerEntityModifier(new SequenceEntityModifier(
                    new DelayModifier(i % 2 == 0 ? .3f : 0),
                        new LoopEntityModifier(new SequenceEntityModifier(
                                new AlphaModifier(.3f, 0, 1),
                                new AlphaModifier(.3f, 1, 0)
                    ))
            ));
        }
    }

    /**
     * Same crossfade as the magic waterfall, with 1 s loops offset by 0.5 s.
     */
    private void animateRocks() {

        Location location = locations.get(5);
        if (location instanceof LockedLocation) return;

        TaskSprite rocks = locations.get(5).getLocationSprite();
        float scaleFactor = locations.get(5).getLocationSpriteScale();

        TextureRegion[] rocksTextureRegion = new TextureRegion[2];

        for (int i = 0; i < rocksTextureRegion.length; i++) {
            rocksTextureRegion[i] = (TextureRegion) resourceManager.getResourceValue("LianaRocks" + (i + 1));
        }

        float width = rocksTextureRegion[0].getWidth() * scaleFactor;
        float height = rocksTextureRegion[0].getHeight() * scaleFactor;

        TaskSprite[] rocksSprites = new TaskSprite[2];

        for (int i = 0; i < rocksTextureRegion.length; i++) {
            rocksSprites[i] = new TaskSprite(54 * scaleFactor, 175 * scaleFactor,
                    width, height, rocksTextureRegion[i]);
            rocks.attachChild(rocksSprites[i]);
            rocksSprites[i].registerEntityModifier(new SequenceEntityModifier(
                    new DelayModifier(i % 2 == 0 ? .5f : 0),
                        new LoopEntityModifier(new SequenceEntityModifier(
                                new AlphaModifier(.5f, 0, 1),
                                new AlphaModifier(.5f, 1, 0)
                    ))
            ));
        }
    }

    /**
     * The peach is attached to the location itself rather than its sprite, created with -1 as its
     * last argument, and sortChildren then reorders the location's children by their z-index.
     */
    private void animatePeachTower() {

        Location location = locations.get(6);
        if (location instanceof LockedLocation) return;

        float scaleFactor = locations.get(6).getLocationSpriteScale();

        TextureRegion peachTextureRegion = (TextureRegion) resourceManager.getResourceValue("PeachTowerFruit");

        float width = peachTextureRegion.getWidth() * scaleFactor;
        float height = peachTextureRegion.getHeight() * scaleFactor;

        TaskSprite peach = new TaskSprite(65 * scaleFactor, -45 * scaleFactor, width, height, peachTextureRegion, -1);
        location.attachChild(peach);
        location.sortChildren();

        startFloatingMovement(peach,StagePosition.applyH(2), StagePosition.applyV(6), StagePosition.applyV(2));
    }

    /**
     * The glow loops between alpha 0.5 and 1 over about 2.01 s.
     */
    private void animateTotem() {

        Location location = locations.get(9);
        if (location instanceof LockedLocation) return;

        TaskSprite totem = locations.get(9).getLocationSprite();
        float scaleFactor = locations.get(9).getLocationSpriteScale();

        TextureRegion totemTextureRegion = (TextureRegion) resourceManager.getResourceValue("TotemGlow");

        float width = totemTextureRegion.getWidth() * scaleFactor;
        float height = totemTextureRegion.getHeight() * scaleFactor;

        final TaskSprite glow = new TaskSprite(189 * scaleFactor, 62 * scaleFactor, width, height, totemTextureRegion) {
            @Override
            public void setAlpha(float pAlpha) {
                super.setAlpha(pAlpha, true);
            }
        };
        totem.attachChild(glow);

        glow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                new AlphaModifier(.75f, 1, .5f),
                new AlphaModifier(.45000002f, .5f, .85f),
                new AlphaModifier(.30f, .85f, .7f),
                new AlphaModifier(.51f, .7f, 1)
        )));
    }

    /**
     * Two light frames are animated like the mine lights, using a different alpha curve and each
     * with its own random start delay.
     */
    private void animateGolem() {

        Location location = locations.get(8);
        if (location instanceof LockedLocation) return;

        TaskSprite golem = locations.get(8).getLocationSprite();
        float scaleFactor = locations.get(8).getLocationSpriteScale();

        // Glow frames
        TextureRegion[] golemTextureRegions = new TextureRegion[2];
        for (int i = 0; i < golemTextureRegions.length; i++) {
            golemTextureRegions[i] = (TextureRegion) resourceManager.getResourceValue("GolemGlow" + (i + 1));
        }

        float width = golemTextureRegions[0].getWidth() * scaleFactor;
        float height = golemTextureRegions[0].getHeight() * scaleFactor;

        TaskSprite[] golemLight = new TaskSprite [2];

        for (int i = 0; i < golemLight.length; i++) {
            golemLight[i] = new TaskSprite(135 * scaleFactor, 35 * scaleFactor, width, height, golemTextureRegions[i]) {
                @Override
                public void setAlpha(float pAlpha) {
                    super.setAlpha(pAlpha, true);
                }
            };
            golem.attachChild(golemLight[i]);
            golemLight[i].registerEntityModifier(new LoopEntityModifier(
                    new SequenceEntityModifier ( new DelayModifier((float) Math.random() / 4f),
                        new AlphaModifier(1, 1, 0f),
                        new AlphaModifier(.6f, 0f, .85f),
                        new AlphaModifier(.8f, .85f, .15f),
                        new AlphaModifier(1.2f, .15f, 1f))
            ));

        }
    }

    /**
     * Moves an object in random zigzag legs around its starting point, staying within the given
     * offsets. A single ReusableMoveModifier is restarted for each leg, and a 0.01 s poll starts
     * the next leg once the current one finishes.
     */
    private void startFloatingMovement(final TaskSprite object, final float oscillationXMAx, final float oscillationYMax, float pSpeedFactor) {

        float x1 = object.getX(), y1 = object.getY();
        float x2 = object.getX(), y2 = object.getY();
        float time = 1;
        EaseLinear easeLinear = EaseLinear.getInstance();
        // The first leg goes from the current point to the same point over 1 s, so real movement
        // begins after one second.
        final ReusableMoveModifier moveModifier = new ReusableMoveModifier(time, x1, x2, y1, y2, easeLinear);
        object.registerEntityModifier(
                moveModifier
        );

        // Speed is truncated to three decimals, so 1.23456 becomes 1.234.
        final float speed = ((int) (pSpeedFactor * 1000)) / 1000f;

        registerUpdateHandler(new TimerHandler(.01f, new ITimerCallback() {
            final float initialX = object.getX();
            final float initialY = object.getY();
            float directionX, directionY;
            float dx, dy, distance, duration;
            boolean outOfBounds;

            final Random random = new Random();

            {
                // The starting direction is random; both signs are flipped before every leg, so
                // they alternate from then on.
                directionX = Math.random() > 0.5 ? 1 : -1;
                directionY = Math.random() > 0.5 ? 1 : -1;
            }

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (moveModifier.isFinished()) {
                    outOfBounds = false;

                    directionX = -directionX;
                    directionY = -directionY;

                    // Leg length on each axis is 0.5 to 1.5 times 12 scaled units in the current
                    // direction.
                    dx = (random.nextFloat() + .5f) * StagePosition.applyH(12) * directionX;
                    dy = (random.nextFloat() + .5f) * StagePosition.applyV(12) * directionY;

                    // An overshooting leg is cut to the remaining room: with a limit of 3, the
                    // object at initial + 1, and a step of +10, dx becomes 2 and the leg ends at
                    // initial + 3.
                    if (object.getX() + dx > initialX + oscillationXMAx || object.getX() + dx < initialX - oscillationXMAx) {
                        dx = (oscillationXMAx - Math.abs(object.getX() - initialX)) * Math.signum(dx);
                    }
                    if (object.getY() + dy > initialY + oscillationYMax || object.getY() + dy < initialY - oscillationYMax) {
                        dy = (oscillationYMax - Math.abs(object.getY() - initialY)) * Math.signum(dy);
                    }

                    distance = (float) Math.hypot(dx, dy);
                    // Duration is distance over speed, with a floor of 0.01 s when the leg has
                    // zero length.
                    duration = distance / speed;

                    if (duration == 0) duration = .01f;

                    moveModifier.restart(duration, object.getX(), object.getX() + dx, object.getY(), object.getY() + dy);
                }
                pTimerHandler.reset();
            }
        }));
    }

    /**
     * Two-stage tutorial shown over the level start dialog. Its highlight rectangles are built
     * from that dialog's position when the layer is constructed, so the dialog must already exist.
     */
    class AdvancedModeTutorialLayer extends TutorialLayer {

        private Rectangle areaToHighlight1 = new Rectangle(
                startLevelDialog.getX() + StagePosition.applyH(228),
                startLevelDialog.getY() + StagePosition.applyV(553),
                StagePosition.applyH(185),
                StagePosition.applyV(90)
        );

        private Rectangle areaToHighlight2 = new Rectangle(
                startLevelDialog.getX() + StagePosition.applyH(90),
                startLevelDialog.getY() + StagePosition.applyV(135),
                StagePosition.applyH(283),
                StagePosition.applyV(112)
        );

        private AdvancedModeTutorialLayer(IResourceManager resourceManager) {
            super(resourceManager);
        }

        @Override
        public void nextTutorialStage() {
            super.nextTutorialStage();
            // After the base call, stage 1 shows the first tip and highlight, stage 2 adds a
            // required touch area, and any other stage completes the tutorial.
            switch (currentTutorialStage) {
                case 1:
                    showFirstTip();
                break;
                case 2:
                    showSecondTip();
                break;
                default:
                    tutorialComplete();
                break;
            }
        }

        private void showFirstTip () {
            showTip(StagePosition.applyH(75), StagePosition.applyV(121), "Levels have an advanced\nmode with great rewards!", true);
            highlightArea(areaToHighlight1, true);
        }

        private void showSecondTip () {
            showTip(StagePosition.applyH(75), StagePosition.applyV(100), "Play it and get lots of\nacorns!", false);
            highlightArea(areaToHighlight2, false);
            setAreaToBeTouched(areaToHighlight2);
        }
    }

    /**
     * Four-stage tutorial for the wheel of fortune. It starts by requiring a touch in a
     * bottom-left square, opens the wheel dialog itself in stage 2, and ends by requiring a touch
     * in an area of that dialog.
     */
    class FortuneWheelTutorialLayer extends TutorialLayer {

        /**
         * A square of 105 scaled units in the screen's bottom-left corner.
         */
        private Rectangle areaToHighlight1 = new Rectangle(
                0,
                Constants.CAMERA_HEIGHT - StagePosition.applyV(105),
                StagePosition.applyH(105),
                StagePosition.applyV(105)
        );

        private Rectangle areaToHighlight2 = new Rectangle(
                wheelOfFortuneDialog.getX() + StagePosition.applyH(80),
                wheelOfFortuneDialog.getY() + StagePosition.applyV(402),
                StagePosition.applyH(292),
                StagePosition.applyV(107)
        );

        private FortuneWheelTutorialLayer(IResourceManager resourceManager) {
            super(resourceManager);
        }

        @Override
        public void tutorialBegin() {
            // The HUD wheel button is enabled before the stages begin, since the constructor
            // enables it only when the tutorial was already complete.
            MapScene.this.hud.setWheelBtnAvailable(true);
            super.tutorialBegin();
        }

        @Override
        public void nextTutorialStage() {
            super.nextTutorialStage();
            switch (currentTutorialStage) {
                case 1:
                    showFirstTip();
                break;
                case 2:
                    showSecondTip();
                break;
                case 3:
                    showThirdTip();
                break;
                case 4:
                    showForthTip();
                break;
                default:
                    tutorialComplete();
                break;
            }
        }

        private void showFirstTip () {
            showTip(StagePosition.applyH(75), StagePosition.applyV(440),
                    "Try your luck on\nWheel of Fortune and\nget exciting rewards!",
                    false);
            showArrowPointer(StagePosition.applyH(50), Constants.CAMERA_HEIGHT - StagePosition.applyV(90), new Point(0, -1));
            setAreaToBeTouched(areaToHighlight1);
        }

        private void showSecondTip () {
            MapScene.this.showWheelOfFortuneDialog();
            showTip(StagePosition.applyH(75), StagePosition.applyV(170), "You can spin the wheel\nevery 12 hours for free", true);
            // Stages 2 and 3 pass an empty rectangle, so no specific region is picked out.
            highlightArea(new Rectangle(0, 0, 0, 0), true);
        }

        private void showThirdTip() {
            showTip(StagePosition.applyH(75), StagePosition.applyV(170), "Or whenever you want\nfor only 10 acorns", true);
            highlightArea(new Rectangle(0, 0, 0, 0), false);
        }

        private void showForthTip () {
            showTip(StagePosition.applyH(75), StagePosition.applyV(170), "Give a try and let\nthe luck be with you!", false);
            highlightArea(areaToHighlight2, false);
            setAreaToBeTouched(areaToHighlight2);
        }

        @Override
        public void tutorialComplete() {
            super.tutorialComplete();
            // Setting the global flag stops showWheelTutorialIfNeeded from starting this tutorial
            // again.
            Constants.FORTUNE_WHEEL_TUTORIAL_COMPLETE = true;
        }
    }
}
